/*
 * Lets the user search stock by model code, pick rows from the result list and add them to a
 * caller's list. The picks are either kept in memory and handed back through finish, or saved to
 * the server against a document number. onCreate builds the views, reads the intent and fires a
 * first search. onClick routes buttons to requestStockSearch, addSelectedItems or one of three
 * server submissions, and onSempResult passes each successful response to its handler by request
 * id. These paths share addedSerialList, badgeCount, closeOnComplete and resultCode;
 * closeOnComplete must be set before a submission so its response handler knows whether to finish.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jauker.widget.BadgeView;
import com.dratefen.dms.app.adapter.StockSelectAdapter;
import com.dratefen.dms.app.common.CommonAutoCompleteTextView;
import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.ScanedSerial;
import com.dratefen.dms.app.model.SearchedStock;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 공용 모델 검색 화면.
 * 
 * <pre>
 * 1. searchButton: 모델코드 재고 검색 후 결과 표시
 * 2. stockSelectAllCheckButton: 결과 list 전체 선택
 * 3. stockSelectCancelButton: 선택 항목을 추가하고 화면은 유지 (메뉴 타입 4에서 DO_DOC_NO가 없으면 종료)
 * 4. stockSelectOkButton: 선택 항목을 추가한 후 이전 화면으로 전환
 * </pre>
 */
public class StockSelectActivity extends BaseActivity implements View.OnClickListener {

	/** 추가한 모델 코드 목록 */
	public static final String PARAM_ADDED_MODEL_CD = "param_added_model_cd";

	/** 추가한 모델 이름 목록 */
	public static final String PARAM_ADDED_MODEL_TYPE = "param_added_model_type";

	/** DO_DOC_NO */
	public static final String PARAM_DO_DOC_NO = "param_do_doc_no";

	/** param_return_do_hndl_st */
	public static final String PARAM_RETURN_DO_HNDL_ST = "param_return_do_hndl_st";

	/** 이미 추가한 시리얼 번호 */
	public static final String PARAM_ADDED_SERIAL_LIST = "param_added_serial_list";

	private final int requestTimeout = 2 * 60;

	private final int pageSize = 15;

	private final int initialIndex = 0;

	/** 검색어 입력창 */
	private CommonAutoCompleteTextView searchEditText;

	/** 모델코드 검색 버튼 */
	private TextView searchButton;

	/** 재고 검색 progressbar */
	private LinearLayout progressLayout;

	/** 재고가 없는 layout */
	private RelativeLayout emptyLayout;

	/** 재고 리스트 container */
	private RelativeLayout resultContainer;

	/** 재고 리스트 */
	private PullToRefreshListView resultListView;

	/** 재고 리스트 어댑터 */
	private StockSelectAdapter adapter;

	/** 재고리스트 전체 선택 버튼 */
	private Button selectAllButton;

	/** 전체목록 검색 */
	private Button searchAllButton;

	/**
	 * Shows how many items have been added; its count is set only through updateBadgeCount.
	 */
	private BadgeView returnItemCountBadge;

	/**
	 * Read from the intent extra param_store_release_menu_type, defaulting to 0. It picks the
	 * branches in onClick, finish and getNewSelectedStocks, and indexes Constant.DOC_DIV, so it
	 * must be a valid index there.
	 */
	private int menuType = 0;

	/** DO_DOC_NO(저장시에는 필수 값) */
	private String doDocNo;

	/** 반품등록 요청 건의 doHndlSt */
	private String doHndlSt;

	/** 이미 추가한 시리얼 목록 */
	private ArrayList<String> addedSerialList;

	/** 추가한 항목 수 */
	private int badgeCount = 0;

	/** 처리 완료 후 화면 종료 여부 */
	private boolean closeOnComplete = false;

	/** 추가한 모델 [model_cd] */
	private ArrayList<String> addedModelCodes = new ArrayList<String>();

	/** 추가한 모델 [item_name] */
	private ArrayList<String> addedModelTypes = new ArrayList<String>();

	/**
	 * Stays RESULT_CANCELED until a serial check or model save succeeds on the server. finish
	 * returns it in every case except in-memory adding in RETURN or STORAGE_STO without a
	 * DO_DOC_NO.
	 */
	private int resultCode = Activity.RESULT_CANCELED;

