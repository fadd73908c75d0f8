/*
 * Plain data holder for one sale row with model group, model, serial number, sale date and shop id
 * and name. Each field starts as "" rather than null and is stored and returned as given, so
 * reading an unset field yields empty text.
 */
package com.dratefen.dms.app.model;

public class TotalInputSoModel {

	private String modlGr = "";
	private String modlTs = "";
	private String serlNo = "";
	/**
	 * The sale date is a String with no format enforced here.
	 */
	private String saleYmd = "";
	private String shopId = "";
	private String shopNm = "";


	public String getModlGr() {
		return modlGr;
	}

	public void setModlGr(String modlGr) {
		this.modlGr = modlGr;
	}

	public String getModlTs() {
		return modlTs;
	}

	public void setModlTs(String modlTs) {
		this.modlTs = modlTs;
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
}
