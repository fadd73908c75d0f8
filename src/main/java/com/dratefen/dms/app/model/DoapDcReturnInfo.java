/*
 * Carries one return record as string properties with paired getters and setters. Nearly every
 * field starts as an empty string, so a fresh instance reads "" rather than null, and quantities,
 * counts and dates are all kept as text for callers to parse. No accessor validates, trims or
 * converts, so whatever a setter receives is exactly what the matching getter later returns. Three
 * fields differ: itemCnt has only a getter, and attachFileEncodingValue and atchFileNm start null
 * and are declared among the methods.
 */
package com.dratefen.dms.app.model;

public class DoapDcReturnInfo {

	/**
	 * The "" defaults mean string operations such as length or equals are safe on a fresh
	 * instance, but numeric parsing is not: Integer.parseInt("") throws NumberFormatException.
	 */
	private String	doDocDiv = "";			// 반품유형
	private String	doDocNo = "";			// 반품문서번호
	private String	distChnlDiv = "";		// 회수유형
	private String	upprChnlId = "";		// 직속채널아이디
	private String	upprChnlNm = "";		// 직속채널명
	private String	chnlId = "";			// 채널아이디
	private String	cnclNm = "";			// 채널명
	private String	drgrHndlSt = "";		// 회수처리상태
	private String	compNm = "";			// 입고처명
	private String	atchFileSeq = "";		// 첨부파일시퀀스
	private String	atchFileNo = "";		// 첨부파일번호
	private String	atchExprFileNm = "";		// 첨부파일명(노출용)
	private String	atchRealFileNm = "";		// 첨부파일명(실제)
	/**
	 * Has no initializer, unlike its neighbours, so it starts null. With no setter, getItemCnt
	 * returns null unless the field is written by reflection.
	 */
	private String 	itemCnt;	// 반품(회수)품목수
	private String	upldTp = "";		// 업로드구분
	private String  upldTpNm = "";		// 업로드구분명
	/**
	 * Quantities are Strings, not ints, so callers convert them before adding or comparing; "10"
	 * compared as text sorts before "9".
	 */
	private String	compQty = "";		// 완료수량
	private String	failQty = "";			// 실패수량
	private String	reqQty = "";			// 본사요청수량
	private String	offcConfQty = "";		// 매장확인수량
	private String	discRefuQty = "";		// 매장거부수량
	private String	rbrnReqQty = "";		// 본사반송요청수량
	private String	dcId = "";			// DC아이디
	private String	dcNm = "";			// DC명
	private String	frProdDistChnlTp = "";	// 유통채널타입
	private String	frProdDistChnlTpNm = "";	// 전체 유통채널타입
	private String	memoTxt = "";			// 내용
	/**
	 * Dates and times are kept as plain text; no format is checked or imposed, so the stored
	 * string is whatever the caller supplied.
	 */
	private String	compDt = "";			// 완료일시
	private String	oldAtchFileSeq = "";		// 이전첨부파일시퀀스
	private String	refuDescTxt = "";		// 거절상세텍스트
	private String	regiDt = "";			// 등록일시
	private String	regiId = "";			// 등록자ID
	private String  regiNm = "";			// 등록자명
	private String	rgiCompDt = "";			// 본사등록일시
	private String  rgiCompNm = "";			// 본사등록자명
	private String	toProdDistChnlTp = "";	// To유통채널타입
	private String	toProdDistChnlTpNm = "";	// To전체유통채널타입
	private String	toStkDetlDiv = "";		// To재고상세구분
	private String 	modlCd = "";			// 품목별 모델정보 가져올때 모델번호
	private String 	modlCnt = "";			// 모델정보 가져올때 모델수량

