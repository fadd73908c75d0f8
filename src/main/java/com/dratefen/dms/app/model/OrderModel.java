/*
 * Holds one product order line: requested quantity, unit price, category, current stock, image
 * path and a checked flag used for selection.
 */
package com.dratefen.dms.app.model;

public class OrderModel extends BaseModel {

	//POitem
	private String poReqQty;//주문수량
	/**
	 * Quantity and price are kept as Strings, so callers must parse them before doing arithmetic.
	 */
	private String poUnitPrc;//판매가
	private String regiDt;//포상 유효일자
	
	//POitem - PST
	private String modlGr; //카테고리
	private String modlGrNm;//카테고리명
	
	//UseRealPSI
	private String psiValI;//현재고
	
	private String largImgPath;//대표 이미지 경로
	
	/**
	 * False by default. The flag lives only in this object and changes only through setChecked.
	 */
	private boolean isChecked;
	
	public String getModlGr() {
		return modlGr;
	}

	public void setModlGr(String modlGr) {
		this.modlGr = modlGr;
	}


	public String getModlGrNm() {
		return modlGrNm;
	}

	public void setModlGrNm(String modlGrNm) {
		this.modlGrNm = modlGrNm;
	}

	public String getRegiDt() {
		return regiDt;
	}

	public void setRegiDt(String regiDt) {
		this.regiDt = regiDt;
	}

	public String getPoUnitPrc() {
		return poUnitPrc;
	}

	public void setPoUnitPrc(String poUnitPrc) {
		this.poUnitPrc = poUnitPrc;
	}

	public String getPoReqQty() {
		return poReqQty;
	}

	public void setPoReqQty(String poReqQty) {
		this.poReqQty = poReqQty;
	}

	public String getPsiValI() {
		return psiValI;
	}

	public void setPsiValI(String psiValI) {
		this.psiValI = psiValI;
	}

	public String getLargImgPath() {
		return largImgPath;
	}

	public void setLargImgPath(String largImgPath) {
		this.largImgPath = largImgPath;
	}
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
}
