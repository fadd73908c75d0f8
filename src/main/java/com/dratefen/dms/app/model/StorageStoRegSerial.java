/*
 * Plain data holder for one serial-number row, tied to an upload number and data sequence, with
 * outgoing and incoming document numbers and upload error fields. Every field is a String reached
 * through a getter and setter pair that stores and returns the value unchanged, with no validation
 * or conversion, plus a checked flag that starts false.
 */
package com.dratefen.dms.app.model;

/**
 * Holds no logic, so any rule linking fields, such as an error id always having a message, must be
 * kept by the code that fills it.
 */
public class StorageStoRegSerial {

	private String	upldNo  // 업로드번호
	,				dataSeq // 데이터순번
	,				doDocNo // 출고문서번호
	,				chnlId  // 채널구분

	,				prodCd  // 제품코드
	,				prodNm  // 제품명
	,				modlGrCd// 모델그룹코드
	,				modlGr  // 모델그룹
	,				modlCd  // 모델코드
	,				modl    // 모델명
	,				serlNo  // 일련번호
	,				exupErrMsg   // 업로드에러메시지
	,				exupErrMsgId // 업로드에러메시지ID
	,				msgTxt  // 메시지 텍스트
	,				rstoDocNo // 입고문서번호
	,				reslSerlSt// 실적일련상태

	;

	/**
	 * Set false explicitly so a newly built row starts unselected; the pair below follows JavaBean
	 * boolean naming, exposing a property called "checked".
	 */
	private boolean isChecked = false;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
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

	/**
	 * Both error accessors are independent, so setting the id leaves the message untouched and the
	 * reverse.
	 */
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

	/**
	 * Stored as given; no set of allowed status values is enforced here.
	 */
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


	public String getMsgTxt() {
		return msgTxt;
	}

	public void setMsgTxt(String msgTxt) {
		this.msgTxt = msgTxt;
	}


	public String getRstoDocNo() {
		return rstoDocNo;
	}

	public void setRstoDocNo(String rstoDocNo) {
		this.rstoDocNo = rstoDocNo;
	}

}
