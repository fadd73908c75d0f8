/*
 * Holds one record's values as strings behind getter and setter pairs. By name, the fields fall
 * into a fr side and a to side that mirror each other (RbrnId, RbrnNm, CntcNm, CntcMoblNo,
 * DistChnlTp), regi, comp and cncl groups with Id, Nm, Dt and Ymd fields, and an upld group with
 * Dt, Ymd, Tp and TpNm. No method links these fields: setting a Dt value leaves its Ymd partner
 * untouched, and nothing checks that counts agree. Every field starts as "" except toDiffCompYn,
 * which starts as "Y".
 */
package com.dratefen.dms.app.model;

public class StorageStoInfo {
	private String rstoDocNo = "";
	private String prodDistChnlTp = "";
	private String prodDistChnlTpNm = "";
	private String chnlPolcGd = "";
	private String chnlPolcGdNm = "";
	private String reslId = "";
	private String reslNm = "";
	private String frRbrnId = "";
	private String frRbrnNm = "";
	private String frCntcNm = "";
	private String frCntcMoblNo = "";
	private String frDistChnlTp = "";
	private String toRbrnId = "";
	private String toRbrnNm = "";
	private String toCntcNm = "";
	private String toCntcMoblNo = "";
	private String toDistChnlTp = "";
	private String rstoHndlSt = "";
	private String rstoHndlStNm = "";
	/**
	 * This is the only non-empty default, so an instance that never calls setToDiffCompYn still
	 * answers "Y" rather than ""; setting it to "" or null overrides that.
	 */
	private String toDiffCompYn = "Y";
	private String regiId = "";
	private String regiNm = "";
	/**
	 * regiDt and regiYmd are stored separately with no conversion between them, so a caller that
	 * sets only regiDt leaves getRegiYmd returning "". The same holds for the upld, comp and cncl
	 * pairs.
	 */
	private String regiDt = "";
	private String regiYmd = "";
	private String upldDt = "";
	private String upldYmd = "";
	private String compId = "";
	private String compNm = "";
	private String compDt = "";
	private String compYmd = "";
	private String cnclId = "";
	private String cnclNm = "";
	private String cnclDt = "";
	private String cnclYmd = "";
	private String upldTp = "";
	private String upldTpNm = "";
	/**
	 * reqQty, succQty, failQty and compQty are text, and no sum is kept or checked: with reqQty
	 * "5", succQty "3" and failQty "1" the object is accepted as is. Any rule relating them has to
	 * be enforced by the caller after parsing.
	 */
	private String reqQty = "";
	private String itemCd = "";
	/**
	 * itemCnt is a separate string, not computed from itemCd or anything else, so it reads ""
	 * until set.
	 */
	private String itemCnt = "";
	private String succQty = "";
	private String failQty = "";
	private String compQty = "";
	/**
	 * memoTxt has no length limit here, and any string, including null, is stored as given.
	 */
	private String memoTxt = "";

	public String getFrDistChnlTp() {
		return frDistChnlTp;
	}

	public void setFrDistChnlTp(String frDistChnlTp) {
		this.frDistChnlTp = frDistChnlTp;
	}

	public String getToDistChnlTp() {
		return toDistChnlTp;
	}

	public void setToDistChnlTp(String toDistChnlTp) {
		this.toDistChnlTp = toDistChnlTp;
	}

	/**
	 * The flag is returned as stored text, not a boolean, so callers compare it as a string, for
	 * example "Y".equals(getToDiffCompYn()).
	 */
	public String getToDiffCompYn() {
		return toDiffCompYn;
	}

	public void setToDiffCompYn(String toDiffCompYn) {
		this.toDiffCompYn = toDiffCompYn;
	}

	public String getRstoDocNo() {
		return rstoDocNo;
	}

	public void setRstoDocNo(String rstoDocNo) {
		this.rstoDocNo = rstoDocNo;
	}

	public String getProdDistChnlTp() {
		return prodDistChnlTp;
	}

	public void setProdDistChnlTp(String prodDistChnlTp) {
		this.prodDistChnlTp = prodDistChnlTp;
	}

	public String getProdDistChnlTpNm() {
		return prodDistChnlTpNm;
	}

	public void setProdDistChnlTpNm(String prodDistChnlTpNm) {
		this.prodDistChnlTpNm = prodDistChnlTpNm;
	}

	public String getChnlPolcGd() {
		return chnlPolcGd;
	}

	public void setChnlPolcGd(String chnlPolcGd) {
		this.chnlPolcGd = chnlPolcGd;
	}

	public String getChnlPolcGdNm() {
		return chnlPolcGdNm;
	}

	public void setChnlPolcGdNm(String chnlPolcGdNm) {
		this.chnlPolcGdNm = chnlPolcGdNm;
	}

	public String getReslId() {
		return reslId;
	}

	public void setReslId(String reslId) {
		this.reslId = reslId;
	}

	public String getReslNm() {
		return reslNm;
	}

	public void setReslNm(String reslNm) {
		this.reslNm = reslNm;
	}

	public String getFrRbrnId() {
		return frRbrnId;
	}

	public void setFrRbrnId(String frRbrnId) {
		this.frRbrnId = frRbrnId;
	}

