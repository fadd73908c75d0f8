package com.dratefen.dms.app.model;

/**
 * <PRE>
 * 1. 개요 : 마스터 물자 조회용 VO
 * </PRE>
 */
public class SearchGoods extends BaseModel {
    /**
     * Starts unchecked. The accessors are isCheck and setCheck, which makes the bean property name
     * check. The fields below all start as null, not "", so callers must test for null before
     * using any of them.
     */
    private boolean isCheck = false;

    /** 모델그룹코드 */
    private String  modlGr        = null;
    /** 모델그룹명 */
    private String  modlGrNm      = null;
    /** 공급가격 */
    private String  unitPrc       = null;
    /** 재고수량 */
    private String  psiValI       = null;
    /** 등록일시 */
    private String  regiDt        = null;

    /** 작은 이미지 경로 */
    private String smalImgPath    = null;
    /** 큰 이미지 경로 */
    private String largImgPath    = null;

    /**
     * @return the largImgPath
     */
    public String getLargImgPath() {
        return largImgPath;
    }

    /**
     * @param largImgPath
     *            the largImgPath to set
     */
    public void setLargImgPath(String largImgPath) {
        this.largImgPath = largImgPath;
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
     * @return the modlGrNm
     */
    public String getModlGrNm() {
        return modlGrNm;
    }

    /**
     * @param modlGrNm
     *            the modlGrNm to set
     */
    public void setModlGrNm(String modlGrNm) {
        this.modlGrNm = modlGrNm;
    }

    /**
     * @return the unitPrc
     */
    public String getUnitPrc() {
        // The supply price is text. It is null until set, so parse only after a null check.
        return unitPrc;
    }

    /**
     * @param unitPrc
     *            the unitPrc to set
     */
    public void setUnitPrc(String unitPrc) {
        this.unitPrc = unitPrc;
    }

    /**
     * @return the psiValI
     */
    public String getPsiValI() {
        // The stock quantity is also text and null by default. A missing value is therefore null,
        // not 0.
        return psiValI;
    }

    /**
     * @param psiValI
     *            the psiValI to set
     */
    public void setPsiValI(String psiValI) {
        this.psiValI = psiValI;
    }

    /**
     * @return the regiDt
     */
    public String getRegiDt() {
        return regiDt;
    }

    /**
     * @param regiDt
     *            the regiDt to set
     */
    public void setRegiDt(String regiDt) {
        this.regiDt = regiDt;
    }

    /**
     * @return the smalImgPath
     */
    public String getSmalImgPath() {
        return smalImgPath;
    }

    /**
     * @param smalImgPath
     *            the smalImgPath to set
     */
    public void setSmalImgPath(String smalImgPath) {
        this.smalImgPath = smalImgPath;
    }

    /**
     * @return the isCheck
     */
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * @param isCheck
     *            the isCheck to set
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

}
