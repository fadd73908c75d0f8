/*
 * Holds one registration row with a checked flag, string identifiers and names, int fail and
 * completion counts, and a list of per-serial entries; plain getters and setters store and return
 * values unchanged. Most strings start as "", while prodColrCd, prodColrNm, regiId, regiNm and the
 * list start null.
 */
package com.dratefen.dms.app.model;

import java.util.ArrayList;

public class DoapDcReturnRegModel {

	/**
	 * Defaults to false and is independent of every data field, so toggling it changes nothing
	 * else in the row.
	 */
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}



	/**
	 * Unlike the string quantities in DoapDcReturnInfo, these counts are ints: they default to 0,
	 * need no parsing, and accept any int, negatives included, since no setter checks bounds.
	 */
	private int chkFails;
	private String doDocNo = "";
	private String drgrDocNo = "";
	private String prodCd = "";
	private String prodNm = "";
	private String modlGr = "";
	private String modlCd = "";

	private String prodColrCd;
	private String prodColrNm;
	private int failQty;
	private int compQty;
	private String regiId;
	private String regiNm;

	private String frShmtChnlId = "";
	private String frShmtChnlNm = "";

	private String toShmtChnlId = "";
	private String toShmtChnlNm = "";

	/**
	 * Setters accept null, so a "" default can become null once a caller passes one in.
	 */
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
	public int getFailQty() {
		return failQty;
	}
	public void setFailQty(int failQty) {
		this.failQty = failQty;
	}

	public int getCompQty() {
		return compQty;
	}
	public void setCompQty(int compQty) {
		this.compQty = compQty;
	}
	public String getRegiId() {
		return regiId;
	}
	public void setRegiId(String regiId) {
		this.regiId = regiId;
	}

	public String getDrgrDocNo() {
		return drgrDocNo;
	}
	public void setDrgrDocNo(String drgrDocNo) {
		this.drgrDocNo = drgrDocNo;
	}
	public int getChkFails() {
		return chkFails;
	}
	public void setChkFails(int chkFails) {
		this.chkFails = chkFails;
	}
	public String getFrShmtChnlId() {
		return frShmtChnlId;
	}
	public void setFrShmtChnlId(String frShmtChnlId) {
		this.frShmtChnlId = frShmtChnlId;
	}
	public String getFrShmtChnlNm() {
		return frShmtChnlNm;
	}
	public void setFrShmtChnlNm(String frShmtChnlNm) {
		this.frShmtChnlNm = frShmtChnlNm;
	}

	public String getRegiNm() {
		return regiNm;
	}
	public void setRegiNm(String regiNm) {
		this.regiNm = regiNm;
	}
	public String getToShmtChnlId() {
		return toShmtChnlId;
	}
	public void setToShmtChnlId(String toShmtChnlId) {
		this.toShmtChnlId = toShmtChnlId;
	}
	public String getToShmtChnlNm() {
		return toShmtChnlNm;
	}
	public void setToShmtChnlNm(String toShmtChnlNm) {
		this.toShmtChnlNm = toShmtChnlNm;
	}
	/**
	 * Returns the same list object the setter received, not a copy, so edits through either
	 * reference are visible to both; before any setter call this returns null.
	 */
	public ArrayList<DoapDcReturnRegSerial> getRrgiDoapSfList() {
		return rrgiDoapSfList;
	}
	public void setRrgiDoapSfList(ArrayList<DoapDcReturnRegSerial> rrgiDoapSfList) {
		this.rrgiDoapSfList = rrgiDoapSfList;
	}

	/**
	 * Declared last but holds DoapDcReturnRegSerial entries, which repeat keys such as drgrDocNo
	 * and modlCd that this row also holds.
	 */
	private ArrayList<DoapDcReturnRegSerial> rrgiDoapSfList;
}
