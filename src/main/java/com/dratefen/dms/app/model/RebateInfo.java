/*
 * Carries one summary row of rebate sales data: the sale month, branch, shop, product and model,
 * channel type and grade codes with their names, and sales and check quantities. Every field is a
 * String with a matching getter and setter and no logic. Numeric values such as the quantities
 * therefore arrive and leave as text, and any arithmetic needs the caller to parse them.
 * Implementing Serializable lets an instance be passed whole through Java serialization.
 */
package com.dratefen.dms.app.model;

import java.io.Serializable;

public class RebateInfo implements Serializable {

    /**
     * Fixed at 1L so serialized forms stay compatible across field changes. Under default Java
     * serialization, a field added later reads back as null from an older stream, while renaming a
     * field or changing its type can break reading.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Row number kept as text, so sorting by it as a String puts 10 before 9; parse it when
     * numeric order matters.
     */
    private String rowSeq;              // 번호
    private String saleYm;              // 판매년월
    private String brncId;              // 지점ID
    private String brncNm;              // 지점명
    private String shopId;              // 대리점ID
    private String shopNm;              // 대리점명
    private String prodCd;              // 제품코드
    private String prodNm;              // 제품명
    private String modlCd;              // 모델코드
    private String dcCd;                // DC코드
    private String dc;                  // DC
    private String rsCd;                // RS코드
    private String rs;                  // RS
    private String repProdDistChnlTp;   // 대표상품유통채널타입
    private String repProdDistChnlTpNm; // 대표상품유통채널타입명
    private String repChnlPolcGd;       // 대표채널정책등급
    private String repChnlPolcGdNm;      // 대표채널정책등급명
    /**
     * The four quantity fields are kept as raw text. Integer.parseInt throws NumberFormatException
     * on null, empty or non-digit values, so callers summing them must guard for those cases.
     */
    private String saleQty;             // 판매수량
    private String ckokQty;             // 확인완료수량
    private String ckerQty;             // 확인오류수량
    private String nockQty;             // 미확인수량
    /**
     * Only stored and returned; no method in this class computes it from the quantity fields or
     * any other field.
     */
    private String totalCnt;

    public String getRowSeq() {
        return rowSeq;
    }

    public void setRowSeq(String rowSeq) {
        this.rowSeq = rowSeq;
    }

    public String getSaleYm() {
        return saleYm;
    }

    public void setSaleYm(String saleYm) {
        this.saleYm = saleYm;
    }

    public String getBrncId() {
        return brncId;
    }

    public void setBrncId(String brncId) {
        this.brncId = brncId;
    }

    public String getBrncNm() {
        return brncNm;
    }

    public void setBrncNm(String brncNm) {
        this.brncNm = brncNm;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopNm() {
        return shopNm;
    }

    public void setShopNm(String shopNm) {
        this.shopNm = shopNm;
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

    public String getModlCd() {
        return modlCd;
    }

    public void setModlCd(String modlCd) {
        this.modlCd = modlCd;
    }

    public String getDcCd() {
        return dcCd;
    }

    public void setDcCd(String dcCd) {
        this.dcCd = dcCd;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getRsCd() {
        return rsCd;
    }

    public void setRsCd(String rsCd) {
        this.rsCd = rsCd;
    }

    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public String getRepProdDistChnlTp() {
        return repProdDistChnlTp;
    }

    public void setRepProdDistChnlTp(String repProdDistChnlTp) {
        this.repProdDistChnlTp = repProdDistChnlTp;
    }

    public String getRepProdDistChnlTpNm() {
        return repProdDistChnlTpNm;
    }

    public void setRepProdDistChnlTpNm(String repProdDistChnlTpNm) {
        this.repProdDistChnlTpNm = repProdDistChnlTpNm;
    }

    public String getRepChnlPolcGd() {
        return repChnlPolcGd;
    }

    public void setRepChnlPolcGd(String repChnlPolcGd) {
        this.repChnlPolcGd = repChnlPolcGd;
    }

    public String getRepChnlPolcGdNm() {
        return repChnlPolcGdNm;
    }

    public void setRepChnlPolcGdNm(String repChnlPolcGdNm) {
        this.repChnlPolcGdNm = repChnlPolcGdNm;
    }

    /**
     * Returns the text as stored, without parsing or defaulting; null means the value was never
     * set.
     */
    public String getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(String saleQty) {
        this.saleQty = saleQty;
    }

    public String getCkokQty() {
        return ckokQty;
    }

    public void setCkokQty(String ckokQty) {
        this.ckokQty = ckokQty;
    }

    public String getCkerQty() {
        return ckerQty;
    }

    public void setCkerQty(String ckerQty) {
        this.ckerQty = ckerQty;
    }

    public String getNockQty() {
        return nockQty;
    }

    public void setNockQty(String nockQty) {
        this.nockQty = nockQty;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }
}
