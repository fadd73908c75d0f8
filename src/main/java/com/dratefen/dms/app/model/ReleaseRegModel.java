/*
 * Holds one line of a release registration: the slip number, product and model, serial number, an
 * error code and message, a sequence and upload number, plus a checkbox flag. All accessors simply
 * store and return values, with no validation.
 */
package com.dratefen.dms.app.model;

public class ReleaseRegModel {
    private String doDocNo;          // 출고 전표번호
    private String prodCd;           // 제품코드
    private String prod;             // 제품
    private String modlGr;           // 모델그룹
    private String modlCd;           // 모델코드
    private String serlNo;           // 일련번호
    /**
     * The error code and msgTxt are set separately. A row can carry one without the other, and
     * nothing here clears either.
     */
    private String exupErrMsgId;     // 에러코드
    /**
     * dataSeq and upldNo are text, so ordering rows by dataSeq as Strings puts 10 before 9.
     */
    private String dataSeq;          // 순번
    private String upldNo;           // 업로드 번호
    private String msgTxt;           // 메세지
    /**
     * Defaults to false for a new instance, like any uninitialized boolean field, so rows start
     * unselected until setChecked(true) is called.
     */
    private boolean isChecked;       // 체크 여부

	public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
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

    public String getMsgTxt() {
        return msgTxt;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }
}
