/*
 * Builds one labelled group of a yearly report, each holding a list of child rows that pair up to
 * two months with their counts. addItem creates a child from two month and count pairs and appends
 * it, so a list of twelve months can be laid out two per row. Both classes return null for the
 * name and code accessors they must supply.
 */
package com.dratefen.dms.app.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class ThisYearReportGroupModel extends DmsListModel {

	/**
	 * An inner (non-static) class, so each child needs an enclosing group instance; addItem
	 * creates children through the group's implicit this.
	 */
	public class ThisYearReportChildModel extends DmsListModel {

		/**
		 * Starting at "" rather than null lets a second column left unset read as empty text.
		 */
		private String	month1 = ""
				,count1 = ""
				,month2 = ""
				,count2 = "";

		public String getMonth1() {
			return month1;
		}

		public void setMonth1(String month1) {
			this.month1 = month1;
		}

		public String getCount1() {
			return count1;
		}

		public void setCount1(String count1) {
			this.count1 = count1;
		}

		public String getMonth2() {
			return month2;
		}

		public void setMonth2(String month2) {
			this.month2 = month2;
		}

		public String getCount2() {
			return count2;
		}

		public void setCount2(String count2) {
			this.count2 = count2;
		}


		/**
		 * Returns null for both accessors, so code that uses names or codes of list models gets
		 * nothing usable from a child.
		 */
		@Override
		public String getName() {
			return null;
		}

		@Override
		public String getCode() {
			return null;
		}
	}

	private String label = "";
	private String count = "";
	/**
	 * Assigned in the constructor, so getList is non-null unless setList(null) is called later.
	 */
	private ArrayList<ThisYearReportChildModel> list = null;

	public ThisYearReportGroupModel() {
		list = new ArrayList<ThisYearReportGroupModel.ThisYearReportChildModel>();
	}

	/**
	 * The second pair is applied only when count2 is non-empty: addItem("Jan","5","Feb","") leaves
	 * month2 as "" even though "Feb" was passed, so an odd month ends up as a half-filled final
	 * row.
	 */
	public void addItem(String month1, String count1, String month2, String count2) {

		ThisYearReportChildModel item = new ThisYearReportChildModel();
		item.setMonth1(month1);
		item.setCount1(count1);

		if (!TextUtils.isEmpty(count2)) {
			item.setMonth2(month2);
			item.setCount2(count2);
		}

		list.add(item);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList<ThisYearReportChildModel> getList() {
		return list;
	}

	/**
	 * Replaces the whole list, so children added before are no longer reachable through this
	 * group.
	 */
	public void setList(ArrayList<ThisYearReportChildModel> list) {
		this.list = list;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getCode() {
		return null;
	}
}
