/*
 * Groups two lists of cost records: per-row SaleCostSubDtl entries and SaleCostSubDtlSum totals.
 * Every field of the inner types is a String exposed through a getter only, so quantities, amounts
 * and rates are carried as text. As a BaseModel, its toString lists the two public list fields.
 * The inner types are non-static, so each instance belongs to an enclosing CostDetailInfo.
 */
package com.dratefen.dms.app.model;

import java.util.ArrayList;

public class CostDetailInfo extends BaseModel {
	/**
	 * Both lists are null, not empty, until they are assigned, so readers must check them before
	 * iterating.
	 */
	public ArrayList<SaleCostSubDtl> saleCostSubDtl = null;
	public ArrayList<SaleCostSubDtlSum> saleCostSubDtlSum = null;
	
	public class SaleCostSubDtl {
		private String rebaYm;
		private String baseYm;
		private String titlNm;
		private String rebaDiv;
		private String frYmd;
		private String toYmd;
		private String clseYmd;
		private String clseNo;
		private String polcModeTp;
		private String polcModeTpDesc;
		private String polcSaleTp;
		private String targQty;
		private String targAmt;
		private String achvGoalUnitIcnt;
		private String actuQty;
		private String actuAmt;
		private String rebtRt;
		private String polcRt;
		private String chnlId;
		private String chnlNm;
		private String incnAmt;
		private String confAmt;
		private String compDt;
		
		public String getRebaYm() {
			return rebaYm;
		}
		public String getBaseYm() {
			return baseYm;
		}
		public String getTitlNm() {
			return titlNm;
		}
		public String getRebaDiv() {
			return rebaDiv;
		}
		public String getFrYmd() {
			return frYmd;
		}
		public String getToYmd() {
			return toYmd;
		}
		public String getClseYmd() {
			return clseYmd;
		}
		public String getClseNo() {
			return clseNo;
		}
		public String getPolcModeTp() {
			return polcModeTp;
		}
		public String getPolcModeTpDesc() {
			return polcModeTpDesc;
		}
		public String getPolcSaleTp() {
			return polcSaleTp;
		}
		public String getTargQty() {
			// 포맷처리 없이 넘길것.
			return targQty;
		}
		public String getTargAmt() {
			// 포맷처리 없이 넘길것.
			return targAmt;
		}
		public String getAchvGoalUnitIcnt() {
			return achvGoalUnitIcnt;
		}
		public String getActuQty() {
			// 포맷처리 없이 넘길것.
			return actuQty;
		}
		public String getActuAmt() {
			// 포맷처리 없이 넘길것.
			return actuAmt;
		}
		public String getRebtRt() {
			return rebtRt;
		}
		public String getPolcRt() {
			return polcRt;
		}
		public String getChnlId() {
			return chnlId;
		}
		public String getChnlNm() {
			return chnlNm;
		}
		public String getIncnAmt() {
			// 포맷처리 없이 넘길것.
			return incnAmt;
		}
		public String getConfAmt() {
			return confAmt;
		}
		public String getCompDt() {
			return compDt;
		}
	}
	
	/**
	 * Holds only the two summed amounts, also kept as text.
	 */
	public class SaleCostSubDtlSum {
		private String sumIncnAmt;
		private String sumRecvAmt;
		
		public String getSumIncnAmt() {
			return sumIncnAmt;
		}
		public String getSumRecvAmt() {
			return sumRecvAmt;
		}
	}
}
