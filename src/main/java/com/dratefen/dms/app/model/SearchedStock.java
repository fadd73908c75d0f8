package com.dratefen.dms.app.model;

/**
 * Plain holder with no base class, and it is not Serializable, so it cannot go where
 * java.io.Serializable is required. All String fields start as null and stay so until their
 * setters are called.
 */
public class SearchedStock {

    /**
     * Starts unchecked. isChecked and setChecked give the bean property name checked.
     */
    private boolean isChecked = false;

    private String  repProdDistChnlTp;
    private String  prodDistChnlTpNm;

    /**
     * Each code or id here is paired with a name: frDcId/frDcNm, repChnlPolcGd/chnlPolcGdNm,
     * reslId/reslNm, reslBrncId/reslBrncNm, prodCd/prodNm and prodColrCd/prodColrNm. Every field
     * has its own setter, and nothing keeps a pair consistent. Set both sides together when
     * changing one.
     */
    private String frDcId;
    private String frDcNm;

    private String repChnlPolcGd;
    private String chnlPolcGdNm;

    private String reslId;
    private String reslNm;
    private String reslBrncId;
    private String reslBrncNm;

    private String prodCd;
    private String prodNm;
    private String modlGr;
    private String modlCd;
    private String prodColrCd;
    private String prodColrNm;
    private String serlNo;
    /**
     * The last-modified value is stored as text exactly as set. No format or ordering is enforced,
     * so comparing two values as strings only works if the producer keeps one fixed layout.
     */
    private String lastModDt;

    /**
     * @return the isChecked
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * @param isChecked
     *            the isChecked to set
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * @return the repProdDistChnlTp
     */
    public String getRepProdDistChnlTp() {
        return repProdDistChnlTp;
    }

    /**
     * @param repProdDistChnlTp
     *            the repProdDistChnlTp to set
     */
    public void setRepProdDistChnlTp(String repProdDistChnlTp) {
        this.repProdDistChnlTp = repProdDistChnlTp;
    }

    /**
     * @return the prodDistChnlTpNm
     */
    public String getProdDistChnlTpNm() {
        return prodDistChnlTpNm;
    }

    /**
     * @param prodDistChnlTpNm
     *            the prodDistChnlTpNm to set
     */
    public void setProdDistChnlTpNm(String prodDistChnlTpNm) {
        this.prodDistChnlTpNm = prodDistChnlTpNm;
    }

    /**
     * @return the frDcId
     */
    public String getFrDcId() {
        return frDcId;
    }

    /**
     * @param frDcId
     *            the frDcId to set
     */
    public void setFrDcId(String frDcId) {
        this.frDcId = frDcId;
    }

    /**
     * @return the frDcNm
     */
    public String getFrDcNm() {
        return frDcNm;
    }

    /**
     * @param frDcNm
     *            the frDcNm to set
     */
    public void setFrDcNm(String frDcNm) {
        this.frDcNm = frDcNm;
    }

    /**
     * @return the repChnlPolcGd
     */
    public String getRepChnlPolcGd() {
        return repChnlPolcGd;
    }

    /**
     * @param repChnlPolcGd
     *            the repChnlPolcGd to set
     */
    public void setRepChnlPolcGd(String repChnlPolcGd) {
        this.repChnlPolcGd = repChnlPolcGd;
    }

    /**
     * @return the chnlPolcGdNm
     */
    public String getChnlPolcGdNm() {
        return chnlPolcGdNm;
    }

    /**
     * @param chnlPolcGdNm
     *            the chnlPolcGdNm to set
     */
    public void setChnlPolcGdNm(String chnlPolcGdNm) {
        this.chnlPolcGdNm = chnlPolcGdNm;
    }

    /**
     * @return the reslId
     */
    public String getReslId() {
        return reslId;
    }

    /**
     * @param reslId
     *            the reslId to set
     */
    public void setReslId(String reslId) {
        this.reslId = reslId;
    }

    /**
     * @return the reslNm
     */
    public String getReslNm() {
        return reslNm;
    }

    /**
     * @param reslNm
     *            the reslNm to set
     */
    public void setReslNm(String reslNm) {
        this.reslNm = reslNm;
    }

    /**
     * @return the reslBrncId
     */
    public String getReslBrncId() {
        return reslBrncId;
    }

    /**
     * @param reslBrncId
     *            the reslBrncId to set
     */
    public void setReslBrncId(String reslBrncId) {
        this.reslBrncId = reslBrncId;
    }

    /**
     * @return the reslBrncNm
     */
    public String getReslBrncNm() {
        return reslBrncNm;
    }

    /**
     * @param reslBrncNm
     *            the reslBrncNm to set
     */
    public void setReslBrncNm(String reslBrncNm) {
        this.reslBrncNm = reslBrncNm;
    }

    /**
     * @return the prodCd
     */
    public String getProdCd() {
        return prodCd;
    }

    /**
     * @param prodCd
     *            the prodCd to set
     */
    public void setProdCd(String prodCd) {
        this.prodCd = prodCd;
    }

    /**
     * @return the prodNm
     */
    public String getProdNm() {
        return prodNm;
    }

    /**
     * @param prodNm
     *            the prodNm to set
     */
    public void setProdNm(String prodNm) {
        this.prodNm = prodNm;
    }

    /**
     * @return the modlGr
     */
    public String getModlGr() {
        return modlGr;
    }

    /**
     * @param modlGr
     *            the modlGr to set
     */
    public void setModlGr(String modlGr) {
        this.modlGr = modlGr;
    }

    /**
     * @return the modlCd
     */
    public String getModlCd() {
        return modlCd;
    }

    /**
     * @param modlCd
     *            the modlCd to set
     */
    public void setModlCd(String modlCd) {
        this.modlCd = modlCd;
    }

    /**
     * @return the prodColrCd
     */
    public String getProdColrCd() {
        return prodColrCd;
    }

    /**
     * @param prodColrCd
     *            the prodColrCd to set
     */
    public void setProdColrCd(String prodColrCd) {
        this.prodColrCd = prodColrCd;
    }

    /**
     * @return the prodColrNm
     */
    public String getProdColrNm() {
        return prodColrNm;
    }

    /**
     * @param prodColrNm
     *            the prodColrNm to set
     */
    public void setProdColrNm(String prodColrNm) {
        this.prodColrNm = prodColrNm;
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
     * @return the lastModDt
     */
    public String getLastModDt() {
        return lastModDt;
    }

    /**
     * @param lastModDt
     *            the lastModDt to set
     */
    public void setLastModDt(String lastModDt) {
        this.lastModDt = lastModDt;
    }

   
}
