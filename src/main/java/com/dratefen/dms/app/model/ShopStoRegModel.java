/*
 * Holds one line of a shop transfer upload: a selection flag, the document and upload keys, a
 * sequence number, product, model group, model and colour each as a code/name pair, a serial
 * number and a result id with text. All strings default to "" and the flag to false, and accessors
 * only read or write their field, so the caller keeps each code and its name in step. Several
 * fields share names with ShopStoInfo, such as sstoDocNo, modlGr and modlCd, but nothing in this
 * class links the two.
 */
package com.dratefen.dms.app.model;

public class ShopStoRegModel { 
    /**
     * A primitive boolean, so it is false until setChecked(true) and can never be null.
     */
    private boolean     isChecked;  // 선택
    private String      sstoDocNo        = ""; // STO_DOC_NO          ;문서번호
    private String      doDocDiv         = ""; // DO_DOC_DIV          ;반품문서구분(DMS 외부요청시 두자리 코드 반납)
    private String      upldNo           = ""; // UPLD_NO             ;업로드NO (3자리)
    /**
     * The sequence is held as text, so sorting lines by it puts "10" before "9" unless the value
     * is parsed first.
     */
    private String      dataSeq          = ""; // DATA_SEQ            ;등록 순번
    /**
     * prodCd/prodNm, modlGr/modlGrNm and modlCd/modlNm are independent pairs, and changing a code
     * leaves its name unchanged.
     */
    private String      prodCd           = ""; // PROD_CD             ;상품코드 (채널샵코드)
    private String      prodNm           = ""; // PROD_NM             ;상품코드 명 
    private String      modlGr           = ""; // MODL_GR             ;모델그룹코드 (기기모델그룹)
    private String      modlGrNm         = ""; // MODL_GR_NM          ;모델그룹명
    private String      modlCd           = ""; // MODL_CD             ;모델코드명
    private String      modlNm           = ""; // MODL_NM             ;모델명
    /**
     * The colour name is not looked up from the colour code; both must be set by the caller.
     */
    private String      prodColr         = ""; // PROD_COLR           ;제품색상 (M126 : 00)
    private String      prodColrNm       = ""; // PROD_COLR_NM        ;제품색상명
    private String      serlNo           = ""; // SERL_NO             ;일련번호
    /**
     * The result id is free text, nothing checks it against the listed values, and msgTxt is not
     * cleared when msgId changes.
     */
    private String      msgId            = ""; // MSG_ID              ;MSG_ID (정상: Y / 오류: E001~E017)
    private String      msgTxt           = ""; // MSG_TXT             ;MSG_TXT(오류인경우 오류메세지 내용)
    
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    public String getSstoDocNo() {
        return sstoDocNo;
    }
    public void setSstoDocNo(String sstoDocNo) {
        this.sstoDocNo = sstoDocNo;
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
}
