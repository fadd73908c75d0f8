/*
 * Receives Baidu push callbacks for the app. A successful bind is saved as a preference flag, and
 * the user and channel ids are registered with the server. Each incoming message is parsed as
 * URL-encoded JSON and dropped unless its SERVER_MODE matches the app's configured server. A
 * matching message with a body is either shown at once (notification plus dialog) or stored
 * through DmsContract.Push for NotifyingService to replay later. In both cases receipt is
 * acknowledged to the server. Only the NTCE and MVOC content ids lead to a dialog or notification,
 * and both share one random notification id.
 */
package com.dratefen.dms.app.push;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.dratefen.dms.app.IntroActivity;
import com.dratefen.dms.app.MainActivity;
import com.dratefen.dms.app.NoticeActivity;
import com.dratefen.dms.app.PushDialogActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.SampleActivity;
import com.dratefen.dms.app.VocActivity;
import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.model.PushMsg;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 푸시 메시지를 수신하기 위한 BroadCastReciever.
 */
public class BaiduPushReceiver extends FrontiaPushMessageReceiver {

	public static final String TAG = BaiduPushReceiver.class.getSimpleName();
	
	/**
	 * Instance map that reqUpdateRegId fills for its request; repeated calls on the same receiver
	 * overwrite the same four keys.
	 */
	Map<String, String> paramMap = new HashMap<>();

	@Override
	public void onBind(Context context, int errorCode, String appId,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appId + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		L.d(TAG, "@@@ " + responseString);

		// An errorCode of 0 means the bind succeeded, and only then is "ok" written for hasBind to
		// read. reqUpdateRegId still runs on failure but returns early if either id is null.
		if (errorCode == 0) {
			BaiduPushUtil.setBind(context, true);
		}

		reqUpdateRegId(context, userId, channelId);
	}

	static AlertDialog ad = null;

	/**
	 * 전달받은 메세지 확인
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		L.d(TAG, "onMessage message=\"" + message
				+ "\" customContentString=" + customContentString);

		// Every field starts as "". If the JSON cannot be parsed, SERVER_MODE stays "",
		// isServerModeSame("") is false, and nothing is shown, stored or acknowledged.
		String sPushTitl = "";
		String sPushMsg = "";
		String sExtrVal = "";
		String sDataSrcKey = "";
		String sPushContId = "";
		String sUserId = "";
		String sServerMode = "";
		String sUUID = "";
		String sPushSeq = "";

		if (TextUtils.isEmpty(message) == false) {
			try {
				JSONObject rawData = new JSONObject(message);
				// A missing key yields "", and each value is URL-decoded as UTF-8, so
				// "Hello%20World+Now" becomes "Hello World Now". A bad escape throws and leaves
				// the remaining fields empty.
				sPushTitl = URLDecoder.decode((rawData.optString("PUSH_TITL", "")), "UTF-8");
				sPushMsg = URLDecoder.decode((rawData.optString("PUSH_MSG", "")), "UTF-8");
				sExtrVal = URLDecoder.decode((rawData.optString("EXTR_VAL", "")), "UTF-8");
				sDataSrcKey = URLDecoder.decode((rawData.optString("DATA_SRC_KEY", "")), "UTF-8");
				sPushContId = URLDecoder.decode((rawData.optString("PUSH_CONT_ID", "")), "UTF-8");
				sUserId = URLDecoder.decode((rawData.optString("USER_ID", "")), "UTF-8");
				sUUID = URLDecoder.decode((rawData.optString("UUID", "")), "UTF-8");
				sPushSeq = URLDecoder.decode((rawData.optString("PUSH_SEQ", "")), "UTF-8");
				sServerMode = URLDecoder.decode((rawData.optString("SERVER_MODE", "")), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(isServerModeSame(sServerMode)) {
				PushSetting settings = new PushSetting(context);

				// alert 창 보여주로..
				if (sPushMsg != null && sPushMsg.isEmpty() == false) {

					// When PushSetting allows notifying now, the message is shown immediately.
					// Otherwise it is saved to the database, where NotifyingService later reads it
					// through DmsContract.Push.queryPushes.
					if (settings.canNotifyNow()) 
					{
						L.i("BaiduPushReceiver", "BaiduPushReceiver -PushNotify- generateNotification title=" + sPushTitl + ", msg=" + sPushMsg + ", dataSrcKey=" + sDataSrcKey);

						// One random id is shared by the notification (as its notify id and
						// PendingIntent request code) and the dialog (as param_notification_id),
						// so both refer to the same notification. The title, not the body, is
						// passed as the notification text.
						int nRandNoti = Util.randInt(0, (Integer.MAX_VALUE-1000));
						generateNotification(context, sPushTitl, Util.getToday("yyyy-MM-dd"), sDataSrcKey, nRandNoti, sPushContId, sUserId);
						dialogActivity(context, sDataSrcKey, sPushTitl, sPushMsg, sExtrVal, Util.getToday("yyyy-MM-dd"), nRandNoti, sPushContId, sUserId);
						
					} 
					else 
					{ 
						L.i("BaiduPushReceiver", "BaiduPushReceiver -PushNotify- insert title=" + sPushTitl + ", msg=" + sPushMsg);
						// DB INSERT
						PushMsg push = new PushMsg(sPushTitl, sPushMsg, sExtrVal, sDataSrcKey, sPushContId, sUserId, sUUID);
						DmsContract.Push.insertPush(context, push);
					}
				}

				// 푸시 데이터 수신 확인
				reqSetPushReceiveData(context, sUserId, sPushSeq);
			}
		}
	}
	
	/**
	 * True only when the payload mode matches the build's server: DEV with isServerDev, QA with
	 * isServerStage, PROD with isServerReal. Case is ignored, so "prod" on the real server passes,
	 * while "" or any other value fails. && binds tighter than ||.
	 */
	private boolean isServerModeSame(String sServerMode)
	{
		return "DEV".equalsIgnoreCase(sServerMode) && Config.isServerDev()
				|| "QA".equalsIgnoreCase(sServerMode) && Config.isServerStage()
				|| "PROD".equalsIgnoreCase(sServerMode) && Config.isServerReal();
	}

