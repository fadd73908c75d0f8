/*
 * Declares only constants, with no behaviour: string result codes, default request settings,
 * parameter-map key names and integer result values. Code groups its strings by prefix: G000 for
 * success, F for failures, L for login outcomes, and M001. SBResultValues holds a separate integer
 * scheme.
 */
package com.dratefen.dms.app.common;

public class SempConfig
{
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants.
     * FAILED_NO_DATA (F001) is grouped with the F01x parameter codes but sits apart from them
     * numerically.
     */
    public interface Code
    {
        String SUCCESS = "G000";
        // local Error
        String FAILED_DONT_KNOW = "F000";

        // parameter Error
        String FAILED_NO_METHOD = "F010";
        String FAILED_MISTAKE_METHOD = "F011";
        String FAILED_NO_DATA = "F001";
        String FAILED_DONT_PARAMETER = "F020";
        String FAILED_DONT_ACCESS_IP = "F030";

        String SUCCESS_LOGIN = "L000";
        String FAILED_LOGIN = "L100";
        String FAILED_LOGIN_DONT_AUTH = "L101";
        String FAILED_LOGIN_EXPRIE_PASSWORD = "L102";
        String FAILED_LOGIN_FAILE_PASSWORD_5 = "L103";

        String FAILED_BASKET_EXIST_DATA = "M001";
    }

    public final static String DEFAULT_SERVICE_TYPE = "rest";
    public final static String DEFAULT_DATA_TYPE = "json";
    /**
     * 60 * 1000 + 5000 = 65,000 milliseconds, which is 65 seconds.
     */
    public final static int DEFAULT_TIMEOUT_INTERVAL = 60 * 1000 + 5000;

    /**
     * Key names for request options. SERVICE_CODE, SB_CONNECTIONTYPE, IP, PORT and CONTEXT_URL
     * name the same five settings that Config.getRawData loads. The camel-case strings, not the
     * field names, are the key text.
     */
    public static class SBDefaultKey
    {
        public final static String SERVICE_CODE     = "sCode";
        public final static String USER_ID          = "userId";
        public final static String PASSWORD         = "password";
        public final static String SB_CONNECTIONTYPE = "connectionType";
        public final static String IP               = "ipAddress";
        public final static String PORT             = "portNumber";
        public final static String CONTEXT_URL      = "contextUrl";
        public final static String SERVICE_TYPE     = "sType";
        public final static String DATA_TYPE        = "dataType";
        public final static String OPTION           = "option";
        public final static String TIMEOUT_INTERVAL = "timeoutInterval";
        public final static String DEVICE_ID         = "deviceId";
        public final static String MOBILE_NUM        = "mobileNumber";
        public final static String PARAMETER        = "parameter";
        public final static String TOKEN            = "token";
        public final static String COMPRESSED       = "paramCompressed";
        public final static String ENCRYPTED        = "paramEncrypted";
    }

    /**
     * The values are not contiguous. They include negatives from -100 to -109 with gaps, small
     * positives, and 403, 404 and 500, which equal the HTTP status codes of the same numbers.
     * Match results against the named constants, since sign or range alone does not group them.
     */
    public static class SBResultValues
    {
        public final static int SEMP_SUCCESS = 0;
        public final static int SEMP_ERR_NO_SERVICE = 1;
        public final static int SEMP_ERR_ENCRYPTION = 2;
        public final static int SEMP_ERR_INVAID_ACCESS = 3;
        public final static int SEMP_ERR_NOT_AUTHORIZED_SERVICE = 4;
        public final static int SEMP_ERR_CURRENT_LICENSE = 5;
        public final static int SEMP_ERR_CUSTOM = 6;
        public final static int SEMP_ERR_CAN_NOT_FILE_READ = 10;
        public final static int SEMP_ERR_ADD_ATTACH = 11;
        public final static int SEMP_ERR_GET_ATTACH = 12;
        public final static int SEMP_ERR_CONNECT_FAILED_MOBILE = -100;
        public final static int SEMP_ERR_OFFLINE_MODE = -101;
        public final static int SEMP_ERR_USER_ID_NULL = -102;
        public final static int SEMP_ERR_SERVICE_CODE_NULL = -103;
        public final static int SEMP_ERR_IP_ADDRESS_NULL = -104;
        public final static int SEMP_ERR_TIME_OUT = -107;
        public final static int SEMP_ERR_SERVER_NOT_FOUND = -108;
        public final static int SEMP_ERR_UNKNOWN_SB = -109;
        public final static int SEMP_ERR_SERVER_CONNECT = 101;
        public final static int SEMP_ERR_INVALID_PARAM = 102;
        public final static int SEMP_ERR_RUNTIME_SAP = 103;
        public final static int SEMP_ERR_RUNTIME_DB = 200;
        public final static int SEMP_ERR_SERVER_403 = 403;
        public final static int SEMP_ERR_SERVER_404 = 404;
        public final static int SEMP_ERR_SERVER_500 = 500;
        public final static int SEMP_ERR_INVALID_PARAM_PROVISION = 904;
        public final static int SEMP_ERR_USER_INFO_INVALID = 900;
        public final static int SEMP_ERR_USER_UNREGISTERED = 901;
        public final static int SEMP_ERR_AUTH_FAILED_MOBILE = 902;
        public final static int SEMP_ERR_AUTH_FAILED_USER_INFO = 903;
    }
}
