/*
 * Static helpers for Baidu push. They start the push service with an API key read from manifest
 * metadata and register a custom notification layout. They also keep a bind flag and a log text in
 * default SharedPreferences and split comma-separated tags. BaiduPushReceiver calls setBind from
 * its bind and unbind callbacks, and hasBind reads the same "bind_flag" key.
 */
package com.dratefen.dms.app.push;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.dratefen.dms.app.util.L;

import java.util.ArrayList;
import java.util.List;

public class BaiduPushUtil {

    public final static String TAG = BaiduPushUtil.class.getSimpleName();

    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String EXTRA_MESSAGE = "message";
    protected static final String EXTRA_ACCESS_TOKEN = "access_token";

    public static final String RESPONSE_METHOD = "method";
    public static final String RESPONSE_CONTENT = "content";
    public static final String RESPONSE_ERRCODE = "errcode";

    public static String logStringCache = "";

	/**
	 * Baidu 푸시 설정
	 */
    public static void getBaiduRegId(Context context) {
    	// Starts push work with the "api_key" manifest value; if that value is missing,
    	// getMetaValue returns null. Layout and view ids are looked up by name at runtime, and
    	// getIdentifier returns 0 for any name it cannot find.
    	L.d(TAG, "getBaiduRegId");
    	//  BAIDU_APIKEY
    	PushManager.startWork(context.getApplicationContext(), 0,
                BaiduPushUtil.getMetaValue(context, "api_key"));
        // 设置自定义Notification样式
        Resources resource = context.getResources();
        String pkgName = context.getPackageName();
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                context.getApplicationContext(), resource.getIdentifier(
                		"notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        cBuilder.setNotificationFlags(Notification.FLAG_SHOW_LIGHTS
                | Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(context.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier(
        		"ic_launcher", "drawable", pkgName));
        // 推送高级设置，通知栏样式设置为下面的ID
        PushManager.setNotificationBuilder(context, 1, cBuilder);
	}
    
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;

        // Returns null when the context or key is null, the package is not found, there is no
        // metadata, or the key is absent.
        if (context == null || metaKey == null) {
        	return null;
        }
        
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        L.d(TAG, "apiKey=" + apiKey);
        return apiKey;
    }

	/**
	 * Baidu 푸시 bind 여부
	 */
    public static boolean hasBind(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Only "ok", in any case, counts as bound; a missing key reads as "" and so as not bound.
        String flag = sp.getString("bind_flag", "");
        if ("ok".equalsIgnoreCase(flag)) {
        	L.d(TAG, "hasBind=true");
            return true;
        }
        L.d(TAG, "hasBind=false");
        return false;
    }

	/**
	 * Baidu 푸시 bind 설정
	 */
    public static void setBind(Context context, boolean flag) {
        // Unbinding writes "not" instead of removing the key; hasBind treats both the same way.
        String flagStr = "not";
        if (flag) {
            flagStr = "ok";
        }
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_flag", flagStr);
        // commit writes synchronously, so a hasBind call right after sees the new value.
        editor.commit();
    }

    public static List<String> getTagsList(String originalText) {
        // Null or "" gives null, not an empty list.
        if (originalText == null || originalText.equals("")) {
            return null;
        }
        List<String> tags = new ArrayList<String>();
        int indexOfComma = originalText.indexOf(',');
        String tag;
        // Each pass cuts off the text before the first comma. "a,b,c" gives "a", then "b", and the
        // loop ends with "c" left over, which is added after it.
        while (indexOfComma != -1) {
            tag = originalText.substring(0, indexOfComma);
            tags.add(tag);

            originalText = originalText.substring(indexOfComma + 1);
            indexOfComma = originalText.indexOf(',');
        }

        // The remainder is always added, so "a," gives ["a", ""] and ",a" gives ["", "a"].
        tags.add(originalText);
        return tags;
    }

    public static String getLogText(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns "" when no log text has been saved.
        return sp.getString("log_text", "");
    }

    public static void setLogText(Context context, String text) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("log_text", text);
        editor.commit();
    }

}
