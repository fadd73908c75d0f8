/*
 * Read-only holder for one registration document row with channel, file-attachment and quantity
 * fields. It has no setters and never assigns its own fields, so they are filled from outside. Its
 * two quantity getters pass the raw strings through a lenient parser that maps unparsable text to
 * 0, so both always return a number string.
 */
package com.dratefen.dms.app.model;

public class DoapRapiInfo {
	
	private String doDocDiv; // 구분
    private String doapRgiDocNo;
    private String distChnlDiv; // 채널구분
    private String prodDistChnlTp; // 제품채널유형
    private String prodDistChnlNm;
    private String chnlId;
    private String chnlNm;
    private String doapRgiHndlSt;
    private String memoTxt;
    private String oldResnAtchFileSeq; // 기존 파일 시퀀스
	private String resnAtchFileSeq;
	private String regiDt;
	private String compDt;
	private String regiId;
	private String regiNm;
	private String compNm;
	private String atchFileSeq;
	private String atchFileNo;
	private String atchExprFileNm;
	private String atchRealFileNm;
	private String upldTp;
	private String compQty;
	private String reqQty;
	private String itemCd; //제품코드
	private String itemCnt;
	private String attachFileEncodingValue;
	
	
	public String getDoDocDiv() {
		return doDocDiv;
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
	
	public String  getProdDistChnlNm() {
		return prodDistChnlNm;
	}
    	
	public String getChnlId() {
		return chnlId;
	}
	
	public String getChnlNm() {
		return chnlNm;
	}
	
	public String getDoapRgiHndlSt() {
		return doapRgiHndlSt;
	}
	
	public String getMemoTxt() {
		return memoTxt;
	}
	
	public String getOldResnAtchFileSeq() {
		return oldResnAtchFileSeq;
	}
	
	public String getResnAtchFileSeq() {
		return resnAtchFileSeq;
	}
	
	public String getRegiDt() {
		return regiDt;
	}
	
	public String getCompDt() {
		return compDt;
	}
	
	public String getRegiId() {
		return regiId;
	}
	
	public String getRegiNm() {
		return regiNm;
	}
	
	public String  getCompNm() {
		return compNm;
	}
	
	public String getAtchFileSeq() {
		return atchFileSeq;
	}
	
	public String getAtchFileNo() {
		return atchFileNo;
	}
	
	public String getAtchExprFileNm() {
		return atchExprFileNm;
	}
	
	public String getAtchRealFileNm() {
		return atchRealFileNm;
	}

	public String getUpldTp() {
		return upldTp;
	}

	public String getCompQty() {
		return compQty;
	}

	/**
	 * Normalizes reqQty through parseInt: "12" gives "12" and "007" gives "7", while null, "",
	 * "abc" and " 7" all give "0", so callers never see null here.
	 */
	public String getReqQty() {
		int reqQtyInt = parseInt(reqQty);
				
		return String.valueOf(reqQtyInt);
	}
	
	public String getItemCd() {
		return itemCd;
	}

	public String getItemCnt() {
		return itemCnt;
	}

	public String getAttachFileEncodingValue() {
		return attachFileEncodingValue;
	}
	
	/**
	 * Remaining count as itemCnt minus reqQty, both parsed leniently. For example, itemCnt "10"
	 * and reqQty "3" give "7", and a reqQty above itemCnt goes negative, so "3" minus "5" gives
	 * "-2".
	 */
	public CharSequence getFailQty() {
		int reqQty = parseInt(itemCnt) - parseInt(this.reqQty);
		return String.valueOf(reqQty);
	}
	
	/**
	 * Integer.parseInt with every exception swallowed, so null, non-numeric or out-of-int-range
	 * input yields 0 instead of throwing.
	 */
	private int parseInt(String src) {
		int dst = 0;
		try {
			dst = Integer.parseInt(src);
		} catch (Exception e) {}
		return dst;
	}
}
