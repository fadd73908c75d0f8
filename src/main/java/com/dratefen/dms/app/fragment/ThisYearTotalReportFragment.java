/*
 * Shows a yearly sales report for the current channel as an expandable list, one group per
 * returned row with up to six two-month child items. onCreate builds the views and posts
 * requestReport, which sends CHNL_ID and BASE_YEAR. The reply reaches sempResultListener, which
 * hides the progress bar and passes matching responses to bindReport. bindReport turns
 * DATA.MAP_LIST into group models, replaces the adapter list and collapses every group. Group
 * clicks routed through the adapter's listener leave at most one group open.
 */
package com.dratefen.dms.app.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.SalesManageDetailActivity;
import com.dratefen.dms.app.adapter.ThisYearTotalReportAdapter;
import com.dratefen.dms.app.common.SalesManageDetail;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.ConnectSEMPData.OnSempResultListener;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.model.ThisYearReportGroupModel;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThisYearTotalReportFragment implements SalesManageDetail {
	private ExpandableListView listView = null;
	private View progressBar = null;
	private ViewGroup contentLayout = null;
	
	private SalesManageDetailActivity activity = null;
	private ThisYearTotalReportAdapter adapter = null;
	/**
	 * Empty until setDate sets it; it is read only when requestReport builds its parameters.
	 */
	private String baseYear = "";
	private String baseMonth = "";
	
	@Override
	public void onCreate(SalesManageDetailActivity activity, Object extra) {
		this.activity = activity;
		View view = View.inflate(activity, R.layout.act_sales_manage_detail_this_year_report, null);
		this.activity.setContentView(view);
		this.activity.setTitleText(R.string.sales_this_year_report);
		
		listView = (ExpandableListView) view.findViewById(R.id.listView);
		progressBar = view.findViewById(R.id.progressbar);
		contentLayout = (ViewGroup) view.findViewById(R.id.contentLayout);
		
		adapter = new ThisYearTotalReportAdapter(this.activity);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the list's own group click, so the built-in expand and
				// collapse never run; the adapter's listener below does that work instead.
				return true;
			}
		});
		
		// Adapter 내의 View 들에서 호출되는 GroupClickListener이다.
		// 펼쳐진 Group 은 접고, 아니면 모든 Group 을 Collapse 한 후 클릭된 Position을 Expand 처리한다.
		adapter.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView elv, View v, int groupPosition, long id) {
				if (listView.isGroupExpanded(groupPosition)) {
					listView.collapseGroup(groupPosition);
				} else {
					// Collapsing first keeps a single group open: if group 0 is open and group 2
					// is clicked, 0 collapses and then 2 expands.
					collapseAllGroups();
					listView.expandGroup(groupPosition);
				}
				return false;
			}
		});
		// Posting runs requestReport on a later turn of the UI thread, after onCreate returns, so
		// baseYear is read at that point rather than during onCreate.
		listView.post(new Runnable() {
			@Override
			public void run() {
				requestReport();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onDestroy() {}

	@Override
	public void setDate(String baseYear, String baseMonth) {
		this.baseYear = baseYear;
		this.baseMonth = baseMonth;
	}
	
	private void collapseAllGroups() {
		// Uses the adapter's current group count, so a call after setList covers the new groups.
		for (int i=0; i<adapter.getGroupCount(); i++) {
			listView.collapseGroup(i);
		}
	}
	
	/**
	 * Shows the progress bar, which sempResultListener hides on every response, then sends the
	 * channel ID and the base year.
	 */
	private void requestReport() {
		// 기초년만 조회조건에 사용한다.
		progressBar.setVisibility(View.VISIBLE);
		HashMap<String, String> param = new HashMap<String, String>();
		
		// 대리점코드
		param.put("CHNL_ID", UserData.getInstance().getInitData().getCurrentRole().chnlId);
		
		// 기초년
		param.put("BASE_YEAR", baseYear);
		
		// The reply comes back through sempResultListener, which matches it by this interface's
		// ID.
		new ConnectSEMPData(activity).setOnSempResultListener(sempResultListener)
			.requestWeb(InterfaceList.SALES_MANAGE.GET_REBA_MONTH_CYER_PAY.ID, InterfaceList.SALES_MANAGE.GET_REBA_MONTH_CYER_PAY.CMD, param);
	}
	
	/**
	 * Needs DATA.MAP_LIST; if either key is missing the exception is caught and the empty state
	 * is shown.
	 */
	private void bindReport(JSONObject json) {
		try {
			ArrayList<ThisYearReportGroupModel> list = new ArrayList<ThisYearReportGroupModel>();
			
			JSONArray arr = json.getJSONObject("DATA").getJSONArray("MAP_LIST");
			for (int i=0; i<arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				ThisYearReportGroupModel groupItem = new ThisYearReportGroupModel();
				// The opt lookups give an empty string for a missing key, so an absent month
				// counts as no value in addMonthItem.
				groupItem.setLabel(o.optString("CODE_NM"));
				groupItem.setCount(o.optString("TTL"));
				
				// 월별 매출집계
				addMonthItem(groupItem, "1", o.optString("MON01"), "2", o.optString("MON02"));
				// Months go in fixed pairs: MON01 empty and MON02 "500" still adds the pair 1/2,
				// while MON03 and MON04 both empty skip 3/4.
				addMonthItem(groupItem, "3", o.optString("MON03"), "4", o.optString("MON04"));
				addMonthItem(groupItem, "5", o.optString("MON05"), "6", o.optString("MON06"));
				addMonthItem(groupItem, "7", o.optString("MON07"), "8", o.optString("MON08"));
				addMonthItem(groupItem, "9", o.optString("MON09"), "10", o.optString("MON10"));
				addMonthItem(groupItem, "11", o.optString("MON11"), "12", o.optString("MON12"));
				
				list.add(groupItem);
			}
			// The adapter list is replaced only after the whole array has parsed, so a failure
			// midway leaves the previous rows in the adapter.
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			DisplayUtil.setResultEmptyLayout(activity, contentLayout, list.size() == 0);
			// Collapsing after the reload keeps expanded positions from the old data from carrying
			// over to the new groups.
			collapseAllGroups();
		} catch (Exception e) {
			e.printStackTrace();
			DisplayUtil.setResultEmptyLayout(activity, contentLayout, true);
		}
	}
	
	/**
	 * A pair is dropped only when neither month has a value; each group gets at most six items.
	 */
	private void addMonthItem(ThisYearReportGroupModel groupItem, String monthCode1, String value1, String monthCode2, String value2) {
		// 월 항목 추가
		// 입력된 매출액이 없으면 추가 대상에서 제외된다.
		if (!TextUtils.isEmpty(value1) || !TextUtils.isEmpty(value2)) groupItem.addItem(monthCode1, value1, monthCode2, value2);
	}
	
	OnSempResultListener sempResultListener = new OnSempResultListener() {
		@Override
		public void onSempResult(int command, boolean isParsedOk, JSONObject json) {
			progressBar.setVisibility(View.GONE);
			// On a parse or transport failure the progress bar is already hidden and the list is
			// left as it was.
			if (!isParsedOk) {
				// TODO:파싱오류 or 통신오류
				return;
			}
			// Only responses for this report's interface ID are bound.
			if (InterfaceList.SALES_MANAGE.GET_REBA_MONTH_CYER_PAY.ID == command) {
				bindReport(json);
			}
		}
	};
}
