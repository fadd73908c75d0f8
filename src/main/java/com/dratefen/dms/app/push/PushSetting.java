package com.dratefen.dms.app.push;

import android.content.Context;
import android.text.TextUtils;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.common.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 푸시 수신 설정 (수신 여부, 기간, 시간, 요일). 기간/시간/요일은 배열 항목의 인덱스를 코드로 저장한다.
 */
public class PushSetting {
	private static final String pushReceiveAllowedKey = "PUSH_RECEIVE_ALLOWED";
	private static final String pushPeriodKey = "PUSH_PERIOD";
	private static final String pushTimeKey = "PUSH_TIME";
	private static final String pushDayOfTheWeekKey = "PUSH_DAY_OF_THE_WEEK";

	/** setting_push_period 0: always, 1: only at the set time and days. */
	private static final String PERIOD_ALWAYS = "0";
	/** Hours [from, to) of each entry of setting_push_time: 09-18, 09-22, all day. */
	private static final int[][] PUSH_TIME_HOURS = { { 9, 18 }, { 9, 22 }, { 0, 24 } };

	private Context mContext;

	public PushSetting(Context context) {
		mContext = context;
	}

	public boolean isPushReceiveAllowed() {
		return Prefs.getPrefs(mContext).getBoolean(pushReceiveAllowedKey, true);
	}

	public boolean setPushReceiveAllowed(boolean allowed) {
		return Prefs.getPrefs(mContext).edit().putBoolean(pushReceiveAllowedKey, allowed).commit();
	}

	public String[] getArrPushPeriod() {
		return mContext.getResources().getStringArray(R.array.setting_push_period);
	}

	public String getPushPeriod() {
		return Prefs.getPrefs(mContext).getString(pushPeriodKey, PERIOD_ALWAYS);
	}

	public boolean setPushPeriod(String code) {
		return Prefs.getPrefs(mContext).edit().putString(pushPeriodKey, code).commit();
	}

	public String getPushPeriodText() {
		return getArrPushPeriod()[Integer.parseInt(getPushPeriod())];
	}

	public String[] getArrPushTime() {
		return mContext.getResources().getStringArray(R.array.setting_push_time);
	}

	public String getPushTime() {
		return Prefs.getPrefs(mContext).getString(pushTimeKey, "0");
	}

	public boolean setPushTime(String code) {
		return Prefs.getPrefs(mContext).edit().putString(pushTimeKey, code).commit();
	}

	public String getPushTimeText() {
		return getArrPushTime()[Integer.parseInt(getPushTime())];
	}

	/** Monday (0) to Sunday (6). */
	public String[] getArrPushDayOfTheWeek() {
		return mContext.getResources().getStringArray(R.array.setting_push_day_of_the_week);
	}

	/** "|"-joined day codes, Monday to Friday by default. */
	public String getPushDayOfTheWeek() {
		return Prefs.getPrefs(mContext).getString(pushDayOfTheWeekKey, "0|1|2|3|4");
	}

	public boolean setPushDayOfTheWeek(String codes) {
		return Prefs.getPrefs(mContext).edit().putString(pushDayOfTheWeekKey, codes).commit();
	}

	/** Short names of the chosen days joined with ",", "" when none. */
	public String getPushDayOfTheWeekText() {
		String[] names = mContext.getResources().getStringArray(R.array.setting_push_day_of_the_week_short);
		List<String> chosen = new ArrayList<String>();
		for (String code : getDayCodes()) {
			chosen.add(names[Integer.parseInt(code)]);
		}
		return TextUtils.join(",", chosen);
	}

	/**
	 * 지금 알림을 보여도 되는지: 수신 허용이고, 기간이 항상이거나 지금이 설정한 시간과 요일 안일 때
	 */
	public boolean canNotifyNow() {
		if (!isPushReceiveAllowed()) {
			return false;
		}
		if (PERIOD_ALWAYS.equals(getPushPeriod())) {
			return true;
		}
		Calendar now = Calendar.getInstance();
		int[] hours = PUSH_TIME_HOURS[Integer.parseInt(getPushTime())];
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// Calendar counts Sunday=1 .. Saturday=7; the codes count Monday=0 .. Sunday=6.
		String day = String.valueOf((now.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		return hour >= hours[0] && hour < hours[1] && getDayCodes().contains(day);
	}

	/**
	 * 저장해 둔 푸시를 보여줄 때가 되었는지 (알림 가능 시간 안인지)
	 */
	public boolean checkNotifyTimeArrived() {
		return canNotifyNow();
	}

	private List<String> getDayCodes() {
		String codes = getPushDayOfTheWeek();
		return codes.isEmpty() ? new ArrayList<String>() : Arrays.asList(codes.split("[|]"));
	}
}
