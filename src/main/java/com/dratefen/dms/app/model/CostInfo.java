/*
 * Holds two public lists of cost rows that start null and are assigned from outside, since
 * CostInfo declares no methods of its own. Both nested types expose only getters over private
 * String fields. Every amount, date and count is therefore read as text, and a getter returns null
 * for any field that was never filled. The amount type is static and Serializable; the count type
 * is an inner class bound to an enclosing CostInfo and is not Serializable.
 */
package com.dratefen.dms.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CostInfo extends BaseModel {

	/**
	 * Public and mutable, so any caller may replace or edit these lists directly; reading them
	 * before assignment yields null rather than an empty list.
	 */
	public ArrayList<SaleCostAmtInfo> saleCostAmtInfo;
	public ArrayList<SaleCostCntInfo> saleCostCntInfo;


	/**
	 * Non-static, so creating one needs an enclosing instance, as in costInfo.new
	 * SaleCostCntInfo(). There is no setter or constructor here, so the private fields stay null
	 * unless written by reflection.
	 */
	public class SaleCostCntInfo {
		private String ttlCnt;
		private String sumIncnAmt;	//상품권 금액
		private String sumRecvAmt;	//수금 목표금액
		private String sumCurrCnfmRebaAmt;	//이번달 정산 금액
		private String sumConfAmt;	//확정 금액

		/**
		 * Each getter returns the stored text as is; a total of 1500 comes back as "1500" and must
		 * be parsed before any arithmetic.
		 */
		public String getTtlCnt() {
			return this.ttlCnt;
		}
		public String getSumIncnAmt() {
			return this.sumIncnAmt;
		}
		public String getSumRecvAmt() {
			return this.sumRecvAmt;
		}
		public String getSumCurrCnfmRebaAmt() {
			return this.sumCurrCnfmRebaAmt;
		}
		public String getSumConfAmt() {
			return this.sumConfAmt;
		}
	}

	/**
	 * A static nested class, so instances hold no reference to a CostInfo and only their own
	 * fields are written when serialized.
	 */
	public static class SaleCostAmtInfo implements Serializable
	{
		/**
		 * Fixed explicitly so the stream identity doesn't come from the computed default, and
		 * adding or removing a field does not by itself make earlier serialized instances
		 * unreadable.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Private Strings with getters only; nothing here assigns them, so each is null until
		 * filled by deserialization or reflection.
		 */
		private String  rebaYm              ;
		private String  clseNo              ;
		private String  polcId              ;
		private String  itemNo              ;
		private String  secnItemNo          ;
		private String  chnlId              ;
		private String  clseYmd             ;
		private String  baseYm              ;
		private String  titlNm              ;
		private String  rebaDiv             ;
		private String  polcPeriod          ;
		private String  actuToYmd           ;
		private String  polcModeTp          ;
		private String  polcModeTpDesc      ;
		private String  polcModlGr          ;
		private String  polcSaleTp          ;
		private String  chnlNm              ;
		private String  chkEdit            ;
		private String  lastCostYn         ;
		private String  incnAmt             ;
		private String  preCnfmRebaAmt     ;
		private String  currCnfmRebaAmt     ;
		private String  confAmt             ;
		private String  confDt              ;
		private String  lagConfDt              ;
		private String  rowSeq;
		private String  polcModeTpNm;

		public String getRebaYm() {
			return this.rebaYm;
		}
		public String getClseNo() {
			return this.clseNo;
		}
		public String getPolcId() {
			return this.polcId;
		}
		public String getItemNo() {
			return this.itemNo;
		}
		public String getSecnItemNo() {
			return this.secnItemNo;
		}
		public String getChnlId() {
			return this.chnlId;
		}
		public String getClseYmd() {
			return this.clseYmd;
		}
		public String getBaseYm() {
			return this.baseYm;
		}
		public String getTitlNm() {
			return this.titlNm;
		}
		public String getRebaDiv() {
			return this.rebaDiv;
		}
		public String getPolcPeriod() {
			return this.polcPeriod;
		}
		public String getActuToYmd() {
			return this.actuToYmd;
		}
		public String getPolcModeTp() {
			return this.polcModeTp;
		}
		public String getPolcModeTpDesc() {
			return this.polcModeTpDesc;
		}
		public String getPolcModlGr() {
			return this.polcModlGr;
		}
		public String getPolcSaleTp() {
			return this.polcSaleTp;
		}
		public String getChnlNm() {
			return this.chnlNm;
		}
		public String getChkEdit() {
			return this.chkEdit;
		}
		public String getLastCostYn() {
			return this.lastCostYn;
		}
		public String getIncnAmt() {
			return this.incnAmt;
		}
		public String getPreCnfmRebaAmt() {
			return this.preCnfmRebaAmt;
		}
		public String getCurrCnfmRebaAmt() {
			return this.currCnfmRebaAmt;
		}
		public String getConfAmt() {
			return this.confAmt;
		}
		public String getConfDt() {
			return this.confDt;
		}
		public String getLagConfDt() {
			return this.lagConfDt;
		}
		public String getRowSeq() {return this.rowSeq;}
		public String getPolcModeTpNm() {return this.polcModeTpNm;}

	}

}