	public interface OnStockSelectCompleteListener {
		void onStockSelectCompleted(ArrayList<SearchedStock> selectedItems);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When handleIllegalCondition returns true, creation stops here, before the layout, views
		// or intent values are set.
		if (handleIllegalCondition(savedInstanceState, userData, null)) {
			return;
		}
		setContentView(R.layout.act_stock_select);
		initViews();
		initFromIntent();

		// Must run after initFromIntent, because the search branch of onClick uses adapter and
		// selectAllButton. It loads results for the current text, which is empty on first open.
		searchButton.performClick();
	}

	@Override
	public void finish() {
		// RETURN and STORAGE_STO without a document number keep additions only in memory, so the
		// collected model codes and names go back with RESULT_OK, even when both lists are empty;
		// every other case returns resultCode.
		if (((menuType == Constant.MENU_TYPE.RETURN)
				|| (menuType == Constant.MENU_TYPE.STORAGE_STO))
				&& doDocNo == null) {
			Intent intent = new Intent();
			intent.putExtra(PARAM_ADDED_MODEL_CD, addedModelCodes);
			intent.putExtra(PARAM_ADDED_MODEL_TYPE, addedModelTypes);
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(resultCode);
		}
		super.finish();
	}

	/** 화면 구성 요소 초기화. */
	private void initViews() {
		searchEditText = (CommonAutoCompleteTextView) findViewById(R.id.searchEditText);

		searchButton = (TextView) findViewById(R.id.searchButton);
		progressLayout = (LinearLayout) findViewById(R.id.progressLinearLayout);
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyRelativeLayout);
		resultContainer = (RelativeLayout) findViewById(R.id.resultContainerRelitiveLayout);
		resultListView = (PullToRefreshListView) findViewById(R.id.resultListView);
		selectAllButton = (Button) findViewById(R.id.stockSelectAllCheckButton);
		searchAllButton = (Button) findViewById(R.id.searchAllButton);

