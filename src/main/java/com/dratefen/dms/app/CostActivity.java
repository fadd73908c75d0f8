/*
 * Shows a month's sales incentive amounts as a paged list with summary totals, filtered by sales
 * program, confirmation status and month. onCreate builds the filter choices and views, and every
 * fetch then goes through requestCostList, which sends the current page number and shows the
 * progress bar while the reply is pending. onSempResult hands the reply to handleCostListResult,
 * which fills the totals, appends rows and advances paging. Scrolling to the end asks for the next
 * page, and resetSearch clears the list and starts again at page 1. Tapping a row or one of its
 * two amount areas opens CostDetailActivity on the matching tab.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.CostAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.DmsMonthPickerDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.CostInfo;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.DisplayUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 판매 장려금
 */
public class CostActivity extends BaseActivity {

	/**
	 * Rows asked for per request; a reply with fewer rows than this ends paging.
	 */
	private static final int pageSize = 30;

	private static final String className = CostActivity.class.getSimpleName();

	private Button incnButton;						// 프로그램 선택
	private Button normYnButton;					// 확정여부 선택
	private View countLayout;
	private TextView countText;
	private View searchResultLayout;
	private View searchLayout;
	private Button layoutButton;             // 검색 펼치기/접기
	private Button startDateButton;			// 조회기간
	private ListView listView;
	private View progressBar;
	/**
	 * Next page to request, starting at 1; it rises by one after each successful reply, whether or
	 * not that reply had rows.
	 */
	private int pageNumber = 1;
	/**
	 * Cleared when a page returns fewer than pageSize rows, which stops the scroll listener from
	 * asking for more; resetSearch sets it again.
	 */
	private boolean hasMore = true;
	// Responses still owed by requests sent before the latest search; they are skipped on arrival.
	private int staleResponseCount = 0;
	private CostAdapter adapter;
	private TextView searchDateText;
	private TextView confirmAmountText;
	private TextView customerRebateText;
	private TextView beforeConfirmText;
	private TextView nowConfirmText;
	private View emptyLayout;
	/**
	 * Holds the picked month; the month picker changes it directly and each request formats it as
	 * yyyyMM.
	 */
	private Calendar calendar;

	// Data
	private SimpleDateFormat monthFormat;
	/**
	 * Program choices for the dialog; index 0 is an added 'all' entry with an empty code, which is
	 * sent unchanged as REBA_DIV.
	 */
	private ArrayList<CommonCode> salesProgramCodes;
	private ArrayList<CommonCode> confirmCheckCodes;
	/**
	 * Current filter choices; each starts as its 'all' entry, so a first search sends empty codes.
	 */
	private DmsListModel selectedIncn;
	private DmsListModel selectedNormYn;

