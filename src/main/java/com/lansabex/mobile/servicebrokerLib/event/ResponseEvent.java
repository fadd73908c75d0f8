package com.lansabex.mobile.servicebrokerLib.event;

public class ResponseEvent {

	public static final int _notConnected = -100;
	/* XXX: IP 값 NULL */
	public static final int _ipNull = -104;

	/* XXX: User ID 값 NULL */
	public static final int _userIdNull = -102;

	/* XXX: Service code 값 NULL */
	public static final int _serviceCodeNull = -103;

	/* XXX: 연결 시간 초과 */
	public static final int _connectionTimeout = -107;

	/* XXX: 서버를 찾지 못했을 경우 */
	public static final int _serverNotFound = -108;

	/* XXX: 알 수 없는 오류 */
	public static final int _unknownError = -109;

	private int resultCode;
	private String resultData;
	private byte[] resultBytes;

	public ResponseEvent(final int resultCode, final String resultData) {
		this.resultCode = resultCode;
		this.resultData = resultData;
	}

	public void setResultBytes(final byte[] resultBytes) {
		this.resultBytes = resultBytes;
	}

	public String getResultData() {
		return resultData;
	}

	public int getResultCode() {
		return resultCode;
	}

	public byte[] getResultBytes() {
		return resultBytes;
	}

}
