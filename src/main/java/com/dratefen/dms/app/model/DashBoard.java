/*
 * Declares six public lists of nested record types for one dashboard result; every list starts
 * null, and each nested class is a non-static inner class with public fields and no methods, so
 * instances need an enclosing DashBoard.
 */
package com.dratefen.dms.app.model;

import java.util.ArrayList;

/**
 * Silences compiler and IDE warnings about fields and classes that are never read here.
 */
@SuppressWarnings("unused")
public class DashBoard extends BaseModel {

	public ArrayList<SummeryInfo> summeryInfo;
	public ArrayList<RankingList> rankingList;
	public ArrayList<AlarmInfo> alarmInfo;
	public ArrayList<CartInfo> cartInfo;
	public ArrayList<BottomPsi> bottomPsi;
	public ArrayList<PsiDetail> psiDetail;


	public class SummeryInfo{
		/**
		 * Ints, so a count that was never assigned reads as 0 rather than null.
		 */
		public int reqcCnt;
		public int progCnt;
		public int compCnt;
		public int totCnt;
	}
	/**
	 * Has no members, so its elements carry no data beyond their place in the list.
	 */
	public class RankingList{

	}
	public class AlarmInfo{
		public String boadTp;
		public String id;
		public String title;
		public String atchFileSeq;
		public String regiDt;
		public String srchCnt;
		public String popUpYn;
	}

	public class CartInfo{
		public int totModlQty;
		public int totModlGrQty;
	}
	public class BottomPsi{
		public String sModlQty;
		public String sDocQty;
		public String iModlQty;
		public String pModlQty;
		public String pDocQty;
		public String po1ModlQty;
		public String po1DocQty;
		public String po2ModlQty;
		public String po2DocQty;
	}

	public class PsiDetail{
		public String t;
		public String t1;
		public String t2;
		public String t3;
		public String ttl;
		public String title;
	}
}
