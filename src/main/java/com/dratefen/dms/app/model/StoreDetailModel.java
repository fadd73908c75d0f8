/*
 * Plain data holder for one detail row, carrying upload number, sequence, document, product,
 * model, serial and POD status and return code. POD status and return code each have an "old"
 * twin, but the setters never copy one into the other, so a caller that wants to keep the value
 * before an edit must call setPodStOld or setPodRetnCdOld itself before changing the current one.
 * Two flags, checked and editable, both start false.
 */
package com.dratefen.dms.app.model;

public class StoreDetailModel {

	/**
	 * All String fields are null until a setter runs, so callers reading them should allow for
	 * null.
	 */
	private String	upldNo
	,				dataSeq
	,				chnlId
	,				doDocNo
	,				prodCd
	,				prod
	,				modlGr
	,				modlCd
	,				serlNo
	,				prodColrNm
	,				podSt
	,				podRetnCd
	,				podStOld	// 변경전 POD상태
	,				podRetnCdOld	// 변경전 POD반송코드
	,				regiNm
	,				exupErrMsgId
	,				upldTp;




	private boolean isChecked = false;
	/**
	 * Left to Java's default of false, so a row is not editable until setEditable(true) is called.
	 */
	private boolean isEditable;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public String getDoDocNo() {
		return doDocNo;
	}

	public void setDoDocNo(String doDocNo) {
		this.doDocNo = doDocNo;
	}

	public String getProdCd() {
		return prodCd;
	}

	public void setProdCd(String prodCd) {
		this.prodCd = prodCd;
	}

	public String getProd() {
		return prod;
	}

	public void setProd(String prod) {
		this.prod = prod;
	}

	public String getModlGr() {
		return modlGr;
	}

	public void setModlGr(String modlGr) {
		this.modlGr = modlGr;
	}

	public String getModlCd() {
		return modlCd;
	}

	public void setModlCd(String modlCd) {
		this.modlCd = modlCd;
	}

	public String getSerlNo() {
		return serlNo;
	}

	public void setSerlNo(String serlNo) {
		this.serlNo = serlNo;
	}

	public String getPodSt() {
		return podSt;
	}

	/**
	 * Overwrites only the current status; podStOld keeps whatever was last set, which may be null
	 * if never set.
	 */
	public void setPodSt(String podSt) {
		this.podSt = podSt;
	}

	public String getPodRetnCd() {
		return podRetnCd;
	}

	/**
	 * Like setPodSt, this does not record the previous return code in podRetnCdOld.
	 */
	public void setPodRetnCd(String podRetnCd) {
		this.podRetnCd = podRetnCd;
	}

	public String getExupErrMsgId() {
		return exupErrMsgId;
	}

	public void setExupErrMsgId(String exupErrMsgId) {
		this.exupErrMsgId = exupErrMsgId;
	}

	public String getDataSeq() {
		return dataSeq;
	}

	public void setDataSeq(String dataSeq) {
		this.dataSeq = dataSeq;
	}

	public String getUpldNo() {
		return upldNo;
	}

	public void setUpldNo(String upldNo) {
		this.upldNo = upldNo;
	}

	/**
	 * Upload type is held as a plain String here and compared nowhere in this class.
	 */
	public String getUpldTp() {
		return upldTp;
	}

	public void setUpldTp(String upldTp) {
		this.upldTp = upldTp;
	}

	public String getChnlId() {
		return chnlId;
	}

	public void setChnlId(String chnlId) {
		this.chnlId = chnlId;
	}


	public String getProdColrNm() {
		return prodColrNm;
	}

	public void setProdColrNm(String prodColrNm) {
		this.prodColrNm = prodColrNm;
	}

	public String getRegiNm() {
		return regiNm;
	}

	public void setRegiNm(String regiNm) {
		this.regiNm = regiNm;
	}


	public String getPodStOld() {
		return podStOld;
	}

	/**
	 * Written only through this setter, so it reflects the value before an edit only if the caller
	 * stored it before the change.
	 */
	public void setPodStOld(String podStOld) {
		this.podStOld = podStOld;
	}

	public String getPodRetnCdOld() {
		return podRetnCdOld;
	}

	public void setPodRetnCdOld(String podRetnCdOld) {
		this.podRetnCdOld = podRetnCdOld;
	}
}
