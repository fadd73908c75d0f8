/*
 * Holds one return record as a flat, mutable set of String properties. Each property is read and
 * written only through its own getter and setter pair, with no validation, conversion or
 * cross-field logic. Fields 5 through 48 start as the empty string, so a new instance returns ""
 * rather than null from those getters. The last eight fields start as null. Quantities and counts
 * are kept as text, so any arithmetic needs parsing by the caller.
 */
package com.dratefen.dms.app.model;

/**
 * No constructor is declared, so the implicit no-argument one applies and the field initializers
 * give the starting values. A caller then fills the record field by field through the setters.
 */
public class ReturnInfo {
	/**
	 * doDocDiv and doDocNo are independent strings. Nothing here checks that they belong together,
	 * or that they are set in any particular order.
	 */
	private String doDocDiv = "";
	private String doDocNo = "";
	/**
	 * doHndlSt and doHndlStNm are stored separately, so setting one leaves the other unchanged. A
	 * caller that needs them to agree must update both itself, and the same holds for the other
	 * code and name pairs below.
	 */
	private String doHndlSt = "";
	private String doHndlStNm = "";
	/**
	 * Date fields such as compDt, regiDt and cnclDt are plain text with no enforced format.
	 * Comparing or sorting them depends on whatever format the caller writes.
	 */
	private String compDt = "";
	private String compNm = "";
	private String regiDt = "";
	private String regiId = "";
	private String requestUser = "";
	private String cnclDt = "";
	private String cnclNm = "";
	/**
	 * The dc fields and the rs fields below each carry their own id, name, branch and contact
	 * strings. None of them is derived from another, and no setter touches more than one field.
	 */
	private String dcId = "";
	private String dcNm = "";
	private String dcSubBrncCd = "";
	private String dcSubBrncNm = "";
	private String dcSubAddrTxt = "";
	private String dcSubCntcNm = "";
	private String dcSubCntcMoblNo = "";
	private String dcSubCntcPhonNo = "";
	private String rsId = "";
	private String rsNm = "";
	private String rsCntcNm = "";
	private String rsCntcMoblNo = "";
	private String rsSubBrncCd = "";
	private String rsSubBrncNm = "";
	private String rsSubCntcNm = "";
	private String rsSubCntcMoblNo = "";
	private String shopCd = "";
	private String shopNm = "";
	private String chnlShopNm = "";
	private String prodDistChnlTp = "";
	private String prodDistChnlTpNm = "";
	/**
	 * compQty and failQty hold quantities as text starting at "", while ReturnRegModel keeps
	 * fields of the same names as int. Integer.parseInt on an unset value here throws
	 * NumberFormatException, so check for empty before parsing.
	 */
	private String compQty = "";
	private String failQty = "";
	private String relDsgiDocNo = "";
	private String memoTxt = "";
	private String refuDescTxt = "";
	private String upldTp = "";
	private String upldTpNm = "";
	private String stkDetlDiv = "";
	private String stkDetlDivNm = "";
	private String modlCd = "";
	/**
	 * serlCnt is text here but an int in ReturnRegModel. Moving a value between the two needs
	 * Integer.parseInt or String.valueOf, and the "" default does not parse.
	 */
	private String serlCnt = "";
	private String largImgPath = "";
	/**
	 * From here on the fields have no initializer, so their getters return null until set. Code
	 * that reads both groups must null-check these fields, while the fields above only need an
	 * empty check.
	 */
	private String attachFileEncodingValue;

	private String atchFileSeq;
	private String atchFileNm;
	private String itemCnt;
	private String rbrnReqQty; //반품요청수량
	/**
	 * reqQty carries the same label as rbrnReqQty but is a separate field. Writing one never
	 * changes the other.
	 */
	private String reqQty; //반품요청수량
	private String offcConfQty;
	private String discRefuQty;

