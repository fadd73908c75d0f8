/*
 * Holds process-wide connection settings as static state. setServerType picks Dev or Stage, and
 * getRawData then loads the matching raw resource, decrypts it line by line, and fills the
 * connection fields, SEMP_INFO and the two derived URLs. Every getter only reads these statics, so
 * connectionType, sempIp and the rest stay null until getRawData has run once. Because serverType
 * starts as Real and setServerType reloads only when the type changes, the first Real load needs a
 * direct getRawData call. The remaining constants are shared formats and names.
 */
package com.dratefen.dms.app.common;

import android.content.Context;

import com.dratefen.dms.app.R;
import com.lansabex.mobile.servicebrokerLib.util.EncryptionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Config
{
    public static boolean BACKDOOR = false;

    /**
     * Starts as Real. Only setServerType changes it, and it always holds one of the three SERVER_
     * constants.
     */
    private static String serverType = "Real";
    private static String connectionType;
    private static String sempIp;
    private static String sempPort;
    private static String sempContextUrl;
    private static String serviceCode;
    private static String urlSemp;
    private static String urlFileUpload;

    public final static String SERVER_DEV = "Dev";
    public final static String SERVER_REAL = "Real";
    public final static String SERVER_STAGE = "Stage";

    /**
     * Five slots, filled in line order by getRawData; the index meanings are listed on that
     * method. Each line's decrypted text is stored both here and in its named field.
     */
    public static String[] SEMP_INFO = new String[5];

    public final static int YES = 0;
    public final static int NO = -1;

    //path
    public static final String PATH_TEMP_DIR = "temp";

    //datetime
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_FORMAT_DIVIDER = "-";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_MONTH = "yyyy-MM";
    /**
     * For String.format with year, month and day ints. The year is zero-padded to four digits and
     * the month and day to two, matching the yyyy-MM-dd layout of DATE_FORMAT.
     */
    public static final String DATE_PICKER_FORMAT = "%04d-%02d-%02d";
    public static final String DATE_PICKER_MONTH_FORMAT = "%04d-%02d";

    public static final String DOWN_APP_FILE_NAME = "mobileDms.apk";

    public static final String BAIDU_SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";
    public static String BAIDU_USER_ID = "";
    public static String BAIDU_CHANNEL_ID = "";

    /**
     * @return 서버타입 반환 Dev / Stage / Real
     */
    public static String getServerType() {
        return serverType;
    }

    /**
     * 서버타입 지정
     *
     * @param type Dev / Stage
     */
    public static void setServerType(Context context, String type) {
        // Passing the current type does nothing, so there is no reload. Any other value except Dev
        // or Stage, including Real or null, falls back to Dev: calling with Real while on Stage
        // switches to Dev and reloads Dev's resource.
        if (!serverType.equals(type)) {
            if (SERVER_DEV.equals(type) || SERVER_STAGE.equals(type)) {
                serverType = type;
            } else {
                serverType = SERVER_DEV;
            }

            getRawData(context);
        }
    }

    /**
     * @return 통신 타입 반환
     */
    public static String getConnectionType() {
        return connectionType;
    }

    /**
     * @return SEMP IP
     */
    public static String getSempIP() {
        return sempIp;
    }

    /**
     * @return SEMP Port
     */
    public static String getSempPort() {
        return sempPort;
    }
    /**
     * @return SEMP Context URL
     */
    public static String getSempContextURL() {
        return sempContextUrl;
    }

    /**
     *
     * @return 서비스 코드
     */
    public static String getServiceCode() {
        return serviceCode;
    }

    /**
     * @return SEMP URL
     */
    public static String getURLSemp() {
        return urlSemp;
    }

    /**
     * @return 파일 업로드 URL
     */
    public static String getURLFileUpload() {
        return urlFileUpload;
    }

    /**
     * @return 리얼 서버 true
     */
    public static boolean isServerReal() {
        return SERVER_REAL.equals(serverType);
    }

    /**
     * @return 개발 서버 체크
     */
    public static boolean isServerDev() {
        return SERVER_DEV.equals(serverType);
    }

    /**
     * @return 스테이지 서버 체크
     */
    public static boolean isServerStage() {
        return SERVER_STAGE.equals(serverType);
    }

    /**
     * @return 디버깅 여부
     */
    public static boolean isDebug() {
        return false;
    }

    /**
     * 각 서버별 로 REST 정보 저장
     * [0] connectionType
     * [1] sempIp
     * [2] sempPort
     * [3] contextURL
     * [4] serviceCode
     *
     * @param context application context
     */
    public static void getRawData(Context context) {
        InputStream inRaw = null;
        BufferedReader buffReader = null;

        if (isServerReal()) {
            inRaw = context.getResources().openRawResource(R.raw.raw3);
        } else if (isServerStage()) {
            inRaw = context.getResources().openRawResource(R.raw.raw2);
        } else if (isServerDev()) {
            inRaw = context.getResources().openRawResource(R.raw.raw1);
        }

        try {
            buffReader = new BufferedReader(new InputStreamReader(inRaw, "UTF-8"));

            String line;
            int i = 0;

            // Each line is decrypted and trimmed, and line i goes to SEMP_INFO[i] and to the field
            // for index i. A sixth line would index past the five slots; that exception ends
            // reading through the catch, and the first five values are kept.
            while ((line = buffReader.readLine()) != null) {
                SEMP_INFO[i] = EncryptionManager.getDecryptedText(line).trim();

                switch (i) {
                    case 0:
                        connectionType = EncryptionManager.getDecryptedText(line).trim();
                        break;
                    case 1:
                        sempIp = EncryptionManager.getDecryptedText(line).trim();
                        break;
                    case 2:
                        sempPort = EncryptionManager.getDecryptedText(line).trim();
                        break;
                    case 3:
                        sempContextUrl = EncryptionManager.getDecryptedText(line).trim();
                        break;
                    case 4:
                        serviceCode = EncryptionManager.getDecryptedText(line).trim();
                        break;
                }

                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlSemp = "http://" + sempIp + ":" + sempPort + "/" + sempContextUrl;
            urlFileUpload = urlSemp + "/was/attach/addAttachment";

            if (buffReader != null) {
                try {
                    buffReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inRaw != null) {
                try {
                    inRaw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
