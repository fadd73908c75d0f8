/*
 * Shows a paged list of sales records, searched by a month range, a shop type, a shop, and either
 * a model code or a serial number. onCreate binds the views, builds the shop, shop-type and
 * search-word choice lists (each with its first entry selected), sets the period to last month
 * through this month, and calls startNewSearch. startNewSearch clears the list and calls
 * reqGetStatusList, which builds request parameters from the buttons' text and tags and sends them
 * through ConnectSEMPData. sempResultListener then drops stale responses or passes the data to
 * handleSalesStatusListResult, which appends rows and may turn off paging. Pulling at the list end
 * asks for the next page, and a RESULT_OK from the detail or registration screens restarts the
 * search.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dratefen.dms.app.adapter.SalesStatusAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.DmsMonthPickerDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.Name;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progress bar's visibility also serves as the in-flight request flag: reqGetStatusList shows
 * it, sempResultListener hides it, and the pull listener and startNewSearch read it.
 */
public class SalesStatusActivity extends BaseActivity {
	/**
	 * Rows per page, 120. A page is asked for by its first row (UNIT_CNT) and last row
	 * (NOW_PAGE_NUM), and a first response with fewer rows than this ends paging.
	 */
	private final int pageSize = 60 * 2;
	private TextView summaryTextView = null;
	private TextView dateTextView = null;
	private View searchLayout = null;
	private Button searchShopButton = null;
	private View showDetailButton = null;
	private TextView showDetailTextView = null;
	private Button startDateButton = null;
	private Button endDateButton = null;
	private Button searchWordTypeButton = null;
	private EditText searchEditText = null;
	private PullToRefreshListView listView = null;
	private View progressBar = null;
	private ImageView showDetailIconImageView = null;
	private ViewGroup listLayout = null;
	private SalesStatusAdapter adapter = null;
	private Button shopTypeButton;
	private ArrayList<InitData.Shop> shops = null;
	private ArrayList<CommonDmsListModel> wordTypes = null;
	/**
	 * rowCount from the latest successful response; the pull listener compares the adapter's row
	 * count with it to decide whether another page exists.
	 */
	private int totalCount = 0;
	/**
	 * 1-based index of the first row of the page being requested, always the adapter count plus
	 * one when a request is built.
	 */
	private int unitCount = 1;
	// Responses still owed by requests sent before the latest search; they are skipped on arrival.
	private int staleResponseCount = 0;
	/**
	 * Codes from the local provider under SHOP_TP, with an "all" entry (empty code) inserted at
	 * index 0; the chosen entry is kept as shopTypeButton's tag.
	 */
	private ArrayList<CommonCode> shopTypeCodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When handleIllegalCondition reports a problem, setup stops before the layout is set, so
		// no view or listener is bound.
		if(handleIllegalCondition(
				savedInstanceState, userData, "MDMS0009"))
			return;

		setContentView(R.layout.act_sales_manage_sales_status);
		setTitleBarText(R.string.sales_status);

		this.summaryTextView = (TextView) findViewById(R.id.recentlySummaryTextView);
		this.dateTextView = (TextView) findViewById(R.id.dateTextView);
		this.searchLayout = findViewById(R.id.searchLayout);
		this.startDateButton = (Button) findViewById(R.id.startDateButton);
		this.endDateButton = (Button) findViewById(R.id.endDateButton);
		this.searchShopButton = (Button) findViewById(R.id.searchShopButton);
		this.searchWordTypeButton = (Button) findViewById(R.id.searchWordTypeButton);
		this.searchEditText = (EditText) findViewById(R.id.searchEditText);
		this.showDetailButton = findViewById(R.id.showDetailButton);
		this.showDetailTextView = (TextView) findViewById(R.id.showDetailTextView);
		this.showDetailIconImageView = (ImageView) findViewById(R.id.showDetailIconImageView);
		this.progressBar = findViewById(R.id.progressbar);
		this.listView = (PullToRefreshListView) findViewById(R.id.listView);
		this.listLayout = (ViewGroup) findViewById(R.id.listLayout);
		this.shopTypeButton = (Button) findViewById(R.id.searchShopTypeButton);

