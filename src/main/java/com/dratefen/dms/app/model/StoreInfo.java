/*
 * Plain data holder for one outgoing-document record, covering handling status, completion and
 * registration times, DC and sub-branch contacts, recipient, channel policy, shop, delivery and
 * upload types, quantities and product-purchase item data. Every field, including dates,
 * quantities and counts, is a String with a getter and setter that store and return it unchanged.
 * No parsing, defaulting or cross-field checks happen, so each field is null until set and any
 * arithmetic or date handling falls to the caller.
 */
package com.dratefen.dms.app.model;

/**
 * Fields come in code and name pairs such as dcCd and dcNm or upldTp and upldTpNm; the class never
 * derives one from the other, so both must be set separately.
 */
public class StoreInfo {

	//입고할 정보 target
	private String	doDocNo
	,				doHndlSt
	,				compDt
	,				sgiCompDt //송장등록완료일시
	,				compNm
	,				regiDt
	,				regiId
	,				requestUser
	,				dcCd
	,				dcNm
	,				dcCntcTxt
	,				dcSubBrncCd
	,				dcSubBrncNm
	,				dcSubCntcTxt
	,				reslCd
	,				reslNm
	,				rsSubBrncCd
	,				rsSubBrncNm
	,				psAddrTxt
	,				psCntcTxt // 수취인 연락처

	,				chnlPolcGd // 채널정책그룹
	,				chnlPolcGdNm
	,				rpoNo //Rpo번호
	,				rpoCompDt //Rpo완료일자

	,				shopId
	,				shopNm
	,				chnlShopNm //채널 상점명

	,				distDelvTp
	,				distDelvTpNm


	,				upldTp
	,				upldTpNm
	,				prodDistChnlTp
	,				delvQty

	//DO정보(출고정보)
	,				prodDistChnlTpNm
	,				pgrQty //진행건수
	,				rgiQty //등록건수
	,				failQty //실패건수
	,				doImeiQty

	,				returnCnt
	,				memoTxt

	//제품매입
	,				itemCd
	,				itemCnt
	;


	/**
	 * The document number is the only key-like field, but nothing here requires it to be set
	 * before the others.
	 */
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

	/**
	 * compDt and sgiCompDt are separate fields, so setting one never fills the other.
	 */
	public String getCompDt() {
		return compDt;
	}

	public void setCompDt(String compDt) {
		this.compDt = compDt;
	}

	public String getSgiCompDt() {
		return sgiCompDt;
	}

	public void setSgiCompDt(String sgiCompDt) {
		this.sgiCompDt = sgiCompDt;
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

	/**
	 * The registration date is a String, so its format is whatever the supplier of the data used;
	 * compare such values only after checking that format.
	 */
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

	public String getDcCd() {
		return dcCd;
	}

	public void setDcCd(String dcCd) {
		this.dcCd = dcCd;
	}

	public String getDcNm() {
		return dcNm;
	}

	public void setDcNm(String dcNm) {
		this.dcNm = dcNm;
	}

	/**
	 * Contact fields are free text, stored without trimming or formatting.
	 */
	public String getDcCntcTxt() {
		return dcCntcTxt;
	}

	public void setDcCntcTxt(String dcCntcTxt) {
		this.dcCntcTxt = dcCntcTxt;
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

	public String getDcSubCntcTxt() {
		return dcSubCntcTxt;
	}

	public void setDcSubCntcTxt(String dcSubCntcTxt) {
		this.dcSubCntcTxt = dcSubCntcTxt;
	}

	public String getReslCd() {
		return reslCd;
	}

	public void setReslCd(String reslCd) {
		this.reslCd = reslCd;
	}

	public String getReslNm() {
		return reslNm;
	}

	public void setReslNm(String reslNm) {
		this.reslNm = reslNm;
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

	public String getPsAddrTxt() {
		return psAddrTxt;
	}

	public void setPsAddrTxt(String psAddrTxt) {
		this.psAddrTxt = psAddrTxt;
	}

	public String getPsCntcTxt() {
		return psCntcTxt;
	}

	public void setPsCntcTxt(String psCntcTxt) {
		this.psCntcTxt = psCntcTxt;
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

	public String getRpoNo() {
		return rpoNo;
	}

	public void setRpoNo(String rpoNo) {
		this.rpoNo = rpoNo;
	}

	/**
	 * Like the other date fields, this is kept as a String and may be null if no completion was
	 * recorded.
	 */
	public String getRpoCompDt() {
		return rpoCompDt;
	}

	public void setRpoCompDt(String rpoCompDt) {
		this.rpoCompDt = rpoCompDt;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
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

	public String getDistDelvTp() {
		return distDelvTp;
	}

	public void setDistDelvTp(String distDelvTp) {
		this.distDelvTp = distDelvTp;
	}

	public String getDistDelvTpNm() {
		return distDelvTpNm;
	}

	public void setDistDelvTpNm(String distDelvTpNm) {
		this.distDelvTpNm = distDelvTpNm;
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

	public String getProdDistChnlTp() {
		return prodDistChnlTp;
	}

	public void setProdDistChnlTp(String prodDistChnlTp) {
		this.prodDistChnlTp = prodDistChnlTp;
	}

	/**
	 * Though a count, this is a String, so a caller adding it up must parse it and handle null or
	 * non-numeric text, for example Integer.parseInt(null) throws NumberFormatException.
	 */
	public String getDelvQty() {
		return delvQty;
	}

	public void setDelvQty(String delvQty) {
		this.delvQty = delvQty;
	}

	public String getProdDistChnlTpNm() {
		return prodDistChnlTpNm;
	}

	public void setProdDistChnlTpNm(String prodDistChnlTpNm) {
		this.prodDistChnlTpNm = prodDistChnlTpNm;
	}

	/**
	 * The progress, registered and failed counts are stored separately; the class does not keep
	 * any sum between them, so a total must be worked out by the caller.
	 */
	public String getPgrQty() {
		return pgrQty;
	}

	public void setPgrQty(String pgrQty) {
		this.pgrQty = pgrQty;
	}

	public String getRgiQty() {
		return rgiQty;
	}

	public void setRgiQty(String rgiQty) {
		this.rgiQty = rgiQty;
	}

	public String getFailQty() {
		return failQty;
	}

	public void setFailQty(String failQty) {
		this.failQty = failQty;
	}

	/**
	 * Also a String count; zero arrives as "0" only if the supplier sends it that way, otherwise
	 * the field may be null.
	 */
	public String getDoImeiQty() {
		return doImeiQty;
	}

	public void setDoImeiQty(String doImeiQty) {
		this.doImeiQty = doImeiQty;
	}

	/**
	 * Kept as a String like the other counts, so comparing it with a number needs parsing first.
	 */
	public String getReturnCnt() {
		return returnCnt;
	}

	public void setReturnCnt(String returnCnt) {
		this.returnCnt = returnCnt;
	}

	public String getMemoTxt() {
		return memoTxt;
	}

	public void setMemoTxt(String memoTxt) {
		this.memoTxt = memoTxt;
	}

	/**
	 * The item code and count are independent of the outgoing quantities above and are set only by
	 * their own setters.
	 */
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
}
