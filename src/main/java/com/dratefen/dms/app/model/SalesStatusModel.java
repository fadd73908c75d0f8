package com.dratefen.dms.app.model;

import java.io.Serializable;

/**
 * 판매대물자<br>
 * Class Desc : 판매대물자 정보를 담고 있는 data class
 * 
 */
public class SalesStatusModel implements Name, Serializable {

    /**
     * Text fields default to an empty string, so getters return "" until a setter stores something
     * else, including null. No serialVersionUID is declared, so any change to the field set
     * changes the computed one and breaks reading older serialized copies.
     */
    private String rowSeq    = "";
    private String saleSeq   = "";
    private String saleYmd   = "";
    /**
     * Unlike SalesStatusDetailModel, this type carries the raw ids (prodCd, brncId, regiId)
     * alongside the names further down. Each id and its name are set independently, and nothing
     * here keeps them matched.
     */
    private String prodCd    = "";
    private String brncId    = "";
    private String shopId    = "";
    private String modlCd    = "";
    private String serlNo    = "";
    private String prmtId    = "";
    /**
     * The amount is text, not a number. Parse it before doing arithmetic, and expect "" when it
     * was never set.
     */
    private String saleAmt   = "";
    private String regiId    = "";
    private String saleInpTp = "";

    private String repChnlPolcGdNm = "";
    private String reslBrncId      = "";
    private String reslBrncNm      = "";
    private String reslId          = "";
    private String reslNm          = "";
    private String dcBrncId        = "";
    private String dcBrncNm        = "";
    private String dcId            = "";
    private String dcNm            = "";
    private String atchFileSeq     = "";
    private String atchFileNm      = "";
    private String atchFilePath    = "";
    /**
     * Nothing in this class limits deleteChk or flag to particular values. Any meaning they carry
     * comes only from the code that reads and writes them.
     */
    private String deleteChk       = "";
    private String chnlId          = "";

    private String flag   = "";
    private String prodCn = "";
    private String brncNm = "";
    private String shopNm = "";
    private String modlNm = "";
    private String prmtNm = "";
    private String regiNm = "";

    /**
     * This is the only numeric field, and it starts at 0. A count read before setItemCnt is called
     * is 0, so 0 cannot tell "unset" apart from "none".
     */
    private int itemCnt  = 0;

    /**
     * Always returns null, unlike the empty-string defaults of the fields. Anything reading this
     * type through the Name interface must allow a null name.
     */
    public String getName() {
        return null;
    }

    /**
     * Always returns null as well, so a caller that uses the code as a key or compares it must
     * handle null here.
     */
    public String getCode() {
        return null;
    }

    /**
     * @return the itemCnt
     */
    public int getItemCnt() {
        return itemCnt;
    }

    /**
     * @param itemCnt
     *            the itemCnt to set
     */
    public void setItemCnt(int itemCnt) {
        this.itemCnt = itemCnt;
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
     * @return the brncId
     */
    public String getBrncId() {
        return brncId;
    }

    /**
     * @param brncId
     *            the brncId to set
     */
    public void setBrncId(String brncId) {
        this.brncId = brncId;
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
     * @return the regiId
     */
    public String getRegiId() {
        return regiId;
    }

    /**
     * @param regiId
     *            the regiId to set
     */
    public void setRegiId(String regiId) {
        this.regiId = regiId;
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

    /**
     * @return the deleteChk
     */
    public String getDeleteChk() {
        return deleteChk;
    }

    /**
     * @param deleteChk
     *            the deleteChk to set
     */
    public void setDeleteChk(String deleteChk) {
        this.deleteChk = deleteChk;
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
     * @return the flag
     */
    public String getFlag() {
        return flag;
    }

    /**
     * @param flag
     *            the flag to set
     */
    public void setFlag(String flag) {
        this.flag = flag;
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
     * @return the regiNm
     */
    public String getRegiNm() {
        return regiNm;
    }

    /**
     * @param regiNm
     *            the regiNm to set
     */
    public void setRegiNm(String regiNm) {
        this.regiNm = regiNm;
    }

} // end of class