	public String getFrRbrnNm() {
		return frRbrnNm;
	}

	public void setFrRbrnNm(String frRbrnNm) {
		this.frRbrnNm = frRbrnNm;
	}

	public String getFrCntcNm() {
		return frCntcNm;
	}

	public void setFrCntcNm(String frCntcNm) {
		this.frCntcNm = frCntcNm;
	}

	public String getFrCntcMoblNo() {
		return frCntcMoblNo;
	}

	public void setFrCntcMoblNo(String frCntcMoblNo) {
		this.frCntcMoblNo = frCntcMoblNo;
	}

	public String getToRbrnId() {
		return toRbrnId;
	}

	public void setToRbrnId(String toRbrnId) {
		this.toRbrnId = toRbrnId;
	}

	public String getToRbrnNm() {
		return toRbrnNm;
	}

	public void setToRbrnNm(String toRbrnNm) {
		this.toRbrnNm = toRbrnNm;
	}

	public String getToCntcNm() {
		return toCntcNm;
	}

	public void setToCntcNm(String toCntcNm) {
		this.toCntcNm = toCntcNm;
	}

	public String getToCntcMoblNo() {
		return toCntcMoblNo;
	}

	public void setToCntcMoblNo(String toCntcMoblNo) {
		this.toCntcMoblNo = toCntcMoblNo;
	}

	/**
	 * rstoHndlSt and rstoHndlStNm are independent strings; setting the first does not fill in the
	 * second.
	 */
	public String getRstoHndlSt() {
		return rstoHndlSt;
	}

	public void setRstoHndlSt(String rstoHndlSt) {
		this.rstoHndlSt = rstoHndlSt;
	}

	public String getRstoHndlStNm() {
		return rstoHndlStNm;
	}

	public void setRstoHndlStNm(String rstoHndlStNm) {
		this.rstoHndlStNm = rstoHndlStNm;
	}

	public String getRegiId() {
		return regiId;
	}

	public void setRegiId(String regiId) {
		this.regiId = regiId;
	}

	public String getRegiNm() {
		return regiNm;
	}

	public void setRegiNm(String regiNm) {
		this.regiNm = regiNm;
	}

	public String getRegiDt() {
		return regiDt;
	}

	public void setRegiDt(String regiDt) {
		this.regiDt = regiDt;
	}

	public String getRegiYmd() {
		return regiYmd;
	}

	public void setRegiYmd(String regiYmd) {
		this.regiYmd = regiYmd;
	}

	public String getUpldDt() {
		return upldDt;
	}

	public void setUpldDt(String upldDt) {
		this.upldDt = upldDt;
	}

	public String getUpldYmd() {
		return upldYmd;
	}

	public void setUpldYmd(String upldYmd) {
		this.upldYmd = upldYmd;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getCompNm() {
		return compNm;
	}

	public void setCompNm(String compNm) {
		this.compNm = compNm;
	}

	public String getCompDt() {
		return compDt;
	}

	public void setCompDt(String compDt) {
		this.compDt = compDt;
	}

	public String getCompYmd() {
		return compYmd;
	}

	public void setCompYmd(String compYmd) {
		this.compYmd = compYmd;
	}

	public String getCnclId() {
		return cnclId;
	}

	public void setCnclId(String cnclId) {
		this.cnclId = cnclId;
	}

	public String getCnclNm() {
		return cnclNm;
	}

	public void setCnclNm(String cnclNm) {
		this.cnclNm = cnclNm;
	}

	public String getCnclDt() {
		return cnclDt;
	}

	public void setCnclDt(String cnclDt) {
		this.cnclDt = cnclDt;
	}

	public String getCnclYmd() {
		return cnclYmd;
	}

	public void setCnclYmd(String cnclYmd) {
		this.cnclYmd = cnclYmd;
	}

	public String getUpldTp() {
		return upldTp;
	}

	public void setUpldTp(String upldTp) {
		this.upldTp = upldTp;
	}

	public String getUpldTpNm() {
		return upldTpNm;
	}

	public void setUpldTpNm(String upldTpNm) {
		this.upldTpNm = upldTpNm;
	}

	public String getReqQty() {
		return reqQty;
	}

	public void setReqQty(String reqQty) {
		this.reqQty = reqQty;
	}

	public String getItemCd() {
		return itemCd;
	}

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}

	public String getItemCnt() {
		return itemCnt;
	}

	public void setItemCnt(String itemCnt) {
		this.itemCnt = itemCnt;
	}

	public String getSuccQty() {
		return succQty;
	}

	public void setSuccQty(String succQty) {
		this.succQty = succQty;
	}

	public String getFailQty() {
		return failQty;
	}

	public void setFailQty(String failQty) {
		this.failQty = failQty;
	}

	public String getCompQty() {
		return compQty;
	}

	public void setCompQty(String compQty) {
		this.compQty = compQty;
	}

	public String getMemoTxt() {
		return memoTxt;
	}

	/**
	 * The setter stores the reference it is given, and Strings are immutable, so a caller later
	 * reassigning its own variable does not affect this instance.
	 */
	public void setMemoTxt(String memoTxt) {
		this.memoTxt = memoTxt;
	}
}
