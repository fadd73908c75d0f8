/*
 * Holds one group of cart items with a check flag, an expanded flag, group codes and names, and
 * cached totals over its children. addChild reads one JSON object into a CartChild and appends it,
 * and calculateGroupQty then sums the children's quantities and amounts into groupQty and
 * groupPrice. The totals do not follow changes on their own: addChild, removeChild and
 * setChildList leave them as they were until calculateGroupQty runs again. The toString inherited
 * from BaseModel lists only public fields, which here is just animation.
 */
package com.dratefen.dms.app.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CartGroup extends BaseModel {
	private boolean isExpanded;
	
	/**
	 * Starts true, so a new group is checked.
	 */
	private boolean checked = true;				// 그룹의 체크여부
	private String saveYmd;
	private String modlGr;
	private String modlGrNm;
	
	/**
	 * Both totals are -1 until calculateGroupQty sets them.
	 */
	private int groupPrice = -1; 				// 그룹 별 합계 금액
	private int groupQty = -1; 					// 그룹 별 합계 수량
	public boolean animation = false; 		// 장바구니 Expandable ListView 항목 애니메이션 처리

	private ArrayList<CartChild> childList = new ArrayList<CartChild>();
	
	/**
	 * The child records the group argument as its parent, while the list it joins is this group's
	 * own.
	 */
	public void addChild(CartGroup group, JSONObject o) throws JSONException {
		CartChild child = new CartChild();
		// The opt getters return an empty string or 0 for missing keys, so these fields never make
		// the parse fail.
		child.reslChnlId = o.optString("RESL_CHNL_ID");
		child.cartSeq = o.optInt("CART_SEQ");
		child.prodCd = o.optString("PROD_CD");
		child.prodNm = o.optString("PROD_NM");
		
		// 제품색상항목
		child.prodColrCd = o.optString("PROD_COLR_CD");
		child.prodColrNm = o.optString("PROD_COLR_NM");

		child.modlCd = o.optString("MODL_CD");
		child.modlNm = o.optString("MODL_NM");
		// MODL_QTY 가 있으면 모델 수량/단가, 없으면 PO 수량/단가를 사용한다.
		if (o.has("MODL_QTY")) {
			child.modlQty = o.optInt("MODL_QTY");
			child.unitPrc = o.optInt("UNIT_PRC");
		} else {
			// Example: {PO_QTY: 2, PO_PRC: 1500} without MODL_QTY gives modlQty 2 and unitPrc
			// 1500; with MODL_QTY present but no UNIT_PRC, unitPrc is 0.
			child.modlQty = o.optInt("PO_QTY");
			child.unitPrc = o.optInt("PO_PRC");
		}
		
		// 이미지 경로
		child.largImgPath = o.getString("LARG_IMG_PATH");
		
		// The getString call above throws JSONException when LARG_IMG_PATH is missing, and in that
		// case the child is never added.
		child.setGroup(group);
		childList.add(child);
	}
	
	/**
	 * Sums the quantities and the amounts (quantity × unit price) of the children. An empty group
	 * gives 0, which replaces the -1 starting value. The int sums wrap on overflow.
	 */
	public void calculateGroupQty() {
		int qty = 0;
		int price = 0;
		// Example: children with (qty 2, unit price 1500) and (qty 3, unit price 1000) give
		// groupQty 5 and groupPrice 2*1500 + 3*1000 = 6000.
		for (int i=0; i<childList.size(); i++) {
			qty += childList.get(i).modlQty;
			price += childList.get(i).modlQty * childList.get(i).unitPrc;
		}
		setGroupQty(qty);
		setGroupPrice(price);
	}
	
	public boolean removeChild(CartChild child) {
		// ArrayList.remove matches with equals, which CartChild does not override, so only the
		// same instance is removed; it returns false when that instance is not in the list.
		return childList.remove(child);
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getSaveYmd() {
		return saveYmd;
	}

	public void setSaveYmd(String saveYmd) {
		this.saveYmd = saveYmd;
	}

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

	public int getGroupPrice() {
		return groupPrice;
	}

	public void setGroupPrice(int groupPrice) {
		this.groupPrice = groupPrice;
	}

	public int getGroupQty() {
		return groupQty;
	}

	public void setGroupQty(int groupQty) {
		this.groupQty = groupQty;
	}

	public ArrayList<CartChild> getChildList() {
		return childList;
	}

	/**
	 * Replaces the list reference; the totals keep their previous values until calculateGroupQty
	 * runs.
	 */
	public void setChildList(ArrayList<CartChild> childList) {
		this.childList = childList;
	}

	public void setExpand(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public boolean isExpand() {
		return isExpanded;
	}
	
	/**
	 * A non-static inner class, so each child also holds a reference to the CartGroup that created
	 * it, apart from the group field.
	 */
	public class CartChild {
		private String reslChnlId;
		private int cartSeq;
		private String prodCd;
		private String prodNm;
		private String modlCd;
		private String modlNm;
		private int modlQty;
		private int unitPrc;
		private CartGroup group;
		/**
		 * Changed only through setPriceSum; calculateGroupQty works out its amounts from modlQty
		 * and unitPrc instead.
		 */
		private int priceSum;			// 각 모델별 합계금액
		
		private String prodColrCd;
		private String prodColrNm;
		private String largImgPath;
		
		public String getReslChnlId() {
			return reslChnlId;
		}

		public void setReslChnlId(String reslChnlId) {
			this.reslChnlId = reslChnlId;
		}

		public int getCartSeq() {
			return cartSeq;
		}

		public void setCartSeq(int cartSeq) {
			this.cartSeq = cartSeq;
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

		public String getModlNm() {
			return modlNm;
		}

		public void setModlNm(String modlNm) {
			this.modlNm = modlNm;
		}

		public int getModlQty() {
			return modlQty;
		}

		public void setModlQty(int modlQty) {
			this.modlQty = modlQty;
		}

		public int getUnitPrc() {
			return unitPrc;
		}

		public void setUnitPrc(int unitPrc) {
			this.unitPrc = unitPrc;
		}
		
		public CartGroup getGroup() {
			return group;
		}
		
		public void setGroup(CartGroup group) {
			this.group = group;
		}
		
		public int getPriceSum() {
			return priceSum;
		}
		
		public void setPriceSum(int priceSum) {
			this.priceSum = priceSum;
		}
		
		public String getProdColrCd() {
			return prodColrCd;
		}
		
		public void setProdColrCd(String prodColrCd) {
			this.prodColrCd = prodColrCd;
		}
		
		public String getProdColrNm() {
			return prodColrNm;
		}
		
		public void setProdColrNm(String prodColrNm) {
			this.prodColrNm = prodColrNm;
		}
		
		public String getLargImgPath() {
			return largImgPath;
		}
		
		public void setLargImgPath(String largImgPath) {
			this.largImgPath = largImgPath;
		}
	}
}
