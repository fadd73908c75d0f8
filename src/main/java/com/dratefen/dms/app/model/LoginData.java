/*
 * Holds the login response: a status string, the set of menu permission codes, and a UserInfo
 * record with the signed-in user's profile as plain string fields. hasLoginId tells whether the
 * response carried a user id.
 */
package com.dratefen.dms.app.model;

import android.text.TextUtils;

import java.util.HashSet;

public class LoginData extends BaseModel {
	private String loginStatus;
	/**
	 * Starts as an empty set, so the getter returns a usable set before any setMenuAuth call. The
	 * getter hands out the live set, and the setter replaces the reference.
	 */
	private HashSet<String> menuAuth = new HashSet<>();
	public UserInfo userInfo;
	
	public String getLoginStatus() {
		return loginStatus;
	}
	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}
	public HashSet<String> getMenuAuth() {
		return menuAuth;
	}
	public void setMenuAuth(HashSet<String> menuAuth) {
		this.menuAuth = menuAuth;
	}
	/**
	 * Inner class, so an instance needs an enclosing LoginData. It holds only public String fields
	 * and has no logic.
	 */
	public class UserInfo extends BaseModel {
		public String hofcBlngDiv;
		public String ledrPrmtYn;
		public String empNo;
		public String userNm;
		public String blngChnlBrncId;
		public String chkListMailUserGrpCd;
		public String moblNo;
		public String joinYmd;
		public String deptTxt;
		public String emalAd;
		public String userId;
		public String smplAprvRoleYn;
		public String userEmplTp;
		public String brncId;
		public String lastLginDt;
		public String blngChnlId;
		public String snglId;
		public String pwd;
		public String prodDiv;
		public String userBlngTp;
		public String userChnlTp;
		public String userDutyCd;
		public String lginDt;
		public String lginIp;
		public String addrTxt;
		public String phonNo;
		public String addrTxt2;
		public String bizDesc;
		public String offcId;
		public String offcNm;
		public String ledrPrmtId;
		public String retiYmd;
		public String lastLogJobTp;
		public String payDeptCd;
		public String userTp;
		public String mariSt;
		public String provId;
		public String pwdErrCnt;
		public String subsId;
		public String sysChk;
		public String zipCd;
		public String comp_3plCd;
		public String blngChnlNm;
		public String birtYmd;
		public String brncNm;
		public String lginSts;
		public String prmtMngYn;
		public String lastUserIp;
		public String ifChnlCd;
		public String userUseSt;
		public String testUserYn;
		public String shopId;
		public String workFrYmd;
		public String faxNo;
		public String sexTp;
		public String userDistChnlDiv;
		public String deptCd;
		public String shopNm;
		public String memoTxt;
		public String shopSaleTp;
		public String shopTp;
		public String hndpYn;
		public String userRegiCntcId;
		public String blngChnlBrncNm;
	}
	/**
	 * False when userInfo is null, and also when userId is null or empty, since TextUtils.isEmpty
	 * treats both as empty.
	 */
	public boolean hasLoginId() {
		return userInfo != null && !TextUtils.isEmpty(userInfo.userId);
	}
}
