/*
 * Holds one channel sale record: its dates, shop, model and serial number, several check and
 * request status codes with their names, and the state of an image attached to it. Beyond plain
 * accessors, isEditable decides from two status codes whether the row may be changed.
 * isAttachValid checks whether an image is ready, either as a new encoded file or as a local path,
 * and clearAttachInfo drops the new-file fields. An isChecked flag tracks a checkbox selection
 * alongside the data, and the whole object is Serializable.
 */
package com.dratefen.dms.app.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RebateSubInfo implements Serializable {

    /**
     * Kept at 1L; because every field is non-transient, including isChecked and the attachment
     * fields, all of them travel with a serialized copy.
     */
    private static final long serialVersionUID = 1L;
    private String chnlSaleSeq;        // 채널판매순번
    private String saleYmd;            // 판매일자
    private String regiYm;             // 등록년월
    private String shopId;             // 대리점ID
    private String shopNm;             // 대리점명
    private String modlCd;             // 모델코드
    private String serlNo;             // 일련번호
    private String soSiChkSt;          // SI확인상태
    private String soSiChkStNm;        // SI확인상태명
    private String soStChkSt;          // ST확인상태
    private String soStChkStNm;        // ST확인상태명
    private String soChkSt;            // 확인상태
    private String soChkStNm;          // 확인상태명
    private String soFotaChkSt;        // FOTA확인상태
    private String soFotaChkStNm;      // FOTA확인상태명
    private String soChkReqSt;         // 확인요청상태
    private String soChkReqStNm;       // 확인요청상태명
	/**
	 * The three new-file fields are treated as a unit: isAttachValid needs all three set, and
	 * clearAttachInfo clears them together.
	 */
	private String newFileName;        // 수정 이미지 파일명
	private String newFilePath;        // 수정 이미지 파일 경로
	private String newFileEncodingValue; // 수정 이미지 파일 인코딩값
	private String attachFileEncodingValue; // 첨부 이미지 파일 인코딩값
	private String atchFileSeq;        // 첨부이미지 sequence
    private String localFilePath;      // 로컬업로드 파일 경로
    /**
     * A non-empty value here alone makes isAttachValid return true, and clearAttachInfo does not
     * reset it.
     */
    private String localFilePathShow;  // 로컬업로드 파일 경로 (보여주기용)
    private String saveFilePath;       // 최종 저장 파일 경로
    private boolean isChecked; // Checkbox

    public String getChnlSaleSeq() {
        return chnlSaleSeq;
    }

    public void setChnlSaleSeq(String chnlSaleSeq) {
        this.chnlSaleSeq = chnlSaleSeq;
    }

    public String getSaleYmd() {
        return saleYmd;
    }

    public void setSaleYmd(String saleYmd) {
        this.saleYmd = saleYmd;
    }

    public String getRegiYm() {
        return regiYm;
    }

    public void setRegiYm(String regiYm) {
        this.regiYm = regiYm;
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

    public String getSoSiChkSt() {
        return soSiChkSt;
    }

    public void setSoSiChkSt(String soSiChkSt) {
        this.soSiChkSt = soSiChkSt;
    }

    public String getSoSiChkStNm() {
        return soSiChkStNm;
    }

    public void setSoSiChkStNm(String soSiChkStNm) {
        this.soSiChkStNm = soSiChkStNm;
    }

    public String getSoStChkSt() {
        return soStChkSt;
    }

    public void setSoStChkSt(String soStChkSt) {
        this.soStChkSt = soStChkSt;
    }

    public String getSoStChkStNm() {
        return soStChkStNm;
    }

    public void setSoStChkStNm(String soStChkStNm) {
        this.soStChkStNm = soStChkStNm;
    }

    public String getSoChkSt() {
        return soChkSt;
    }

    public void setSoChkSt(String soChkSt) {
        this.soChkSt = soChkSt;
    }

    public String getSoChkStNm() {
        return soChkStNm;
    }

    public void setSoChkStNm(String soChkStNm) {
        this.soChkStNm = soChkStNm;
    }

    public String getSoFotaChkSt() {
        return soFotaChkSt;
    }

    public void setSoFotaChkSt(String soFotaChkSt) {
        this.soFotaChkSt = soFotaChkSt;
    }

    public String getSoFotaChkStNm() {
        return soFotaChkStNm;
    }

    public void setSoFotaChkStNm(String soFotaChkStNm) {
        this.soFotaChkStNm = soFotaChkStNm;
    }

    public String getSoChkReqSt() {
        return soChkReqSt;
    }

    public void setSoChkReqSt(String soChkReqSt) {
        this.soChkReqSt = soChkReqSt;
    }

    public String getSoChkReqStNm() {
        return soChkReqStNm;
    }

    public void setSoChkReqStNm(String soChkReqStNm) {
        this.soChkReqStNm = soChkReqStNm;
    }

	public String getAtchFileSeq() {
		return atchFileSeq;
	}

	public void setAtchFileSeq(String atchFileSeq) {
		this.atchFileSeq = atchFileSeq;
	}
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getLocalFilePathShow() {
        return localFilePathShow;
    }

    public void setLocalFilePathShow(String localFilePathShow) {
        this.localFilePathShow = localFilePathShow;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

	public String getAttachFileEncodingValue() {
		return attachFileEncodingValue;
	}

	public void setAttachFileEncodingValue(String attachFileEncodingValue) {
		this.attachFileEncodingValue = attachFileEncodingValue;
	}

    public String getNewFilePath() {
        return newFilePath;
    }

    public void setNewFilePath(String newFilePath) {
        this.newFilePath = newFilePath;
    }

    public String getNewFileName() {
        return newFileName;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }

    public void setNewFileEncodingValue(String newFileEncodingValue) {
        this.newFileEncodingValue = newFileEncodingValue;
    }

    public String getNewFileEncodingValue() {
        return newFileEncodingValue;
    }

    /**
     * Selection state is held with the data, so it survives serialization; it does not affect
     * isEditable or isAttachValid.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Returns true only when soChkSt is CKER and soChkReqSt is REFU or NORQ. For example, REFU
     * with CKER gives true, while REFU with any other check state gives false. Calling equals on
     * the literal keeps a null status from throwing and makes a null status count as not editable.
     */
    public boolean isEditable() {
        return
                ("REFU".equals(getSoChkReqSt()) && "CKER".equals(getSoChkSt())) ||
                        ("NORQ".equals(getSoChkReqSt()) && "CKER".equals(getSoChkSt()));
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike. The first branch needs all three
     * new-file fields set. For example, a name of a.jpg and a path with a null encoding value
     * fails it, and the result then depends only on localFilePathShow.
     */
    public boolean isAttachValid() {
    	return
			(!TextUtils.isEmpty(newFileName) && !TextUtils.isEmpty(newFilePath) && !TextUtils.isEmpty(newFileEncodingValue)) ||
			(!TextUtils.isEmpty(getLocalFilePathShow()));
    }

    /**
     * Resets only the three new-file fields. localFilePath, localFilePathShow, saveFilePath,
     * atchFileSeq and attachFileEncodingValue keep their values, so isAttachValid can still return
     * true afterwards when localFilePathShow is set.
     */
    public void clearAttachInfo() {
        newFileName = null;
        newFilePath = null;
        newFileEncodingValue = null;
    }

}
