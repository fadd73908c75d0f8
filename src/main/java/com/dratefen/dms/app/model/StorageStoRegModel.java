/*
 * Holds one line's values behind getter and setter pairs. The fields are strings that mostly
 * default to "", int quantities that default to 0, a check flag, and a list of StorageStoRegSerial
 * entries. No method computes a quantity or reads the list, so reqQty, compQty and failQty are
 * whatever callers set and need not match the list's size.
 */
package com.dratefen.dms.app.model;

import java.util.ArrayList;

public class StorageStoRegModel {
	private String doDocNo = "";
	private String rstoDocNo = "";
	private String doDocDiv = "";
	private String upldNo = "";
	private String dataSeq = "";
	private String prodCd = "";
	private String prodNm = "";
	private String modlGr = "";
	private String modlGrNm = "";
	private String modlCd = "";
	private String modlNm = "";
	private String prodColr = "";
	private String prodColrNm = "";
	private String serlNo = "";
	private String msgId = "";
	private String msgTxt = "";
	private String serlCnt = "";
	private String stoGrYn = "";

	/**
	 * These quantities are ints that default to 0, unlike the string fields above, and their
	 * setters accept any int, negatives included; summing them across many lines is left to the
	 * caller and can overflow past Integer.MAX_VALUE.
	 */
	private int failQty; // 실패수량
	private int offcConfQty;
	private int reqQty;
	private int compQty;
	private int discRefuQty; // 반려수량
	/**
	 * Because the field is named isChecked, the accessors are isChecked() and setChecked(), which
	 * JavaBeans naming reads as a boolean property called checked; the field starts false.
	 */
	private boolean isChecked;
	/**
	 * This field has no initializer, so getRstoSubList returns null until setRstoSubList is
	 * called, and callers iterating it must check for null first.
	 */
	private ArrayList<StorageStoRegSerial> rstoSubList;

	/**
	 * regiId, unlike the other strings, has no "" default and reads null until set; rbrnReqQty
	 * starts at 0.
	 */
	private String regiId;
	private int rbrnReqQty;

	public String getDoDocNo() {
		return doDocNo;
	}

	public void setDoDocNo(String doDocNo) {
		this.doDocNo = doDocNo;
	}

	public int getFailQty() {
		return failQty;
	}

	public void setFailQty(int failQty) {
		this.failQty = failQty;
	}

	public int getReqQty() {
		return reqQty;
	}

	public void setReqQty(int reqQty) {
		this.reqQty = reqQty;
	}

	public int getOffcConfQty() {
		return offcConfQty;
	}

	public void setOffcConfQty(int offcConfQty) {
		this.offcConfQty = offcConfQty;
	}

	public int getCompQty() {
		return compQty;
	}

	public void setCompQty(int compQty) {
		this.compQty = compQty;
	}

	public int getDiscRefuQty() {
		return discRefuQty;
	}

	public void setDiscRefuQty(int discRefuQty) {
		this.discRefuQty = discRefuQty;
	}

	public String getRegiId() {
		return regiId;
	}

	public void setRegiId(String regiId) {
		this.regiId = regiId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public String getRstoDocNo() {
		return rstoDocNo;
	}

	public void setRstoDocNo(String rstoDocNo) {
		this.rstoDocNo = rstoDocNo;
	}

	public String getDoDocDiv() {
		return doDocDiv;
	}

	public void setDoDocDiv(String doDocDiv) {
		this.doDocDiv = doDocDiv;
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

	public String getModlGrNm() {
		return modlGrNm;
	}

	public void setModlGrNm(String modlGrNm) {
		this.modlGrNm = modlGrNm;
	}

	public String getModlCd() {
		return modlCd;
	}

	public void setModlCd(String modlCd) {
		this.modlCd = modlCd;
	}

	public String getModlNm() {
		return modlNm;
	}

	public void setModlNm(String modlNm) {
		this.modlNm = modlNm;
	}

	public String getProdColr() {
		return prodColr;
	}

	public void setProdColr(String prodColr) {
		this.prodColr = prodColr;
	}

	public String getProdColrNm() {
		return prodColrNm;
	}

	public void setProdColrNm(String prodColrNm) {
		this.prodColrNm = prodColrNm;
	}

	public String getSerlNo() {
		return serlNo;
	}

	public void setSerlNo(String serlNo) {
		this.serlNo = serlNo;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgTxt() {
		return msgTxt;
	}

	public void setMsgTxt(String msgTxt) {
		this.msgTxt = msgTxt;
	}

	public int getRbrnReqQty() {
		return rbrnReqQty;
	}

	public void setRbrnReqQty(int rbrnReqQty) {
		this.rbrnReqQty = rbrnReqQty;
	}

	public String getSerlCnt() {
		return serlCnt;
	}

	/**
	 * The argument is stored as serlCnt unchanged. serlCnt stays text while the other counts are
	 * ints, so comparing it with reqQty needs Integer.parseInt, which throws on the "" default.
	 */
	public void setSerlCnt(String tempSerlCnt) {
		this.serlCnt = tempSerlCnt;
	}

	public String getStoGrYn() {
		return stoGrYn;
	}

	public void setStoGrYn(String stoGrYn) {
		this.stoGrYn = stoGrYn;
	}

	public ArrayList<StorageStoRegSerial> getRstoSubList() {
		return rstoSubList;
	}

	/**
	 * Stores the list reference itself, not a copy, so later adds or removes on the caller's list
	 * show up through getRstoSubList, and the reverse.
	 */
	public void setRstoSubList(ArrayList<StorageStoRegSerial> rstoSubList) {
		this.rstoSubList = rstoSubList;
	}
}
