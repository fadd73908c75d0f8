package com.dratefen.dms.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.ConnectSEMPData.OnSempResultListener;
import com.dratefen.dms.app.connect.InterfaceList;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * ACRA 크래시 리포트를 에러 로그(putErrorLog)로 서버에 보낸다.
 */
public class AppCrashReporter implements ReportSender {
	private static final String TAG = AppCrashReporter.class.getSimpleName();
	private Context mContext;

	public AppCrashReporter(Context context) {
		mContext = context;
	}

	@Override
	public void send(CrashReportData report) {
		// Not an activity: ConnectSEMPData shows no progress or error dialog, the reply is only logged.
		requestErrorLog(mContext, report.getProperty(ReportField.STACK_TRACE), new OnSempResultListener() {
			@Override
			public void onSempResult(int reqCode, boolean res, JSONObject data) {
				L.e(TAG, "onSempResult reqCode=" + reqCode + ", result=" + res);
			}
		});
	}

	/**
	 * 에러 로그 전송 (putErrorLog, 요청 코드 4)
	 */
	public static void requestErrorLog(Context context, String errorLog, OnSempResultListener listener) {
		String appVersion = "";

		try {
			// Both steps share one try. If the version lookup throws, encoding is skipped and the
			// raw text is sent with an empty version.
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
			errorLog = URLEncoder.encode(errorLog, "UTF-8");
		} catch (Exception e) {
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MDMS_APP_TP", "DMS");
		params.put("MOBL_MODL", android.os.Build.MODEL);
		params.put("MOBL_OS_VER", android.os.Build.VERSION.RELEASE);
		params.put("APP_VER", appVersion);
		params.put("ERR_DESC", errorLog);
		ConnectSEMPData connectSEMPData = new ConnectSEMPData(context);
		connectSEMPData.setOnSempResultListener(listener);
		connectSEMPData.requestWeb(InterfaceList.COMMON.PUT_ERROR_LOG.ID, InterfaceList.COMMON.PUT_ERROR_LOG.CMD, params);
	}
}
