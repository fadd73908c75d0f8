package com.dratefen.dms.app.util;

import android.content.Context;

/**
 * 서버의 앱 버전과 설치된 버전(versionName)을 비교
 */
public class AppUpdateChecker {
	private Context mContext;

	public AppUpdateChecker(Context context) {
		mContext = context;
	}

	/**
	 * 서버 버전이 설치된 버전보다 높으면 true. 점으로 나눈 숫자를 앞에서부터 비교하고, 없는 자리는 0으로 본다.
	 * @param serverAppVer 서버 앱 버전 (예: 1.2.10)
	 */
	public boolean checkUpdatable(String serverAppVer) {
		String[] server = serverAppVer.trim().split("\\.");
		String[] installed;
		try {
			installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName.trim().split("\\.");
		} catch (Exception e) {
			return false;
		}
		for (int i = 0; i < Math.max(server.length, installed.length); i++) {
			int diff = versionPart(server, i) - versionPart(installed, i);
			if (diff != 0) {
				return diff > 0;
			}
		}
		return false;
	}

	private int versionPart(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
