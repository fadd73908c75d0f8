/*
 * Holds one release document record: its division, slip number and handling status, completion and
 * registration details, the rs fields and sub-branch, the distribution channel, the shop,
 * completed and failed quantities, the upload method, a memo, item code and count, and an image
 * path. It is a plain container with one getter and setter per field and no validation or derived
 * values, so whatever a caller sets is returned unchanged. Unlike the rebate models beside it, it
 * does not implement Serializable.
 */
package com.dratefen.dms.app.model;

public class ReleaseInfo {
    /**
     * doCocDiv and doHndlSt are stored as given. No list of allowed values is enforced, so any
     * string, including null, is accepted.
     */
    private String doCocDiv;         // 출고 구분
    private String doDocNo;          // 출고 전표번호
    private String doHndlSt;         // 문서상태
    /**
     * Dates are kept as text in whatever format the data's supplier used, and no parsing happens
     * here. Comparing two of them as Strings orders them correctly only when both share a
     * fixed-width, year-first format.
     */
    private String compDt;           // 완료일자
    private String compNm;           // 완료자명
    private String regiDt;           // 등록일
    private String regiId;           // 등록자 ID
    private String requestUser;      // 요청자
    private String rsId;             // RS ID
    private String rsNm;             // RS명
    private String rsSubBrncCd;      // RS 하위지점 코드
    private String rsSubBrncNm;      // RS 하위지점 명
    private String prodDistChnlTp;   // 유통채널 Type
    /**
     * Each code field and its paired Nm name field, such as prodDistChnlTp and prodDistChnlTpNm or
     * upldTp and upldTpNm, is set separately. A changed code therefore leaves the old name in
     * place until the name's setter is called too.
     */
    private String prodDistChnlTpNm; // 유통채널 Type 명
    private String shopCd;           // 대리점CD
    private String shopNm;           // 대리점명
    private String chnlShopNm;       // 채널 대리점명
    /**
     * Completed and failed counts are text, so summing them needs parsing. Integer.parseInt throws
     * NumberFormatException on null, empty or non-numeric values.
     */
    private String compQty;          // 완료
    private String failQty;          // 실패
    private String upldTpNm;         // 등록방법명
    private String upldTp;           // 등록방법
    private String memoTxt;          // 메모
    /**
     * itemCd and itemCnt are independent strings, and nothing here ties the count to the code.
     */
    private String itemCd;           // 모델코드값
    private String itemCnt;          // 모델 개수
    /**
     * Holds a path string only; no file is loaded or checked for existence here.
     */
    private String largImgPath;      // 큰 이미지 경로

    public String getDoCocDiv() {
        return doCocDiv;
    }

    public void setDoCocDiv(String doCocDiv) {
        this.doCocDiv = doCocDiv;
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

    public String getMemoTxt() {
        return memoTxt;
    }

    public void setMemoTxt(String memoTxt) {
        this.memoTxt = memoTxt;
    }

    public String getItemCnt() {
        return itemCnt;
    }

    public void setItemCnt(String itemCnt) {
        this.itemCnt = itemCnt;
    }

    public String getItemCd() {
        return itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getLargImgPath() {
        return largImgPath;
    }

    public void setLargImgPath(String largImgPath) {
        this.largImgPath = largImgPath;
    }
}