	public String getDoDocDiv() {
		return doDocDiv;
	}
	/**
	 * Each setter stores its argument unchanged, with no null check, so passing null replaces the
	 * "" default, and the matching getter then returns null.
	 */
	public void setDoDocDiv(String doDocDiv) {
		this.doDocDiv = doDocDiv;
	}
	public String getDrgrHndlSt() {
		return drgrHndlSt;
	}
	public void setDrgrHndlSt(String drgrHndlSt) {
		this.drgrHndlSt = drgrHndlSt;
	}
	public String getDistChnlDiv() {
		return distChnlDiv;
	}
	public void setDistChnlDiv(String distChnlDiv) {
		this.distChnlDiv = distChnlDiv;
	}
	public String getRegiDt() {
		return regiDt;
	}
	public void setRegiDt(String regiDt) {
		this.regiDt = regiDt;
	}
	public String getRegiId() {
		return regiId;
	}
	public void setRegiId(String regiId) {
		this.regiId = regiId;
	}
	public String getRegiNm() {
		return regiNm;
	}
	public void setRegiNm(String regiNm) {
		this.regiNm = regiNm;
	}
	public String getRgiCompDt() {
		return rgiCompDt;
	}
	public void setRgiCompDt(String rgiCompDt) {
		this.rgiCompDt = rgiCompDt;
	}
	public String getRgiCompNm() {
		return rgiCompNm;
	}
	public void setRgiCompNm(String rgiCompNm) {
		this.rgiCompNm = rgiCompNm;
	}
	public String getCompDt() {
		return compDt;
	}
	public void setCompDt(String compDt) {
		this.compDt = compDt;
	}
	public String getCompNm() {
		return compNm;
	}
	public void setCompNm(String compNm) {
		this.compNm = compNm;
	}
	public String getDcId() {
		return dcId;
	}
	public void setDcId(String dcId) {
		this.dcId = dcId;
	}
	public String getDcNm() {
		return dcNm;
	}
	public void setDcNm(String dcNm) {
		this.dcNm = dcNm;
	}
	public String getUpprChnlId() {
		return upprChnlId;
	}
	public void setUpprChnlId(String upprChnlId) {
		this.upprChnlId = upprChnlId;
	}
	public String getUpprChnlNm() {
		return upprChnlNm;
	}
	public void setUpprChnlNm(String upprChnlNm) {
		this.upprChnlNm = upprChnlNm;
	}
	public String getChnlId() {
		return chnlId;
	}
	public void setChnlId(String chnlId) {
		this.chnlId = chnlId;
	}
	public String getFrProdDistChnlTp() {
		return frProdDistChnlTp;
	}
	public void setFrProdDistChnlTp(String frProdDistChnlTp) {
		this.frProdDistChnlTp = frProdDistChnlTp;
	}
	public String getFrProdDistChnlTpNm() {
		return frProdDistChnlTpNm;
	}
	/**
	 * The capitalised parameter name differs from the field name, so the this. prefix is what
	 * keeps the assignment pointing at the field.
	 */
	public void setFrProdDistChnlTpNm(String FrProdDistChnlTpNm) {
		this.frProdDistChnlTpNm = FrProdDistChnlTpNm;
	}
	public String getToProdDistChnlTp() {
		return toProdDistChnlTp;
	}
	public void setToProdDistChnlTp(String toProdDistChnlTp) {
		this.toProdDistChnlTp = toProdDistChnlTp;
	}
	public String getToProdDistChnlTpNm() {
		return toProdDistChnlTpNm;
	}
	public void setToProdDistChnlTpNm(String ToProdDistChnlTpNm) {
		this.toProdDistChnlTpNm = ToProdDistChnlTpNm;
	}
	public String getMemoTxt() {
		return memoTxt;
	}
	public void setMemoTxt(String memoTxt) {
		this.memoTxt = memoTxt;
	}
	public String getUpldTp() {
		return upldTp;
	}
	public void setUpldTp(String upldTp) {
		this.upldTp = upldTp;
	}
	public String getToStkDetlDiv() {
		return toStkDetlDiv;
	}
	public void setToStkDetlDiv(String toStkDetlDiv) {
		this.toStkDetlDiv = toStkDetlDiv;
	}
	public String getOldAtchFileSeq() {
		return oldAtchFileSeq;
	}
	public void setOldAtchFileSeq(String oldAtchFileSeq) {
		this.oldAtchFileSeq = oldAtchFileSeq;
	}
	public String getAtchFileSeq() {
		return atchFileSeq;
	}
	public void setAtchFileSeq(String atchFileSeq) {
		this.atchFileSeq = atchFileSeq;
	}
	public String getAtchFileNo() {
		return atchFileNo;
	}
	public void setAtchFileNo(String atchFileNo) {
		this.atchFileNo = atchFileNo;
	}
	public String getAtchExprFileNm() {
		return atchExprFileNm;
	}
	public void setAtchExprFileNm(String atchExprFileNm) {
		this.atchExprFileNm = atchExprFileNm;
	}
	public String getAtchRealFileNm() {
		return atchRealFileNm;
	}
	public void setAtchRealFileNm(String atchRealFileNm) {
		this.atchRealFileNm = atchRealFileNm;
	}
	public String getDoDocNo() {
		return doDocNo;
	}
	public void setDoDocNo(String doDocNo) {
		this.doDocNo = doDocNo;
	}
	public String getCnclNm() {
		return cnclNm;
	}
	public void setCnclNm(String cnclNm) {
		this.cnclNm = cnclNm;
	}
	/**
	 * Returns the stored text unconverted; a fresh instance gives "" here, never a number.
	 */
	public String getCompQty() {
		return compQty;
	}
	public void setCompQty(String compQty) {
		this.compQty = compQty;
	}
	public String getFailQty() {
		return failQty;
	}
	public void setFailQty(String failQty) {
		this.failQty = failQty;
	}
	public String getReqQty() {
		return reqQty;
	}
	public void setReqQty(String reqQty) {
		this.reqQty = reqQty;
	}
	public String getOffcConfQty() {
		return offcConfQty;
	}
	public void setOffcConfQty(String offcConfQty) {
		this.offcConfQty = offcConfQty;
	}
	public String getDiscRefuQty() {
		return discRefuQty;
	}
	public void setDiscRefuQty(String discRefuQty) {
		this.discRefuQty = discRefuQty;
	}
	public String getRbrnReqQty() {
		return rbrnReqQty;
	}
	public void setRbrnReqQty(String rbrnReqQty) {
		this.rbrnReqQty = rbrnReqQty;
	}
	public String getRefuDescTxt() {
		return refuDescTxt;
	}
	public void setRefuDescTxt(String refuDescTxt) {
		this.refuDescTxt = refuDescTxt;
	}
	/**
	 * Declared mid-class with no initializer, so it starts null, unlike the "" defaults above;
	 * field placement has no effect on behaviour.
	 */
	private String attachFileEncodingValue;

	public String getAttachFileEncodingValue() {
		return attachFileEncodingValue;
	}
	public void setAttachFileEncodingValue(String attachFileEncodingValue) {
		this.attachFileEncodingValue = attachFileEncodingValue;
	}
	/**
	 * Accessor for atchFileNm, which is declared just below and starts null; it is separate from
	 * atchExprFileNm and atchRealFileNm, and setting one never changes the others.
	 */
	public String getAtchFileNm() {
		return atchFileNm;
	}
	public void setAtchFileNm(String atchFileNm) {
		this.atchFileNm = atchFileNm;
	}

	private String	atchFileNm;

	public String getUpldTpNm() {
		return upldTpNm;
	}
	public void setUpldTpNm(String upldTpNm) {
		this.upldTpNm = upldTpNm;
	}
	public String getModlCd() {
		return modlCd;
	}
	public void setModlCd(String modlCd) {
		this.modlCd = modlCd;
	}
	public String getModlCnt() {
		return modlCnt;
	}
	public void setModlCnt(String modlCnt) {
		this.modlCnt = modlCnt;
	}
	/**
	 * Read-only accessor; nothing in this class sets itemCnt.
	 */
	public String getItemCnt() {
		return itemCnt;
	}
}