		searchEditText.addTextChangedListener(searchTextWatcher);
		// Each inserted chunk is checked whole. If it holds any character other than letters,
		// digits and the listed punctuation, returning an empty string drops the entire chunk;
		// returning null keeps it unchanged. For example, pasting "AB 12" inserts nothing because
		// of the space.
		searchEditText.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(final CharSequence source,
					final int start, final int end, final Spanned dest,
					final int dstart, final int dend) {
				Pattern patten = Pattern.compile("^[a-zA-Z0-9-+()/_]*$");
				Matcher matcher = patten.matcher(source);

				if (matcher.matches() == false) {
					return "";
				} else {
					return null;
				}
			}
		} });

		searchEditText
				.setDataLocation(CommonAutoCompleteTextView.DATA_LOCATION_SERVER);
		searchEditText.setOnSearchModelListener(searchModelListener);

		HashMap<String, String> searchInfo = new HashMap<String, String>();

		String today = Util.getToday("yyyy-MM-dd");
		// 개발 서버와 운영 서버의 조회 시작일 설정
		int interval = -1;
		if (Config.isServerDev() == true) {
			interval = -10;
		}
		// fromDate is today moved back by interval years in yyyy-MM-dd form, so the autocomplete
		// range spans one year on the production server and ten on the development server.
		String fromDate = Util.getDateExpiration(today, interval,
				"yyyy-MM-dd", Calendar.YEAR);

		// An empty string here means no product code was narrowed, as built by
		// getSelectedProdCodes.
		searchInfo.put("PROD_CD", getSelectedProdCodes());
		searchInfo.put("REGI_DT_FROM", fromDate);
		searchInfo.put("REGI_DT_TO", today);
		searchInfo.put("UNIT_PRC_TO", "");

		searchEditText.setSearchInfo(searchInfo);

		DisplayUtil.setEditTextWithClearButton(this, searchEditText,
				(ImageButton) findViewById(R.id.inputClearButton),
				"defaultInputmode=english;");

		returnItemCountBadge = (BadgeView) findViewById(R.id.returnItemCountBadgeView);
		Util.setBadgetView(returnItemCountBadge, null);
		resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * Builds a comma-separated list of quoted codes from the selected products, in list order; for
	 * example, selected codes A and B give 'A','B'. If any selected product has an empty code, the
	 * builder is cleared and the loop stops, so the result is empty, the same as when nothing is
	 * selected.
	 */
	private String getSelectedProdCodes() {
		ArrayList<InitData.ProdCdList> prodCdList = userData.getInitData()
				.prodCdList;
		StringBuilder inList = new StringBuilder();

		for (int i = 0; i < prodCdList.size(); i++) {
			InitData.ProdCdList prod = prodCdList.get(i);

			if (prod.isSelected()) {
				// 빈 코드가 선택되면 전체 조회
				if ("".equals(prod.getCode())) {
					inList.setLength(0);
					break;
				}

				if (inList.length() > 0) {
					inList.append(",");
				}
				inList.append("'");
				inList.append(prod.getCode());
				inList.append("'");
			}
		}

		return inList.toString();
	}

	/** Intent 파라미터를 읽고 리스트 어댑터를 설정한다. */
	private void initFromIntent() {
		// Without the menu type extra, menuType falls back to 0.
		menuType = getIntent().getIntExtra(
				"param_store_release_menu_type", 0);
		doDocNo = getIntent().getStringExtra(PARAM_DO_DOC_NO);
		doHndlSt = getIntent().getStringExtra(PARAM_RETURN_DO_HNDL_ST);
		// Entries of this list are serial numbers, or model codes in RETURN and STORAGE_STO modes.
		// After each change the list is passed to the adapter again or the adapter is refreshed.
		addedSerialList = getIntent().getStringArrayListExtra(
				PARAM_ADDED_SERIAL_LIST);

		adapter = new StockSelectAdapter(this, menuType);
		// Keeps the select-all button state in step with the adapter's check state.
		adapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {
			@Override
			public void onCheckChanged(boolean checked) {
				selectAllButton.setSelected(checked);
			}
		});
		adapter.setAddedSerialList(addedSerialList);

		resultListView.setAdapter(adapter);

		// The badge starts from the number of entries the caller passed in.
		updateBadgeCount(addedSerialList.size());

		if (menuType == Constant.MENU_TYPE.RETURN) {
			setTitleBarText(R.string.return_reg_select_return_model);
		} else {
			setTitleBarText(R.string.act_stock_select);
		}
	}

	/**
	 * badgeCount is the base that onRrgiModelSaved and onRstoModelSaved add to. The in-animation
	 * runs only for a nonzero count, so resetting to 0 updates without animating.
	 */
	private void updateBadgeCount(int count) {
		badgeCount = count;
		returnItemCountBadge.setBadgeCount(badgeCount);

		if (count != 0) {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.badge_in);
			returnItemCountBadge.startAnimation(animation);
		}
	}

	/** 입력 텍스트가 바뀔 때마다 자동완성 검색을 요청한다. */
	TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence seq, int start, int before,
				int count) {
			// A length is never negative, so every text change calls request on the input view.
			if (seq.length() >= 0) {
				searchEditText.request();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Any search fired from the input view runs the same path as tapping the search button. The
	 * word argument is not used, because requestStockSearch reads the field text itself.
	 */
	CommonAutoCompleteTextView.OnSearchModelListener searchModelListener = new CommonAutoCompleteTextView.OnSearchModelListener() {
		@Override
		public void onSearch(String word, boolean isEnterPressed) {
			searchButton.performClick();
		}
	};

	public void removeSearchWord(long timeInMillis) {
		searchEditText.removeSearchingWord(timeInMillis);
	}

	/**
	 * Adds the new selection to the in-memory lists without a server call. A model code already in
	 * addedModelCodes is skipped, so codes and names stay paired by index. Each added code also
	 * goes into addedSerialList, which drives the adapter and the badge. If nothing new was added,
	 * only the already-added toast appears.
	 */
	private void addSelectedItems() {
		ArrayList<SearchedStock> items = getNewSelectedStocks();
		boolean alreadySerialAdded = true;

		for (SearchedStock item : items) {
			if (addedModelCodes.contains(item.getModlCd()) == false) {
				addedModelCodes.add(item.getModlCd());
				addedModelTypes.add(item.getProdNm());
				addedSerialList.add(item.getModlCd());
				alreadySerialAdded = false;
			}
		}

		if (alreadySerialAdded) {
			DmsToast.makeText(this,
					R.string.stock_select_already_added_items).show();
		} else {
			DmsToast.makeText(this, R.string.store_release_add_item_msg).show();
			adapter.setAddedSerialList(addedSerialList);
			updateBadgeCount(addedSerialList.size());
		}
	}

	@Override
	public void onClick(View v) {
		// The select-all button is handled only in this method; every other view goes to the base
		// class first.
		if (v.getId() != R.id.stockSelectAllCheckButton) {
			super.onClick(v);
		}

		switch (v.getId()) {
		case R.id.searchButton:
			Util.hideSoftkeyboard(this, searchEditText);
			selectAllButton.setSelected(false);
			selectAllButton.setVisibility(View.GONE);
			adapter.clear();

			// The show-all button appears only when a search word narrows the result.
			if ("".equals(searchEditText.getText().toString())) {
				searchAllButton.setVisibility(View.GONE);
			} else {
				searchAllButton.setVisibility(View.VISIBLE);
			}

			requestStockSearch();
			break;

		// Toggles from the button's own state and applies the new state to every row.
		case R.id.stockSelectAllCheckButton:
			boolean selected = !selectAllButton.isSelected();
			selectAllButton.setSelected(selected);
			adapter.setSelectAll(selected);
			break;

		case R.id.searchAllButton:
			// Clearing the text also fires the text watcher. The search branch then runs with an
			// empty word, which already hides this button.
			searchEditText.setText("");
			searchButton.performClick();
			searchAllButton.setVisibility(View.GONE);
			break;

		// Adds the selection but normally keeps the screen open, so closeOnComplete is false
		// before any server request. Only STORAGE_STO without a document number finishes right
		// away.
		case R.id.stockSelectCancelButton:
			if (adapter.getSelectedItemList().size() == 0) {
				// 선택된 항목이 없습니다.
				DmsToast.makeText(this,
						R.string.store_release_no_select_item_msg).show();
				break;
			}

			if (menuType == Constant.MENU_TYPE.RETURN) {
				if (doDocNo == null) {
					// 목록에 추가
					addSelectedItems();
				} else {
					// 대기목록에 추가
					closeOnComplete = false;
					submitRrgiModelList(false);
				}
			} else if (menuType == Constant.MENU_TYPE.STORAGE_STO) {
				if (doDocNo == null) {
					// 목록에 추가
					addSelectedItems();
					finish();
				} else {
					// 대기목록에 추가
					closeOnComplete = false;
					submitRstoModelList(false);
				}
			} else {
				// 시리얼 목록 확인 요청
				closeOnComplete = false;
				checkDoSerialList();
			}
			break;

		// Same routing as the cancel button, but every branch ends by closing. In-memory adds
		// finish at once, and server requests set closeOnComplete so the response handler
		// finishes.
		case R.id.stockSelectOkButton:
			// 선택
			if (adapter.getSelectedItemList().size() == 0) {
				DmsToast.makeText(this,
						R.string.store_release_no_select_item_msg).show();
				break;
			}

			if (menuType == Constant.MENU_TYPE.RETURN) {
				if (doDocNo == null) {
					// 목록에 추가
					addSelectedItems();
					finish();
				} else {
					// 대기목록에 추가
					closeOnComplete = true;
					submitRrgiModelList(true);
				}
			} else if (menuType == Constant.MENU_TYPE.STORAGE_STO) {
				if (doDocNo == null) {
					// 목록에 추가
					addSelectedItems();
					finish();
				} else {
					// 대기목록에 추가
					closeOnComplete = true;
					submitRstoModelList(true);
				}
			} else {
				// 시리얼 목록 확인 요청
				closeOnComplete = true;
				checkDoSerialList();
			}
			break;
		}
	}

	/**
	 * Returns the selected rows not yet added. The key is the serial number, or the model code in
	 * RETURN and STORAGE_STO. A row is kept if its key is not in addedSerialList and no earlier
	 * kept row has a model code equal to that key. For example, in RETURN, selected codes M1, M1
	 * and M2, with M2 already added, yield only the first M1. Without a list from the intent,
	 * every selected row is returned unfiltered.
	 */
	private ArrayList<SearchedStock> getNewSelectedStocks() {
		ArrayList<SearchedStock> selectedItems = null;

		if (addedSerialList != null) {
			selectedItems = new ArrayList<SearchedStock>();
			ArrayList<SearchedStock> newSelectedItems = adapter
					.getSelectedItemList();

			for (SearchedStock item : newSelectedItems) {
				String serial = item.getSerlNo();
				if ((menuType == Constant.MENU_TYPE.RETURN)
						|| (menuType == Constant.MENU_TYPE.STORAGE_STO)) {
					serial = item.getModlCd();
				}
				if (addedSerialList.contains(serial) == false) {
					boolean exist = false;
					for (SearchedStock st : selectedItems) {
						if (serial.equals(st.getModlCd())) {
							exist = true;
							break;
						}
					}
					if (exist == false) {
						selectedItems.add(item);
					}
				}
			}
		} else {
			selectedItems = adapter.getSelectedItemList();
		}
		return selectedItems;
	}

	/**
	 * 
	 * 모델코드 재고 검색.
	 * 
	 * <pre>
	 * [request parameter]
	 * RESL_ID: 자원ID(chnl_id)
	 * MODL_CD: 모델코드
	 * </pre>
	 */
	private void requestStockSearch() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("RESL_ID", userData.getInitData().getCurrentRole().chnlId);
		// The field text is upper-cased before sending. An empty field sends an empty MODL_CD, as
		// on first open.
		parameter.put("MODL_CD", searchEditText.getText().toString()
				.toUpperCase());
		// The document division sent is the Constant.DOC_DIV entry at the menuType index.
		parameter.put("DO_DOC_DIV", Constant.DOC_DIV[menuType]);
		parameter.put("FR_DC_ID", userData.getInitData().getCurrentRole().rsDcId);
		parameter.put("RESL_ID", userData.getInitData().getCurrentRole().chnlId);
		parameter.put("RESL_BRNC_ID", userData.getInitData().getCurrentRole().chnlBrncId);
		parameter.put("RESL_BRNC_NM", userData.getInitData().getCurrentRole().chnlBrncNm);
		parameter.put("PROD_DIST_CHNL_TP", "");
		parameter.put("PROD_CD", "");
		parameter.put("CHNL_POLC_GD", "");

		new ConnectSEMPData(this)
				.setOnSempResultListener(this)
				.requestWeb(
						InterfaceList.STOCK.GET_RESL_DETAIL_LIST.ID,
						InterfaceList.STOCK.GET_RESL_DETAIL_LIST.CMD, parameter);
		// The progress view is hidden again by handleStockSearchResponse, or by onSempResult when
		// the request fails.
		progressLayout.setVisibility(View.VISIBLE);
	}

	/** 재고 검색 결과 처리 (DATA). */
	private void handleStockSearchResponse(JSONObject response) {
		try {
			// Hidden first so it stays hidden even if parsing throws. A null or empty parse shows
			// the empty layout. Otherwise rows are appended to the adapter, which the search click
			// cleared beforehand.
			progressLayout.setVisibility(View.GONE);
			ArrayList<SearchedStock> searchedList = InterfaceParser
					.parseSearchedStock(response.getJSONObject("DATA"));
			if ((searchedList == null) || (searchedList.size() == 0)) {
				findViewById(R.id.stockSelectEmptyLayout)
						.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.GONE);
			} else {
				findViewById(R.id.stockSelectEmptyLayout).setVisibility(
						View.GONE);
				resultListView.setVisibility(View.VISIBLE);
				selectAllButton.setVisibility(View.VISIBLE);

				adapter.addList(searchedList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 선택한 시리얼 목록을 DO_DOC_NO 기준으로 확인 요청 */
	private void checkDoSerialList() {
		// Sends the serial numbers of the new selection as INPUT_LIST, one SERL_NO object per row;
		// a row whose JSON build fails is skipped. If nothing new is selected, no request is made,
		// the screen closes when closeOnComplete is set, and the already-added toast is shown.
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("DO_DOC_DIV", Constant.DOC_DIV[menuType]);
		parameter.put("CHNL_TP", userData.getInitData().getCurrentRole().chnlTp);
		parameter.put("CHNL_ID", userData.getInitData().getCurrentRole().codeCd);
		parameter.put("DO_DOC_NO", doDocNo);
		JSONArray list = new JSONArray();

		ArrayList<SearchedStock> selectedItems = getNewSelectedStocks();
		if (selectedItems.size() != 0) {
			for (int i = 0; i < selectedItems.size(); i++) {
				try {
					JSONObject items = new JSONObject();
					items.put("SERL_NO", selectedItems.get(i).getSerlNo());
					list.put(items);
				} catch (JSONException e) {
					continue;
				}
			}
			parameter.put("INPUT_LIST", list.toString());

			new ConnectSEMPData(this)
					.setOnSempResultListener(this)
					.setShowProgress(true)
					.requestWeb(
							InterfaceList.SCAN_SERIAL.CHECK_DO_SERIAL_LIST.ID,
							InterfaceList.SCAN_SERIAL.CHECK_DO_SERIAL_LIST.CMD, parameter);
		} else {
			if (closeOnComplete) {
				finish();
			}
			// 선택한 항목이 이미 추가되었습니다.
			DmsToast.makeText(this, R.string.stock_select_already_added_items)
					.show();
		}
	}

	/** 시리얼 목록 확인 결과 처리 */
	private void handleCheckDoSerialResponse(JSONObject response) {
		// Any successful check counts as a change for the caller. With closeOnComplete set the
		// screen just closes; otherwise the DATA array updates the added list and the badge. The
		// loop breaks at the UPLOAD_COUNT entry, so a SERIAL_LIST entry placed after it is not
		// read.
		resultCode = Activity.RESULT_OK;
		// 대기목록에 추가되었습니다.
		DmsToast.makeText(this, R.string.store_release_add_item_msg).show();

		if (closeOnComplete) {
			finish();
		} else {
			try {
				JSONArray jsonArray = response.getJSONArray("DATA");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					if ("SERIAL_LIST".equals(item.getString("NAME"))) {
						ArrayList<ScanedSerial> scanedSerialList = InterfaceParser
								.parseScanedSerial(item);
						String serial;
						for (ScanedSerial scan : scanedSerialList) {

							serial = scan.getSerlNo();

							if (addedSerialList.contains(scan.getSerlNo()) == false) {
								addedSerialList.add(serial);
							}
						}
						adapter.setAddedSerialList(addedSerialList);

					} else if ("UPLOAD_COUNT"
							.equals(item.get("NAME"))) {
						JSONArray listArray = item.getJSONArray("MAP_LIST");
						// Only the first MAP_LIST row is read; its R_UPLOAD_QTY replaces the badge
						// count rather than adding to it.
						JSONObject listItem = listArray.getJSONObject(0);
						updateBadgeCount(listItem.getInt("R_UPLOAD_QTY"));

						break;
					}
				}

			} catch (Exception e) {
				L.e(TAG, e.getMessage());
			}
		}
	}

	/** 반품등록 모델 대기 상태 저장. */
	private void submitRrgiModelList(boolean close) {
		// Builds one INS row per new model for the return document, with both quantities set to 0,
		// and sends the rows as DSDETAIL. If nothing new is selected, no request is sent, and the
		// screen closes only when close is true.
		HashMap<String, String> parameter = new HashMap<String, String>();
		JSONArray list = new JSONArray();

		ArrayList<SearchedStock> selectedItems = getNewSelectedStocks();
		if (selectedItems.size() != 0) {
			for (int i = 0; i < selectedItems.size(); i++) {
				try {
					JSONObject items = new JSONObject();
					SearchedStock item = selectedItems.get(i);

					items.put("ROW_STS", "INS");
					items.put("DO_DOC_NO", doDocNo);
					items.put("MODL_CD", item.getModlCd());
					items.put("DO_HNDL_ST", doHndlSt);
					items.put("RBRN_REQ_QTY", "0");
					items.put("OFFC_CONF_QTY", "0");

					list.put(items);
				} catch (JSONException e) {
					continue;
				}
			}
			parameter.put("DSDETAIL", list.toString());

			new ConnectSEMPData(this)
					.setOnSempResultListener(this)
					.setShowProgress(true)
					.requestWeb(
							InterfaceList.RETURN.SET_RRGI_MODL_LIST.ID,
							InterfaceList.RETURN.SET_RRGI_MODL_LIST.CMD, parameter);
		} else {
			// 선택한 항목이 이미 추가되었습니다.
			DmsToast.makeText(this, R.string.stock_select_already_added_items)
					.show();

			if (close) {
				finish();
			}
		}
	}

	/** 반품등록 저장 후 처리 */
	private void onRrgiModelSaved() {
		// Calls getNewSelectedStocks again, so it relies on the adapter selection being unchanged
		// since the submission. The list is computed before its codes join addedSerialList, so the
		// badge grows by that count: a badge of 3 with 2 newly saved models becomes 5.
		resultCode = Activity.RESULT_OK;
		DmsToast.makeText(this, R.string.store_release_add_item_msg).show();

		if (closeOnComplete == false) {
			ArrayList<SearchedStock> selectedItems = getNewSelectedStocks();
			for (SearchedStock stock : selectedItems) {
				if (addedSerialList.contains(stock.getModlCd()) == false) {
					addedSerialList.add(stock.getModlCd());
				}
			}
			updateBadgeCount(badgeCount + selectedItems.size());
			adapter.notifyDataSetChanged();
		} else {
			finish();
		}
	}

	/** RSTO 모델 목록 저장. */
	private void submitRstoModelList(boolean close) {
		// Works like submitRrgiModelList but for the STO document. Each row carries STO_QTY 1 and
		// the current role's channel id as FR_CHNL_ID, and the rows are sent as INPUT_LIST.
		HashMap<String, String> parameter = new HashMap<String, String>();
		JSONArray list = new JSONArray();

		ArrayList<SearchedStock> selectedItems = getNewSelectedStocks();
		if (selectedItems.size() != 0) {
			for (int i = 0; i < selectedItems.size(); i++) {
				try {
					JSONObject items = new JSONObject();
					SearchedStock item = selectedItems.get(i);

					items.put("ROW_STS", "INS");
					items.put("RSTO_DOC_NO", doDocNo);
					items.put("MODL_CD", item.getModlCd());
					items.put("DO_HNDL_ST", doHndlSt);
					items.put("STO_QTY", "1");
					items.put("MEMO_TXT", "");
					items.put("FR_CHNL_ID", userData.getInitData().
							getCurrentRole().chnlId);

					list.put(items);
				} catch (JSONException e) {
					continue;
				}
			}
			parameter.put("INPUT_LIST", list.toString());

			new ConnectSEMPData(this)
					.setOnSempResultListener(this)
					.setShowProgress(true)
					.requestWeb(
							InterfaceList.STORAGE_STO.SET_RSTO_MODL_LIST.ID,
							InterfaceList.STORAGE_STO.SET_RSTO_MODL_LIST.CMD, parameter);
		} else {
			// 선택한 항목이 이미 추가되었습니다.
			DmsToast.makeText(this, R.string.stock_select_already_added_items)
					.show();

			if (close) {
				finish();
			}
		}
	}

	/** RSTO 모델 목록 저장 후 처리 */
	private void onRstoModelSaved() {
		// Mirrors onRrgiModelSaved for the STO save, with the same reliance on an unchanged
		// selection.
		resultCode = Activity.RESULT_OK;
		DmsToast.makeText(this, R.string.store_release_add_item_msg).show();

		if (closeOnComplete == false) {
			ArrayList<SearchedStock> selectedItems = getNewSelectedStocks();
			for (SearchedStock stock : selectedItems) {
				if (addedSerialList.contains(stock.getModlCd()) == false) {
					addedSerialList.add(stock.getModlCd());
				}
			}
			updateBadgeCount(badgeCount + selectedItems.size());
			adapter.notifyDataSetChanged();
		} else {
			finish();
		}
	}

	@Override
	public void onSempResult(int networkId, boolean isSuccess,
			JSONObject response) {

			// Only successful responses reach a handler. A failed stock search only hides its
			// progress view, and any other request id is ignored.
			if (isSuccess) {
				switch (networkId) {
				case InterfaceList.STOCK.GET_RESL_DETAIL_LIST.ID:
					handleStockSearchResponse(response);
					break;

				case InterfaceList.SCAN_SERIAL.CHECK_DO_SERIAL_LIST.ID:
					handleCheckDoSerialResponse(response);
					break;

				case InterfaceList.RETURN.SET_RRGI_MODL_LIST.ID:
					onRrgiModelSaved();
					break;

				case InterfaceList.STORAGE_STO.SET_RSTO_MODL_LIST.ID:
					onRstoModelSaved();
					break;
				}
			} else if (networkId == InterfaceList.STOCK.GET_RESL_DETAIL_LIST.ID) {
				progressLayout.setVisibility(View.GONE);
			}
		
	}
}
