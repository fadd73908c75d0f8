package com.dratefen.dms.app.model;

import java.io.Serializable;

/**
 * 판매대물자<br>
 * Class Desc : 판매대물자 정보를 담고 있는 data class
 * 
 */
public class SalesStatusDetailModel extends DmsListModel implements Serializable {

    /**
     * Starts unchecked, so a new row is never pre-selected. Only setChecked changes the flag.
     */
    private boolean isChecked = false;

    /**
     * Every text field starts as an empty string rather than null, so a getter returns "" for
     * anything not yet filled in. This holds only until a setter is passed null, which replaces
     * the default as given. The class is Serializable but declares no serialVersionUID. Adding,
     * removing or renaming a field therefore changes the computed one, and copies serialized
     * before the change will no longer deserialize.
     */
    private String rowSeq    = "";
    private String saleSeq   = "";
    private String saleYmd   = "";
    private String saleInpTp = "";
    private String brncNm    = "";
    private String shopId    = "";
    private String shopNm    = "";

    private String repChnlPolcGdNm = "";
    /**
     * Each id and its matching name (reslBrncId/reslBrncNm, reslId/reslNm, dcBrncId/dcBrncNm,
     * dcId/dcNm, prmtId/prmtNm) is set on its own. Nothing here keeps a pair in step, so changing
     * one leaves the other as it was.
     */
    private String reslBrncId      = "";
    private String reslBrncNm      = "";
    private String reslId          = "";
    private String reslNm          = "";
    private String dcBrncId        = "";
    private String dcBrncNm        = "";
    private String dcId            = "";
    private String dcNm            = "";
    private String prodCn          = "";
    private String modlCd          = "";
    private String modlNm          = "";
    private String serlNo          = "";
    private String prmtId          = "";
    private String prmtNm          = "";
    /**
     * The sale amount is held as text, not as a number. Sums or numeric sorting need a parse
     * first, and an unfilled amount is "", which does not parse.
     */
    private String saleAmt         = "";
    private String atchFileSeq     = "";
    private String atchFileNm      = "";
    private String atchFilePath    = "";
    /**
     * The colour code and colour name are set separately, and neither setter touches the other
     * field.
     */
    private String prodColrCd      = "";
    private String prodColrNm      = "";

    /**
     * The display name for this row is the model name, the same field getModlNm returns. Calling
     * setModlNm changes what any list shows for the row.
     */
    public String getName() {
        return modlNm;
    }

