/*
 * Lists the selected role's PO records in an expandable list, with counts per handling state, a
 * filter panel and per-row actions, all fed by ConnectSEMPData replies that arrive in
 * onSempResult. A reload first asks for the summary; its reply fills the counters and, while the
 * date fields are still empty, the default period, then starts the list query built from the
 * filter views. Expanding a row fetches its detail lines once. The row's state button either opens
 * the modify screen or confirms a cancel that ends in another reload. The queryState field,
 * stepped by advanceQueryState on every reply, keeps a second search from starting while one is
 * running and decides when the progress spinner is hidden.
 */
package com.dratefen.dms.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.adapter.GoodOrderListExpandableAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.InputTextDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.Name;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.dratefen.dms.app.widget.DmsToast;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class OrderListActivity extends BaseActivity implements ConnectSEMPData.OnSempResultListener {
	private final String TAG 								= OrderListActivity.class.getSimpleName();

	// Intent extra key under which openSelectedItemOrder passes the chosen group's JSON text to
	// OrderActivity.
	public static final String SELECTED_RPO_ITEM			= "SELECTED_RPO_ITEM";
	// Request code for OrderModifyActivity; an OK result triggers reloadOrderList in
	// onActivityResult.
	private static final int REQ_ORDER_MODIFY				= 10001;

	private ImageButton detailSearchToggleButton;
	private LinearLayout detailSearchLayout;
	private LinearLayout periodLayout;

	private TextView startDateText;
	private TextView endDateText;
	// Index into roleList of the role whose channel ids go into every request; it changes only on
	// a storage chooser result.
	private int roleIndex;
	private View searchIconView;
	private View clearIconView;

	private LinearLayout emptyListLayout;
	private AnimatedExpandableListView orderListView;

	private ArrayList<InitData.Role> roleList;

	private TextView totalCountText;
	private TextView reqcCountText;
	private TextView completeCountText;
	private TextView progressCountText;
	private Button selectDepotButton;
	private Button detailSearchButton;

	private View totalSummaryLayout;
	private View draftSummaryLayout;
	private View dcSummaryLayout;
	private View finalConfirmSummaryLayout;
	private RelativeLayout newOrderLayout;
	private RelativeLayout selectedItemOrderLayout;
	
	private Button prodChnlButton;
	private TextView dcTypeText;
	private TextView deliveryTypeText;
	private TextView periodText;
	private TextView poNumberEditText;
	private RadioButton deliveryAllRadio;
	private TextView deliveryAllText;
	private RadioButton deliveryDirectRadio;
	private TextView deliveryDirectText;
	private RadioButton deliveryNonDirectRadio;
	private TextView deliveryNonDirectText;
	private RadioButton periodRegularRadio;
	private TextView periodRegularText;
	private RadioButton periodFinalRadio;
	private TextView periodFinalText;

	// Created on the first date tap and then reused for both the start and end date fields.
	private DatePickerDialog datePickerDialog;

	private TextView boardStartDateText;
	private TextView boardEndDateText;

	// Default period in yyyy-MM-dd form, taken from the summary reply that arrived while the date
	// fields were empty; resetSearchFields puts the fields back to these values.
	private String startDate;
	private String endDate;

	// Entries of poStateCodes picked out by code in loadPoStateCodes; the draft, dc and
	// final-confirm ones drive the summary tab searches.
	private CommonCode totalStateCode;
	private CommonCode draftStateCode;
	private CommonCode dcStateCode;
	private CommonCode finalConfirmStateCode;

	// queryState values. NONE is idle, INITIAL marks a reload waiting for its summary reply,
	// WAITING marks the list request that follows it, and SEARCHING marks a tab or panel search.
	private final int STATE_NONE					 		= -1;
	private final int STATE_INITIAL 						= 0;
	private final int STATE_SEARCHING 						= 1;
	private final int STATE_WAITING 						= 10;

	private ProgressBarCircularIndeterminate progressIndicator = null;

	// PO handling states with an added All entry at index 0; each entry's selected flag is part of
	// the state filter read by buildSelectedPoStates.
	private ArrayList<CommonCode> poStateCodes				= null;
	private GoodOrderListExpandableAdapter orderAdapter 	= null;

	// Starts idle, so the first reloadOrderList call from onCreate is accepted.
	private int queryState 									= STATE_NONE;

	public OrderListActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When handleIllegalCondition returns true, setup stops here and no views are inflated.
		if (handleIllegalCondition(savedInstanceState, userData, "MDMS0002")) {
			return;
		}

		// An empty role list, or any exception while reading the role data, shows a toast and
		// closes the screen, because every request needs a selected role.
		try {
			roleIndex = userData.getInitData().getCurrentRoleIndex();
			roleList = userData.getInitData().roleList;
			if (roleList.size() == 0) {
				throw new IllegalStateException("Role list Size is zero");
			}
		} catch (Exception e) {
			DmsToast.makeText_2(mContext, R.string.storage_sto_has_no_storage, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		setContentView(R.layout.act_order_list);
		setTitleBarText(R.string.act_order_list);


		// init must finish before the reload, because the summary reply writes into header views
		// and reads the filter lists that init prepares.
		init();
		reloadOrderList();

	}

	/**
	 * 헤더/푸터 뷰와 리스너를 초기화한다.
	 */
	public void init() {
		// Header and footer are inflated without a parent and only later added to the list, so
		// their child views are looked up on the inflated views rather than through the activity.
		View headerView = getLayoutInflater().inflate(R.layout.act_order_list_header, null, false);
		View footerView = getLayoutInflater().inflate(R.layout.act_order_list_bottom, null, false);

		selectDepotButton = (Button) headerView.findViewById(R.id.selectDepotBtn);

		boardStartDateText = (TextView) headerView.findViewById(R.id.boardSearchStartDateTxt);
		boardEndDateText = (TextView) headerView.findViewById(R.id.boardSearchEndDateTxt);

		totalCountText = (TextView) headerView.findViewById(R.id.totCntTxt);
		reqcCountText = (TextView) headerView.findViewById(R.id.reqcCntTxt);
		completeCountText = (TextView) headerView.findViewById(R.id.compCntTxt);
		progressCountText = (TextView) headerView.findViewById(R.id.progCntTxt);

		dcTypeText = (TextView) headerView.findViewById(R.id.searchDcTypeFcTxt);
		deliveryTypeText = (TextView) headerView.findViewById(R.id.searchDelvTypeTxt);

		View searchLayout = headerView.findViewById(R.id.searchLayout);
		detailSearchToggleButton =  (ImageButton) headerView.findViewById(R.id.searchDetailButton);
		detailSearchLayout = (LinearLayout) headerView.findViewById(R.id.detailSearchLayout);
		periodLayout = (LinearLayout) headerView.findViewById(R.id.layoutSearchPeriod);

		periodText = (TextView) headerView.findViewById(R.id.tvSearchPeriod);
		poNumberEditText = (TextView) headerView.findViewById(R.id.poNumberSearchEditText);

		prodChnlButton = (Button) headerView.findViewById(R.id.prodChnlButton);

		deliveryAllRadio = (RadioButton) headerView.findViewById(R.id.delvTypeAllCheckBox);
		deliveryAllText = (TextView) headerView.findViewById(R.id.delvTypeAllTextView);

		deliveryDirectRadio = (RadioButton) headerView.findViewById(R.id.delvTypeDtCheckBox);
		deliveryDirectText = (TextView) headerView.findViewById(R.id.delvTypeDtTextView);

		deliveryNonDirectRadio = (RadioButton) headerView.findViewById(R.id.delvTypeNdtCheckBox);
		deliveryNonDirectText = (TextView) headerView.findViewById(R.id.delvTypeNdtTextView);

		periodRegularRadio = (RadioButton) headerView.findViewById(R.id.stkDivRegDayRadioBtn);
		periodRegularText = (TextView) headerView.findViewById(R.id.stkDivRegDayText);

		periodFinalRadio = (RadioButton) headerView.findViewById(R.id.stkDivFnlDayRadioBtn);
		periodFinalText = (TextView) headerView.findViewById(R.id.stkDivFnlDayText);

		startDateText = (TextView) headerView.findViewById(R.id.startDateTextView);
		endDateText = (TextView) headerView.findViewById(R.id.endDateTextView);

		searchIconView = headerView.findViewById(R.id.searchIconButton);
		clearIconView = headerView.findViewById(R.id.clearIconButton);

		detailSearchButton = (Button) headerView.findViewById(R.id.detailSearchBtn);

		// These views belong to the activity layout, not to the header or footer.
		orderListView = (AnimatedExpandableListView) findViewById(R.id.orderList);
		progressIndicator = (ProgressBarCircularIndeterminate) findViewById(R.id.progressDialog);
		emptyListLayout = (LinearLayout) footerView.findViewById(R.id.listEmptyLayout);

		newOrderLayout = (RelativeLayout) findViewById(R.id.newOrderButton);
		selectedItemOrderLayout = (RelativeLayout) findViewById(R.id.selectedItemOrderButton);

		searchLayout.setOnClickListener(clickListener);
		selectDepotButton.setOnClickListener(clickListener);

		totalSummaryLayout = headerView.findViewById(R.id.totalOrderSummaryLayout);
		draftSummaryLayout = headerView.findViewById(R.id.draftSummaryLayout);
		dcSummaryLayout = headerView.findViewById(R.id.dcSummaryLayout);
		finalConfirmSummaryLayout = headerView.findViewById(R.id.finalConfirmSummaryLayout);
		totalSummaryLayout.setOnClickListener(clickListener);
		draftSummaryLayout.setOnClickListener(clickListener);
		dcSummaryLayout.setOnClickListener(clickListener);
		finalConfirmSummaryLayout.setOnClickListener(clickListener);

		selectedItemOrderLayout.setOnClickListener(clickListener);

		periodRegularRadio.setOnClickListener(clickListener);
		periodRegularText.setOnClickListener(clickListener);

		periodFinalRadio.setOnClickListener(clickListener);
		periodFinalText.setOnClickListener(clickListener);

		prodChnlButton.setOnClickListener(clickListener);
		deliveryAllRadio.setOnClickListener(clickListener);
		deliveryAllText.setOnClickListener(clickListener);
		deliveryDirectRadio.setOnClickListener(clickListener);
		deliveryDirectText.setOnClickListener(clickListener);
		deliveryNonDirectRadio.setOnClickListener(clickListener);
		deliveryNonDirectText.setOnClickListener(clickListener);

		startDateText.setOnClickListener(clickListener);
		endDateText.setOnClickListener(clickListener);

		clearIconView.setOnClickListener(clickListener);
		searchIconView.setOnClickListener(clickListener);

		detailSearchToggleButton.setOnClickListener(clickListener);
		detailSearchButton.setOnClickListener(clickListener);

		newOrderLayout.setOnClickListener(clickListener);

		headerView.findViewById(R.id.stateButton).setOnClickListener(clickListener);

		// The depot button shows the current role's name when it has one.
		if (getSelectedRole().codeNm != null) {
			selectDepotButton.setText(getSelectedRole().codeNm);
		}

		// With a single role the depot button is hidden; with more it gets a trailing drawable,
		// and the click handler checks the same count again before opening the chooser.
		if (roleList.size() > 1) {
			selectDepotButton.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.s_t_001, 0 );
		} else {
			selectDepotButton.setVisibility(View.GONE);
		}

		// All delivery types is the starting filter.
		deliveryAllRadio.setChecked(true);
		deliveryAllText.setSelected(true);

		// This must run before updateProdChnlText, which reads the channel list it builds.
		initProdChnlCodes();
		updateProdChnlText();

		updateDeliveryTypeText();
		// Builds poStateCodes and the four state shortcuts, which the tab clicks and the state
		// dialog need.
		loadPoStateCodes();

		// Header and footer are added before setAdapter, which ListView on older Android versions
		// requires; the single header sits at flat position 0.
		orderListView.setGroupIndicator(null);
		orderListView.setChildIndicator(null);
		orderListView.addHeaderView(headerView);
		orderListView.addFooterView(footerView);

		orderAdapter = new GoodOrderListExpandableAdapter(OrderListActivity.this);
		orderListView.setAdapter(orderAdapter);
		orderAdapter.setOnGoodOrderListListener(goodOrderListListener);

		// The detail panel is hidden in a posted runnable, so it closes only after the current
		// main-thread work, including this setup, has finished.
		detailSearchLayout.post(new Runnable() {
			@Override
			public void run() {
				detailSearchLayout.setVisibility(View.GONE);
			}
		});

		setListeners();
	}

	// Channel filter for the list query; index 0 is the All entry with an empty code, and the
	// selected flags act as a single choice.
	private ArrayList<CommonCode> prodChnlCodes			= null;

	/**
	 * 제품 유통 채널 코드 목록을 준비한다. (맨 앞에 "전체" 추가)
	 */
	private void initProdChnlCodes() {
		// The returned list is changed in place below: its selections are cleared, an OND entry
		// may be appended and the All entry is inserted.
		prodChnlCodes = userData.getInitData().getProdDistChnl();
		boolean isAddOnd = false;
		boolean isContainsOnd = false;
		for (CommonCode code : prodChnlCodes) {
			code.setSelected(false);
			if (Constant.REP_PROD_DIST_CHNL_TP.SFD.equals(code.getCode())) {
				isAddOnd = true;
			} else if (Constant.REP_PROD_DIST_CHNL_TP.OND.equals(code.getCode())) {
				isContainsOnd = true;
			}
		}

		// OND is appended, with OND as both name and code, only when SFD is present and OND is
		// not, so it is never listed twice. Example: [SFD, X] becomes [All, SFD, X, OND] after the
		// insert below.
		if (isAddOnd == true && isContainsOnd == false) {
			prodChnlCodes.add(new CommonCode(Constant.REP_PROD_DIST_CHNL_TP.OND, Constant.REP_PROD_DIST_CHNL_TP.OND));
		}

		// All is inserted last at index 0 and starts selected, which is also the state
		// resetSearchFields returns to.
		prodChnlCodes.add(0, new CommonCode(getString(R.string.common_all), ""));
		prodChnlCodes.get(0).setSelected(true);
	}

	// Opens a single-choice dialog over prodChnlCodes; dialog row i maps to list index i, so the
	// result array is written back by position and the labels are refreshed.
	protected void showProdChnlDialog() {
		String dialogTitle = getString(R.string.order_list_dc_type);
		ArrayList<String> itemList = new ArrayList<String>();
		SparseBooleanArray modeArray = new SparseBooleanArray();
		for (int i = 0; i < prodChnlCodes.size(); i++) {
			CommonCode code = prodChnlCodes.get(i); 
			itemList.add(code.codeNm);
			modeArray.put(i, code.isSelected());
		}

		DmsChoiceDialog dialog = new DmsChoiceDialog(dialogTitle, itemList, modeArray, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
		dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
			@Override
			public void onChoiceResult(SparseBooleanArray modeArray) {
				for (int i = 0; i < prodChnlCodes.size(); i++) {
					prodChnlCodes.get(i).setSelected(modeArray.get(i));
				}
				updateProdChnlText();
			}
		});
		dialog.show(getSupportFragmentManager(), dialogTitle);
	}

	// The channel button and the channel summary text both show the same display name built from
	// prodChnlCodes.
	private void updateProdChnlText() {
		// 버튼 업데이트
		String dbName = Util.getCommonCodeDisplayName(prodChnlCodes, null);
		prodChnlButton.setText(dbName);

		// Dc-Type 업데이트
		dcTypeText.setText(dbName);
	}

	/*
	 *  화면 버튼 클릭 Listener
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {

			Util.setClickDisableASec(v);

			// Summary tab cases act only when no query is running; they reset the filter fields,
			// narrow the state filter to the matching state and call searchPoList directly,
			// skipping the summary request.
			switch (v.getId()) {
			case R.id.prodChnlButton:
				showProdChnlDialog();
				break;

			case R.id.newOrderButton: // 신규주문 버튼 클릭
				openNewOrder();
				break;
			case R.id.selectedItemOrderButton:
				openSelectedItemOrder();
				break;

			case R.id.selectDepotBtn: // 창고선택 버튼 클릭
				if (roleList.size() > 1) {
					showStorageChooser();
				}
				break;

			// The total tab selects every state and passes an empty state filter, so no state
			// restriction is sent.
			case R.id.totalOrderSummaryLayout:
				if (queryState == STATE_NONE) {
					setTabSelected(v);

					queryState = STATE_SEARCHING;
					resetSearchFields();

					setAllPoStatesSelected(true);
					Button button = (Button)findViewById(R.id.stateButton);
					button.setText(R.string.order_list_po_state_00);
	
					searchPoList("");
				}
				break;
			case R.id.draftSummaryLayout:
				if (queryState == STATE_NONE) {
					setTabSelected(v);

					queryState = STATE_SEARCHING;
					resetSearchFields();
	
					// Only the draft state stays selected, and the filter becomes its code in
					// single quotes; a code X is sent as 'X'.
					selectOnlyPoState(draftStateCode.getCode());
					showPoStateLabel(draftStateCode.getName(), 1);
	
					String selectedStates = String.format("'%s'", draftStateCode.getCode());
					searchPoList(selectedStates);
				}
				break;
			// Same flow as the draft tab, for the dc state.
			case R.id.dcSummaryLayout:
				if (queryState == STATE_NONE) {
					setTabSelected(v);

					queryState = STATE_SEARCHING;
					resetSearchFields();

					selectOnlyPoState(dcStateCode.getCode());
					showPoStateLabel(dcStateCode.getName(), 1);

					String selectedStates = String.format("'%s'", dcStateCode.getCode());
					searchPoList(selectedStates);
				}
				break;
			// Same flow as the draft tab, for the final-confirm state.
			case R.id.finalConfirmSummaryLayout:
				if (queryState == STATE_NONE) {
					setTabSelected(v);

					queryState = STATE_SEARCHING;
					resetSearchFields();
	
					selectOnlyPoState(finalConfirmStateCode.getCode());
					showPoStateLabel(finalConfirmStateCode.getName(), 1);
	
					String selectedStates = String.format("'%s'", finalConfirmStateCode.getCode());
					searchPoList(selectedStates);
				}
				break;

			// The header search row and the toggle button both flip the detail panel; the period
			// row shows only while the panel is closed.
			case R.id.searchLayout:
			case R.id.searchDetailButton: {
				if (detailSearchLayout.getVisibility() == View.VISIBLE) {
					detailSearchLayout.setVisibility(View.GONE);
					periodLayout.setVisibility(View.VISIBLE);
					detailSearchToggleButton.setImageResource(R.drawable.i_search_unfold);

					// The empty-list footer comes back only if there are no rows and no query in
					// flight, since a running query sets the footer itself.
					if (orderAdapter.getGroupCount() <= 0 && queryState == STATE_NONE) {
						emptyListLayout.setVisibility(View.VISIBLE);
					}
				} else {
					detailSearchLayout.setVisibility(View.VISIBLE);
					periodLayout.setVisibility(View.GONE);
					detailSearchToggleButton.setImageResource(R.drawable.i_search_fold);
					emptyListLayout.setVisibility(View.GONE);
				}
				}
				break;

			// Regular and final period choices are exclusive; the checked radio's tag becomes
			// DT_DIV in the list query.
			case R.id.stkDivRegDayRadioBtn :
			case R.id.stkDivRegDayText :
				setPeriodType(true);
				break;

			case R.id.stkDivFnlDayRadioBtn : 
			case R.id.stkDivFnlDayText : 
				setPeriodType(false);
				break;

			// One picker instance serves both date fields; it is created on whichever field is
			// tapped first.
			case R.id.startDateTextView :	//시작 일자 변경
				if (datePickerDialog == null) {
					datePickerDialog = DatePickerDialog.newInstance(startDateText, endDateText, 30, onDateSet);
				}
				datePickerDialog.show(getFragmentManager(), startDateText);
				break;

			case R.id.endDateTextView :	//종료 일자 변경
				if (datePickerDialog == null) {
					datePickerDialog = DatePickerDialog.newInstance(startDateText, endDateText, 30, onDateSet);
				}
				datePickerDialog.show(getFragmentManager(), endDateText);
				break;

			// Tapping either the radio or its label selects that delivery type and deselects the
			// others.
			case R.id.delvTypeAllCheckBox :
			case R.id.delvTypeAllTextView :
				checkDeleveryType(deliveryAllRadio, deliveryAllText);
				break;

			case R.id.delvTypeDtCheckBox : 
			case R.id.delvTypeDtTextView : 
				checkDeleveryType(deliveryDirectRadio, deliveryDirectText);
				break;

			case R.id.delvTypeNdtCheckBox : 
			case R.id.delvTypeNdtTextView : 
				checkDeleveryType(deliveryNonDirectRadio, deliveryNonDirectText);
				break;

			case R.id.stateButton :
				showPoStateDialog();
				break;

			// Clearing the text also swaps the clear icon back to the search icon through the
			// TextWatcher.
			case R.id.clearIconButton :
				poNumberEditText.setText("");
				break;

			// The panel search goes through requestPoSummary rather than straight to searchPoList,
			// so the counters refresh before the list is queried with the current filter values.
			case R.id.detailSearchBtn :	// 검색 버튼 클릭
				if (queryState == STATE_NONE) {
					queryState = STATE_SEARCHING;
					requestPoSummary();
				}
				break;
			}
		}
	};
	
	// Returns the currently selected role. roleIndex must be a valid index into roleList.
	private InitData.Role getSelectedRole() {
		return roleList.get(roleIndex);
	}

	@SuppressLint("NewApi")
	private void setListeners() {
		// Tapping the PO number field opens an InputTextDialog instead of typing in place;
		// returning false still passes the touch on to the view's own handling.
		poNumberEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The list first scrolls to position 5, and the dialog opens 150 ms later,
					// prefilled with the current text; its result comes back through
					// inputTextListener.
					orderListView.post(new Runnable() {
						public void run() {
							orderListView.smoothScrollToPosition(5);

							new Handler().postDelayed(new Runnable() {
								public void run() {
									// 시간차 스크롤을 위한 핸들러.
									InputTextDialog dialog = new InputTextDialog(mContext);
									dialog.setOnInputTextCompleteListener(inputTextListener);
									dialog.setText(poNumberEditText.getText().toString());
									dialog.show(getSupportFragmentManager(), null);
								}
							}, 150);
						}
					});
				}
				return false;
			}
		});

		// The clear icon shows while the field has text, and the search icon while it is empty.
		poNumberEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					clearIconView.setVisibility(View.VISIBLE);
					searchIconView.setVisibility(View.GONE);
				} else {
					clearIconView.setVisibility(View.GONE);
					searchIconView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void afterTextChanged(Editable s) { }
		});

		orderListView.setGroupIndicator(null);

		// Returning true stops the list's own expand and collapse, so this handler alone decides
		// them.
		orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				L.d(TAG, "g click = " + groupPosition);
				// The child count is read before expanding, so zero means this PO's detail lines
				// have not been loaded yet.
				int childCount = orderAdapter.getChildrenCount(groupPosition);

				// Opening a group first collapses all others and then scrolls it to the top; the +
				// 1 skips the header at flat position 0, and with the groups above collapsed,
				// group g sits at g + 1.
				if (!orderListView.isGroupExpanded(groupPosition)) {
					for (int i = 0; i < orderAdapter.getGroupCount(); i++) {
						if (i != groupPosition) {
							orderListView.collapseGroup(i);
						}
					}
					parent.smoothScrollToPositionFromTop(groupPosition + 1, 0);
				}

				if (orderListView.isGroupExpanded(groupPosition)) {
					orderListView.collapseGroup(groupPosition);
				} else {
					orderListView.expandGroupWithAnimation(groupPosition);

					//리스트 상세 정보 가져오기
					if (childCount == 0 && orderAdapter.getShowProgressIndex() != groupPosition) {
						try {
							String rpoNo = orderAdapter.getGroup(groupPosition).getString("RPO_NO");
							if (!"".equals(rpoNo) && queryState == STATE_NONE) {
								orderAdapter.setShowProgressIndex(groupPosition);
								requestPoDetail(rpoNo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				return true;
			}
		});

		// Returning false leaves child clicks to the list's default handling.
		orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				L.d(TAG, "c click = " + childPosition);
				return false;
			}
		});

		orderListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});

		// Every expansion, by click or otherwise, closes the detail panel and collapses the other
		// groups, so at most one group stays open.
		orderListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				L.d(TAG, "g Expand = " + groupPosition);

				if (detailSearchLayout.getVisibility() == View.VISIBLE) {
					detailSearchLayout.setVisibility(View.GONE);
					detailSearchToggleButton.setImageResource(R.drawable.i_search_unfold);
				}

				int groupCount = orderAdapter.getGroupCount();
				for (int i = 0; i < groupCount; i++) {
					if (i != groupPosition) {
						orderListView.collapseGroup(i);
					}
				}
			}
		});

	}

	// Fills the four counters (optInt gives 0 for a missing key), sets the dates from the reply
	// only while the date fields are empty, stores the total in userData and then starts the list
	// query. Reply dates arrive as yyyyMMdd and are shown as yyyy-MM-dd; later summaries keep
	// whatever period the user picked.
	private void handlePoSummary(JSONObject report) {
		totalCountText.setText(Integer.toString(report.optInt("TOT_CNT")));
		reqcCountText.setText(Integer.toString(report.optInt("REQC_CNT")));
		completeCountText.setText(Integer.toString(report.optInt("COMP_CNT")));
		progressCountText.setText(Integer.toString(report.optInt("SENT_CNT")));

		if (startDateText.length() == 0) {
			startDate = DateHelper.getStringFromString(report.optString("START_DATE"), "yyyyMMdd", "yyyy-MM-dd");
			startDateText.setText(startDate);
			boardStartDateText.setText(startDate);
		}

		if (endDateText.length() == 0) {
			endDate = DateHelper.getStringFromString(report.optString("END_DATE"), "yyyyMMdd", "yyyy-MM-dd");
			endDateText.setText(endDate);
			boardEndDateText.setText(endDate);
		}

		periodText.setText(startDateText.getText() + " ~ " + endDateText.getText());

		userData.setTotalOrderCount(report.optInt("TOT_CNT"));
		// This call is what chains a summary reply into a list request.
		searchOrderList();
	}

	private void openNewOrder() {
		startActivity(new Intent(mContext, GoodGridActivity.class));
	}

	private void openSelectedItemOrder() {
		// A value of -1 means no row is selected; otherwise the row's JSON is sent as text to
		// OrderActivity.
		int selectedItem = orderAdapter.getSelectedItem();
		if (selectedItem > -1) {
			Intent intent = OrderActivity.getIntent(mContext);
			intent.putExtra(SELECTED_RPO_ITEM, orderAdapter.getGroup(selectedItem).toString());
			startActivity(intent);
		} else {
			DmsToast.makeText(mContext, getString(R.string.order_list_no_selected_rpo_item)).show();
		}
	}

	// The label follows whichever delivery radio is checked, or is empty if none is.
	private void updateDeliveryTypeText() {
		if (deliveryAllRadio.isChecked()) {
			deliveryTypeText.setText(mContext.getResources().getString(R.string.common_all));
		} else if (deliveryDirectRadio.isChecked()) {
			deliveryTypeText.setText(mContext.getResources().getString(R.string.order_list_direct_delivery));
		} else if (deliveryNonDirectRadio.isChecked()) {
			deliveryTypeText.setText(mContext.getResources().getString(R.string.order_list_non_direct_delivery));
		} else {
			deliveryTypeText.setText("");
		}
	}

	private void selectDeliveryType(RadioButton radioButton, TextView textView) {
		radioButton.setChecked(true);
		textView.setSelected(true);
	}

	private void clearDeliveryTypeChecks() {
		deliveryAllRadio.setChecked(false);
		deliveryAllText.setSelected(false);
		deliveryDirectRadio.setChecked(false);
		deliveryDirectText.setSelected(false);
		deliveryNonDirectRadio.setChecked(false);
		deliveryNonDirectText.setSelected(false);
	}

	// Multiple-choice dialog over poStateCodes, with dialog row i mapping to list index i.
	private void showPoStateDialog() {
		String dialogTitle = getString(R.string.order_list_po_state);
		ArrayList<String> itemList = new ArrayList<String>();
		SparseBooleanArray modeArray = new SparseBooleanArray();
		for (int i = 0; i < poStateCodes.size(); i++) {
			CommonCode code = poStateCodes.get(i);
			itemList.add(code.codeNm);
			modeArray.put(i, code.isSelected());
		}

		DmsChoiceDialog dialog = new DmsChoiceDialog(dialogTitle, itemList, modeArray, DmsChoiceDialog.DmsChoiceMode.MODE_MULTIPLE, true);
		dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
			@Override
			public void onChoiceResult(SparseBooleanArray modeArray) {
				// Counts the checked rows and keeps the first checked name while writing each flag
				// back. If the All entry at index 0 is checked, the button says All; otherwise two
				// checked states give a label made of the first name plus the include, every and
				// count strings for 2.
				boolean mode = false;
				int selectedCount = 0;
				String selectedStateName = null;
				for (int i=0; i<poStateCodes.size(); i++) {
					mode = modeArray.get(i);
					if (mode == true) {
						if (selectedCount == 0) {
							selectedStateName = poStateCodes.get(i).getName();
						}
						selectedCount++;
					}
					poStateCodes.get(i).setSelected(mode);
				}

				if (poStateCodes.get(0).isSelected()) {
					Button button = (Button)findViewById(R.id.stateButton);
					button.setText(R.string.common_all);
				} else {
					showPoStateLabel(selectedStateName, selectedCount);
				}
			}
		});
		dialog.show(getSupportFragmentManager(), dialogTitle);
	}

	// Returns an empty string, meaning no state filter, when All is selected; otherwise it returns
	// each selected code in single quotes, joined by commas, so codes A and C give 'A','C'. With
	// nothing selected it also returns an empty string.
	private String buildSelectedPoStates() {
		if (poStateCodes.get(0).isSelected()) {
			return "";
		}
		StringBuffer selectedSb = new StringBuffer();
		for (int i = 0; i < poStateCodes.size(); i++) {
			CommonCode code = poStateCodes.get(i);
			if (code.isSelected()) {
				if (selectedSb.length() > 0) {
					selectedSb.append(",");
				}
				selectedSb.append("'").append(code.getCode()).append("'");
			}
 		}
		return selectedSb.toString();
	}

	// Also hides the soft keyboard from the PO number field.
	private void showProgress() {
		progressIndicator.setVisibility(View.VISIBLE);
		Util.hideSoftkeyboard(mContext, poNumberEditText);
	}

	// Called once per reply. A tab or panel search (SEARCHING), or a reply while idle, ends at
	// NONE and hides the spinner. A reload goes from INITIAL to WAITING on the summary reply,
	// keeping the spinner for the list request, then from WAITING to NONE on the list reply.
	private void advanceQueryState() {
		if (queryState == STATE_SEARCHING || queryState == STATE_NONE) {
			queryState = STATE_NONE;
			progressIndicator.setVisibility(View.GONE);
		} else if (queryState == STATE_INITIAL) {
			queryState = STATE_WAITING;
		} else if (queryState == STATE_WAITING) {
			queryState = STATE_NONE;
			progressIndicator.setVisibility(View.GONE);
		}
	}

	// Codes come from DmsContract.Codes for RPO_HNDL_ST; All is put at index 0, so the index 0
	// checks elsewhere mean All.
	private void loadPoStateCodes() {
		poStateCodes = DmsContract.Codes.queryCodes(mContext, Constant.COMMON_CODE.RPO_HNDL_ST);
		//맨 앞에 "전체"를 삽입한다.
		poStateCodes.add(0, new CommonCode(Constant.COMMON_CODE.RPO_HNDL_ST, Util.getLangCd(), Constant.RPO_HNDL_ST.TOTL, getString(R.string.order_list_po_state_00), "0"));
		setAllPoStatesSelected(true);

		// Picks the shortcut states by code; REQC, COMP and SENT match the summary's REQC_CNT,
		// COMP_CNT and SENT_CNT counters.
		for (CommonCode code : poStateCodes) {
			if ("TOTL".equals(code.codeCd)) {
				totalStateCode = code;
			} else if ("REQC".equals(code.codeCd)) {
				draftStateCode = code;
			} else if ("COMP".equals(code.codeCd)) {
				dcStateCode = code;
			} else if ("SENT".equals(code.codeCd)) {
				finalConfirmStateCode = code;
			}
		}
	}

	/**
	 * po hndl state 뾰족이 버튼에 설정.
	 * @param poHndlStName
	 * @param selectedCount
	 */
	private void showPoStateLabel(String poHndlStName, int selectedCount) {
		// An empty name, or a count below 1, clears the label.
		Button button = (Button)findViewById(R.id.stateButton);
		if (TextUtils.isEmpty(poHndlStName)) {
			button.setText("");
		} else if (selectedCount == 1) {
			button.setText(poHndlStName);
		} else if (selectedCount > 1) {
			String label = new StringBuffer().append(poHndlStName)
					.append(getString(R.string.order_list_include))
					.append(" ")
					.append(getString(R.string.order_every))
					.append(getString(R.string.order_list_count_with_number, selectedCount))
					.toString();
			button.setText(label);
		} else {
			button.setText("");
		}
	}

	private void setAllPoStatesSelected(boolean all) {
		for (CommonCode ms : poStateCodes) {
			ms.setSelected(all);
		}
	}

	/**
	 * 주어진 코드와 일치하는 PO 상태만 선택해둔다.
	 */
	private void selectOnlyPoState(String stateCode) {
		// Every other entry, including All at index 0 unless its code matches, is deselected, so
		// buildSelectedPoStates would return just this code.
		for (CommonCode ms : poStateCodes) {
			ms.setSelected(stateCode.equals(ms.getCode()));
		}
	}

	// Puts channel and delivery back to All, the period type to regular and the dates to the
	// stored defaults, then closes the detail panel. The PO number text is kept, but searchPoList
	// ignores it while the panel is closed.
	private void resetSearchFields() {
		for (int i = 0; i < prodChnlCodes.size(); i++) {
			prodChnlCodes.get(i).setSelected(i == 0);
		}
		updateProdChnlText();
		checkDeleveryType(deliveryAllRadio, deliveryAllText);
		setPeriodType(true);
		startDateText.setText(startDate);
		endDateText.setText(endDate);
		periodText.setText(startDateText.getText() + " ~ " + endDateText.getText());
		updateDeliveryTypeText();
		detailSearchLayout.setVisibility(View.GONE);
	}

	/**
	 * 창고 선택창 Activity 생성
	 */
	private void showStorageChooser() {
		// Builds a JSON-like list with single-quoted text and value for each role; two roles give
		// { items: [ {...},{...}]  }. The substring cuts the trailing comma, which relies on
		// roleList being non-empty as checked in onCreate.
		Intent intent = new Intent(mContext, CommonDialog.class);

		String itemStr = "";
		itemStr = "{ items: [ ";
		for (int i = 0; i < roleList.size(); i++) {
			itemStr += "{ text: '" + roleList.get(i).codeNm + "', value: '" + roleList.get(i).codeCd + "', selected: false },";
		}
		itemStr = itemStr.substring(0, itemStr.length() - 1);
		itemStr += "]  }";
		L.e(TAG, itemStr);

		// The current role index is passed as the preselected row, and the result comes back under
		// REQ_CHANGE_STORAGE.
		intent.putExtra("VIEW_TYPE", 3);
		intent.putExtra("DATA_TYPE", 2);
		intent.putExtra("TITLE", getString(R.string.order_master_chnl_brnc));
		intent.putExtra("ICON_RESOUCE_ID", R.drawable.i_wh01);
		intent.putExtra("DEFAULT_RADIO_CHECK_INDEX", roleIndex);
		intent.putExtra("DATA", itemStr);

		startActivityForResult(intent, Constant.REQ_CHANGE_STORAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SELECTED_INDEX defaults to 0 if missing. Only a different index changes the role,
		// relabels the button and reloads; any exception, such as a null data intent, is printed
		// and ignored.
		if (requestCode == Constant.REQ_CHANGE_STORAGE && resultCode == RESULT_OK) {
			try {
				int selectedIndex = data.getIntExtra("SELECTED_INDEX", 0);
				if (selectedIndex != roleIndex) {
					roleIndex = selectedIndex;
					selectDepotButton.setTag(null);
					selectDepotButton.setText("");
					// setButtonNameAt casts the role to Name and sets the tag again after it was
					// cleared above.
					setButtonNameAt(selectDepotButton, roleList, roleIndex);
					reloadOrderList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQ_ORDER_MODIFY && resultCode == RESULT_OK) {
			reloadOrderList();
		}
	}

	/**
	 * 버튼에 이름 설정
	 * 
	 * @param button
	 * @param names
	 * @param index
	 */
	private void setButtonNameAt(Button button, ArrayList<?> names, int index) {
		// An out-of-range index leaves the button unchanged.
		if (index < 0 || index >= names.size()) { return; }
		Name n = (Name) names.get(index);
		button.setText(n.getName());
		button.setTag(n);
	}

	// Only the OK button acts, sending the CNCL state for rpoNo; on success the status reply in
	// onSempResult reloads the list.
	private void confirmCancelPo(final String handleState, final String rpoNo) {
		new DmsDialog(R.string.order_list_cancel_order,
				R.string.common_ok,  R.string.common_cancel,
				new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updatePoStatus(rpoNo, Constant.RPO_HNDL_ST.CNCL);
			}
		}, null).show(getSupportFragmentManager(), getString(R.string.order_list_cancel_order));
	}

	// Refreshes the period label from the two text views, not from the year, month and day
	// arguments.
	protected DatePickerDialog.OnDateSetListener onDateSet = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
			periodText.setText(startDateText.getText() + " ~ " + endDateText.getText());
		}
	};

	// The PO JSON travels as text; title carries the rejection state name, or null for a requested
	// order. An OK result reloads the list.
	protected void showOrderModifyActivity(JSONObject item, String rejectReason) {
		Intent intent = new Intent(this, OrderModifyActivity.class);
		intent.putExtra("JSONObject", item.toString());
		intent.putExtra("title", rejectReason);
		startActivityForResult(intent, REQ_ORDER_MODIFY);
	}

	/**
	 * PO 리스트 재검색.
	 */
	private void reloadOrderList() {
		// Ignored unless idle; otherwise it marks a reload, so advanceQueryState keeps the spinner
		// up until the list reply.
		if (queryState == STATE_NONE) {
			queryState = STATE_INITIAL;
			requestPoSummary();
		}
	}

	// Writes the dialog's text into the PO number field, which also toggles the icons.
	InputTextDialog.OnInputTextCompleteListener inputTextListener = new InputTextDialog.OnInputTextCompleteListener() {
		@Override
		public void onInputText(String number) {
			poNumberEditText.setText(number);
		}
	};

	GoodOrderListExpandableAdapter.OnGoodOrderListListener goodOrderListListener = new GoodOrderListExpandableAdapter.OnGoodOrderListListener() {

		@Override
		public void onStateButtonClick(int groupPosition, Object obj) {
			JSONObject item;
			try {
				item = new JSONObject(obj.toString());
				final String state = item.getString("RPO_HNDL_ST");
				final String stateName = item.getString("RPO_HNDL_ST_NM");
				final String rpoNo = item.getString("RPO_NO");

				if (state.equals(Constant.RPO_HNDL_ST.REQ)) {
					//주문 요청 중
					showOrderModifyActivity(item, null);

				} else if (state.equals(Constant.RPO_HNDL_ST.RETN)) {
					//반려
					showOrderModifyActivity(item, stateName);

				} else if (state.equals(Constant.RPO_HNDL_ST.REQC)) {
					//주문 작성중 (주문 접수 전까지)
					confirmCancelPo(state, rpoNo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * @param isRegular
	 */
	protected void setPeriodType(boolean isRegular) {
		// Sets both pairs, so exactly one of regular and final is checked.
		periodRegularRadio.setChecked(isRegular);
		periodRegularText.setSelected(isRegular);

		periodFinalRadio.setChecked(!isRegular);
		periodFinalText.setSelected(!isRegular);
	}

	/**
	 * 배송 종류 Select
	 */
	protected void checkDeleveryType(RadioButton radio, TextView text) {
		// Clears all three pairs before selecting one, so only the chosen delivery type stays
		// checked, then refreshes the label.
		clearDeliveryTypeChecks();
		selectDeliveryType(radio, text);
		updateDeliveryTypeText();
	}

	/**
	 * @param view
	 */
	protected void setTabSelected(View view) {
		// A null view clears every tab, as panel searches do through searchOrderList.
		totalSummaryLayout.setSelected(false);
		draftSummaryLayout.setSelected(false);
		dcSummaryLayout.setSelected(false);
		finalConfirmSummaryLayout.setSelected(false);
		if (view != null) {
			view.setSelected(true);
		}
	}

	/**
	 * PO 요약 정보 가져오기
	 */
	private void requestPoSummary() {
		// Asks for the counters of the selected role's channel and branch, using the first product
		// distribution channel; the reply passes through onSempResult to handlePoSummary. The
		// spinner shows once the request is sent.
		ConnectSEMPData connect = new ConnectSEMPData(mContext);
		connect.setOnSempResultListener(this);

		InitData.Role role = getSelectedRole();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("RS_ID", getSelectedRole().chnlId );
		params.put("RS_SUB_BRNC_CD", role.chnlBrncId );
		params.put("TO_PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());

		connect.requestWeb(InterfaceList.RESELLER_PO.GET_RESELLER_PO_SUMMERY.ID, InterfaceList.RESELLER_PO.GET_RESELLER_PO_SUMMERY.CMD, params);
		showProgress();
	}


	/**
	 * 리스트 가져오기
	 */
	private void searchOrderList() {
		// Panel searches are not tied to a tab, so the tab highlight is cleared, and the state
		// filter comes from the state dialog selections.
		setTabSelected(null);

		String selectedStates = buildSelectedPoStates();
		searchPoList(selectedStates);
	}

	private void searchPoList(String selectedStates) {
		// Dates go from yyyy-MM-dd back to yyyyMMdd by dropping the dashes.
		String period_ymd_fr	= startDateText.getText().toString().replace("-", "");
		String period_ymd_to	= endDateText.getText().toString().replace("-", "");

		String deliveryType		= "";
		String poNumber			= poNumberEditText.getText().toString().trim();

		// DT_DIV is the tag of whichever period radio is checked.
		String regFilter		= periodRegularRadio.isChecked() ? (String) periodRegularRadio.getTag() : (String) periodFinalRadio.getTag();

		// All sends an empty type; direct and non-direct each send their code in single quotes.
		if (deliveryAllRadio.isChecked()) {
			deliveryType = "";
		} else if (deliveryDirectRadio.isChecked()) {
			deliveryType = "'" + Constant.DIST_DELV_TP.SUPP + "'"; // 직송
		} else if (deliveryNonDirectRadio.isChecked()) {
			deliveryType = "'" + Constant.DIST_DELV_TP.NORM + "'"; // 비직송
		}

		// Checks run in this order: delivery type, then period validity (no period before a summary
		// reply is invalid too), then an end date not after today. Each failure resets queryState
		// to NONE so the next search is accepted.
		if (deliveryDirectRadio.isChecked() == false && deliveryNonDirectRadio.isChecked() == false	&& deliveryAllRadio.isChecked() == false) {
			DmsToast.makeText(mContext, getResources().getString(R.string.order_list_valide_dist_delv_tp)).show();
			queryState = STATE_NONE;
			progressIndicator.setVisibility(View.GONE);
		} else if (period_ymd_fr.isEmpty() || DateHelper.isVaildPeriod(period_ymd_fr, period_ymd_to) == false) {
			DmsToast.makeText(mContext, getResources().getString(R.string.order_list_date_period_valide_01)).show();
			queryState = STATE_NONE;
			progressIndicator.setVisibility(View.GONE);
		} else if (DateHelper.isAfterDateThanToday(period_ymd_to)) {
			DmsToast.makeText(mContext, getResources().getString(R.string.order_list_date_period_valide_02)).show();
			queryState = STATE_NONE;
			progressIndicator.setVisibility(View.GONE);
		} else {
			// From here a list request is sent. Old rows are cleared first, so a failed reply
			// leaves the list empty.
			orderAdapter.clearData();

			// The PO number filters the list only while the detail panel is open; the panel is
			// checked here, before it is closed below.
			String poNo = (detailSearchLayout.getVisibility() == View.GONE) ? "" : poNumber;

			detailSearchLayout.setVisibility(View.GONE);
			detailSearchToggleButton.setImageResource(R.drawable.i_search_unfold);

			orderListView.smoothScrollToPosition(0);
			// In the fresh list no row is loading and none is selected.
			orderAdapter.setShowProgressIndex(-1);
			orderAdapter.setSelectedItem(-1);

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("DC_CD", "" );				 											 //거래처코드
			params.put("REGI_DIV", "" );														 //등록구분
			params.put("TO_PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());
			params.put("PERIOD_YMD_FR", period_ymd_fr );										 //기간시작
			params.put("PERIOD_YMD_TO", period_ymd_to );										 //기간종료
			params.put("DT_DIV", regFilter );													 //구분(정기일자/최종일자)
			params.put("BRNC_ID", "" );															 //지점ID
			params.put("OFFC_ID", "" );															 //조직ID
			params.put("RS_ID", getSelectedRole().chnlId );	 								 //채널ID
			params.put("RS_SUB_BRNC_CD", getSelectedRole().chnlBrncId );						 //채널지점 
			params.put("SHOP_CD", "" );															 //매장코드
			params.put("DIST_DELV_TP", deliveryType);											 //배송 구분 유형
			params.put("PO_HNDL_ST", selectedStates ); 
			params.put("RPO_NO", poNo );														 //주문번호
			params.put("DC_NM", "" );															 //거래처명
			params.put("RS_NM", "" );															 //채널명
			params.put("RS_SUB_BRNC_NM", "" );													 //채널지점명
			params.put("SHOP_NM", "" );															 //매장명
			// The channel filter is built from the prodChnlCodes selections.
			params.put("PROD_DIST_CHNL_TP", Util.getMultiCommonCodeParameter(prodChnlCodes));
			params.put("CITY_ID", "" );
			params.put("OFFC_USER_YN", "" );
			params.put("SESS_USER_ID", userData.getLoginData().userInfo.userId );

			L.d(TAG, "param= " + params);
			// The reply comes back through onSempResult under the list request id.
			new ConnectSEMPData(OrderListActivity.this).setOnSempResultListener(OrderListActivity.this)
			.requestWeb(InterfaceList.RESELLER_PO.GET_RESELLER_PO_LIST.ID, InterfaceList.RESELLER_PO.GET_RESELLER_PO_LIST.CMD, params);

			showProgress();
		}
	}

	@Override
	public void onSempResult(int requestId, boolean result, JSONObject json) {
		try {
			// Every reply advances queryState first, before the branch for its id runs.
			advanceQueryState();
			if (requestId == InterfaceList.RESELLER_PO.GET_RESELLER_PO_SUMMERY.ID) {
				// listRequested stays false when the call failed or MAP_LIST is empty. In a
				// reload, the second advance then moves WAITING to NONE and hides the spinner,
				// since no list reply will follow.
				boolean listRequested = false;
				if (result) {
					// Replies carry their payload as a JSON string under DATA, and that string
					// holds a MAP_LIST array.
					String data = json.get("DATA").toString();
					JSONObject reportObj = new JSONObject(data);
					JSONArray arr = reportObj.getJSONArray("MAP_LIST");
					if (arr.length() > 0) {
						JSONObject report = arr.getJSONObject(0);
						handlePoSummary(report);
						listRequested = true;
					}
				}
				if (!listRequested && queryState == STATE_WAITING) {
					advanceQueryState();
				}
			} else if (requestId == InterfaceList.RESELLER_PO.GET_RESELLER_PO_LIST.ID) {
				// A failed list reply leaves the list cleared and the empty footer as it was.
				if (result) {
					emptyListLayout.setVisibility(View.GONE);

					String data = json.get("DATA").toString();
					JSONObject resultObj = new JSONObject(data);
					JSONArray arr = resultObj.getJSONArray("MAP_LIST");
					if (arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							orderAdapter.addGroupItem(arr.getJSONObject(i));
						}

						// setChildList gets the group count here; each PO's detail lines are set
						// later from its detail reply.
						orderAdapter.setChildList(arr.length());
						orderAdapter.notifyDataSetChanged();
					} else {
						emptyListLayout.setVisibility(View.VISIBLE);
					}
				}
			} else if (requestId == InterfaceList.RESELLER_PO.GET_RESELLER_PO_DETAIL.ID) {
				orderAdapter.setShowProgressIndex(-1);
				orderAdapter.notifyDataSetChanged();
				if (result) {
					String data = json.get("DATA").toString();
					JSONObject resultObj = new JSONObject(data);
					JSONArray itemArr = resultObj.getJSONArray("MAP_LIST");

					if (itemArr.length() > 0) {

						ArrayList<JSONObject> objList = new ArrayList<JSONObject>();
						for (int j = 0; j < itemArr.length(); j++) {
							objList.add(itemArr.getJSONObject(j));
						}

						// Children are keyed by the RPO_NO of the first detail line.
						orderAdapter.setChildList(itemArr.getJSONObject(0).getString("RPO_NO"), objList);

						// Clears the group spinner set in onGroupClick. It is also cleared above
						// for any reply.
						orderAdapter.setShowProgressIndex(-1);
						orderAdapter.notifyDataSetChanged();
					}
				}
			} else if (requestId == InterfaceList.RESELLER_PO.SET_RESELLER_PO_STATUS.ID) {
				if (result) {
					String data = json.get("DATA").toString();
					JSONObject obj = new JSONObject(data);
					// ERROR_VAL 0 means success and triggers a reload; any other value shows an
					// error toast.
					if (obj.getInt("ERROR_VAL") == 0) {
						DmsToast.makeText_2(mContext, R.string.order_list_changed_po_state, Toast.LENGTH_SHORT).show();
						reloadOrderList();
					} else {
						DmsToast.makeText_2(mContext, R.string.common_error_include_code, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// Other request ids go to the base activity's handler.
				super.onSempResult(requestId, result, json);
			}
		} catch (Exception e) {
			// Any exception, including a parse error or a null json, shows a data error toast. A
			// reload left in WAITING after a bad summary reply is moved to NONE here, so later
			// searches are accepted.
			e.printStackTrace();
			if (requestId == InterfaceList.RESELLER_PO.GET_RESELLER_PO_SUMMERY.ID && queryState == STATE_WAITING) {
				advanceQueryState();
			}
			DmsToast.makeText(mContext, getString(R.string.common_error_data_exception)).show();
		}
	}

	/**
	 * 상태 업데이트
	 * @param rpoNo
	 * @param state
	 */
	private void updatePoStatus(String rpoNo, String state) {

		// Sends the new handling state for one PO and shows the spinner; the reply is handled
		// under the SET_RESELLER_PO_STATUS id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("RPO_NO", rpoNo);
		params.put("RPO_HNDL_ST", state);

		new ConnectSEMPData(this).setOnSempResultListener(this)
		.requestWeb(InterfaceList.RESELLER_PO.SET_RESELLER_PO_STATUS.ID, InterfaceList.RESELLER_PO.SET_RESELLER_PO_STATUS.CMD, params);

		showProgress();
	}

	private void requestPoDetail(String rpoNo) {

		// No page spinner here; the row's loading marker set in onGroupClick shows progress and is
		// cleared when the reply arrives.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("RPO_NO", rpoNo);

		new ConnectSEMPData(this).setOnSempResultListener(this)
		.requestWeb(InterfaceList.RESELLER_PO.GET_RESELLER_PO_DETAIL.ID, InterfaceList.RESELLER_PO.GET_RESELLER_PO_DETAIL.CMD, params);
	}

}
