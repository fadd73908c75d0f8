/*
 * Reads and writes user settings in the app's default SharedPreferences, one key per setting, and
 * each setter commits synchronously and returns the success flag from commit(). The login id and
 * password pass through EncryptionManager on write and on read. The read-notice set is flattened
 * into a single pipe-joined string. checkAndUpdateLoginTimeout keeps a rolling deadline that each
 * call pushes forward. Getters fall back to per-key defaults when a key is absent, and
 * getSettingRole needs UserData to already hold init data.
 */
package com.dratefen.dms.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.Util;
import com.lansabex.mobile.servicebrokerLib.util.EncryptionManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Prefs
{
    private static final String loginIdKey = "LOGIN_ID";
    private static final String loginPasswordKey = "LOGIN_PASSWORD";
    private static final String keepLoginIdKey = "KEEP_LOGIN_ID";
    private static final String autoLoginKey = "AUTO_LOGIN";
    private static final String autoLoginTimeKey = "AUTO_LOGIN_TIME";
    private static final String tutorialSeenKey = "TUTORIAL_SEEN";
    private static final String orderDefaultQuantityKey = "ORDER_DETAULT";
    private static final String settingLanguageKey = "SETTING_LANGUAGE";
    private static final String useWidgetKey = "USE_WIDGET";
    private static final String showNetworkNotificationKey = "SHOW_NETWORK_NOTIFICATION";
    private static final String settingRoleKey = "SETTING_ROLE";
    private static final String lastNoticeDtKey = "LAST_NOTI_DT";
    private static final String readNoticeListKey = "READED_NOTICE_LIST";
    private static final String loginTimeoutKey = "LOGIN_TIMEOUT";
    private static final String floatingXKey = "FLOATING_X";
    private static final String floatingYKey = "FLOATING_Y";
    private static final String floatingAngleKey = "FLOATING_ANGLE";


    /**
     * Every accessor goes through this, so all keys live in the same default preferences file.
     */
    public static SharedPreferences getPrefs(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * If encryption throws, str stays null, and putString with null removes the key. A failed
     * encrypt therefore clears the saved id rather than storing plain text.
     */
    public static boolean setLoginId(Context context, String id)
    {
        String str = null;
        try
        {
            str = EncryptionManager.getEncryptedText(id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return getPrefs(context).edit().putString(loginIdKey, str).commit();
    }

    public static String getLoginId(Context context)
    {
        // Null when nothing was saved. If decryption throws, the stored encrypted text is returned
        // unchanged.
        String encryptId = getPrefs(context).getString(loginIdKey, null);

        if (encryptId != null) {
            try
            {
                encryptId = EncryptionManager.getDecryptedText(encryptId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return encryptId;
    }

    /**
     * Same pattern as setLoginId: a failed encrypt removes the stored password.
     */
    public static boolean setLoginPassword(Context context, String password)
    {
        String str = null;
        try
        {
            str = EncryptionManager.getEncryptedText(password);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return getPrefs(context).edit().putString(loginPasswordKey, str).commit();
    }

    public static String getLoginPassword(Context context)
    {
        // Mirrors getLoginId, including returning the still-encrypted text if decryption fails.
        String encryptPassword = getPrefs(context).getString(loginPasswordKey, null);

        if (encryptPassword != null) {
            try
            {
                encryptPassword = EncryptionManager.getDecryptedText(encryptPassword);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return encryptPassword;
    }

    public static boolean setKeepId(Context context, boolean keepId)
    {
        return getPrefs(context).edit().putBoolean(keepLoginIdKey, keepId).commit();
    }

    public static boolean isKeepId(Context context)
    {
        // Defaults to true when nothing has been stored.
        return getPrefs(context).getBoolean(keepLoginIdKey, true);
    }

    public static boolean setAutoLogin(Context context, boolean autoLogin)
    {
        return getPrefs(context).edit().putBoolean(autoLoginKey, autoLogin).commit();
    }

    public static boolean isAutoLogin(Context context)
    {
        return false;
    }

    public static boolean setUseWidget(Context context, boolean isUsedWidget)
    {
        return getPrefs(context).edit().putBoolean(useWidgetKey, isUsedWidget).commit();
    }

    public static boolean isUseWidget(Context context)
    {
        return getPrefs(context).getBoolean(useWidgetKey, false);
    }

    public static boolean setShowNetworkNotification(Context context, boolean isShowNetworkNotification)
    {
        return getPrefs(context).edit().putBoolean(showNetworkNotificationKey, isShowNetworkNotification).commit();
    }

    public static boolean isShowNetworkNotification(Context context)
    {
        // Also defaults to true when unset, unlike the widget flag.
        return getPrefs(context).getBoolean(showNetworkNotificationKey, true);
    }

    public static boolean setAutoLoginTime(Context context, String dateTime)
    {
        return getPrefs(context).edit().putString(autoLoginTimeKey, dateTime).commit();
    }

    public static String getAutoLoginTime(Context context)
    {
        // Returns an empty string, not null, when unset.
        return getPrefs(context).getString(autoLoginTimeKey, "");
    }

    public static boolean setTutorialSeen(Context context, boolean autoLogin)
    {
        return getPrefs(context).edit().putBoolean(tutorialSeenKey, autoLogin).commit();
    }

    public static boolean isTutorialSeen(Context context)
    {
        return getPrefs(context).getBoolean(tutorialSeenKey, false);
    }

    public static boolean setOrderDetaultQuantity(Context context, int d)
    {
        return getPrefs(context).edit().putInt(orderDefaultQuantityKey, d).commit();
    }

    public static int getOrderDetaultQuantity(Context context)
    {
        // Defaults to 0 when unset.
        return getPrefs(context).getInt(orderDefaultQuantityKey, 0);
    }

    public static boolean setSettingRole(Context context, String s)
    {
        return getPrefs(context).edit().putString(settingRoleKey, s).commit();
    }

    public static String getSettingRole(Context context)
    {
        // The default is computed before the lookup. UserData's init data and a non-empty roleList
        // are therefore required even when a role is already stored; otherwise this throws.
        String defaultRole = UserData.getInstance().getInitData().roleList.get(0).codeCd;
        return getPrefs(context).getString(settingRoleKey, defaultRole);
    }

    public static boolean setSettingLanguage(Context context, Locale l)
    {
        // Stores Locale.toString(), for example en_US, which getSettingLanguage later passes to
        // Util.getLocalefromString.
        return getPrefs(context).edit().putString(settingLanguageKey, l.toString()).commit();
    }

    public static Locale getSettingLanguage(Context context)
    {
        String localeStr = getPrefs(context).getString(settingLanguageKey, null);
        // A missing or empty value falls back to the locale of the current resources
        // configuration.
        return TextUtils.isEmpty(localeStr) ? context.getResources().getConfiguration().locale : Util.getLocalefromString(localeStr);
    }

    public static boolean setLastNoticeDt(Context context, int d)
    {
        return getPrefs(context).edit().putInt(lastNoticeDtKey, d).commit();
    }

    public static int getLastNoticeDt(Context context)
    {
        return getPrefs(context).getInt(lastNoticeDtKey, 0);
    }

    public static boolean setNoticeRead(Context context, Set<String> s)
    {
        // Joins the ids with a pipe in HashSet iteration order, so {a, b} is stored as a|b. An id
        // that contains a pipe comes back split into two.
        return getPrefs(context).edit().putString(readNoticeListKey, TextUtils.join("|", s)).commit();
    }

    public static Set<String> getNoticeRead(Context context)
    {
        String val = getPrefs(context).getString(readNoticeListKey, "");
        // The pipe is wrapped in a character class because a bare | means alternation in a regex.
        // When nothing is stored, "".split returns one empty string, so the result is a
        // one-element set holding "" and never an empty set.
        String[] values = val.split("[|]");
        return new HashSet<String>(Arrays.asList(values));
    }

    // 저장된 로그인 타임아웃이 지났는지 확인하고 타임아웃을 갱신
    public static boolean checkAndUpdateLoginTimeout(Context context, UserData data)
    {
        boolean r = true;

        SharedPreferences pref = getPrefs(context);

        // When no deadline is stored, prev is Long.MAX_VALUE, which the check below treats as not
        // yet expired.
        long prev = pref.getLong(loginTimeoutKey, Long.MAX_VALUE);
        // The new deadline is written before prev is compared, so every call extends the window
        // whatever it returns. The window is one hour in the debug branch and otherwise
        // Constant.LOGIN_TIMEOUT_INTERVAL, which is 30 minutes.
        if (Config.isDebug()) {
            pref.edit().putLong(loginTimeoutKey, System.currentTimeMillis() + (1000 * 60 * 60)).commit();
        }
        else
        {
            pref.edit().putLong(loginTimeoutKey, System.currentTimeMillis() + Constant.LOGIN_TIMEOUT_INTERVAL).commit();
        }

        // Returns true when data is null, or when login data is present and the current time is
        // past prev. Returns false when login data is missing or the deadline has not passed. For
        // example, with prev one second ago it returns true, and with prev one minute ahead it
        // returns false.
        if (data != null) {
            if (data.getLoginData() == null )
                r = false;
            else if (System.currentTimeMillis() <= prev)
                r = false;
        }

        return r;
    }

    public static boolean setFloatingX(Context context, int x)
    {
        return getPrefs(context).edit().putInt(floatingXKey, x).commit();
    }

    /**
     * The caller's default is returned until a position is saved. X, Y and angle are stored under
     * separate keys.
     */
    public static int getFloatingX(Context context, int defaultPos)
    {
        return getPrefs(context).getInt(floatingXKey, defaultPos);
    }

    public static boolean setFloatingY(Context context, int y)
    {
        return getPrefs(context).edit().putInt(floatingYKey, y).commit();
    }

    public static int getFloatingY(Context context, int defaultPos)
    {
        return getPrefs(context).getInt(floatingYKey, defaultPos);
    }

    public static boolean setFloatingAngle(Context context, float angle)
    {
        return getPrefs(context).edit().putFloat(floatingAngleKey, angle).commit();
    }

    public static float getFloatingAngle(Context context, float defaultAngle)
    {
        return getPrefs(context).getFloat(floatingAngleKey, defaultAngle);
    }
}