    /**
     * The row code is the serial number, the same field getSerlNo returns. Two rows carrying one
     * serial report the same code.
     */
    public String getCode() {
        return serlNo;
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
     * @return the rowSeq
     */
    public String getRowSeq() {
        return rowSeq;
    }

    /**
     * @param rowSeq
     *            the rowSeq to set
     */
    public void setRowSeq(String rowSeq) {
        this.rowSeq = rowSeq;
    }

    /**
     * @return the saleSeq
     */
    public String getSaleSeq() {
        return saleSeq;
    }

    /**
     * @param saleSeq
     *            the saleSeq to set
     */
    public void setSaleSeq(String saleSeq) {
        this.saleSeq = saleSeq;
    }

    /**
     * @return the saleYmd
     */
    public String getSaleYmd() {
        return saleYmd;
    }

    /**
     * @param saleYmd
     *            the saleYmd to set
     */
    public void setSaleYmd(String saleYmd) {
        this.saleYmd = saleYmd;
    }

    /**
     * @return the saleInpTp
     */
    public String getSaleInpTp() {
        return saleInpTp;
    }

    /**
     * @param saleInpTp
     *            the saleInpTp to set
     */
    public void setSaleInpTp(String saleInpTp) {
        this.saleInpTp = saleInpTp;
    }

    /**
     * @return the brncNm
     */
    public String getBrncNm() {
        return brncNm;
    }

    /**
     * @param brncNm
     *            the brncNm to set
     */
    public void setBrncNm(String brncNm) {
        this.brncNm = brncNm;
    }

    /**
     * @return the shopId
     */
    public String getShopId() {
        return shopId;
    }

    /**
     * @param shopId
     *            the shopId to set
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * @return the shopNm
     */
    public String getShopNm() {
        return shopNm;
    }

    /**
     * @param shopNm
     *            the shopNm to set
     */
    public void setShopNm(String shopNm) {
        this.shopNm = shopNm;
    }

    /**
     * @return the repChnlPolcGdNm
     */
    public String getRepChnlPolcGdNm() {
        return repChnlPolcGdNm;
    }

    /**
     * @param repChnlPolcGdNm
     *            the repChnlPolcGdNm to set
     */
    public void setRepChnlPolcGdNm(String repChnlPolcGdNm) {
        this.repChnlPolcGdNm = repChnlPolcGdNm;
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
     * @return the dcBrncId
     */
    public String getDcBrncId() {
        return dcBrncId;
    }

    /**
     * @param dcBrncId
     *            the dcBrncId to set
     */
    public void setDcBrncId(String dcBrncId) {
        this.dcBrncId = dcBrncId;
    }

    /**
     * @return the dcBrncNm
     */
    public String getDcBrncNm() {
        return dcBrncNm;
    }

    /**
     * @param dcBrncNm
     *            the dcBrncNm to set
     */
    public void setDcBrncNm(String dcBrncNm) {
        this.dcBrncNm = dcBrncNm;
    }

    /**
     * @return the dcId
     */
    public String getDcId() {
        return dcId;
    }

    /**
     * @param dcId
     *            the dcId to set
     */
    public void setDcId(String dcId) {
        this.dcId = dcId;
    }

    /**
     * @return the dcNm
     */
    public String getDcNm() {
        return dcNm;
    }

    /**
     * @param dcNm
     *            the dcNm to set
     */
    public void setDcNm(String dcNm) {
        this.dcNm = dcNm;
    }

    /**
     * @return the prodCn
     */
    public String getProdCn() {
        return prodCn;
    }

    /**
     * @param prodCn
     *            the prodCn to set
     */
    public void setProdCn(String prodCn) {
        this.prodCn = prodCn;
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
     * @return the modlNm
     */
    public String getModlNm() {
        return modlNm;
    }

    /**
     * @param modlNm
     *            the modlNm to set
     */
    public void setModlNm(String modlNm) {
        this.modlNm = modlNm;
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
     * @return the prmtId
     */
    public String getPrmtId() {
        return prmtId;
    }

    /**
     * @param prmtId
     *            the prmtId to set
     */
    public void setPrmtId(String prmtId) {
        this.prmtId = prmtId;
    }

    /**
     * @return the prmtNm
     */
    public String getPrmtNm() {
        return prmtNm;
    }

    /**
     * @param prmtNm
     *            the prmtNm to set
     */
    public void setPrmtNm(String prmtNm) {
        this.prmtNm = prmtNm;
    }

    /**
     * @return the saleAmt
     */
    public String getSaleAmt() {
        return saleAmt;
    }

    /**
     * @param saleAmt
     *            the saleAmt to set
     */
    public void setSaleAmt(String saleAmt) {
        this.saleAmt = saleAmt;
    }

    /**
     * @return the atchFileSeq
     */
    public String getAtchFileSeq() {
        return atchFileSeq;
    }

    /**
     * @param atchFileSeq
     *            the atchFileSeq to set
     */
    public void setAtchFileSeq(String atchFileSeq) {
        this.atchFileSeq = atchFileSeq;
    }

    /**
     * @return the atchFileNm
     */
    public String getAtchFileNm() {
        return atchFileNm;
    }

    /**
     * @param atchFileNm
     *            the atchFileNm to set
     */
    public void setAtchFileNm(String atchFileNm) {
        this.atchFileNm = atchFileNm;
    }

    /**
     * @return the atchFilePath
     */
    public String getAtchFilePath() {
        return atchFilePath;
    }

    /**
     * @param atchFilePath
     *            the atchFilePath to set
     */
    public void setAtchFilePath(String atchFilePath) {
        this.atchFilePath = atchFilePath;
    }

} // end of class