		startDateButton.setOnClickListener(clickListener);
		endDateButton.setOnClickListener(clickListener);
		searchShopButton.setOnClickListener(clickListener);
		showDetailButton.setOnClickListener(clickListener);
		searchWordTypeButton.setOnClickListener(clickListener);
		shopTypeButton.setOnClickListener(clickListener);
		findViewById(R.id.cancelButton).setOnClickListener(clickListener);
		findViewById(R.id.registrationButton).setOnClickListener(clickListener);
		findViewById(R.id.startDateLayout).setOnClickListener(clickListener);
		findViewById(R.id.endDateLayout).setOnClickListener(clickListener);
		findViewById(R.id.searchButton).setOnClickListener(clickListener);
		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The keyboard search action starts a search without the period check that
						// the search button applies. Returning false leaves the event unconsumed.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							startNewSearch();
						}

						return false;
					}
				});

		this.adapter = new SalesStatusAdapter(this);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(itemClickListener);

		// List UI Init
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					State state, Mode direction) {
				// A page is requested only when no request is in flight and the pull has returned
				// to RESET, so one pull sends at most one request.
				if (progressBar.getVisibility() != View.VISIBLE
						&& State.RESET.ordinal() == state.ordinal()) {
					// More pages are requested only while the loaded rows are fewer than the
					// server's rowCount. Otherwise pulling is switched off until
					// startNewSearch enables it again.
					if (adapter.getCount() < totalCount) {
						reqGetStatusList();
					} else {
						listView.setMode(Mode.DISABLED);
						DmsToast.makeText(SalesStatusActivity.this, R.string.common_no_more_data).show();

					}
				}
			}
		});

		UserData userData = UserData.getInstance();
		shops = new ArrayList<InitData.Shop>();
		// Index 0 is an "all" shop with an empty code, selected by default;
		// applyShop(shops.get(0)) later resets the shop choice to it.
		InitData.Shop all = userData.getInitData().new Shop(getString(R.string.common_all),"");
		all.setSelected(true);
		shops.add(all);
		// Each shop of the current role is wrapped in a new Shop and added after the "all" entry.
		for (InitData.Shop shop:userData.getInitData().getCurrentRole().shopList) {
			shops.add(userData.getInitData().new Shop(shop));
		}


		shopTypeCodes = DmsContract.Codes.queryCodes(mContext, "SHOP_TP");
		CommonCode shopType = new CommonCode(getString(R.string.common_all),"");
		shopType.setSelected(true);
		// The tag starts as the "all" code, so SHOP_TP is sent empty until another type is picked.
		shopTypeButton.setTag(shopType);
		shopTypeCodes.add(0, shopType);

		wordTypes = new ArrayList<CommonDmsListModel>();
		wordTypes.add(new CommonDmsListModel(getString(R.string.sales_model), "MODL"));
		wordTypes.add(new CommonDmsListModel(getString(R.string.sales_item), "ITEM"));
		wordTypes.get(0).setSelected(true);
		// Sets the search-word tag to "MODL" and the model input rules before the first search.
		applySearchWordType(wordTypes.get(0));

		String toYearMonth = DateHelper.getToday("yyyy-MM");
		// The start month is one month before the current month. For example, if the current month
		// is M, both buttons and the range line show M-1 to M.
		String fromDate = DateHelper.getCalFieldFromString(toYearMonth, "yyyy-MM", "yyyy-MM",Calendar.MONTH, -1);
		startDateButton.setText(fromDate);
		endDateButton.setText(toYearMonth);
		dateTextView.setText(String.format("%s ~ %s", fromDate, toYearMonth));

		// The first search runs without isSearchPeriodValid, using the default one-month span.
		startNewSearch();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both result codes restart the search only on RESULT_OK. That clears the loaded rows and
		// reloads from row 1.
		if (requestCode == Constant.REQUEST_CODE_SALES_DETAIL) {
			// 판매상세
			if (resultCode == RESULT_OK) {
				startNewSearch();
			}

		} else if (requestCode == Constant.REQUEST_CODE_SALES_REGISTRATION) {
			// 판매자료등록
			if (resultCode == RESULT_OK) {
				startNewSearch();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Util.hideSoftkeyboard(this, searchEditText);
	}
	/**
	 * True when the adapter holds at least one row.
	 */
	public boolean isExistData(){
		return this.adapter.getCount()>0;
	}

	private void applySearchWordType(Name item) {
		// The tag holds the code that reqGetStatusList reads to decide whether the typed text goes
		// to MODL_CD or SERL_NO. The text is cleared because the input rules change below.
		searchWordTypeButton.setText(item.getName());
		searchWordTypeButton.setTag(item.getCode());
		searchEditText.setText("");
		searchEditText.setHint(String.format(getString(R.string.sales_hint_input_anything),
				searchWordTypeButton.getText().toString()));

		// A "MODL" code gets upper-case input capped at 20 characters; any other code gets numeric
		// input capped at 15.
		if ("MODL".equals(item.getCode())) {
			searchEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			searchEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					20),new InputFilter.AllCaps() });

		} else {
			searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			searchEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					15) });
		}
	}

	/**
	 * 관할 판매점 적용
	 */
	 private void applyShop(Name item) {
	 // The tag holds the shop code sent as SHOP_ID, and it is empty for the "all" entry.
	 searchShopButton.setText(item.getName());
	 searchShopButton.setTag(item.getCode());
	 }

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.searchButton: {
				// The button path validates the period first; an invalid period only shows a toast
				// and sends nothing.
				if (isSearchPeriodValid()) {
					startNewSearch();
				}
			}
				break;
			case R.id.showDetailButton: {
				// Passing true when the search layout is visible makes this click a collapse.
				toggleSearchLayout(searchLayout.getVisibility() == View.VISIBLE);
				Util.hideSoftkeyboard(SalesStatusActivity.this, searchEditText);
				searchEditText.clearFocus();
			}
				break;
			case R.id.searchShopButton: {
				DmsListDialog dialog = new DmsListDialog(SalesStatusActivity.this, DmsListDialog.MODE_RADIO_LIST);

				// With a shop type chosen, the dialog lists only shops of that type, plus any shop
				// whose shopTp is null. An empty type code lists every shop.
				if (shopTypeButton.getTag() != null) {
					CommonCode shopCode = (CommonCode) shopTypeButton.getTag();
					String searchShop = shopCode.codeCd;
					if (searchShop == null || "".equals(searchShop)) {
						dialog.setData(shops);
					} else if (!"".equals(searchShop)) {
						ArrayList<InitData.Shop> tempShops = new ArrayList<InitData.Shop>();
						for (InitData.Shop s : shops) {
							if (s.shopTp == null ||
									(s.shopTp != null && s.shopTp.equals(searchShop))) {
								tempShops.add(s);
							}
						}
						dialog.setData(tempShops);
					}
				} else {
					dialog.setData(shops);
				}
				dialog.setVisibilityCancelButton(View.GONE);
				dialog.show(getSupportFragmentManager(), "");
				dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
					@Override
					public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedItems) {
						// Applies the first selected item; the radio list returns the chosen shop
						// at index 0.
						applyShop((Name)selectedItems.get(0));
					}
				});
			}
				break;

			case R.id.startDateButton: {
				pickStartDate(v);
			}
				break;

			case R.id.endDateButton: {
				pickEndDate(v);
			}
				break;

			case R.id.searchWordTypeButton: {
				DmsListDialog dialog = new DmsListDialog(SalesStatusActivity.this, DmsListDialog.MODE_RADIO_LIST);
				dialog.setData(wordTypes);
				dialog.setVisibilityCancelButton(View.GONE);
				dialog.show(getSupportFragmentManager(), "");
				dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
					@Override
					public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedItems) {
						applySearchWordType((Name)selectedItems.get(0));
					}
				});
			}
				break;


			 // The registration and cancel buttons open the same screen and differ only in the
			 // isRegistrationMode flag; both results go to onActivityResult.
			 case R.id.registrationButton: {
				 Intent intent = new Intent(SalesStatusActivity.this,
				 SalesRegistrationActivity.class);
				 intent.putExtra("isRegistrationMode",
				 true);
				 startActivityForResult(intent,
				 Constant.REQUEST_CODE_SALES_REGISTRATION);
			 }
			 break;

			 case R.id.cancelButton: {
				 Intent intent = new Intent(SalesStatusActivity.this,
				 SalesRegistrationActivity.class);
				 intent.putExtra("isRegistrationMode",
				 false);
				 startActivityForResult(intent,
				 Constant.REQUEST_CODE_SALES_REGISTRATION);
			 }
			 break;

			case R.id.searchShopTypeButton: {

				DmsListDialog shopTypeDialog = new DmsListDialog(SalesStatusActivity.this, DmsListDialog.MODE_RADIO_LIST);
				shopTypeDialog.setTitle(getString(R.string.shop_type));
				shopTypeDialog.setData(shopTypeCodes);
				shopTypeDialog.setVisibilityCancelButton(View.GONE);
				shopTypeDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
					@Override
					public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedItems) {
						// Only a different type changes anything. The shop choice is then reset to
						// the "all" entry, and after Util.clear, index 0 is marked selected again
						// so the shop dialog opens with "all" checked.
						if (selectedItems!=null&&selectedItems.size()>0&&!selectedItems.get(0).equals(shopTypeButton.getTag())) {
							shopTypeButton.setText(selectedItems.get(0).getName());
							shopTypeButton.setTag(selectedItems.get(0));
							applyShop(shops.get(0));
							Util.clear(shops);
							shops.get(0).setSelected(true);
						}
					}
				});
				shopTypeDialog.show(getSupportFragmentManager(), "");
			}
				break;
			}
		}
	};

	/**
	 * Posted when the collapse animation starts, so the search layout becomes GONE partway
	 * through; for example, a layout 300 px tall is hidden after 100 ms.
	 */
	private Runnable hideSearchLayoutRunnable = new Runnable() {
		public void run() {
			searchLayout.setVisibility(View.GONE);
		}
	};

	private void toggleSearchLayout(boolean isOnlyCollapse) {

		// The first listener restores the summary and date line and shows the "open search" label;
		// the second hides them and shows the "close" label. isOnlyCollapse is passed through to
		// DisplayUtil.expandCollapseView.
		DisplayUtil.expandCollapseView(searchLayout,
				new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						new Handler().postDelayed(hideSearchLayoutRunnable,
								searchLayout.getMeasuredHeight() / 3);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						summaryTextView.setVisibility(View.VISIBLE);
						dateTextView.setVisibility(View.VISIBLE);
						showDetailTextView
								.setText(getString(R.string.sales_detail_open_search));
						showDetailIconImageView
								.setImageResource(R.drawable.i_search_unfold);
					}
				}, new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						summaryTextView.setVisibility(View.GONE);
						dateTextView.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						searchLayout.setVisibility(View.VISIBLE);
						showDetailTextView
								.setText(getString(R.string.store_release_search_close));
						showDetailIconImageView
								.setImageResource(R.drawable.i_search_fold);
					}
				}, isOnlyCollapse);

	}

	private boolean isPeriodWithinThreeMonths(String start, String end) {
		// Both checks accept a span of at most three months. For example, a start of month M with
		// an end of M+3 passes, while an end of M+4 fails both comparisons.
		String startPlusThree = DateHelper.getCalFieldFromString(start, "yyyy-MM", "yyyy-MM",Calendar.MONTH, +3);
		String endMinusThree = DateHelper.getCalFieldFromString(end, "yyyy-MM", "yyyy-MM",Calendar.MONTH, -3);
		return DateHelper.isAfterOrSame("yyyy-MM", end, startPlusThree) && DateHelper.isAfterOrSame("yyyy-MM", endMinusThree, start);
	}

	private void pickStartDate(View v) {
		final Button button = (Button) v;
		// The button text is "yyyy-MM", so the split yields the year and month used as the
		// picker's starting values.
		String[] date = button.getText().toString().split("-");

		new DmsMonthPickerDialog(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year,int monthOfYear, int dayOfMonth) {
				// month : 0-11 로 넘어온다. 월은 1을더해준다
				String ymd = String.format("%04d-%02d", year, monthOfYear+1);
				// Only the tapped button changes, but the range line is rebuilt from both buttons
				// so it always shows the current pair.
				button.setText(ymd);
				dateTextView.setText(String.format("%s ~ %s", startDateButton.getText().toString(),endDateButton.getText().toString()));
			}
		}, Util.parseInt(date[0]), Util.parseInt(date[1])).show(getSupportFragmentManager(), "");
	}

	private void pickEndDate(View v) {
		final Button button = (Button) v;
		String[] date = button.getText().toString().split("-");

		new DmsMonthPickerDialog(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year,int monthOfYear, int dayOfMonth) {
				// month : 0-11 로 넘어온다. 월은 1을더해준다
				String ymd = String.format("%04d-%02d", year, monthOfYear + 1);
				button.setText(ymd);
				dateTextView.setText(String.format("%s ~ %s",startDateButton.getText().toString(),endDateButton.getText().toString()));
			}

		}, Util.parseInt(date[0]), Util.parseInt(date[1])).show(getSupportFragmentManager(), "");
	}


	private void startNewSearch() {
		// If a request is still in flight, its response is counted as stale so sempResultListener
		// discards it instead of appending rows from the old search.
		if (progressBar.getVisibility() == View.VISIBLE) {
			staleResponseCount++;
		}
		// Clearing first makes the next request start at row 1. Resetting the mode re-enables
		// pulling in case an earlier result had disabled it.
		adapter.clear();
		listView.setMode(Mode.PULL_FROM_END);
		reqGetStatusList();
	}

	/**
	 * Checks that the start is not after the end, then that the span fits
	 * isPeriodWithinThreeMonths. Each failure shows its own toast, and the result is true only
	 * when both pass.
	 */
	protected boolean isSearchPeriodValid() {
		boolean result = false;
		if(!DateHelper.isAfterOrSame("yyyy-MM",
				startDateButton.getText().toString(),
				endDateButton.getText().toString())) {
			DmsToast.makeText(SalesStatusActivity.this,
					R.string.search_dont_over_start_date_to_end_date_msg).show();
		} else if (!isPeriodWithinThreeMonths(
				startDateButton.getText().toString(),
				endDateButton.getText().toString())) {
			DmsToast.makeText(SalesStatusActivity.this, R.string.sales_msg_u_can_choose_6month_period).show();
		} else {
			result = true;
		}
		return result;
	}

	public void reqGetStatusList() {
		// The work is posted to the UI thread's queue, so it runs after the current event. If the
		// search layout is open, performClick on the detail button collapses it.
		summaryTextView.post(new Runnable() {
			@Override
			public void run() {
				Util.hideSoftkeyboard(SalesStatusActivity.this, searchEditText);
				if (searchLayout.getVisibility() == View.VISIBLE) {
					showDetailButton.performClick();
				}

				DisplayUtil.setResultEmptyLayout(SalesStatusActivity.this, listLayout, false);

				HashMap<String, String> params = new HashMap<String, String>();

				InitData.Role role = UserData.getInstance().getInitData().getCurrentRole();

				try {
					// Page bounds follow from the loaded rows. With 0 rows loaded, UNIT_CNT is 1
					// and NOW_PAGE_NUM is 120; with 120 loaded, they are 121 and 240.
					unitCount = adapter.getCount() + 1;
					params.put("NOW_PAGE_NUM",String.valueOf(unitCount + pageSize - 1));
					params.put("UNIT_CNT", String.format("%d", unitCount));
					params.put("CHNL_ID", role.chnlBrncId);
					params.put("USER_TP",
							UserData.getInstance().getLoginData().userInfo.userTp);
					params.put("BRNC_ID_SG",
							UserData.getInstance().getLoginData().userInfo.brncId);
					params.put("SHOP_TP",
							((CommonCode) shopTypeButton.getTag()).codeCd);
					// This tag is set only by applyShop, so SHOP_ID is null until a shop is picked
					// in the dialog or the shop type changes.
					params.put("SHOP_ID",
							(String) searchShopButton.getTag());
					String searchWordTypeCode = (String) searchWordTypeButton
							.getTag();
					// Exactly one of MODL_CD and SERL_NO carries the typed text, chosen by the
					// search-word tag; the other is sent empty.
					params.put(
							"MODL_CD",
							!"MODL".equals(searchWordTypeCode) ? ""
									: (searchEditText.getText().toString()));
					params.put(
							"SERL_NO",
							"MODL".equals(searchWordTypeCode) ? ""
									: searchEditText.getText().toString());
					// The period is sent as whole months: STAT_DT is the first day of the start
					// month as yyyyMM01, and END_DT comes from DateHelper.getEndDayOfMonth on the
					// end month's first day.
					params.put(
							"STAT_DT",
							startDateButton.getText().toString()
									.replace("-", "") + "01");
					params.put("END_DT", DateHelper.getEndDayOfMonth(
							endDateButton.getText().toString()
									.replace("-", "") + "01"));
					params.put("CHNL_TP",
							UserData.getInstance().getLoginData().userInfo.userChnlTp);

				} catch (ParseException e) {
					e.printStackTrace();
				}

				// A visible progress bar marks this request as in flight for the pull listener and
				// startNewSearch.
				progressBar.setVisibility(View.VISIBLE);

				new ConnectSEMPData(SalesStatusActivity.this)
						.setOnSempResultListener(sempResultListener)
						.requestWeb(InterfaceList.SALES_MANAGE.GET_SALES_REPORT_LIST.ID,
								InterfaceList.SALES_MANAGE.GET_SALES_REPORT_LIST.CMD,params);
			}
		});
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(SalesStatusActivity.this, SalesManageDetailActivity.class);
			intent.putExtra(SalesManageDetailActivity.INDEX,SalesManageDetailActivity.ACTIVITY_SALES_STATUS);
			// The detail screen is opened for a result, so a RESULT_OK there restarts the search.
			intent.putExtra(SalesManageDetailActivity.INFO,
					(Serializable) adapter.getItem((int) id));
			startActivityForResult(intent, Constant.REQUEST_CODE_SALES_DETAIL);
		}
	};

	ConnectSEMPData.OnSempResultListener sempResultListener = new ConnectSEMPData.OnSempResultListener() {
		@Override
		public void onSempResult(int reqCode, boolean isSuccess,JSONObject jsonObject) {
			// A stale response returns before the progress bar is hidden, so the bar stays up for
			// the request still pending.
			if (staleResponseCount > 0) {
				staleResponseCount--;
				return;
			}
			progressBar.setVisibility(View.GONE);
			if (reqCode == InterfaceList.SALES_MANAGE.GET_SALES_REPORT_LIST.ID) {
				if(isSuccess){
					handleSalesStatusListResult(jsonObject);
				} else{
					// 서버외 데이타없음
					listView.setMode(Mode.DISABLED);
					DisplayUtil.setResultEmptyLayout(SalesStatusActivity.this, listLayout, true);
					DisplayUtil.setTextWithNumberTextColor(String.format(
						getString(R.string.sales_desc_sales_total_number_dea), 0),
							summaryTextView, getResources().getColor(R.color.textColorBlue));
				}
			}
		}
	};

	private void handleSalesStatusListResult(JSONObject jsonObject) {
		try {
			JSONObject data = jsonObject.getJSONObject("DATA");
			// rowCount is stored before rows are parsed. Row parsing errors are caught on their
			// own, so the empty layout and summary still update.
			totalCount = data.getInt("rowCount");
			try {
				adapter.addList(InterfaceParser.parseGetSalesStatusList(data));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Because adapter.getCount() is cumulative, this only fires on the first page. For
			// example, 50 rows disables pulling, while 120 keeps it on and leaves the pull
			// listener to compare later pages with totalCount.
			if (adapter.getCount() == 0 || adapter.getCount() < pageSize) {
				listView.setMode(Mode.DISABLED);
			}

			DisplayUtil.setResultEmptyLayout(SalesStatusActivity.this, listLayout, adapter.getCount() == 0);
			// The summary shows the number of rows loaded so far, not the server's rowCount.
			String description = String.format(getString(R.string.sales_desc_sales_total_number_dea), DisplayUtil.formatNumber(adapter.getCount()));
			DisplayUtil.setTextWithNumberTextColor(description, summaryTextView,getResources().getColor(R.color.textColorBlue));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
