/*
 * Carries one shop return document as a flat, mutable bean of twenty-four string fields, each with
 * a plain getter and setter and no other logic. Every field starts as an empty string, so a value
 * never set reads back as "" rather than null, and only an explicit setX(null) yields null. The
 * upper-case name in each trailing comment is the field name in snake case (DO_DOC_DIV for
 * doDocDiv). No field is derived from another, so setters may be called in any order.
 */
package com.dratefen.dms.app.model;

public class ShopReturnInfo {
    /**
     * Nothing here checks the length of this value, so a caller must enforce any two-character
     * form itself.
     */
    private String doDocDiv     = ""; // DO_DOC_DIV	;반품문서구분(DMS 외부요청시 두자리 코드 반납)
    private String doDocNo      = ""; // DO_DOC_NO   ;반품문서번호
    /**
     * Only the status code is kept; unlike the channel type below, this class has no separate
     * display-name field for it.
     */
    private String doHndlSt     = ""; // DO_HNDL_ST  ;반품상태 (M144)
    /**
     * Completion and registration times are kept as preformatted strings, so comparing or ordering
     * them depends on the format the caller writes.
     */
    private String compDt       = ""; // COMP_DT     ;완료일시
    private String compNm       = ""; // COMP_NM	    ;완료ID
    private String regiDt       = ""; // REGI_DT     ;등록일시
    private String regiId       = ""; // REGI_ID     ;등록ID
    private String requestUser  = ""; // REQUEST_USER	;등록자명
    private String rsId         = ""; // RS_ID       ;담당RS
    private String rsNm         = ""; // RS_NM	    ;담당RS명
    private String rsSubBrncCd  = ""; // RS_SUB_BRNC_CD	;지사
    private String rsSubBrncNm  = ""; // RS_SUB_BRNC_NM	;지사명
    /**
     * Code and name are separate fields, and setting one never updates the other, so both must be
     * set to stay consistent.
     */
    private String prodDistChnlTp  = ""; // PROD_DIST_CHNL_TP :유통채널타입(M195)
    private String prodDistChnlTpNm  = ""; // PROD_DIST_CHNL_TP_NM :유통채널타입명
    private String shopCd       = ""; // SHOP_CD     ;반품샵코드
    private String shopNm       = ""; // SHOP_NM	    ;반품샵명
    private String chnlShopNm   = ""; // CHNL_SHOP_NM	;반품샵명(통합)
    /**
     * Here the name field comes before its code field upldTp, the reverse of the channel-type
     * pair; declaration order has no effect on access.
     */
    private String upldTpNm     = ""; // UPLD_TP_NM	;업로드타입명 : 모델명 단건 , Excel 일괄 포맷(M186)
    private String upldTp       = ""; // UPLD_TP	    ;업로드타입
    /**
     * Quantities are strings, so they must be parsed before any arithmetic, and the "" default
     * makes Integer.parseInt throw a NumberFormatException.
     */
    private String compQty      = ""; // COMP_QTY	;요청수량
    private String failQty      = ""; // FAIL_QTY	;실패수량
    private String memoTxt      = ""; // MEMO_TXT	;비고
    /**
     * itemCd and itemCnt have no column description; they are stored and returned exactly as
     * given.
     */
    private String itemCd       = ""; // ITEM_CD	 
    private String itemCnt      = ""; // ITEM_CNT
    
    public String getDoDocDiv() {
        return doDocDiv;
    }
    /**
     * Setters store the argument unchanged, including null, which then replaces the "" default for
     * this field.
     */
    public void setDoDocDiv(String doDocDiv) {
        this.doDocDiv = doDocDiv;
    }
    public String getDoDocNo() {
        return doDocNo;
    }
    public void setDoDocNo(String doDocNo) {
        this.doDocNo = doDocNo;
    }
    public String getDoHndlSt() {
        return doHndlSt;
    }
    public void setDoHndlSt(String doHndlSt) {
        this.doHndlSt = doHndlSt;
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
    public String getRequestUser() {
        return requestUser;
    }
    public void setRequestUser(String requestUser) {
        this.requestUser = requestUser;
    }
    public String getRsId() {
        return rsId;
    }
    public void setRsId(String rsId) {
        this.rsId = rsId;
    }
    public String getRsNm() {
        return rsNm;
    }
    public void setRsNm(String rsNm) {
        this.rsNm = rsNm;
    }
    public String getRsSubBrncCd() {
        return rsSubBrncCd;
    }
    public void setRsSubBrncCd(String rsSubBrncCd) {
        this.rsSubBrncCd = rsSubBrncCd;
    }
    public String getRsSubBrncNm() {
        return rsSubBrncNm;
    }
    public void setRsSubBrncNm(String rsSubBrncNm) {
        this.rsSubBrncNm = rsSubBrncNm;
    }
    public String getProdDistChnlTp() {
        return prodDistChnlTp;
    }
    public void setProdDistChnlTp(String prodDistChnlTp) {
        this.prodDistChnlTp = prodDistChnlTp;
    }
    public String getProdDistChnlTpNm() {
        return prodDistChnlTpNm;
    }
    public void setProdDistChnlTpNm(String prodDistChnlTpNm) {
        this.prodDistChnlTpNm = prodDistChnlTpNm;
    }
    public String getShopCd() {
        return shopCd;
    }
    public void setShopCd(String shopCd) {
        this.shopCd = shopCd;
    }
    public String getShopNm() {
        return shopNm;
    }
    public void setShopNm(String shopNm) {
        this.shopNm = shopNm;
    }
    public String getChnlShopNm() {
        return chnlShopNm;
    }
    public void setChnlShopNm(String chnlShopNm) {
        this.chnlShopNm = chnlShopNm;
    }
    public String getUpldTpNm() {
        return upldTpNm;
    }
    public void setUpldTpNm(String upldTpNm) {
        this.upldTpNm = upldTpNm;
    }
    public String getUpldTp() {
        return upldTp;
    }
    public void setUpldTp(String upldTp) {
        this.upldTp = upldTp;
    }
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
    public String getMemoTxt() {
        return memoTxt;
    }
    public void setMemoTxt(String memoTxt) {
        this.memoTxt = memoTxt;
    }
    public String getItemCd() {
        return itemCd;
    }
    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }
    public String getItemCnt() {
        return itemCnt;
    }
    public void setItemCnt(String itemCnt) {
        this.itemCnt = itemCnt;
    }      
}
