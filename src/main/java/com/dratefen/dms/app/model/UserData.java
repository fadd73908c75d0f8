/*
 * Process-wide session holder, created once with a Context and then read through getInstance, that
 * keeps login data, init data, locale, device address details, app version and a few counters. The
 * constructor gathers locale, IP, MAC and version at creation; login and init data arrive later
 * through setters, and checkValidity reports which of these are still missing. Role choice, menu
 * authorisation and the side menu all read from the login and init data, so they depend on those
 * having been set first.
 */
package com.dratefen.dms.app.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;

import java.util.ArrayList;
import java.util.Locale;

public class UserData extends BaseModel {

	private static final String TAG = UserData.class.getSimpleName();

	/**
	 * Null until createInstance runs and again after clearInstance, so getInstance callers must
	 * handle null.
	 */
	private static UserData sInstance;

	private int badgeCount;
	/**
	 * Starts at -1, which lets callers tell "not loaded" apart from a real count of zero.
	 */
	private int totalOrderCount = -1;

	private LoginData loginData;
	private InitData initData;
	private Locale systemLocale;
	private LnbMenu lnbMenu;

	/* 업로드유형 */
	private String upldTp;

	private String ipAddress;
	private String macAddress;
	private String version;

	/**
	 * Each call builds a fresh instance and replaces the old one, dropping any login or init data
	 * stored on it.
	 */
	public static synchronized UserData createInstance(Context context) {
		if (context == null) throw new IllegalStateException("context must not null");
		sInstance = new UserData(context);
		return sInstance;
	}

	public static synchronized UserData getInstance() {
		return sInstance;
	}

	public LoginData getLoginData() {
		return loginData;
	}

	public void setLoginData(LoginData loginData) {
		this.loginData = loginData;
	}

	public void setInitData(InitData initData) {
		this.initData = initData;
	}

	public InitData getInitData() {
		return initData;
	}

	public Locale getSystemLocale() {
		return systemLocale;
	}

	public void setSystemLocale(Locale systemLocale) {
		this.systemLocale = systemLocale;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getVersion() {
		return version;
	}

	private UserData(Context context) {
		systemLocale = Prefs.getSettingLanguage(context);
		ipAddress = Util.getIpAddress();
		macAddress = Util.getMacAddress(context);

		// If the package lookup throws, the exception is ignored and version stays null.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			version = info.versionName;
		} catch (Exception e) {}

		L.e(TAG, "UserData systemLocale=" + systemLocale + ", ipAddress=" + ipAddress + ", macAddress=" + macAddress + ", version=" + version);
	}

	/**
	 * Not synchronized, unlike createInstance and getInstance.
	 */
	public static void clearInstance() {
		sInstance = null;
	}

	/**
	 * Returns "" when every check passes; otherwise one newline-ended message per problem, for
	 * example a null initData gives "initData is null\n" and skips the list checks.
	 */
	public String checkValidity() {
		StringBuilder sb = new StringBuilder();

		if (systemLocale == null) sb.append("systemLocale is null\n");
		if (ipAddress == null) sb.append("ipAddress is null\n");

		if (loginData == null) sb.append("loginData is null\n");
		else {
			if (loginData.userInfo == null) sb.append("userInfo is null\n");
			else {
				if (TextUtils.isEmpty(loginData.userInfo.userId)) sb.append("userId is empty\n");
			}
			if (loginData.getMenuAuth() == null) sb.append("menuAuth is null\n");
		}

		if (initData == null) sb.append("initData is null\n");
		else {
			if (initData.dcList == null) sb.append("dcList is null\n");
			else if (initData.dcList.size() == 0) sb.append("dcList is empty\n");

			if (initData.roleList == null) sb.append("roleList is null\n");
			else if (initData.roleList.size() == 0) sb.append("roleList is empty\n");
		}

		return sb.toString();
	}

	public void setUploadTp(String upldTp) {
		this.upldTp = upldTp;
	}

	/**
	 * A null or blank type counts as editable; otherwise it must equal the stored upload type, so
	 * with none stored any non-blank argument gives false.
	 */
	public boolean isEditableUpldTpOnApp(String argUpldTp) {
		if (argUpldTp == null || argUpldTp.trim().length() == 0) {
			return true;
		}

		return argUpldTp.equals(this.upldTp);
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	public int getTotalOrderCount() {
		return totalOrderCount;
	}

	public void setTotalOrderCount(int totalOrderCount) {
		this.totalOrderCount = totalOrderCount;
	}

	/**
	 * Every role whose code matches the saved one sets the index, so with duplicates the last
	 * match wins; any exception, such as null initData, is swallowed and leaves the role
	 * unchanged.
	 */
	public void applySettingRole(Context context) {
		try {
			ArrayList<InitData.Role> roleList = initData.roleList;

			String saveRoleCode = Prefs.getSettingRole(context);

			for (int i = 0; i < roleList.size(); i++) {
				if (roleList.get(i).codeCd.equals(saveRoleCode)) {
					initData.setCurrentRoleIndex(context, i);
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Needs loginData with a menu-auth list; with no login this throws a NullPointerException.
	 */
	public boolean hasAuth(String authCode) {
		return loginData.getMenuAuth().contains(authCode);
	}

	/**
	 * Built once on first call; later calls ignore res, and setLnbMenu(null) forces a rebuild.
	 */
	public LnbMenu getLnbMenu(Resources res) {
		if (lnbMenu == null) {
			lnbMenu = new LnbMenu();
			lnbMenu.createMenuList(res, this);
		}
		return lnbMenu;
	}

	public void setLnbMenu(LnbMenu lnbMenu) {
		this.lnbMenu = lnbMenu;
	}

	public boolean isLogin() {
		return loginData != null;
	}

	/**
	 * Returns false when userId, loginData or its userInfo is null, since the resulting exception
	 * is caught.
	 */
	public boolean isLogin(String userId) {
		try {
			return userId.equals(loginData.userInfo.userId);
		} catch (Exception e) {
			return false;
		}
	}
}
