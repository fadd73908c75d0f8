/*
 * Models one return-registration line with int quantities, a selection flag and an optional list
 * of ReturnRegSerial entries held in rrgiSubList. All access goes through plain getters and
 * setters. Nothing computes one quantity from another or checks that serlCnt matches the size of
 * the list.
 */
package com.dratefen.dms.app.model;

import java.util.ArrayList;

public class ReturnRegModel {
	private String 	regiId;
	/**
	 * Starts false. isChecked() and setChecked() expose it as the bean property named checked.
	 */
	private boolean isChecked;
	private String doDocNo = "";   //E1
	private String prodCd = "";   //E1
	private String prodNm = "";   //E1
	private String modlGr = "";   //E1
	private String modlCd = "";   //E1
	/**
	 * prodColrCd, prodColrNm, regiId, msgId, msgTxt and serlNo have no initializer and start null.
	 * The other String fields start at "".
	 */
	private String prodColrCd;   //E1
	private String prodColrNm;   //E1
	/**
	 * The quantity fields are int and start at 0, so an unset quantity cannot be told apart from a
	 * real zero. For example, a line never given a reqQty reads back 0.
	 */
	private int rbrnReqQty;   //E1
	private int failQty;   //E1
	private int reqQty;   //E1
	private String msgId;
	private String msgTxt;
	private int offcConfQty;   //E1
	private int compQty;   //E1
	private int discRefuQty;   //E1
	private int serlCnt;   //E1
	/**
	 * Starts null because no list is created here. Callers must set a list before adding serials,
	 * or check for null before iterating.
	 */
	private ArrayList<ReturnRegSerial> rrgiSubList;
	private String serlNo;

	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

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
	public int getRbrnReqQty() {
		return rbrnReqQty;
	}
	public void setRbrnReqQty(int rbrnReqQty) {
		this.rbrnReqQty = rbrnReqQty;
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
	public int getSerlCnt() {
		return serlCnt;
	}
	public void setSerlCnt(int serlCnt) {
		this.serlCnt = serlCnt;
	}
	public String getRegiId() {
		return regiId;
	}
	public void setRegiId(String regiId) {
		this.regiId = regiId;
	}
	public ArrayList<ReturnRegSerial> getRrgiSubList() {
		return rrgiSubList;
	}
	/**
	 * Stores the given list reference itself, not a copy. Later changes to that list, made by the
	 * caller or through getRrgiSubList, are seen by this model.
	 */
	public void setRrgiSubList(ArrayList<ReturnRegSerial> rrgiSubList) {
		this.rrgiSubList = rrgiSubList;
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
}
