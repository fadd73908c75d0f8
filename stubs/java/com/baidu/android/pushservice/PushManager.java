/*
 * STAND-IN for the Baidu push SDK's entry point, which no registry serves. There is no push
 * server: startWork binds at once. It makes this install's user and channel ids (kept in its own
 * preferences, so later binds give the same ids) and sends the bind result to the app's push
 * receiver as a broadcast (FrontiaPushMessageReceiver.ACTION_RECEIVE, method bind) limited to the
 * app's package. Without an API key the bind fails with a non-zero error code and no ids.
 * Messages reach the receiver as FrontiaPushMessageReceiver.ACTION_MESSAGE broadcasts.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.Random;

public class PushManager {

    private static final String PREFS_NAME = "standin_pushservice";
    private static final int ERROR_NO_API_KEY = 10001;

    private static final SparseArray<CustomPushNotificationBuilder> notificationBuilders = new SparseArray<>();

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND);
        intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));

        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
        } else {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (!prefs.contains(FrontiaPushMessageReceiver.EXTRA_USER_ID)) {
                Random random = new Random();
                prefs.edit()
                        .putString(FrontiaPushMessageReceiver.EXTRA_USER_ID, String.valueOf(random.nextLong() & Long.MAX_VALUE))
                        .putString(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, String.valueOf(random.nextLong() & Long.MAX_VALUE))
                        .commit();
            }
            intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
            intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, String.valueOf(Math.abs(apiKey.hashCode())));
            intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID,
                    prefs.getString(FrontiaPushMessageReceiver.EXTRA_USER_ID, null));
            intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID,
                    prefs.getString(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, null));
        }
        context.sendBroadcast(intent);
    }

    /**
     * Keeps the builder under the id the app gives it.
     */
    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        notificationBuilders.put(id, builder);
    }
}
