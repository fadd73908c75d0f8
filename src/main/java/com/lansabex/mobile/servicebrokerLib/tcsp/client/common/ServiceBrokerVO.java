/*
 * Holds the settings, parameters and result of one service broker call as plain mutable fields.
 * Connection data (ip, port), identity data (user, device, mobile, token), options for parameter
 * encryption and compression, and an opcode array can all be read and replaced through getters and
 * setters. The class has no logic of its own: nothing is checked, parsed or copied, and every
 * String field stays null until it is set.
 */
package com.lansabex.mobile.servicebrokerLib.tcsp.client.common;

public class ServiceBrokerVO {

	private String dataType = null;
	private String sCode = null;			// 사용자 구분
	private String sType = null;			// Target I/F 서비스 (예 : socket,...)
	
	private String ip = null;				// 접속 IP
	/**
	 * Kept as text; nothing here parses it into a number.
	 */
	private String port = null;			// 포트 번호
	private String password = null;
	private String mobile = null;		
	private String deviceId = null;
	private String encode = null;
	
	private String sslLevel = null;
	/**
	 * Starts at 30000 and is stored as given, with no range check.
	 */
	private int timeinterval = 30000;		// 타임아웃 설정 값
	private boolean paramEncrypted = false;
	private boolean useAdvancedKey = false;
	/**
	 * Compression starts on while both encryption options start off.
	 */
	private boolean paramCompressed = true;
	
	/**
	 * Eight bytes, the same as LEN_OPCODE. Under Packet's checks, bytes 0 and 1 being 0 would mean
	 * neither compressed nor encrypted. The field is public, and getOpcode returns this same
	 * array, so edits through either path change this object.
	 */
	public byte[] opcode = {0,0,2,1,0,0,0,0};
	
	private String userId = null;			
	private String params = null;			// 파라미터 값
	private String options = null;
	private String token = null;
	
	/**
	 * Stays 0 until setResCode is called.
	 */
	private int resCode= 0;					//error code
	private String result = null;			// 결과메시지
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getOpcode() {
		return opcode;
	}
	public void setOpcode(byte[] opcode) {
		this.opcode = opcode;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	/**
	 * The getter and setter names follow bean naming for the field sCode.
	 */
	public String getsCode() {
		return sCode;
	}
	public void setsCode(String sCode) {
		this.sCode = sCode;
	}
	public String getsType() {
		return sType;
	}
	public void setsType(String sType) {
		this.sType = sType;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getEncode() {
		return encode;
	}
	public void setEncode(String encode) {
		this.encode = encode;
	}
	public String getSslLevel() {
		return sslLevel;
	}
	public void setSslLevel(String sslLevel) {
		this.sslLevel = sslLevel;
	}
	public boolean isParamEncrypted() {
		return paramEncrypted;
	}
	public void setParamEncrypted(boolean paramEncrypted) {
		this.paramEncrypted = paramEncrypted;
	}
	public boolean isUseAdvancedKey() {
		return useAdvancedKey;
	}
	public void setUseAdvancedKey(boolean useAdvancedKey) {
		this.useAdvancedKey = useAdvancedKey;
	}
	public boolean isParamCompressed() {
		return paramCompressed;
	}
	public void setParamCompressed(boolean paramCompressed) {
		this.paramCompressed = paramCompressed;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public String getOptions() {
		return options;
	}
	public void setOptions(String options) {
		this.options = options;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getTimeinterval() {
		return timeinterval;
	}
	public void setTimeinterval(int timeinterval) {
		this.timeinterval = timeinterval;
	}
	public int getResCode() {
		return resCode;
	}
	public void setResCode(int resCode) {
		this.resCode = resCode;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
