/*
 * Shows a paged list of stock entries fetched through ConnectSEMPData, with a collapsible search
 * panel for product type and a search word. A search, a resume or the keyboard's search action
 * clears the adapter and calls reqGetStockStatusList, which builds the request from the current
 * role, the selected product code and the search word; pulling up at the list's end calls it again
 * to append the next page. The shared requestSeq counter lets only the latest request's response
 * reach onSempResultListener, which hands a success to handleStockStatusResponse. That handler
 * appends rows, stores the server's rowCount in totalCount, sums quantities into the summary and
 * turns pulling off once no further page is expected.
 */
package com.dratefen.dms.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.AllCaps;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dratefen.dms.app.adapter.StockStatusAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.ConnectSEMPData.OnSempResultListener;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.DmsListDialog.OnListDissmissListener;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.Name;
import com.dratefen.dms.app.model.StockStatusModel;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StockStatusActivity extends BaseActivity {

	/**
	 * pageStep is added to the loaded row count to get the 1-based PAGEINDEX of the next request.
	 */
	private final int initialPage = 0, pageStep = 1;
	private final int pageSize = 120;                                                  // rows requested per page
	private View searchLayout = null;
	private Button goodsTypeButton = null, searchWordTypeButton = null;
	private TextView summaryText = null;
	private ImageView showDetailIconImage = null;
	private EditText searchEditText = null;
	private PullToRefreshListView listView = null;
	private ViewGroup emptyLayout = null;
	private View progressBar = null;
	private TextView showDetailIconText = null;
	private StockStatusAdapter stockStatusAdapter = null;
	private ArrayList<InitData.ProdCdList> prodCdList = null;
	private ArrayList<DmsListModel> searchTypeList = null;
	/**
	 * Total rows the server reports for the current search, read from rowCount; pulling loads more
	 * only while the adapter holds fewer rows than this.
	 */
	private int totalCount = 0;
	/**
	 * Incremented by each request; a response is passed on only if the value captured for its
	 * request still equals this.
	 */
	private int requestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When handleIllegalCondition returns true, the layout and listeners are never set up, so
		// nothing below runs.
		if (handleIllegalCondition(savedInstanceState, userData, "MDMS0010")) {
			return;
		}

		setContentView(R.layout.frag_sales_manage_stock_status);
		setTitleBarText(R.string.sales_stock_status);

		searchLayout = findViewById(R.id.searchLayout);
		goodsTypeButton = (Button) findViewById(R.id.goodsTypeButton);
		searchWordTypeButton = (Button) findViewById(R.id.searchWordTypeButton);
		summaryText = (TextView) findViewById(R.id.recentlySummaryText);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		showDetailIconText = (TextView) findViewById(R.id.showDetailIconTextView);
		showDetailIconImage = (ImageView) findViewById(R.id.showDetailIconImageView);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		emptyLayout = (ViewGroup) findViewById(R.id.emptyLayout);
		progressBar = findViewById(R.id.progressbar);

		goodsTypeButton.setOnClickListener(onClickListener);
		searchWordTypeButton.setOnClickListener(onClickListener);
		listView.setOnItemClickListener(onItemClickListener);
		findViewById(R.id.showDetailButton).setOnClickListener(onClickListener);
		findViewById(R.id.searchButton).setOnClickListener(onClickListener);
		// The keyboard's search action starts a fresh search the same way the search button does.
		searchEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					stockStatusAdapter.clear();
					listView.setMode(Mode.PULL_FROM_END);
					reqGetStockStatusList();
				}
				// Returning false leaves the action to the editor's default handling as well.
				return false;
			}
		});

		stockStatusAdapter = new StockStatusAdapter(StockStatusActivity.this);
		listView.setAdapter(stockStatusAdapter);

		// Pulling up at the end of the list loads the next page
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {


				// Ignore pulls while a request is still loading
				if (progressBar.getVisibility() != View.VISIBLE) {
					// Acts only on the RESET state, so other states of the same pull do not send
					// requests.
					if (PullToRefreshBase.State.RESET.ordinal() == state.ordinal()) {
						// Load more only while fewer rows are shown than the server reported
						if (stockStatusAdapter.getCount() < totalCount) {
							reqGetStockStatusList();
						} else {
							// Example: rowCount is 200 and 200 rows are loaded, so the next pull
							// lands here and paging stops with a toast.
							listView.setMode(Mode.DISABLED);
							DmsToast.makeText(StockStatusActivity.this, R.string.common_no_more_data).show();
						}
					}
				}
			}
		});

		prodCdList = Util.getProdCdList(this, true);

		// The codes ITEM and MODEL are what applySearchType and getSearchWord compare against the
		// button's tag.
		searchTypeList = new ArrayList<DmsListModel>();
		searchTypeList.add(new CommonDmsListModel(getString(R.string.sales_searhword_type_item), "ITEM"));
		searchTypeList.add(new CommonDmsListModel(getString(R.string.sales_searhword_type_model), "MODEL"));

		// Selecting and applying the first entry sets the button tag before any request reads it
		// in getSearchWord.
		if (searchTypeList.size() > 0) {
			searchTypeList.get(0).setSelected(true);
			applySearchType(searchTypeList.get(0));
		}
	}



	@Override
	protected void onResume() {
		super.onResume();

		// onCreate sends no request, so the first load happens here; every later resume also
		// reloads from the first page, because clearing the adapter resets the count used for
		// PAGEINDEX and PAGESIZE.
		if (userData != null) {
			if (stockStatusAdapter != null) {
				stockStatusAdapter.clear();
				listView.setMode(Mode.PULL_FROM_END);
			}

			reqGetStockStatusList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Util.hideSoftkeyboard(this, searchEditText);
	}

	/**
	 * Returns the code of the first entry flagged as selected in prodCdList, or an empty string
	 * when none is; the result is sent as PROD_CD.
	 */
	private String getSelectedProdCode() {
		for (int i = 0; i < prodCdList.size(); i++) {
			InitData.ProdCdList prodCd = prodCdList.get(i);
			if (prodCd.isSelected()) {
				return prodCd.getCode();
			}
		}

		return "";
	}

	/**
	 * Returns the entered search word when the selected search type matches the given one, else an empty string.
	 * @param type index into the search type list
	 */
	@SuppressLint("DefaultLocale")
	private String getSearchWord(int type) {
		String searchType = (String)searchWordTypeButton.getTag();
		// Index 0 is ITEM and 1 is MODEL, so at most one of the two calls in reqGetStockStatusList
		// returns the typed text.
		return searchTypeList.get(type).getCode().equals(searchType) ? searchEditText.getText().toString() : "";
	}

	/**
	 * Whether the list holds any entries.
	 */
	public boolean isExistData() {
		return stockStatusAdapter.getCount() > 0;
	}

	OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked row's id, not its position, is used as the adapter index.
			openStockDetail(stockStatusAdapter.getItem((int) id));
		}
	};

	private void openStockDetail(StockStatusModel model) {
		Intent intent = new Intent(StockStatusActivity.this, SalesManageDetailActivity.class);
		// INDEX carries ACTIVITY_STCOK_DETAIL and INFO carries the chosen model.
		intent.putExtra(SalesManageDetailActivity.INDEX, SalesManageDetailActivity.ACTIVITY_STCOK_DETAIL);
		intent.putExtra(SalesManageDetailActivity.INFO, model);
		startActivity(intent);
	}

	/**
	 * Applies a chosen search type: its name labels the button, its code becomes the tag that
	 * getSearchWord compares, and the field is emptied so text typed for the other type is not
	 * sent.
	 */
	private void applySearchType(Name name) {
		searchWordTypeButton.setText(name.getName());
		searchWordTypeButton.setTag(name.getCode());
		searchEditText.setText("");
		searchEditText.setHint(String.format(getString(R.string.sales_hint_input_anything), name.getName()));

		// Model codes are upper-case text, other search words are numeric
		if ("MODEL".equals(name.getCode())) {
			searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			searchEditText.setFilters(
					new InputFilter[] {
							new LengthFilter(20),
							new AllCaps() }
					);
		} else {
			// setFilters replaces the previous array, so switching away from MODEL drops the
			// AllCaps filter and the limit becomes 15 characters.
			searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			searchEditText.setFilters(new InputFilter[] { new LengthFilter(15) });
		}
	}


	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.searchButton: {
				stockStatusAdapter.clear();
				listView.setMode(Mode.PULL_FROM_END);
				reqGetStockStatusList();
				break;
			}

			case R.id.showDetailButton: {
				// The panel's current visibility is passed as isClose and decides the direction of
				// the toggle.
				toggleSearchLayout(searchLayout.getVisibility() == View.VISIBLE);
				break;
			}

			case R.id.goodsTypeButton: {
				DmsListDialog dialog = new DmsListDialog(mContext, DmsListDialog.MODE_RADIO_LIST);
				dialog.setData(prodCdList);
				dialog.setVisibilityCancelButton(View.GONE);
				dialog.show(getSupportFragmentManager(), "");
				// The listener is attached after show and reads only the first returned item for
				// the button's label and tag; PROD_CD itself comes from the selection flags in
				// prodCdList.
				dialog.setOnDismissListener(new OnListDissmissListener() {
					@Override
					public void onDismiss(DmsListDialog listDialog, ArrayList<DmsListModel> items) {
						goodsTypeButton.setText(items.get(0).getName());
						goodsTypeButton.setTag(items.get(0).getCode());
					}
				});
				break;
			}

			case R.id.searchWordTypeButton: {
				DmsListDialog dialog = new DmsListDialog(StockStatusActivity.this, DmsListDialog.MODE_RADIO_LIST);
				dialog.setData(searchTypeList);
				dialog.setVisibilityCancelButton(View.GONE);
				dialog.show(getSupportFragmentManager(), "");
				dialog.setOnDismissListener(new OnListDissmissListener() {
					@Override
					public void onDismiss(DmsListDialog listDialog, ArrayList<DmsListModel> items) {
						// The chosen type is reapplied, which also clears the entered search word.
						applySearchType(items.get(0));
					}
				});
				break;
			}

			default:
				break;
			}
		}
	};

	private void handleStockStatusResponse(JSONObject jobj){
		try {

			// Hides the empty view first; it is shown again below only if this page brought no
			// rows.
			DisplayUtil.setResultEmptyLayout(this, emptyLayout, false);

			JSONObject dataObject = jobj.getJSONObject("DATA");
			ArrayList<StockStatusModel> list = InterfaceParser.paraseGetReslMastList(dataObject);
			stockStatusAdapter.addList(list);
			// rowCount is the server's total for the search, not the size of this page.
			totalCount = dataObject.getInt("rowCount");

			int stockCount = 0;

			// Sum the quantities of all loaded entries
			for (int i = 0; i < stockStatusAdapter.getCount(); i++) {
				stockCount += Util.parseInt(stockStatusAdapter.getItem(i).getiQty());
			}

			// Less than one page loaded: nothing more to pull
			if (stockStatusAdapter.getCount() == 0 || stockStatusAdapter.getCount() < pageSize) {
				listView.setMode(Mode.DISABLED);
			}

			DisplayUtil.setResultEmptyLayout(this, emptyLayout, list.size() == 0);

			DisplayUtil.setTextWithNumberTextColor(String.format(getString(R.string.sales_desc_total_stock_count), DisplayUtil.formatNumber(stockCount)), summaryText, getResources().getColor(R.color.textColorBlue));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void toggleSearchLayout(boolean isClose) {
		// The first listener's end hides the panel, shows the summary and sets the open-search
		// label; the second hides the summary at its start and shows the panel at its end. isClose
		// is passed through to DisplayUtil.expandCollapseView.
		DisplayUtil.expandCollapseView(searchLayout, new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				searchLayout.setVisibility(View.GONE);
				summaryText.setVisibility(View.VISIBLE);
				showDetailIconText.setText(getString(R.string.sales_detail_open_search));
				showDetailIconImage.setImageResource(R.drawable.i_search_unfold);
			}
		}, new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				summaryText.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				searchLayout.setVisibility(View.VISIBLE);
				showDetailIconText.setText(getString(R.string.store_release_search_close));
				showDetailIconImage.setImageResource(R.drawable.i_search_fold);
			}
		}, isClose);
	}

	OnSempResultListener onSempResultListener = new OnSempResultListener() {
		@Override
		public void onSempResult(int requestId, boolean success, JSONObject json) {
			// The progress bar is hidden before the id check, which lets the pull listener act on
			// pulls again.
			progressBar.setVisibility(View.GONE);
			if (requestId != InterfaceList.SALES_MANAGE.GET_RESL_MAST_LIST.ID) {
				return;
			}
			if (success) {
				handleStockStatusResponse(json);
			} else {
				// On failure paging stops, the summary shows a total of 0 and the empty view is
				// shown.
				listView.setMode(Mode.DISABLED);
				DisplayUtil.setTextWithNumberTextColor(String.format(getString(R.string.sales_desc_total_stock_count), Integer.valueOf(0))
				, summaryText, getResources().getColor(R.color.textColorBlue));
				DisplayUtil.setResultEmptyLayout(StockStatusActivity.this, emptyLayout, true);
			}
		}
	};

	// Requests the next page of stock entries
	public void reqGetStockStatusList() {

		Util.hideSoftkeyboard(this, searchEditText);

		// Collapse the search panel while searching
		if (searchLayout.getVisibility() == View.VISIBLE) {
			// The condition makes the argument true, the same value showDetailButton passes for a
			// visible panel.
			toggleSearchLayout(searchLayout.getVisibility() == View.VISIBLE);
		}

		HashMap<String, String> params = new HashMap<String, String>();


		UserData userData = UserData.getInstance();
		// The current role's ids and branch name fill the first four parameters.
		params.put("FR_DC_ID", userData.getInitData().getCurrentRole().rsDcId);
		params.put("RESL_ID", userData.getInitData().getCurrentRole().chnlId);
		params.put("RESL_BRNC_ID", userData.getInitData().getCurrentRole().chnlBrncId);
		params.put("RESL_BRNC_NM", userData.getInitData().getCurrentRole().chnlBrncNm);
		params.put("PROD_DIST_CHNL_TP","");
		params.put("PROD_CD", getSelectedProdCode());
		// Only one of the two search parameters gets text: ITEM fills MODL_GR in upper case, and
		// MODEL fills MODL_CD.
		params.put("MODL_GR", getSearchWord(0).toUpperCase() );
		params.put("MODL_CD", getSearchWord(1) );
		params.put("CHNL_POLC_GD","");
		// Paging follows the rows already loaded: with 0 rows, PAGEINDEX is 1 and PAGESIZE 120;
		// with 120 rows, they are 121 and 240, so PAGESIZE grows with the start row.
		params.put("PAGEINDEX",	String.valueOf( stockStatusAdapter.getCount() + pageStep) );
		params.put("PAGESIZE",	String.valueOf( stockStatusAdapter.getCount() + pageSize));

		// A visible progress bar makes the pull listener ignore pulls until a response is handled.
		progressBar.setVisibility(View.VISIBLE);
		// Only the response to the most recent request is passed on.
		final int seq = ++requestSeq;
		new ConnectSEMPData(StockStatusActivity.this).setOnSempResultListener(new OnSempResultListener() {
			@Override
			public void onSempResult(int requestId, boolean success, JSONObject json) {
				// A response whose seq has been overtaken by a newer request is dropped, so an
				// earlier search cannot append its rows after the adapter was cleared. The
				// progress bar then stays visible until the latest request answers.
				if (seq == requestSeq) {
					onSempResultListener.onSempResult(requestId, success, json);
				}
			}
		}).requestWeb(InterfaceList.SALES_MANAGE.GET_RESL_MAST_LIST.ID, InterfaceList.SALES_MANAGE.GET_RESL_MAST_LIST.CMD, params);
	}
}
