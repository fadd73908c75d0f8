package com.dratefen.dms.app.model;

/**
 * This type has no base class and is not Serializable. Every field except time starts as null, so
 * its getter returns null until the matching setter runs.
 */
public class ScanedSerial {

    private String chnlId;
    private String serlNo;

    private String dmsDoNo;
    private String docDiv;

    private String podRetnCd;
    private String scanSerl;

    /**
     * The r-prefixed fields are reached through getrSuccYn, getrLogcErrMsg and getrModlCd.
     * java.beans introspection turns getrSuccYn into the property rSuccYn, matching the field. The
     * form getRSuccYn would yield RSuccYn instead, so keep the lowercase letter if bean-style
     * mapping is relied on.
     */
    private String rSuccYn;
    private String rLogcErrMsg;
    private String rModlCd;

    private String jobTp;
    private String dataSeq;
    private String userId;
    private String upldTp;

    /**
     * Only time starts as "" instead of null, so getTime returns "" before setTime is called. No
     * format is checked when it is set.
     */
    private String time = "";

    /**
     * @return the rSuccYn
     */
    public String getrSuccYn() {
        return rSuccYn;
    }

    /**
     * @param rSuccYn
     *            the rSuccYn to set
     */
    public void setrSuccYn(String rSuccYn) {
        this.rSuccYn = rSuccYn;
    }

    /**
     * @return the rLogcErrMsg
     */
    public String getrLogcErrMsg() {
        return rLogcErrMsg;
    }

    /**
     * @param rLogcErrMsg
     *            the rLogcErrMsg to set
     */
    public void setrLogcErrMsg(String rLogcErrMsg) {
        this.rLogcErrMsg = rLogcErrMsg;
    }

    /**
     * @return the rModlCd
     */
    public String getrModlCd() {
        return rModlCd;
    }

    /**
     * @param rModlCd
     *            the rModlCd to set
     */
    public void setrModlCd(String rModlCd) {
        this.rModlCd = rModlCd;
    }

    /**
     * @return the docDiv
     */
    public String getDocDiv() {
        return docDiv;
    }

    /**
     * @param docDiv
     *            the docDiv to set
     */
    public void setDocDiv(String docDiv) {
        this.docDiv = docDiv;
    }

    /**
     * @return the dmsDoNo
     */
    public String getDmsDoNo() {
        return dmsDoNo;
    }

    /**
     * @param dmsDoNo
     *            the dmsDoNo to set
     */
    public void setDmsDoNo(String dmsDoNo) {
        this.dmsDoNo = dmsDoNo;
    }

    /**
     * @return the chnlId
     */
    public String getChnlId() {
        return chnlId;
    }

    /**
     * @param chnlId
     *            the chnlId to set
     */
    public void setChnlId(String chnlId) {
        this.chnlId = chnlId;
    }

    /**
     * @return the serlNo
     */
    public String getSerlNo() {
        return serlNo;
    }

    /**
     * @param serlNo
     *            the serlNo to set
     */
    public void setSerlNo(String serlNo) {
        this.serlNo = serlNo;
    }

    /**
     * @return the dataSeq
     */
    public String getDataSeq() {
        return dataSeq;
    }

    /**
     * @param dataSeq
     *            the dataSeq to set
     */
    public void setDataSeq(String dataSeq) {
        this.dataSeq = dataSeq;
    }

    /**
     * @return the jobTp
     */
    public String getJobTp() {
        return jobTp;
    }

    /**
     * @param jobTp
     *            the jobTp to set
     */
    public void setJobTp(String jobTp) {
        this.jobTp = jobTp;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the upldTp
     */
    public String getUpldTp() {
        return upldTp;
    }

    /**
     * @param upldTp
     *            the upldTp to set
     */
    public void setUpldTp(String upldTp) {
        this.upldTp = upldTp;
    }

    /**
     * @return the podRetnCd
     */
    public String getPodRetnCd() {
        return podRetnCd;
    }

    /**
     * @param podRetnCd
     *            the podRetnCd to set
     */
    public void setPodRetnCd(String podRetnCd) {
        this.podRetnCd = podRetnCd;
    }

    /**
     * @return the scanSerl
     */
    public String getScanSerl() {
        return scanSerl;
    }

    /**
     * @param scanSerl
     *            the scanSerl to set
     */
    public void setScanSerl(String scanSerl) {
        this.scanSerl = scanSerl;
    }

    /**
     * 스캔날짜를 설정한다.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 스캔날짜를 리턴한다.
     */
    public String getTime() {
        return time;
    }

}
