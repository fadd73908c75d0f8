/*
 * Holds one serial-level entry, the element type of DoapDcReturnRegModel's list, with a checked
 * flag and string fields only. Every string starts null, and each setter stores its argument
 * unchanged. It repeats keys of its parent row, such as drgrDocNo, doDocNo, modlCd and the from/to
 * channel ids, but nothing here copies them across, so they match only where callers set both
 * sides.
 */
package com.dratefen.dms.app.model;

public class DoapDcReturnRegSerial {
	/**
	 * Defaults to false and is kept apart from the data fields, so checking an entry alters no
	 * other value.
	 */
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	private String drgrDocNo;
	private String modlCd;

	private String modl;
	private String serlNo;

	/**
	 * Set independently; neither setter touches the other field, so the id and message are kept in
	 * step only by callers.
	 */
	private String exupErrMsgId;
	private String exupErrMsg;

	private String prodCd;
	private String prodNm;
	private String modlGrCd;
	private String modlGr;
	private String reslSerlSt;

	private String chnlId;
	private String upldNo;
	private String dataSeq;
	private String doDocNo;

	private String podYn;
	private String podNm;

	private String msgTxt;
	private String frShmtChnlId;
	private String toShmtChnlId;

	/**
	 * Getters return null for any field never set, so getSerlNo().equals(x) on a fresh instance
	 * throws NullPointerException; compare with the known value first or check for null.
	 */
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
	public String getFrShmtChnlId() {
		return frShmtChnlId;
	}
	public void setFrShmtChnlId(String frShmtChnlId) {
		this.frShmtChnlId = frShmtChnlId;
	}
	public String getToShmtChnlId() {
		return toShmtChnlId;
	}
	public void setToShmtChnlId(String toShmtChnlId) {
		this.toShmtChnlId = toShmtChnlId;
	}
}
