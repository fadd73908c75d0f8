/*
 * Carries one shop transfer document as a mutable bean of forty-three string fields with plain
 * accessors and no logic. Fields form groups: the document number, channel and policy codes with
 * names, the shipping RS and branch, the from and to shops, status, one block per lifecycle step,
 * upload type, quantities, and model details. Every field defaults to "", and nothing here derives
 * one field from another or checks a value, so the caller fills matching code, name, datetime and
 * date fields together. Accessors follow field order, and a null passed to a setter is stored and
 * returned as is.
 */
package com.dratefen.dms.app.model;

public class ShopStoInfo { 
    /**
     * Unlike the other fields, this name is not the camel-case form of its column: STO_DOC_NO
     * would give stoDocNo, not sstoDocNo, so code that maps columns by name must allow for it.
     */
    private String sstoDocNo            = ""; // STO_DOC_NO	       ;문서번호
    private String prodDistChnlTp       = ""; // PROD_DIST_CHNL_TP	;유통채널타입 (M195)
    private String prodDistChnlTpNm     = ""; // PROD_DIST_CHNL_TP_NM	;유통채널타입명 (채널샵통합)
    /**
     * Policy group code and name are independent strings, the same code/name pattern as the
     * channel type above.
     */
    private String chnlPolcGd           = ""; // CHNL_POLC_GD	       ;정책그룹 (M194)
    private String chnlPolcGdNm         = ""; // CHNL_POLC_GD_NM	   ;정책그룹명
    /**
     * reslId/reslNm and rbrnId/rbrnNm each pair an id with a display name; setting the id never
     * refreshes the name.
     */
    private String reslId               = ""; // RESL_ID	           ;출고 RS_ID
    private String reslNm               = ""; // RESL_NM	           ;출고 RS명 
    private String rbrnId               = ""; // RBRN_ID	           ;출고지점 (FRCP) ID
    private String rbrnNm               = ""; // RBRN_NM	           ;출고지점 (FRCP)명 
    /**
     * The from and to sides each have an id, a name and a channel-combined name, three independent
     * fields per side.
     */
    private String frShopId             = ""; // FR_SHOP_ID	       ;유통샵 ID
    private String frShopNm             = ""; // FR_SHOP_NM	       ;유통샵명 
    private String frChnlShopNm         = ""; // FR_CHNL_SHOP_NM	   ;유통샵명(채널샵 통합)
    private String toShopId             = ""; // TO_SHOP_ID	       ;발전 SHOP ID
    private String toShopNm             = ""; // TO_SHOP_NM	       ;발전 SHOP명 
    private String toChnlShopNm         = ""; // TO_CHNL_SHOP_NM	   ;발전샵명(채널샵 통합)
    /**
     * Only the code is stored; the setter accepts any string, not just the codes the comment
     * lists, and sstoHndlStNm must be set separately to match it.
     */
    private String sstoHndlSt           = ""; // STO_HNDL_ST	       ;STO상태(M144) [RG:등록, UP:접수, CP:완료, CL:취소, AP:승인]
    private String sstoHndlStNm         = ""; // STO_HNDL_ST_NM	   ;STO상태명
    /**
     * Registration, completion and cancellation each have an id, a name, a datetime and a
     * date-only string, while upload has only the datetime and date; within each step the date is
     * not computed from the datetime.
     */
    private String regiId               = ""; // REGI_ID	           ;등록자ID
    private String regiNm               = ""; // REGI_NM	           ;등록자명 
    private String regiDt               = ""; // REGI_DT	           ;등록일시
    /**
     * The date-only fields are plain strings, and no check enforces the pattern named in the
     * comment.
     */
    private String regiYmd              = ""; // REGI_YMD	           ;등록일자(YYYY-MM-DD)
    private String upldDt               = ""; // UPLD_DT	           ;접수일시
    private String upldYmd              = ""; // UPLD_YMD	           ;접수일자(YYYY-MM-DD)
    private String compId               = ""; // COMP_ID	           ;완료자ID
    private String compNm               = ""; // COMP_NM	           ;완료자명
    private String compDt               = ""; // COMP_DT	           ;완료일시
    private String compYmd              = ""; // COMP_YMD	           ;완료일자(YYYY-MM-DD)
    private String cnclId               = ""; // CNCL_ID	           ;취소자ID
    private String cnclNm               = ""; // CNCL_NM	           ;취소자명
    private String cnclDt               = ""; // CNCL_DT	           ;취소일시
    private String cnclYmd              = ""; // CNCL_YMD	           ;취소일자(YYYY-MM-DD)
    /**
     * Upload type code and name are kept apart in the same way as the other code/name pairs.
     */
    private String upldTp               = ""; // UPLD_TP	           ;업로드구분
    private String upldTpNm             = ""; // UPLD_TP_NM	       ;업로드구분명
    /**
     * The requested, success, fail and completed quantities are independent strings; no code here
     * keeps succQty plus failQty equal to reqQty, and each must be parsed before use as a number.
     */
    private String reqQty               = ""; // REQ_QTY	           ;요청수량
    /**
     * The count is held in its own field rather than computed from the item code string.
     */
    private String itemCd               = ""; // ITEM_CD	           ;항목코드(#)
    private String itemCnt              = ""; // ITEM_CNT	           ;항목개수
    private String succQty              = ""; // SUCC_QTY	           ;성공수량
    private String failQty              = ""; // FAIL_QTY	           ;실패수량
    private String compQty              = ""; // COMP_QTY	           ;접수수량
    private String memoTxt              = ""; // MEMO_TXT	           ;비고
    /**
     * Model group, model code and image path are set independently of the document fields above.
     */
    private String modlGr               = ""; // MODL_GR	           ;모델그룹
    private String modlCd               = ""; // MODL_CD	           ;모델코드
    /**
     * The image path is stored as given; nothing here resolves or checks it.
     */
    private String largImgPath          = ""; // LARG_IMG_PATH	   ;이미지
    