	private void reqSetPushReceiveData(Context context, String sUserId, String sPushSeq) {
		HashMap<String, String> body = new HashMap<>();

		body.put("USER_ID", sUserId);
		body.put("PUSH_SEQ", sPushSeq);
		
		ConnectSEMPData con = new ConnectSEMPData(context);
		// The listener ignores the result, so the acknowledgement is fire-and-forget and a failed
		// request is not retried.
		con.setOnSempResultListener(new ConnectSEMPData.OnSempResultListener() {
			@Override
			public void onSempResult(int requestId, boolean isSuccess, JSONObject response) {	}
		});
		con.requestWeb(InterfaceList.USER.SET_PUSH_RECEIVE_DATA.ID, InterfaceList.USER.SET_PUSH_RECEIVE_DATA.CMD, body);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// The clicked notification's title, description and custom content go into one string,
		// passed to SampleActivity as the CONTENT extra.
		String notifyString = "title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		L.d(TAG, notifyString);
		moveActivity(context, notifyString);
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		L.d(TAG, responseString);
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		L.d(TAG, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		L.d(TAG, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		L.d(TAG, responseString);
		// Only a successful unbind writes the "not" flag, so a failed unbind leaves hasBind
		// unchanged.
		if (errorCode == 0) {
			BaiduPushUtil.setBind(context, false);
		}

	}

	/**
	 * 알림 클릭 시 화면 이동.
	 */
	private void moveActivity(Context context, String msg) {
		L.d(TAG, "@@@ moveActivity  content=" + msg);
		Intent responseIntent = null;

		// Always opens SampleActivity. FLAG_ACTIVITY_NEW_TASK is needed because the start comes
		// from a receiver context, not an Activity.
		responseIntent = new Intent(context, SampleActivity.class);
		responseIntent.putExtra("CONTENT", msg);
		responseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.getApplicationContext().startActivity(responseIntent);
	}
	
	/**
	 * The only two content ids that dialogActivity, generateNotification and createIntent act on;
	 * any other id shows nothing.
	 */
	public static String PUSH_CONT_ID_MVOC = "MVOC"; // 푸시메세지-VOC
	public static String PUSH_CONT_ID_NTCE = "NTCE"; // 푸시메세지-공지사항
	
	/**
	 * 푸시 메세지 Dialog 화면 실행 (공지사항, VOC 만)
	 */
	public static void dialogActivity(Context context, String sDataSrcKey, String sPushTitl, String sPushMsg, String sExtrVal, String sTodayYYYYMMDD, int nNotificationId, String pushContId, String sUserId) {
		
		// Other content ids return silently. NO_HISTORY keeps the dialog out of the back stack,
		// and NEW_TASK allows starting it from a receiver or service.
		if(PUSH_CONT_ID_NTCE.equals(pushContId) || PUSH_CONT_ID_MVOC.equals(pushContId)) {
			Intent pushDialogIntent = new Intent(context, PushDialogActivity.class);
			pushDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
			pushDialogIntent.putExtra("param_push_dialog_id", sDataSrcKey);
			pushDialogIntent.putExtra("param_push_dialog_title", sPushTitl);
			pushDialogIntent.putExtra("param_push_dialog_msg", sPushMsg);
			pushDialogIntent.putExtra("param_push_dialog_image", sExtrVal);
			pushDialogIntent.putExtra("param_push_dialog_receive_date", sTodayYYYYMMDD);
			pushDialogIntent.putExtra("param_push_cont_id", pushContId);
			pushDialogIntent.putExtra("param_notification_id", nNotificationId);
			pushDialogIntent.putExtra("param_noti_user_id", sUserId);
			
			context.getApplicationContext().startActivity(pushDialogIntent);
		} 
	}
	
	/**
	 * 사용자 계정과 푸시의 Regid 업데이트
	 */
	private void reqUpdateRegId(Context context, String sUserId, String sChannelId) {
		try {
			// A null user id or channel id skips the server update and leaves the Config fields
			// untouched.
			if(sUserId == null || sChannelId == null) {
				return;
			}
			
			L.d(TAG, "@@@ reqUpdateRegId  sUserId=" + sUserId + ", sChannelId=" + sChannelId);
			
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// The UUID joins both ids with "||", so user "u1" and channel "c1" give "u1||c1".
			paramMap.put("UUID", sUserId + "||" + sChannelId); // UUID
			paramMap.put("MDMS_APP_TP", "DMS"); // 앱 구분
			paramMap.put("MOBL_NO", Util.getLine1Number(tm)); // 전화번호
			paramMap.put("SERL_NO", Util.getDeviceId(tm)); // 디바이스아이디
			
			// These static Config fields make the ids visible to other code in the same process.
			Config.BAIDU_USER_ID = sUserId;
			Config.BAIDU_CHANNEL_ID = sChannelId;
			
			ConnectSEMPData con = new ConnectSEMPData(context);
			con.setOnSempResultListener(new ConnectSEMPData.OnSempResultListener() {
				@Override
				public void onSempResult(int requestId, boolean isSuccess, JSONObject json) {
					resUpdateRegId(json);
				}
			});
			// No progress UI, since the request starts from a broadcast with no screen of its own.
			con.setShowProgress(false);
			con.requestWeb(InterfaceList.COMMON.UPDATE_APP_UUID.ID, InterfaceList.COMMON.UPDATE_APP_UUID.CMD, paramMap);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * RegDevice response 응답
	 * 
	 * @param json response
	 */
	private void resUpdateRegId(JSONObject json) {
		try {
			L.d(TAG, "@@ Baidu 정보 저장 완료 : " + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * OS에서 지원하는 Notification manager
	 */
	public static void generateNotification(Context context, String message, String sTodayYYYYMMDD, String sDataSrcKey, int nNotificationId, String pushContId, String sUserId) {
		L.d(TAG, "ReceiveMsg message=" + message);
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// createIntent returns null for content ids other than NTCE and MVOC; then no notification
		// is posted.
		Intent notificationIntent = createIntent(context, message, sTodayYYYYMMDD, sDataSrcKey, nNotificationId, pushContId, sUserId);
		if(notificationIntent != null) {
			// The notification id is the request code, so each notification keeps its own extras.
			PendingIntent intent = PendingIntent.getActivity(context, nNotificationId, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
	
			// The header text follows the same content-id choice as createIntent, so the else
			// branch returns without posting.
			String contentTitle = "";
			if(PUSH_CONT_ID_NTCE.equals(pushContId)) {
				contentTitle = context.getString(R.string.common_menu_notice);
			} else if(PUSH_CONT_ID_MVOC.equals(pushContId)) {
				contentTitle = context.getString(R.string.act_voc_ans);
			} else {
				return;
			}
			
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.common_notification);
			contentView.setImageViewResource(R.id.commonNotificationImageView, R.drawable.statusicon_big);
			contentView.setTextViewText(R.id.commonNotificationTitleTextView, contentTitle);
			// Callers pass the push title as message, so the body line shows the title.
			contentView.setTextViewText(R.id.commonNotificationMessageTextView, String.format("%1$s", message));
			contentView.setTextColor(R.id.commonNotificationMessageTextView, context.getResources().getColor(R.color.textColorTc3));
			
			Notification notification = new Notification(R.drawable.statusicon, message, when);
			
			try{
				// The ticker is cleared, so the status bar does not scroll the text when the
				// notification arrives.
				notification.tickerText = "";
				notification.contentView = contentView;
				notification.contentIntent = intent;
				// 클리어 옵션
				notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
				// 기본 값 : 알림 시 소리|진동 동작
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				// 라이트
				notification.ledARGB = 0xff0000ff;
				// The LED blinks opaque blue, 500 ms on and 500 ms off; the colour is set on the
				// line above.
				notification.ledOnMS = 500;
				notification.ledOffMS = 500;
				// 아이콘
				notification.icon = R.drawable.statusicon;
				// Posting with an id already in use replaces that notification instead of adding a
				// new one.
				notificationManager.notify(nNotificationId, notification);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 알림 클릭 시 실행할 Intent 생성. 공지사항, VOC 외에는 null.
	 */
	private static Intent createIntent(Context context, String message, String sTodayYYYYMMDD, String sDataSrcKey, int nNotificationId, String pushContId, String sUserId) {
		Intent notificationIntent = null;

		// By default a tap opens the intro screen. Only when a user is logged in and
		// UserData.isLogin(sUserId) also holds does it open MainActivity with CLEAR_TOP instead.
		Intent startIntent = IntroActivity.intent(context);
		
		UserData userData = UserData.getInstance();
		if(userData != null && userData.isLogin() && userData.isLogin(sUserId)) {
			startIntent = new Intent(context, MainActivity.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
		L.d("PushDialogActivity", "PushDialogActivity onClick id=" + sDataSrcKey + ", message=" + message + ", regiDt=" + sTodayYYYYMMDD+ ", notificationId=" + nNotificationId);
		
		// The CLASS_NAME extra names the screen to open next: NoticeActivity for NTCE, VocActivity
		// for MVOC; any other id yields null.
		if(PUSH_CONT_ID_NTCE.equals(pushContId)) {
			startIntent.putExtra("CLASS_NAME", NoticeActivity.class.getName());
		} else if(PUSH_CONT_ID_MVOC.equals(pushContId)) {
			startIntent.putExtra("CLASS_NAME", VocActivity.class.getName());
		} else {
			return null;
		}
		// The push id, title, date and notification id travel as extras so the target screen can
		// find the message and the notification.
		startIntent.putExtra("id", sDataSrcKey);	// 푸시 메세지 ID
		startIntent.putExtra("title", message);		// 푸시 메세지 내용
		startIntent.putExtra("regiDt", sTodayYYYYMMDD);
		startIntent.putExtra("param_notification_id", nNotificationId);
		startIntent.putExtra("param_noti_user_id", sUserId);
		
		notificationIntent = startIntent;
		
		return notificationIntent;
	}

}
