/*
 * Holds one row of string values behind getter and setter pairs: callers fill an instance field by
 * field and read it back later, and no method derives one value from another or checks what it is
 * given. Every field starts as the empty string, so a freshly built instance returns "" from each
 * getter rather than null. A value becomes null only if a caller passes null to a setter. The
 * class does not implement Serializable.
 */
package com.dratefen.dms.app.model;

public class StockStatusDetailModel {
	/**
	 * Amounts, dates and sequence values here are kept as text, so any arithmetic or ordering is
	 * left to the caller; with the empty default, Integer.parseInt(getSaleAmt()) throws
	 * NumberFormatException until a number is set.
	 */
	private String saleAmt = "";
	private String brncNm = "";
	private String prmtNm = "";
	private String shopNm = "";
	private String saleInpTp = "";
	private String reslBrncNm = "";
	private String prodCn = "";
	private String dcNm = "";
	private String atchFilePath = "";
	private String reslId = "";
	private String prmtId = "";
	private String modlCd = "";
	/**
	 * rowSeq and saleSeq are plain strings with no uniqueness or ordering enforced, so two
	 * instances may carry the same value.
	 */
	private String rowSeq = "";
	private String reslBrncId = "";
	private String saleSeq = "";
	private String dcBrncNm = "";
	private String shopId = "";
	private String dcId = "";
	private String serlNo = "";
	private String saleYmd = "";
	private String reslNm = "";
	private String atchFileSeq = "";
	private String atchFileNm = "";
	private String modlNm = "";
	private String dcBrncId = "";
	private String repChnlPolcGdNm = "";
	/**
	 * gubun and gubunNm are stored independently; setting one never touches the other, so a caller
	 * that relies on them agreeing must set both.
	 */
	private String gubun = "";
	private String gubunNm = "";

	/**
	 * The gubun accessors sit apart from the rest but behave like every other pair: the getter
	 * returns the stored reference and the setter replaces it without a check.
	 */
	public String getGubunNm() {
		return gubunNm;
	}

	public void setGubunNm(String gubunNm) {
		this.gubunNm = gubunNm;
	}

	public String getGubun() {
		return gubun;
	}

	public void setGubun(String gubun) {
		this.gubun = gubun;
	}

	public String getSaleAmt() {
		return saleAmt;
	}

	public void setSaleAmt(String saleAmt) {
		this.saleAmt = saleAmt;
	}

	public String getBrncNm() {
		return brncNm;
	}

	public void setBrncNm(String brncNm) {
		this.brncNm = brncNm;
	}

	public String getPrmtNm() {
		return prmtNm;
	}

	public void setPrmtNm(String prmtNm) {
		this.prmtNm = prmtNm;
	}

	public String getShopNm() {
		return shopNm;
	}

	public void setShopNm(String shopNm) {
		this.shopNm = shopNm;
	}

	public String getSaleInpTp() {
		return saleInpTp;
	}

	public void setSaleInpTp(String saleInpTp) {
		this.saleInpTp = saleInpTp;
	}

	public String getReslBrncNm() {
		return reslBrncNm;
	}

	public void setReslBrncNm(String reslBrncNm) {
		this.reslBrncNm = reslBrncNm;
	}

	public String getProdCn() {
		return prodCn;
	}

	public void setProdCn(String prodCn) {
		this.prodCn = prodCn;
	}

	public String getDcNm() {
		return dcNm;
	}

	public void setDcNm(String dcNm) {
		this.dcNm = dcNm;
	}

	public String getAtchFilePath() {
		return atchFilePath;
	}

	public void setAtchFilePath(String atchFilePath) {
		this.atchFilePath = atchFilePath;
	}

	public String getReslId() {
		return reslId;
	}

	public void setReslId(String reslId) {
		this.reslId = reslId;
	}

	public String getPrmtId() {
		return prmtId;
	}

	public void setPrmtId(String prmtId) {
		this.prmtId = prmtId;
	}

	public String getModlCd() {
		return modlCd;
	}

	public void setModlCd(String modlCd) {
		this.modlCd = modlCd;
	}

	public String getRowSeq() {
		return rowSeq;
	}

	public void setRowSeq(String rowSeq) {
		this.rowSeq = rowSeq;
	}

	public String getReslBrncId() {
		return reslBrncId;
	}

	public void setReslBrncId(String reslBrncId) {
		this.reslBrncId = reslBrncId;
	}

	public String getSaleSeq() {
		return saleSeq;
	}

	public void setSaleSeq(String saleSeq) {
		this.saleSeq = saleSeq;
	}

	public String getDcBrncNm() {
		return dcBrncNm;
	}

	public void setDcBrncNm(String dcBrncNm) {
		this.dcBrncNm = dcBrncNm;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getDcId() {
		return dcId;
	}

	public void setDcId(String dcId) {
		this.dcId = dcId;
	}

	public String getSerlNo() {
		return serlNo;
	}

	public void setSerlNo(String serlNo) {
		this.serlNo = serlNo;
	}

	public String getSaleYmd() {
		return saleYmd;
	}

	public void setSaleYmd(String saleYmd) {
		this.saleYmd = saleYmd;
	}

	public String getReslNm() {
		return reslNm;
	}

	public void setReslNm(String reslNm) {
		this.reslNm = reslNm;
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

	public String getModlNm() {
		return modlNm;
	}

	public void setModlNm(String modlNm) {
		this.modlNm = modlNm;
	}

	public String getDcBrncId() {
		return dcBrncId;
	}

	public void setDcBrncId(String dcBrncId) {
		this.dcBrncId = dcBrncId;
	}

	public String getRepChnlPolcGdNm() {
		return repChnlPolcGdNm;
	}

	/**
	 * The setter keeps whatever it receives, so after setRepChnlPolcGdNm(null) the getter returns
	 * null instead of the "" default.
	 */
	public void setRepChnlPolcGdNm(String repChnlPolcGdNm) {
		this.repChnlPolcGdNm = repChnlPolcGdNm;
	}
}