    public String getSstoDocNo() {
        return sstoDocNo;
    }
    public void setSstoDocNo(String sstoDocNo) {
        this.sstoDocNo = sstoDocNo;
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
    public String getChnlPolcGd() {
        return chnlPolcGd;
    }
    public void setChnlPolcGd(String chnlPolcGd) {
        this.chnlPolcGd = chnlPolcGd;
    }
    public String getChnlPolcGdNm() {
        return chnlPolcGdNm;
    }
    public void setChnlPolcGdNm(String chnlPolcGdNm) {
        this.chnlPolcGdNm = chnlPolcGdNm;
    }
    public String getReslId() {
        return reslId;
    }
    public void setReslId(String reslId) {
        this.reslId = reslId;
    }
    public String getReslNm() {
        return reslNm;
    }
    public void setReslNm(String reslNm) {
        this.reslNm = reslNm;
    }
    public String getRbrnId() {
        return rbrnId;
    }
    public void setRbrnId(String rbrnId) {
        this.rbrnId = rbrnId;
    }
    public String getRbrnNm() {
        return rbrnNm;
    }
    public void setRbrnNm(String rbrnNm) {
        this.rbrnNm = rbrnNm;
    }
    public String getFrShopId() {
        return frShopId;
    }
    public void setFrShopId(String frShopId) {
        this.frShopId = frShopId;
    }
    public String getFrShopNm() {
        return frShopNm;
    }
    public void setFrShopNm(String frShopNm) {
        this.frShopNm = frShopNm;
    }
    public String getFrChnlShopNm() {
        return frChnlShopNm;
    }
    public void setFrChnlShopNm(String frChnlShopNm) {
        this.frChnlShopNm = frChnlShopNm;
    }
    public String getToShopId() {
        return toShopId;
    }
    public void setToShopId(String toShopId) {
        this.toShopId = toShopId;
    }
    public String getToShopNm() {
        return toShopNm;
    }
    public void setToShopNm(String toShopNm) {
        this.toShopNm = toShopNm;
    }
    public String getToChnlShopNm() {
        return toChnlShopNm;
    }
    public void setToChnlShopNm(String toChnlShopNm) {
        this.toChnlShopNm = toChnlShopNm;
    }
    public String getSstoHndlSt() {
        return sstoHndlSt;
    }
    public void setSstoHndlSt(String sstoHndlSt) {
        this.sstoHndlSt = sstoHndlSt;
    }
    public String getSstoHndlStNm() {
        return sstoHndlStNm;
    }
    public void setSstoHndlStNm(String sstoHndlStNm) {
        this.sstoHndlStNm = sstoHndlStNm;
    }
    public String getRegiId() {
        return regiId;
    }
    public void setRegiId(String regiId) {
        this.regiId = regiId;
    }
    public String getRegiNm() {
        return regiNm;
    }
    public void setRegiNm(String regiNm) {
        this.regiNm = regiNm;
    }
    public String getRegiDt() {
        return regiDt;
    }
    public void setRegiDt(String regiDt) {
        this.regiDt = regiDt;
    }
    public String getRegiYmd() {
        return regiYmd;
    }
    public void setRegiYmd(String regiYmd) {
        this.regiYmd = regiYmd;
    }
    public String getUpldDt() {
        return upldDt;
    }
    public void setUpldDt(String upldDt) {
        this.upldDt = upldDt;
    }
    public String getUpldYmd() {
        return upldYmd;
    }
    public void setUpldYmd(String upldYmd) {
        this.upldYmd = upldYmd;
    }
    public String getCompId() {
        return compId;
    }
    public void setCompId(String compId) {
        this.compId = compId;
    }
    public String getCompNm() {
        return compNm;
    }
    public void setCompNm(String compNm) {
        this.compNm = compNm;
    }
    public String getCompDt() {
        return compDt;
    }
    public void setCompDt(String compDt) {
        this.compDt = compDt;
    }
    public String getCompYmd() {
        return compYmd;
    }
    public void setCompYmd(String compYmd) {
        this.compYmd = compYmd;
    }
    public String getCnclId() {
        return cnclId;
    }
    public void setCnclId(String cnclId) {
        this.cnclId = cnclId;
    }
    public String getCnclNm() {
        return cnclNm;
    }
    public void setCnclNm(String cnclNm) {
        this.cnclNm = cnclNm;
    }
    public String getCnclDt() {
        return cnclDt;
    }
    public void setCnclDt(String cnclDt) {
        this.cnclDt = cnclDt;
    }
    public String getCnclYmd() {
        return cnclYmd;
    }
    public void setCnclYmd(String cnclYmd) {
        this.cnclYmd = cnclYmd;
    }
    public String getUpldTp() {
        return upldTp;
    }
    public void setUpldTp(String upldTp) {
        this.upldTp = upldTp;
    }
    public String getUpldTpNm() {
        return upldTpNm;
    }
    public void setUpldTpNm(String upldTpNm) {
        this.upldTpNm = upldTpNm;
    }
    public String getReqQty() {
        return reqQty;
    }
    public void setReqQty(String reqQty) {
        this.reqQty = reqQty;
    }
    public String getItemCd() {
        return itemCd;
    }
    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }
    public String getItemCnt() {
        return itemCnt;
    }
    public void setItemCnt(String itemCnt) {
        this.itemCnt = itemCnt;
    }
    public String getSuccQty() {
        return succQty;
    }
    public void setSuccQty(String succQty) {
        this.succQty = succQty;
    }
    public String getFailQty() {
        return failQty;
    }
    public void setFailQty(String failQty) {
        this.failQty = failQty;
    }
    public String getCompQty() {
        return compQty;
    }
    public void setCompQty(String compQty) {
        this.compQty = compQty;
    }
    public String getMemoTxt() {
        return memoTxt;
    }
    public void setMemoTxt(String memoTxt) {
        this.memoTxt = memoTxt;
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
    public String getLargImgPath() {
        return largImgPath;
    }
    public void setLargImgPath(String largImgPath) {
        this.largImgPath = largImgPath;
    }
        
}