	/**
	 * Makes the result area visible only once the animation it is attached to has finished.
	 */
	private Animation.AnimationListener expandListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			searchResultLayout.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Hides the result area as soon as the animation it is attached to starts.
	 */
	private Animation.AnimationListener collapseListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			searchResultLayout.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {

		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A plain row tap opens the detail screen on its first tab.
			showDetailActivity(adapter.getItem(position), 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When this returns true, setup stops here and nothing below runs.
		if (handleIllegalCondition(savedInstanceState, userData, "MDMS0020")) return;

		setContentView(R.layout.act_sales_cost);

		setTitleBarText(R.string.common_menu_cost_performance);

		// These calls must stay in this order. The first sets the date format, calendar and code
		// lists, the second binds the views, and setupDateAndList needs both.
		initSearchConditions();
		initViews();
		setupDateAndList();
	}

	private void initSearchConditions() {

		monthFormat = new SimpleDateFormat("yyyy-MM");

		// 판매 시작년월
		calendar = Calendar.getInstance();
		// Day 1 keeps later month changes from rolling over: from the 31st, setting February on a
		// lenient Calendar would spill into March.
		calendar.set(Calendar.DATE, 1);

		String totalStr = getString(R.string.common_all);

        selectedIncn = new CommonCode(totalStr, "");
        selectedIncn.setSelected(true);
        salesProgramCodes = DmsContract.Codes.queryCodes(mContext, "POLC_SALE_PROG_DIV", true);
		salesProgramCodes.add(0, (CommonCode) selectedIncn);

		selectedNormYn = new CommonCode(totalStr, "");
		selectedNormYn.setSelected(true);
		confirmCheckCodes = new ArrayList<>();
		confirmCheckCodes.add((CommonCode) selectedNormYn);
		confirmCheckCodes.add(new CommonCode(getString(R.string.cost_yes), "Y"));
		confirmCheckCodes.add(new CommonCode(getString(R.string.cost_no), "N"));
	}

	private void setupDateAndList() {

		startDateButton.setText(monthFormat.format(calendar.getTime()));

		// The summary date label copies the button text and is refreshed only by resetSearch, not
		// when a month is picked.
		searchDateText.setText(startDateButton.getText());

		adapter = new CostAdapter(mContext, salesProgramCodes);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyLayout);
		// setEmptyView has just shown the empty layout because the adapter has no rows yet; hiding
		// it keeps the empty message off until data arrives.
		emptyLayout.setVisibility(View.INVISIBLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Runs whenever the last row is on screen. The progress-bar check acts as an
				// in-flight flag so only one page is requested at a time, and hasMore stops it
				// after a short page. An empty list also meets the check (0 + 0 == 0).
				if (hasMore
						&& progressBar.getVisibility() != View.VISIBLE
						&& (firstVisibleItem + visibleItemCount) == totalItemCount) {
					requestCostList();
				}
			}
		});
	}

	private void initViews() {

		incnButton = (Button) findViewById(R.id.costSelectIncn);
		normYnButton = (Button) findViewById(R.id.costSelectNormYn);
		countLayout = findViewById(R.id.costListCountLayout);
		countText = (TextView) findViewById(R.id.costListCountTextView);
		searchResultLayout = findViewById(R.id.costListSearchResultLayout);
		searchLayout = findViewById(R.id.costListSearchLayout);
		layoutButton = (Button) findViewById(R.id.costListLayoutButton);
		startDateButton = (Button) findViewById(R.id.costListStartDate);
		listView = (ListView) findViewById(R.id.costListListView);
		progressBar = findViewById(R.id.progressBar);
		searchDateText = (TextView) findViewById(R.id.costListSearchDate);
		confirmAmountText = (TextView) findViewById(R.id.tvConfirmAmount);
		customerRebateText = (TextView) findViewById(R.id.tvCustomerRebate);
		beforeConfirmText = (TextView) findViewById(R.id.tvBeforeConfirm);
		nowConfirmText = (TextView) findViewById(R.id.tvNowConfrim);
		emptyLayout = findViewById(R.id.costListEmptyLayout);
	}

	/**
	 * The button's selected state marks the panel as collapsed (selected = !expand), and onClick
	 * reads it to pick the next direction.
	 */
	private void setSearchExpanded(boolean expand) {

		String closeSearchStr = getString(R.string.store_release_search_close);
		String title = expand ? getString(R.string.store_release_detail_search) : closeSearchStr;

		layoutButton.setText(title);
		layoutButton.setSelected(!expand);

		DisplayUtil.expandCollapseView(searchLayout, expandListener, collapseListener, expand);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.costListLayoutButton:
				Animation animation = searchLayout.getAnimation();
				// Taps during a running animation are ignored so the panel is never toggled
				// halfway; a selected button means collapsed, so the tap expands it, and the
				// reverse.
				if (animation == null || animation.hasEnded()) {
					setSearchExpanded(layoutButton.isSelected());
				}
				break;
			case R.id.costSelectIncn:
				showIncnDialog();
				break;
			case R.id.costListStartDate:
				showMonthPicker(startDateButton, calendar);
				break;
			case R.id.costSelectNormYn:
				showNormYnDialog();
				break;
			case R.id.costListSearchButton:
				resetSearch();
				break;
			case R.id.layoutFirst:
				// Reads the row's data from the tag on the clicked group's second child; the
				// second argument picks the detail tab, 0 here and 1 below.
				showDetailActivity((CostInfo.SaleCostAmtInfo) ((ViewGroup) v).getChildAt(1).getTag(), 0);
				break;
			case R.id.layoutSecond:
				showDetailActivity((CostInfo.SaleCostAmtInfo) ((ViewGroup) v).getChildAt(1).getTag(), 1);
				break;
			default:
				break;
		}
	}

	private void resetSearch() {
		// A visible progress bar means a reply is still owed; counting it lets
		// handleCostListResult drop that old reply instead of mixing an old page into the new
		// list.
		if (progressBar.getVisibility() == View.VISIBLE) {
			staleResponseCount++;
		}
		adapter.clear();
		searchDateText.setText(startDateButton.getText());

		DisplayUtil.collapseViewWithAnimation(searchLayout, expandListener);

		setSearchExpanded(true);

		// Paging restarts at page 1 for the new filters.
		hasMore = true;
		pageNumber = 1;
		emptyLayout.setVisibility(View.INVISIBLE);
		requestCostList();
	}

	private void showIncnDialog() {
		DmsListDialog dialog = new DmsListDialog(mContext, DmsListDialog.MODE_RADIO_LIST);
		dialog.setTitle(getString(R.string.sales_companion_type));
		dialog.setData(salesProgramCodes);
		dialog.setVisibilityCancelButton(View.GONE);
		dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {

			@Override
			public void onDismiss(DmsListDialog dialog,
								  ArrayList<DmsListModel> checkedItems) {

				// Only a non-empty selection changes the filter; the new value is used by the next
				// request.
				if (checkedItems != null && checkedItems.size() > 0) {
					selectedIncn = checkedItems.get(0);
					incnButton.setText(selectedIncn.getName());
				}
			}
		});

		dialog.show(getSupportFragmentManager(), null);
	}

	private void showNormYnDialog() {
		DmsListDialog dialog = new DmsListDialog(mContext, DmsListDialog.MODE_RADIO_LIST);
		dialog.setTitle(getString(R.string.cost_confirm_check_or_not));
		dialog.setData(confirmCheckCodes);
		dialog.setVisibilityCancelButton(View.GONE);
		dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {

			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> checkedItems) {

				if (checkedItems != null && checkedItems.size() > 0) {
					selectedNormYn = checkedItems.get(0);
					normYnButton.setText(selectedNormYn.getName());
				}
			}
		});

		dialog.show(getSupportFragmentManager(), null);
	}

	private void showMonthPicker(final Button targetButton, final Calendar targetCalendar) {
		new DmsMonthPickerDialog(new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePickerDialog dialog, int year,
								  int monthOfYear, int dayOfMonth) {
				// This activity's calendar gets the month as-is and keeps day 1. Any other
				// calendar is moved to the last day of the chosen month by going to day 1 of the
				// next month and stepping back a day: monthOfYear 1 gives 1 March minus one day,
				// the end of February.
				targetCalendar.set(Calendar.YEAR, year);
				if (targetCalendar == calendar) {
					targetCalendar.set(Calendar.MONTH, monthOfYear);
				} else {
					targetCalendar.set(Calendar.MONTH, monthOfYear + 1);
					targetCalendar.set(Calendar.DAY_OF_MONTH, 1);
					targetCalendar.add(Calendar.DAY_OF_MONTH, -1);
				}

				// Only the button text changes here; the list is reloaded by the search button.
				targetButton.setText(monthFormat.format(targetCalendar.getTime()));
			}
		}, targetCalendar.get(Calendar.YEAR), targetCalendar.get(Calendar.MONTH) + 1).show(getSupportFragmentManager(), "DatePickerDialog");
	}

	private void requestCostList() {
		// Every filter is read at send time, so a page fetched by scrolling uses the current
		// selections.
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMM");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("NOW_PAGE_NUM", String.valueOf(pageNumber));
		params.put("UNIT_CNT", String.valueOf(pageSize));
		params.put("CHNL_ID", userData.getInitData().getCurrentRole().chnlId);
		params.put("BRNC_ID", UserData.getInstance().getLoginData().userInfo.brncId);
		params.put("REBA_DIV", selectedIncn.getCode());
		params.put("DIST_CHNL_DIV", "HHP");
		params.put("RESL_ID", "");
		params.put("GERP_EXSE_YM", dateFmt.format(calendar.getTime()));
		params.put("NORM_YN", selectedNormYn.getCode());

		new ConnectSEMPData(mContext)
				.setOnSempResultListener(this)
				.requestWeb(InterfaceList.COST.GET_SALES_COST_LIST.ID, InterfaceList.COST.GET_SALES_COST_LIST.CMD, params);

		// The progress bar doubles as the in-flight marker checked by the scroll listener and
		// resetSearch, so it is shown right after sending.
		progressBar.setVisibility(View.VISIBLE);
		countLayout.setVisibility(View.INVISIBLE);
	}

	private void handleCostListResult(int requestCode, boolean success, JSONObject jsonObject) {
		// Drops one reply for each request outdated by resetSearch; the progress bar stays up
		// because the newer request is still pending.
		if (staleResponseCount > 0) {
			staleResponseCount--;
			return;
		}
		try {
			progressBar.setVisibility(View.GONE);

			// On failure the bar hides but pageNumber and hasMore stay, so scrolling to the end
			// again retries the same page.
			if (success) {
				CostInfo costInfo = InterfaceParser.parseCostList(jsonObject);

				showSummary(costInfo.saleCostCntInfo);

				ArrayList<CostInfo.SaleCostAmtInfo> list = costInfo.saleCostAmtInfo;

				// A full page means more may follow: 30 rows sets hasMore and moves to page 2,
				// while 12 rows ends paging.
				hasMore = (list != null && list.size() >= pageSize) ? true : false;
				pageNumber ++;

				if (list != null) {
					adapter.addList(list);

					// Shows all rows loaded so far across pages, not just this page.
					countText.setText(String.valueOf(adapter.getCount()));
				}

				countLayout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSummary(ArrayList<CostInfo.SaleCostCntInfo> list) {

		// Only the first summary row is used; an empty list leaves the earlier totals on screen.
		if (list.size() > 0) {
			CostInfo.SaleCostCntInfo info = list.get(0);

			confirmAmountText.setText(DisplayUtil.formatMoney(info.getSumConfAmt()));
			customerRebateText.setText(DisplayUtil.formatMoney(info.getSumIncnAmt()));
			beforeConfirmText.setText(DisplayUtil.formatMoney(info.getSumRecvAmt()));
			nowConfirmText.setText(DisplayUtil.formatMoney(info.getSumCurrCnfmRebaAmt()));
		}
	}

	@Override
	public void onSempResult(int requestCode, boolean success, JSONObject jsonObject) {
		super.onSempResult(requestCode, success, jsonObject);

		// Replies with other request codes are left to the base class call above.
		switch (requestCode) {
			case InterfaceList.COST.GET_SALES_COST_LIST.ID:
				handleCostListResult(requestCode, success, jsonObject);
				break;
			default:
				break;
		}
	}

	/**
	 * tabIndex 1 opens the detail screen on its second tab; any other value opens the first.
	 */
	protected void showDetailActivity(CostInfo.SaleCostAmtInfo costInfo, int tabIndex) {

		Intent intent = new Intent(mContext, CostDetailActivity.class);
		intent.putExtra("CostAmtInfo", costInfo);
		intent.putExtra("TabIndex", tabIndex);
		startActivity(intent);
	}
}
