/*
 * Carries one stock status row as text fields behind getter and setter pairs, and implements
 * Serializable so an instance can pass through Java serialization; every field is a String, which
 * is itself serializable. Every field starts as the empty string, so unset values read back as ""
 * rather than null. No method computes or validates anything, and the quantity fields hold text,
 * which leaves any parsing and summing to callers.
 */
package com.dratefen.dms.app.model;

import java.io.Serializable;

public class StockStatusModel implements Serializable {
	private String repProdDistChnlTp = "";
	private String prodDistChnlTpNm = "";
	private String frDcId = "";
	private String frDcNm = "";
	private String repChnlPolcGd = "";
	private String chnlPolcGdNm = "";
	private String reslId = "";
	private String reslNm = "";
	private String reslBrncId = "";
	private String reslBrncNm = "";
	private String prodCd = "";
	private String prodNm = "";
	private String modlGr = ""; // product group
	private String modlCd = "";
	private String prodColrCd = "";
	private String prodColrNm = "";
	/**
	 * The four quantity fields are text, so a caller adding iQty and rsgiQty must parse each one.
	 * Integer.parseInt throws on the "" default, so an unset quantity needs a fallback, such as
	 * treating "" as 0.
	 */
	private String iQty = "";
	private String rsgiQty = "";
	private String rstoQty = "";
	private String drgrQty = "";
	/**
	 * rn is text too, so sorting instances by it compares characters: "10" sorts before "9" unless
	 * the caller parses it first.
	 */
	private String rn = "";
	private String largImgPath = "";

	public String getLargImgPath() {
		return largImgPath;
	}

	public void setLargImgPath(String largImgPath) {
		this.largImgPath = largImgPath;
	}

	public String getRepProdDistChnlTp() {
		return repProdDistChnlTp;
	}

	public void setRepProdDistChnlTp(String repProdDistChnlTp) {
		this.repProdDistChnlTp = repProdDistChnlTp;
	}

	public String getProdDistChnlTpNm() {
		return prodDistChnlTpNm;
	}

	public void setProdDistChnlTpNm(String prodDistChnlTpNm) {
		this.prodDistChnlTpNm = prodDistChnlTpNm;
	}

	public String getFrDcId() {
		return frDcId;
	}

	public void setFrDcId(String frDcId) {
		this.frDcId = frDcId;
	}

	public String getFrDcNm() {
		return frDcNm;
	}

	public void setFrDcNm(String frDcNm) {
		this.frDcNm = frDcNm;
	}

	public String getRepChnlPolcGd() {
		return repChnlPolcGd;
	}

	public void setRepChnlPolcGd(String repChnlPolcGd) {
		this.repChnlPolcGd = repChnlPolcGd;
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

	public String getReslBrncId() {
		return reslBrncId;
	}

	public void setReslBrncId(String reslBrncId) {
		this.reslBrncId = reslBrncId;
	}

	public String getReslBrncNm() {
		return reslBrncNm;
	}

	public void setReslBrncNm(String reslBrncNm) {
		this.reslBrncNm = reslBrncNm;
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

	public String getProdColrCd() {
		return prodColrCd;
	}

	public void setProdColrCd(String prodColrCd) {
		this.prodColrCd = prodColrCd;
	}

	public String getProdColrNm() {
		return prodColrNm;
	}

	public void setProdColrNm(String prodColrNm) {
		this.prodColrNm = prodColrNm;
	}

	/**
	 * The pair is spelled getiQty/setiQty, which JavaBeans naming maps to the property iQty;
	 * renaming them getIQty/setIQty would change the property name to IQty for anything that binds
	 * by name.
	 */
	public String getiQty() {
		return iQty;
	}

	public void setiQty(String iQty) {
		this.iQty = iQty;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getRsgiQty() {
		return rsgiQty;
	}

	public void setRsgiQty(String rsgiQty) {
		this.rsgiQty = rsgiQty;
	}

	public String getRstoQty() {
		return rstoQty;
	}

	public void setRstoQty(String rstoQty) {
		this.rstoQty = rstoQty;
	}

	public String getDrgrQty() {
		return drgrQty;
	}

	/**
	 * Like the other setters, setDrgrQty stores its argument unchecked, so a non-numeric string is
	 * accepted here and fails only when a caller tries to parse it.
	 */
	public void setDrgrQty(String drgrQty) {
		this.drgrQty = drgrQty;
	}
}