	public String getDoDocDiv() {
		return doDocDiv;
	}
	/**
	 * Like every setter here, it stores the argument as given. Passing null replaces the ""
	 * default, and later getDoDocDiv calls then return null.
	 */
	public void setDoDocDiv(String doDocDiv) {
		this.doDocDiv = doDocDiv;
	}
	public String getDoDocNo() {
		return doDocNo;
	}
	public void setDoDocNo(String doDocNo) {
		this.doDocNo = doDocNo;
	}
	public String getDoHndlSt() {
		return doHndlSt;
	}
	public void setDoHndlSt(String doHndlSt) {
		this.doHndlSt = doHndlSt;
	}
	public String getDoHndlStNm() {
		return doHndlStNm;
	}
	public void setDoHndlStNm(String doHndlStNm) {
		this.doHndlStNm = doHndlStNm;
	}
	public String getCompDt() {
		return compDt;
	}
	public void setCompDt(String compDt) {
		this.compDt = compDt;
	}
	public String getCompNm() {
		return compNm;
	}
	public void setCompNm(String compNm) {
		this.compNm = compNm;
	}
	public String getRegiDt() {
		return regiDt;
	}
	public void setRegiDt(String regiDt) {
		this.regiDt = regiDt;
	}
	public String getRegiId() {
		return regiId;
	}
	public void setRegiId(String regiId) {
		this.regiId = regiId;
	}
	public String getRequestUser() {
		return requestUser;
	}
	public void setRequestUser(String requestUser) {
		this.requestUser = requestUser;
	}
	public String getCnclDt() {
		return cnclDt;
	}
	public void setCnclDt(String cnclDt) {
		this.cnclDt = cnclDt;
	}
	public String getCnclNm() {
		return cnclNm;
	}
	public void setCnclNm(String cnclNm) {
		this.cnclNm = cnclNm;
	}
	public String getDcId() {
		return dcId;
	}
	public void setDcId(String dcId) {
		this.dcId = dcId;
	}
	public String getDcNm() {
		return dcNm;
	}
	public void setDcNm(String dcNm) {
		this.dcNm = dcNm;
	}
	public String getDcSubBrncCd() {
		return dcSubBrncCd;
	}
	public void setDcSubBrncCd(String dcSubBrncCd) {
		this.dcSubBrncCd = dcSubBrncCd;
	}
	public String getDcSubBrncNm() {
		return dcSubBrncNm;
	}
	public void setDcSubBrncNm(String dcSubBrncNm) {
		this.dcSubBrncNm = dcSubBrncNm;
	}
	public String getDcSubAddrTxt() {
		return dcSubAddrTxt;
	}
	public void setDcSubAddrTxt(String dcSubAddrTxt) {
		this.dcSubAddrTxt = dcSubAddrTxt;
	}
	public String getDcSubCntcNm() {
		return dcSubCntcNm;
	}
	public void setDcSubCntcNm(String dcSubCntcNm) {
		this.dcSubCntcNm = dcSubCntcNm;
	}
	public String getDcSubCntcMoblNo() {
		return dcSubCntcMoblNo;
	}
	public void setDcSubCntcMoblNo(String dcSubCntcMoblNo) {
		this.dcSubCntcMoblNo = dcSubCntcMoblNo;
	}
	public String getDcSubCntcPhonNo() {
		return dcSubCntcPhonNo;
	}
	public void setDcSubCntcPhonNo(String dcSubCntcPhonNo) {
		this.dcSubCntcPhonNo = dcSubCntcPhonNo;
	}
	public String getRsId() {
		return rsId;
	}
	public void setRsId(String rsId) {
		this.rsId = rsId;
	}
	public String getRsNm() {
		return rsNm;
	}
	public void setRsNm(String rsNm) {
		this.rsNm = rsNm;
	}
	public String getRsCntcNm() {
		return rsCntcNm;
	}
	public void setRsCntcNm(String rsCntcNm) {
		this.rsCntcNm = rsCntcNm;
	}
	public String getRsCntcMoblNo() {
		return rsCntcMoblNo;
	}
	public void setRsCntcMoblNo(String rsCntcMoblNo) {
		this.rsCntcMoblNo = rsCntcMoblNo;
	}
	public String getRsSubBrncCd() {
		return rsSubBrncCd;
	}
	public void setRsSubBrncCd(String rsSubBrncCd) {
		this.rsSubBrncCd = rsSubBrncCd;
	}
	public String getRsSubBrncNm() {
		return rsSubBrncNm;
	}
	public void setRsSubBrncNm(String rsSubBrncNm) {
		this.rsSubBrncNm = rsSubBrncNm;
	}
	public String getRsSubCntcNm() {
		return rsSubCntcNm;
	}
	public void setRsSubCntcNm(String rsSubCntcNm) {
		this.rsSubCntcNm = rsSubCntcNm;
	}
	public String getRsSubCntcMoblNo() {
		return rsSubCntcMoblNo;
	}
	public void setRsSubCntcMoblNo(String rsSubCntcMoblNo) {
		this.rsSubCntcMoblNo = rsSubCntcMoblNo;
	}
	public String getShopCd() {
		return shopCd;
	}
	public void setShopCd(String shopCd) {
		this.shopCd = shopCd;
	}
	public String getShopNm() {
		return shopNm;
	}
	public void setShopNm(String shopNm) {
		this.shopNm = shopNm;
	}
	public String getChnlShopNm() {
		return chnlShopNm;
	}
	public void setChnlShopNm(String chnlShopNm) {
		this.chnlShopNm = chnlShopNm;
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
	public String getCompQty() {
		return compQty;
	}
	public void setCompQty(String compQty) {
		this.compQty = compQty;
	}
	public String getFailQty() {
		return failQty;
	}
	public void setFailQty(String failQty) {
		this.failQty = failQty;
	}
	public String getRelDsgiDocNo() {
		return relDsgiDocNo;
	}
	public void setRelDsgiDocNo(String relDsgiDocNo) {
		this.relDsgiDocNo = relDsgiDocNo;
	}
	public String getMemoTxt() {
		return memoTxt;
	}
	public void setMemoTxt(String memoTxt) {
		this.memoTxt = memoTxt;
	}
	public String getRefuDescTxt() {
		return refuDescTxt;
	}
	public void setRefuDescTxt(String refuDescTxt) {
		this.refuDescTxt = refuDescTxt;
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
	public String getStkDetlDiv() {
		return stkDetlDiv;
	}
	public void setStkDetlDiv(String stkDetlDiv) {
		this.stkDetlDiv = stkDetlDiv;
	}
	public String getStkDetlDivNm() {
		return stkDetlDivNm;
	}
	public void setStkDetlDivNm(String stkDetlDivNm) {
		this.stkDetlDivNm = stkDetlDivNm;
	}
	public String getModlCd() {
		return modlCd;
	}
	public void setModlCd(String modlCd) {
		this.modlCd = modlCd;
	}
	public String getSerlCnt() {
		return serlCnt;
	}
	public void setSerlCnt(String serlCnt) {
		this.serlCnt = serlCnt;
	}
	public String getLargImgPath() {
		return largImgPath;
	}
	public void setLargImgPath(String largImgPath) {
		this.largImgPath = largImgPath;
	}
	/**
	 * Returns null until setAttachFileEncodingValue is called, unlike the getters above it, which
	 * start at "".
	 */
	public String getAttachFileEncodingValue() {
		return attachFileEncodingValue;
	}
	public void setAttachFileEncodingValue(String attachFileEncodingValue) {
		this.attachFileEncodingValue = attachFileEncodingValue;
	}
	public String getAtchFileSeq() {
		return atchFileSeq;
	}
	public void setAtchFileSeq(String atchFileSeq) {
		this.atchFileSeq = atchFileSeq;
	}
	public String getAtchFileNm() {
		return atchFileNm;
	}
	public void setAtchFileNm(String atchFileNm) {
		this.atchFileNm = atchFileNm;
	}
	public String getItemCnt() {
		return itemCnt;
	}
	public void setItemCnt(String itemCnt) {
		this.itemCnt = itemCnt;
	}
	/**
	 * Returns the text exactly as stored, with no conversion to a number. A value like "3" stays a
	 * string, and null passes through unchanged.
	 */
	public String getRbrnReqQty() {
		return rbrnReqQty;
	}
	public void setRbrnReqQty(String rbrnReqQty) {
		this.rbrnReqQty = rbrnReqQty;
	}
	public String getReqQty() {
		return reqQty;
	}
	public void setReqQty(String reqQty) {
		this.reqQty = reqQty;
	}
	public String getOffcConfQty() {
		return offcConfQty;
	}
	public void setOffcConfQty(String offcConfQty) {
		this.offcConfQty = offcConfQty;
	}
	public String getDiscRefuQty() {
		return discRefuQty;
	}
	public void setDiscRefuQty(String discRefuQty) {
		this.discRefuQty = discRefuQty;
	}
}
