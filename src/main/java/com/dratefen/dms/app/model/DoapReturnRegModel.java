/*
 * Holds one uploaded serial entry of a return registration. Its check flag is the only field with
 * a setter, and its upload result is read from the error fields.
 */
package com.dratefen.dms.app.model;

import android.text.TextUtils;

public class DoapReturnRegModel {
	private String dataSeq;
	private String modlCd;
	private String modl;
	private String serlNo;
	private String upldNo;
	private String doapRgiDocNo;
	private String exupErrMsgId;
	private String exupErrMsg;
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getDoapRgiDocNo() {
		return doapRgiDocNo;
	}

	public String getModlCd() {
		return modlCd;
	}

	public String getModl() {
		return modl;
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
	
	/**
	 * Counts the entry as successful when exupErrMsgId is null or empty, whatever exupErrMsg
	 * holds.
	 */
	public boolean isSuccess() {
		return TextUtils.isEmpty(exupErrMsgId);
	}

}
