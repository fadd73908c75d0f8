/*
 * Read-only holder for one goods-receipt document row, carrying its registration document number,
 * upper and own channel, status, dates and several quantities. It has no setters and assigns no
 * field itself. The requested and failed quantities are derived through a parser that treats bad
 * input as 0.
 */
package com.dratefen.dms.app.model;

public class DoapRaprInfo {
	
	private String doDocDiv; // 구분
	private String doapGrDocNo;
	private String doapRgiDocNo;
	private String distChnlDiv; // 채널구분
	private String prodDistChnlTp; // 제품채널유형
	private String prodDistChnlNm;
	private String chnlId;
	private String chnlNm;
	private String doapGrHndlSt;
	private String regiDt;
	private String compDt;
	private String upldTp;
	private String pgrCompQty;
	private String reqQty;
	private String rgiCompQty;
	private String regiId;
	private String compId;
	private String upprChnlId;
	private String upprChnlNm;
	private String memoTxt;
	private String itemQty;
	private String itemCd;
	private String itemCnt;
	
	public String getDoDocDiv() {
		return doDocDiv;
	}

	public String getDoapGrDocNo() {
		return doapGrDocNo;
	}

	public String getDoapRgiDocNo() {
		return doapRgiDocNo;
	}

	public String getDistChnlDiv() {
		return distChnlDiv;
	}

	public String getProdDistChnlTp() {
		return prodDistChnlTp;
	}

	public String getProdDistChnlNm() {
		return prodDistChnlNm;
	}
	
	public String getUpprChnlId() {
		return upprChnlId;
	}
	
	public String getUpprChnlNm() {
		return upprChnlNm;
	}

	public String getChnlId() {
		return chnlId;
	}

	public String getChnlNm() {
		return chnlNm;
	}

	public String getDoapGrHndlSt() {
		return doapGrHndlSt;
	}

	public String getRegiDt() {
		return regiDt;
	}

	public String getCompDt() {
		return compDt;
	}

	public String getUpldTp() {
		return upldTp;
	}

	public String getPgrCompQty() {
		return pgrCompQty;
	}

	/**
	 * Returns reqQty re-rendered as a plain integer: "05" becomes "5", and null or text that is
	 * not an int becomes "0".
	 */
	public String getReqQty() {
		int reqQtyInt = parseInt(reqQty);
				
		return String.valueOf(reqQtyInt);
	}
	
	public String getRgiCompQty() {
		return rgiCompQty;
	}

	public String getRegiId() {
		return regiId;
	}

	public String getCompId() {
		return compId;
	}

	public String getItemQty() {
		return itemQty;
	}

	public String getMemoTxt() {
		return memoTxt;
	}

	public String getItemCd() {
		return itemCd;
	}
	
	public String getItemCnt() {
		return itemCnt;
	}
	
	/**
	 * itemCnt minus reqQty after lenient parsing, so "8" and "2" give "6". A missing itemCnt
	 * counts as 0, so "0" minus "2" gives "-2".
	 */
	public CharSequence getFailQty() {
		int reqQty = parseInt(itemCnt) - parseInt(this.reqQty);
		return String.valueOf(reqQty);
	}
	
	/**
	 * Returns 0 for null, empty, non-numeric or out-of-range text, because every exception is
	 * caught.
	 */
	private int parseInt(String src) {
		int dst = 0;
		try {
			dst = Integer.parseInt(src);
		} catch (Exception e) {}
		return dst;
	}
	
}
