/*
 * Represents one sale row that moves between a database Cursor and the rest of the app. It can be
 * built empty with default values, or filled by name from the current row of an
 * android.database.Cursor. mode holds a plain String and starts at MODE_CREATE, and _id starts at
 * -1 until a row id is loaded or set through setId.
 */
package com.dratefen.dms.app.model;

import android.database.Cursor;

public class SalesData {
	/**
	 * These are the four single-letter mode values. mode holds a plain String, and nothing in this
	 * class checks that it equals one of them.
	 */
	public static String MODE_CREATE = "c";
	public static String MODE_READ = "r";
	public static String MODE_UPDATE = "u";
	public static String MODE_DELETE = "d";

	/**
	 * Starts at -1 and is replaced only by the Cursor constructor or by setId.
	 */
	private long _id = -1;

	private String saleYmd = "";	// 판매일자
	private String serlNo = "";		// 전신번호
	private String saleQty = "";	// 판매수량
	private String saleAmt = "";	// 판매금액
	private String shopId = "";		// chnlShopId
	private String prmtId = "";		// 행사ID
	private String prodCd = "";   //제-품코드
	private String modlCd = "";   // 단말기 모델코드
	private String mode = MODE_CREATE;

	private String modlGr = "";
	private String prodClorCd = "";
	private String prodClorNm = "";

	public SalesData() {
		super();
	}

	/**
	 * Reads the cursor's current row without moving or closing it, so the caller must position the
	 * cursor first and remains its owner. Each column is found by name through getColumnIndex,
	 * which returns -1 for a missing name, so the query must include every column read here.
	 */
	public SalesData(Cursor c) {
		super();
		this._id = c.getLong(c.getColumnIndex("_id"));
		this.serlNo = c.getString(c.getColumnIndex("SERL_NO"));
		this.saleAmt = c.getString(c.getColumnIndex("SALE_AMT"));
		this.saleQty = c.getString(c.getColumnIndex("SALE_QTY"));
		this.shopId = c.getString(c.getColumnIndex("SHOP_ID"));
		this.prmtId = c.getString(c.getColumnIndex("PRMT_ID"));
		this.saleYmd = c.getString(c.getColumnIndex("SALE_YMD"));
		this.prodCd = c.getString(c.getColumnIndex("PROD_CD"));
		this.modlCd = c.getString(c.getColumnIndex("MODL_CD"));

		this.modlGr = c.getString(c.getColumnIndex("MODL_GR"));
		this.prodClorCd = c.getString(c.getColumnIndex("PROD_COLR_CD"));
		this.prodClorNm = c.getString(c.getColumnIndex("PROD_COLR_NM"));

		this.modlCd = c.getString(c.getColumnIndex("MODL_CD"));
		// mode is taken from the MODE column as stored, without checking it against the MODE_
		// constants, so it may hold any string.
		this.mode = c.getString(c.getColumnIndex("MODE"));

	}

	public String getModlGr() {
		return modlGr;
	}

	public void setModlGr(String modlGr) {
		this.modlGr = modlGr;
	}

	public String getProdClorCd() {
		return prodClorCd;
	}

	public void setProdClorCd(String prodClorCd) {
		this.prodClorCd = prodClorCd;
	}

	public String getProdClorNm() {
		return prodClorNm;
	}

	public void setProdClorNm(String prodClorNm) {
		this.prodClorNm = prodClorNm;
	}

	public String getProdCd() {
		return prodCd;
	}

	public void setProdCd(String prodCd) {
		this.prodCd = prodCd;
	}


	public String getModlCd() {
		return modlCd;
	}

	public void setModlCd(String modlCd) {
		this.modlCd = modlCd;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * getId and setId read and write the _id field under the name id, so the leading underscore
	 * never appears outside this class.
	 */
	public long getId() {
		return _id;
	}

	public void setId(long id){
		this._id = id;
	}

	public String getSaleYmd() {
		return saleYmd;
	}

	public void setSaleYmd(String saleYmd) {
		this.saleYmd = saleYmd;
	}

	public String getSerlNo() {
		return serlNo;
	}

	public void setSerlNo(String serlNo) {
		this.serlNo = serlNo;
	}

	public String getSaleQty() {
		return saleQty;
	}

	public void setSaleQty(String saleQty) {
		this.saleQty = saleQty;
	}

	public String getSaleAmt() {
		return saleAmt;
	}

	public void setSaleAmt(String saleAmt) {
		this.saleAmt = saleAmt;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getPrmtId() {
		return prmtId;
	}

	public void setPrmtId(String prmtId) {
		this.prmtId = prmtId;
	}
}
