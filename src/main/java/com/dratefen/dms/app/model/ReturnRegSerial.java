/*
 * Carries one serial-number entry for return registration as a set of nullable Strings plus a
 * checked flag. ReturnRegModel keeps a list of these in rrgiSubList. Each field is read and
 * written only through its own accessor pair, with no checks or derived values.
 */
package com.dratefen.dms.app.model;

public class ReturnRegSerial {
	/**
	 * Starts false. Together with isChecked() and setChecked() it forms the bean property checked,
	 * matching ReturnRegModel.
	 */
	private boolean isChecked;

	/**
	 * No String field in this class has an initializer, so every getter returns null until its
	 * setter runs. Callers comparing values must null-check first, or call equals on a known
	 * non-null string.
	 */
	private String drgrDocNo;   //E1
	private String modlCd;   //E1
	private String modl;   //E1
	private String serlNo;   //E1
	/**
	 * exupErrMsgId and exupErrMsg are separate fields with no link between them. A caller that
	 * sets one must set the other itself if both are needed.
	 */
	private String exupErrMsgId;   //E1
	private String exupErrMsg;
	private String prodCd;   //E1
	private String prodNm;   //E1
	private String modlGrCd;   //E1
	private String modlGr;   //E1
	private String reslSerlSt;   //E1
	private String chnlId;   //E1 채널 아이디
	private String upldNo;   //E1 내보내기 번호
	private String dataSeq;   //E1
	/**
	 * doDocNo, prodCd, modlCd and serlNo share names with fields of ReturnRegModel, but nothing
	 * here copies values between the two classes.
	 */
	private String doDocNo;
	/**
	 * podYn is kept as a String rather than a boolean, so readers compare text. No allowed values
	 * are checked here.
	 */
	private String podYn;
	private String podNm;
	private String msgTxt;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getDrgrDocNo() {
		return drgrDocNo;
	}

	public void setDrgrDocNo(String drgrDocNo) {
		this.drgrDocNo = drgrDocNo;
	}

	public String getModlCd() {
		return modlCd;
	}

	public void setModlCd(String modlCd) {
		this.modlCd = modlCd;
	}

	public String getModl() {
		return modl;
	}

	public void setModl(String modl) {
		this.modl = modl;
	}

	public String getSerlNo() {
		return serlNo;
	}

	public void setSerlNo(String serlNo) {
		this.serlNo = serlNo;
	}

	public String getExupErrMsgId() {
		return exupErrMsgId;
	}

	public void setExupErrMsgId(String exupErrMsgId) {
		this.exupErrMsgId = exupErrMsgId;
	}

	public String getExupErrMsg() {
		return exupErrMsg;
	}

	public void setExupErrMsg(String exupErrMsg) {
		this.exupErrMsg = exupErrMsg;
	}

	public String getProdCd() {
		return prodCd;
	}

	public void setProdCd(String prodCd) {
		this.prodCd = prodCd;
	}

	public String getProdNm() {
		return prodNm;
	}

	public void setProdNm(String prodNm) {
		this.prodNm = prodNm;
	}

	public String getModlGrCd() {
		return modlGrCd;
	}

	public void setModlGrCd(String modlGrCd) {
		this.modlGrCd = modlGrCd;
	}

	public String getModlGr() {
		return modlGr;
	}

	public void setModlGr(String modlGr) {
		this.modlGr = modlGr;
	}

	public String getReslSerlSt() {
		return reslSerlSt;
	}

	public void setReslSerlSt(String reslSerlSt) {
		this.reslSerlSt = reslSerlSt;
	}

	public String getChnlId() {
		return chnlId;
	}

	public void setChnlId(String chnlId) {
		this.chnlId = chnlId;
	}

	public String getUpldNo() {
		return upldNo;
	}

	public void setUpldNo(String upldNo) {
		this.upldNo = upldNo;
	}

	public String getDataSeq() {
		return dataSeq;
	}

	public void setDataSeq(String dataSeq) {
		this.dataSeq = dataSeq;
	}

	public String getDoDocNo() {
		return doDocNo;
	}

	public void setDoDocNo(String doDocNo) {
		this.doDocNo = doDocNo;
	}

	public String getPodYn() {
		return podYn;
	}

	public void setPodYn(String podYn) {
		this.podYn = podYn;
	}

	public String getPodNm() {
		return podNm;
	}

	public void setPodNm(String podNm) {
		this.podNm = podNm;
	}

	public String getMsgTxt() {
		return msgTxt;
	}

	public void setMsgTxt(String msgTxt) {
		this.msgTxt = msgTxt;
	}

}
