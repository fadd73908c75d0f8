/*
 * Holds one uploaded line of a shop return registration: a selection flag plus string fields for
 * upload number, document number, product, model group, model, serial and a result id and message.
 * Every string field defaults to "" and the flag to false, and each accessor only reads or writes
 * its own field.
 */
package com.dratefen.dms.app.model;

public class ShopReturnRegModel {
    /**
     * As a primitive boolean the flag starts false and cannot be null; its accessors use the
     * isChecked()/setChecked() form rather than get/set.
     */
    private boolean isChecked  ;
    /**
     * The sequence is a string, so ordering lines by it compares text: "10" sorts before "9"
     * unless the caller parses it first.
     */
    private String  dataSeq       = "";
    private String  upldNo        = ""; // UPLD_NO         ;업로드NO (3자리)
    private String  doDocNo       = ""; // DO_DOC_NO       ;반품문서번호
    private String  prodCd        = ""; // PROD_CD         ;상품코드 (HN001)
    private String  prod          = ""; // PROD            ;상품코드 명 (냉장고)
    private String  modlGr        = ""; // MODL_GR         ;모델그룹코드
    private String  modlCd        = ""; // MODL_CD         ;모델코드 (RA66K7000T0)
    private String  serlNo        = ""; // SERL_NO         ;일련번호
    /**
     * The id and msgTxt are independent fields, so changing one leaves the other as it was;
     * clearing an error means resetting both.
     */
    private String  exupErrMsgId  = ""; // EXUP_ERR_MSG_ID ;MSG_ID (정상: Y / 오류: E001~E017)
    private String  msgTxt        = ""; // MSG_TXT         ;MSG_TXT(오류인경우 오류메세지 내용)
    
    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    public String getDataSeq() {
        return dataSeq;
    }
    public void setDataSeq(String dataSeq) {
        this.dataSeq = dataSeq;
    }
    public String getUpldNo() {
        return upldNo;
    }
    public void setUpldNo(String upldNo) {
        this.upldNo = upldNo;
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
    public String getProd() {
        return prod;
    }
    public void setProd(String prod) {
        this.prod = prod;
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
    public String getSerlNo() {
        return serlNo;
    }
    public void setSerlNo(String serlNo) {
        this.serlNo = serlNo;
    }
    public String getExupErrMsgId() {
        return exupErrMsgId;
    }
    public void setExupErrMsgId(String exupErrMsgId) {
        this.exupErrMsgId = exupErrMsgId;
    }
    public String getMsgTxt() {
        return msgTxt;
    }
    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }
        
}
