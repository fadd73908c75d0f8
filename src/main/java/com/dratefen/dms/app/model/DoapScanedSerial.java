/*
 * Holds one scanned serial of a receipt document, with its shipping channels, upload result and a
 * settable scan time.
 */
package com.dratefen.dms.app.model;

import android.text.TextUtils;

public class DoapScanedSerial {
	private String dataSeq;
	private String modlCd;
	private String modl;
	private String serlNo;
	private String upldNo;
	/**
	 * Starts as "", so getTime returns an empty string rather than null until setTime is called.
	 */
	private String time = "";
	private String doapGrDocNo;
	private String exupErrMsgId;
	private String exupErrMsg;
	private String frShmtChnlId;
	private String toShmtChnlId;
	
	
	public String getDoapGrDocNo() {
		return doapGrDocNo;
	}

	public String getModl() {
		return modl;
	}

	public String getModlCd() {
		return modlCd;
	}

	public String getSerlNo() {
		return serlNo;
	}
	
	public String getExupErrMsgId() {
		return exupErrMsgId;
	}

	public String getExupErrMsg() {
		return exupErrMsg;
	}
	
	public String getUpldNo() {
		return upldNo;
	}

	public String getDataSeq() {
		return dataSeq;
	}

	public String getFrShmtChnlId() {
		return frShmtChnlId;
	}

	public String getToShmtChnlId() {
		return toShmtChnlId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Success here depends on exupErrMsg being null or empty, and exupErrMsgId is ignored, unlike
	 * the id-based checks in the registration entries.
	 */
	public boolean isSuccess() {
		return TextUtils.isEmpty(exupErrMsg);
	}
	
}
