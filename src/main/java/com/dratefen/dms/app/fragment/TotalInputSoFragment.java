/*
 * Shows a list of TotalInputSoModel rows for the current channel and month, with a header line
 * giving the row count and three selectable tabs. onCreate wires the views, selects the first tab
 * and posts requestData, which sends the channel ID, the year, the joined year-month and several
 * filter keys. The reply reaches sempResultListener, which hides the progress bar and then either
 * binds the parsed rows or shows the empty layout. showEmptyState keeps the empty layout and the
 * list from showing at the same time.
 */
package com.dratefen.dms.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.SalesManageDetailActivity;
import com.dratefen.dms.app.adapter.TotalInputSoAdapter;
import com.dratefen.dms.app.common.SalesManageDetail;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.ConnectSEMPData.OnSempResultListener;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.model.TotalInputSoModel;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TotalInputSoFragment implements View.OnClickListener, SalesManageDetail {
	private View progressBar = null;
	private TextView totalSumText = null;
	private TextView openingCountText = null;
	private TextView noOpeningCountText = null;
	
	/**
	 * Three tab labels; their selected state is the only tab state, and onClick keeps exactly one
	 * of them selected.
	 */
	private TextView allText = null;
	private TextView openingText = null;
	private TextView noOpeningText = null;
	
	private View emptyLayout = null;
	private ListView listView = null;
	
	private SalesManageDetailActivity activity = null;
	private TotalInputSoAdapter adapter = null;
	/**
	 * Empty until setDate sets them; both are read when requestData runs.
	 */
	private String baseYear = "";
	private String baseMonth = "";
	
	@Override
	public void onCreate(SalesManageDetailActivity activity, Object extra) {
		this.activity = activity;
		View view = View.inflate(this.activity, R.layout.act_sales_manage_detail_total_input_so, null);
		View dummy = new View(this.activity);
		this.activity.setContentView(view);
		this.activity.setTitleText(R.string.sales_total_input_so_qty);
		
		progressBar = view.findViewById(R.id.progressbar);
		totalSumText = (TextView) view.findViewById(R.id.totalSumTextView);
		
		openingCountText = (TextView) view.findViewById(R.id.openingCountTextView);
		noOpeningCountText = (TextView) view.findViewById(R.id.noOpeningCountTextView);
		allText = (TextView) view.findViewById(R.id.allTextView);
		openingText = (TextView) view.findViewById(R.id.openingTextView);
		noOpeningText = (TextView) view.findViewById(R.id.noOpeningTextView);
		
		emptyLayout = view.findViewById(R.id.emptyLayout);
		listView = (ListView) view.findViewById(R.id.listView);
		
		allText.setOnClickListener(this);
		openingText.setOnClickListener(this);
		noOpeningText.setOnClickListener(this);
		
		dummy.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		dummy.setBackgroundResource(R.drawable.bg_list2nd_line);
		
		adapter = new TotalInputSoAdapter(activity);
		listView.setAdapter(adapter);
		
		// The first tab starts selected, before any click.
		selectTab(allText);
		
		// Posting defers requestData until after onCreate returns, so baseYear and baseMonth are
		// read at that later point.
		progressBar.post(new Runnable() {
			@Override
			public void run() {
				requestData();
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
	
	private void clearSelection() {
		allText.setSelected(false);
		openingText.setSelected(false);
		noOpeningText.setSelected(false);
	}
	
	private void selectTab(TextView text) {
		text.setSelected(true);
	}
	
	private void showEmptyState(boolean flag) {
		// The two views always show opposite states: true shows only the empty layout, false only
		// the list.
		emptyLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
		listView.setVisibility(flag ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.allTextView:
			// Clearing all three before selecting keeps exactly one tab selected; clicks on any
			// other view ID fall through the switch and change nothing.
			clearSelection();
			selectTab(allText);
			break;
		case R.id.openingTextView:
			clearSelection();
			selectTab(openingText);
			break;
		case R.id.noOpeningTextView:
			clearSelection();
			selectTab(noOpeningText);
			break;
		}
	}
	
	private void requestData() {
		progressBar.setVisibility(View.VISIBLE);
		// BASE_YM below joins year and month with no separator, and BASE_YEAR sends the year on
		// its own as well.
		HashMap<String, String> param = new HashMap<String, String>();
		
		// 대리점코드
		param.put("CHNL_ID", UserData.getInstance().getInitData().getCurrentRole().chnlId);
		
		// 기초년월
		param.put("BASE_YM", baseYear + baseMonth);
		
		// These filter keys are sent present but empty.
		param.put("PROD_CD", "");
		param.put("BASE_YEAR", baseYear);
		param.put("PRNT_CODE_CD", "");
		param.put("GERP_EXP_PROD_CD", "");
		param.put("MODL_GR", "");
		param.put("CHLD_CD", "");
		
		// The reply comes back through sempResultListener, which matches it by this interface's
		// ID.
		new ConnectSEMPData(activity).setOnSempResultListener(sempResultListener)
			.requestWeb(InterfaceList.SALES_MANAGE.GET_REBA_MONTH_DETAIL_TOTAL_DATA.ID, InterfaceList.SALES_MANAGE.GET_REBA_MONTH_DETAIL_TOTAL_DATA.CMD, param);
	}
	
	/**
	 * Needs a DATA object. If it or the parse fails, the exception is caught before setList and
	 * the empty state is shown in place of the previous rows.
	 */
	private void bindData(JSONObject json) {
		try {
			JSONObject data = json.getJSONObject("DATA");
			// Row parsing is delegated to InterfaceParser, and the list it returns goes to the
			// adapter as is.
			ArrayList<TotalInputSoModel> list = InterfaceParser.parseGetTotalInputSoModel(data);
			adapter.setList(list);
			
			// The header gives the number of rows, not a summed quantity: with 3 rows the count
			// slot is filled with DisplayUtil.formatNumber(3).
			String text = activity.getString(R.string.store_release_total) + " " + String.format(activity.getString(R.string.sales_count_gun_with_number), DisplayUtil.formatNumber(list.size()));
			int color = activity.getResources().getColor(R.color.primary);
			// Colours the number inside the header text with the primary colour.
			DisplayUtil.setTextWithNumberTextColor(text, totalSumText, color);
			
			// Picks the list or the empty layout from the same row count shown in the header.
			showEmptyState(list.size() == 0);
		} catch (Exception e) {
			e.printStackTrace();
			showEmptyState(true);
		}
	}
	
	OnSempResultListener sempResultListener = new OnSempResultListener() {
		@Override
		public void onSempResult(int command, boolean isParsedOk, JSONObject json) {
			// Hidden first, so it disappears on every response, including failures.
			progressBar.setVisibility(View.GONE);
			if (InterfaceList.SALES_MANAGE.GET_REBA_MONTH_DETAIL_TOTAL_DATA.ID == command) {
				// A failed parse or transport switches to the empty state rather than keeping the
				// old rows visible.
				if (isParsedOk) {
					bindData(json);
				} else {
					showEmptyState(true);
				}
			}
		}
	};
}
