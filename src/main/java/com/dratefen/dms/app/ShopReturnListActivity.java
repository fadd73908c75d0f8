/*
 * Shows a searchable list of shop return documents. onCreate sets up the search conditions: a
 * one-month date range ending today, "All" for shop and shop type, and a state list. It then
 * presses the search button, which sends a request through ConnectSEMPData. The reply comes back
 * through onSempResult into handleReturnListResult, which fills the adapter and the count. The
 * chosen shop and shop type live as tags on their buttons, and requestReturnList reads them. A row
 * tap or the register button opens ShopReturnRegActivity, and a RESULT_OK from it runs the search
 * again.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.ShopReturnListAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.ShopReturnInfo;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 매장 반품 목록 Activity
 */
public class ShopReturnListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This must differ from REQUEST_CODE_STATE_SELECT, which is used for the state selection screen.
	 */
	private final int regRequestCode = 333;

	/**
	 * Hidden when the search form starts expanding and shown again when it finishes collapsing, by
	 * the two listeners below.
	 */
	private View searchResultLayout;
	private View searchLayout;
	/**
	 * Its selected state records whether the search form is expanded, because toggleSearchLayout
	 * sets it to the opposite of collapse.
	 */
	private Button layoutButton;
	
	/**
	 * The button tags hold the current selection: an InitData.Shop here and a CommonCode on
	 * shopTypeButton; requestReturnList reads both tags to build its parameters.
	 */
	private Button shopButton;
	private Button shopTypeButton;
	
	private TextView startDateText;
	private TextView endDateText;
	/**
	 * Shows the range of the last search as "start ~ end", copied from the two date texts when the
	 * search button is pressed.
	 */
	private TextView searchDateText;
	
	private ListView listView;

	/**
	 * Index 0 is the "All" entry, followed by one new Shop built from each entry of
	 * initData.distShopList.
	 */
	private ArrayList<InitData.Shop> shopList;
	private ArrayList<CommonCode> shopTypeList;
	/**
	 * Selections are changed by the state selection result and turned into the DO_HNDL_ST
	 * parameter.
	 */
	private ArrayList<CommonCode> stateList;
	
	private LinearLayout emptyLayout;
	private ProgressBarCircularIndeterminate progressBar;

	/**
	 * Created in initSearchConditions, cleared at the start of each search and refilled from the
	 * reply.
	 */
	private ShopReturnListAdapter adapter;
	
	/**
	 * Shows the result summary only after the search form has finished collapsing.
	 */
	private Animation.AnimationListener searchCollapseListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			searchResultLayout.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Hides the result summary as soon as the search form starts expanding.
	 */
	private Animation.AnimationListener searchExpandListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			searchResultLayout.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this returns true, no layout is set and no search runs.
		boolean illegalCondition = handleIllegalCondition(savedInstanceState, userData , "MDMS0006");

		// 비정상 상태가 아니면 화면을 구성한다.
		if (illegalCondition == false) {
			setContentView(R.layout.act_shop_return_list);
			
			setTitleBarText(R.string.act_shop_return_list);
			initViews();
			
			initSearchConditions();

			// Runs an initial search with the default conditions. It relies on the views bound in
			// initViews and on the tags and adapter set in initSearchConditions.
			findViewById(R.id.shopReturnListSearchButton).performClick();			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, so cancelling either screen keeps the current
		// conditions and list.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_STATE_SELECT:
				// When this returns true, an alert is shown and closing it reopens the state
				// selector, so the user has to pick states again.
				if (Util.settingStateAfterStateSelect(this, data.getStringExtra("CODES"), stateList, (Button) findViewById(R.id.shopReturnListStateButton))) {
					alert(R.string.order_list_valide_rpo_state, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startStateSelectActivity();
						}
					});
				}
				break;
			case regRequestCode:
				findViewById(R.id.shopReturnListSearchButton).performClick();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Binds the view fields and the item click handler. It must run after setContentView and
	 * before initSearchConditions, which uses these fields.
	 */
	private void initViews() {
		searchResultLayout = findViewById(R.id.shopReturnListSearchResultLayout);

		searchLayout = findViewById(R.id.shopReturnListSearchLayout);
		layoutButton = (Button) findViewById(R.id.shopReturnListLayoutButton);

		shopButton = (Button) findViewById(R.id.shopReturnListShopButton);
		shopTypeButton = (Button) findViewById(R.id.shopReturnListShopTypeButton);

		startDateText = (TextView) findViewById(R.id.shopReturnListStartDate);
		endDateText = (TextView) findViewById(R.id.shopReturnListEndDate);

		listView = (ListView) findViewById(R.id.shopReturnListListView);
		
		progressBar = (ProgressBarCircularIndeterminate)findViewById(R.id.progressBar);
		
		emptyLayout = (LinearLayout)findViewById(R.id.shopReturnListEmptyLayout);

		searchDateText = (TextView) findViewById(R.id.shopReturnListSearchDate);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the registration screen for the tapped row's document number; the register
				// button passes null instead.
				startShopReturnRegActivity(((ShopReturnInfo)adapter.getItem(position)).getDoDocNo());
			}
		});
	}

	/**
	 * 검색조건 설정
	 */
	private void initSearchConditions() {
		String today = Util.getToday("yyyy-MM-dd");

		// One month before today, in the same yyyy-MM-dd format, so the default range is the month
		// ending today.
		String startDate = Util.getDateExpiration(today, -1, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.MONTH);

		startDateText.setText(startDate);
		endDateText.setText(today);
		
		Util.setPeriodTextview(getFragmentManager(), startDateText, endDateText);
		
		InitData initData = userData.getInitData();

		shopList = new ArrayList<InitData.Shop>();
		// The "All" entry has an empty code and always sits at index 0. The shop type reset in
		// onClick and the empty SHOP_NM in requestReturnList depend on this.
		InitData.Shop allShop = initData.new Shop(getString(R.string.common_all), "");
		allShop.setSelected(true);
		shopButton.setTag(allShop);
		shopList.add(allShop);
		for (InitData.Shop shop : initData.distShopList) {
			shopList.add(initData.new Shop(shop));
		}

		// Shop type codes are read from DmsContract.Codes under the group "SHOP_TP".
		shopTypeList = DmsContract.Codes.queryCodes(mContext, "SHOP_TP");
		CommonCode allShopType = new CommonCode(getString(R.string.common_all), "");
		allShopType.setSelected(true);
		shopTypeButton.setTag(allShopType);
		// The "All" shop type is inserted at index 0 with an empty code. An empty codeCd means the
		// shop list is not filtered by type (see the shop button in onClick).
		shopTypeList.add(0, allShopType);
		
		// Built by Util with the arguments 3 and true, then passed through Util.setAllSelected
		// before the first search reads it.
		stateList = Util.getStoreReleaseSearchStateList(this, 3, true);
		Util.setAllSelected(stateList);
		
		adapter = new ShopReturnListAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 헤더 검색 layout 토글 카테고리 버튼으로 기능 구현
	 * 
	 * @param collapse
	 *            보이는 상태인지 미 보이는 상태인지 여부 true - 보이는 상태 , false - 감춰진 상태
	 */
	private void toggleSearchLayout(boolean collapse) {
		// The close label goes with an expanded form; collapse=true switches to the detail-search
		// label.
		String text = getString(R.string.store_release_search_close);

		if (collapse) {
			text = getString(R.string.store_release_detail_search);
		}

		layoutButton.setText(text);
		layoutButton.setSelected(!collapse);

		// DisplayUtil does the animation; the two listeners hide and show searchResultLayout
		// around it.
		DisplayUtil.expandCollapseView(searchLayout, searchCollapseListener, searchExpandListener, collapse);
	}
	
	private void startShopReturnRegActivity(String docNo) {
		Intent intent = new Intent(this, ShopReturnRegActivity.class);
		// A null docNo opens the screen with no document number, as the register button does.
		if (docNo != null) {
			intent.putExtra("param_do_doc_no", docNo);
		}
		// A RESULT_OK on regRequestCode triggers a fresh search (see onActivityResult).
		startActivityForResult(intent, regRequestCode);
	}
	
	/**
	 * 상태값 선택 엑티비티 호출
	 */
	private void startStateSelectActivity() {
		// Opens CommonDialog with the state names, codes and current selection. The chosen codes
		// return as "CODES" on REQUEST_CODE_STATE_SELECT.
		Intent intent = new Intent();
		intent.setClassName(this.getPackageName(), CommonDialog.class.getName());
		intent.putExtra("VIEW_TYPE", 1);
		intent.putExtra("DATA_TYPE", 1);
		intent.putExtra("DATA", Util.getCodeNameArray(stateList));
		intent.putExtra("CODE", Util.getCodeArray(stateList));
		intent.putExtra("SELECTED_CODE", Util.getSelectedCodeArray(stateList));
		startActivityForResult(intent, REQUEST_CODE_STATE_SELECT);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.shopReturnListRegButton:
			startShopReturnRegActivity(null);
			break;
		case R.id.shopReturnListLayoutButton: {
			Animation anim = searchLayout.getAnimation();
			// Taps are ignored while a toggle animation is still running, so a second toggle
			// cannot start partway through.
			if (anim != null && anim.hasEnded() == false) {
				break;
			}
			// The selected state means the layout is expanded (see toggleSearchLayout), so passing it collapses
			// an expanded layout and expands a collapsed one.
			toggleSearchLayout(layoutButton.isSelected());
			break;
		}
		case R.id.shopReturnListShopTypeButton:
			DmsListDialog listDialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
			listDialog.setTitle(getString(R.string.shop_type));
			listDialog.setData(shopTypeList);
			listDialog.setVisibilityCancelButton(View.GONE);
			listDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
				@Override
				public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedList) {
					if (selectedList != null && selectedList.size() > 0) {
						// Acts only when the picked type differs from the current one. It then
						// resets the shop to the "All" entry at index 0, calls
						// Util.clear(shopList) and marks index 0 selected again, so a shop picked
						// under the old type does not carry over.
						if (!selectedList.get(0).equals(shopTypeButton.getTag())) {
							shopTypeButton.setText(selectedList.get(0).getName());
							shopTypeButton.setTag(selectedList.get(0));
							shopButton.setText(shopList.get(0).getName());
							shopButton.setTag(shopList.get(0));
							Util.clear(shopList);
							shopList.get(0).setSelected(true);
						}
					}
				}
			});
			listDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.shopReturnListShopButton:
			listDialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
			listDialog.setTitle(getString(R.string.store_release_shop_select));
			// With no tag, or a null or empty codeCd, the dialog shows the full shop list.
			if (shopTypeButton.getTag() == null || ((CommonCode)shopTypeButton.getTag()).codeCd == null || "".equals(((CommonCode)shopTypeButton.getTag()).codeCd)) {
				listDialog.setData(shopList);
			} else {
				String shopType = ((CommonCode)shopTypeButton.getTag()).codeCd;
				if ("".equals(shopType)) {
					listDialog.setData(shopList);
				} else {
					ArrayList<InitData.Shop> filteredShopList = new ArrayList<InitData.Shop>();
					for(InitData.Shop shop : shopList) {
						// A shop is kept when its shopTp is null or equals the chosen code; with
						// code X, shops typed X or untyped stay and a shop typed Y is dropped.
						if (shop.shopTp == null || (shop.shopTp != null && shop.shopTp.equals(shopType) )) {
							filteredShopList.add(shop);
						}
					}
					listDialog.setData(filteredShopList);
				}
			}
			listDialog.setVisibilityCancelButton(View.GONE);
			listDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
				@Override
				public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedList) {
					// Only the selection is stored; no search runs until the search button is
					// pressed.
					if (selectedList != null && selectedList.size() > 0) {
						shopButton.setText(selectedList.get(0).getName());
						shopButton.setTag(selectedList.get(0));
					}
				}
			});
			listDialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.shopReturnListStateButton: {
			startStateSelectActivity();
			break;
		}
		case R.id.shopReturnListSearchButton:
			// 검색조건에 따른 정보 요청을 한다.
			adapter.clear();
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			searchDateText.setText(startDateText.getText().toString() + " ~ " + endDateText.getText().toString());
			// Collapses the form, and toggleSearchLayout(true) sets the button label and selected
			// state to match.
			DisplayUtil.collapseViewWithAnimation(searchLayout, searchCollapseListener);
			toggleSearchLayout(true);
			
			requestReturnList();
			
			break;
		default:
			break;
		}
	}
	
	private void requestReturnList() {
		HashMap<String, String> params = new HashMap<String, String>();
		// An empty code here means "All" shop types.
		params.put("SHOP_TP", ((CommonCode)shopTypeButton.getTag()).codeCd);
		params.put("SHOP_CD", ((InitData.Shop)shopButton.getTag()).getCode());
		// For the "All" shop the code is empty, so SHOP_NM is sent empty too; any other shop sends
		// its name.
		params.put("SHOP_NM", ((InitData.Shop)shopButton.getTag()).getCode().length() == 0 ? "" : ((InitData.Shop)shopButton.getTag()).getName());
		params.put("RESL_CD", userData.getInitData().getCurrentRole().chnlId);
		params.put("RESL_NM", userData.getInitData().getCurrentRole().chnlNm);
		params.put("RS_SUB_BRNC_CD", userData.getInitData().getCurrentRole().chnlBrncId);
		params.put("RS_SUB_BRNC_NM", userData.getInitData().getCurrentRole().chnlBrncNm);
		params.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());
		params.put("DO_HNDL_ST", Util.getStateRequestParam(this, stateList));
		// Dashes are removed, so a yyyy-MM-dd text is sent as the eight digits yyyyMMdd.
		params.put("PERIOD_YMD_FR", startDateText.getText().toString().replace("-", ""));
		params.put("PERIOD_YMD_TO", endDateText.getText().toString().replace("-", ""));
		params.put("DT_DIV", "REQ");
		// The reply comes back through onSempResult with the GET_RRGR_MAST_LIST job ID.
		new ConnectSEMPData(this).setOnSempResultListener(this).requestWeb(InterfaceList.SHOP_RETURN.GET_RRGR_MAST_LIST.ID, InterfaceList.SHOP_RETURN.GET_RRGR_MAST_LIST.CMD, params);
		// The count stays hidden while the request is pending; handleReturnListResult shows it
		// again.
		findViewById(R.id.shopReturnListCountLayout).setVisibility(View.INVISIBLE);
	}
	
	private void handleReturnListResult(JSONObject jsonRoot) {
		try {
			
			progressBar.setVisibility(View.GONE);
			
			// A missing DATA object or a parse failure jumps to the catch block, which shows the
			// empty layout but leaves the count hidden.
			JSONObject jsonData = jsonRoot.getJSONObject("DATA");
			
			ArrayList<ShopReturnInfo> list = InterfaceParser.parseShopReturnList(jsonData);
			
			// A null or empty list shows the empty layout and a count of 0.
			if (list == null || list.size() <= 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				((TextView)findViewById(R.id.shopReturnListCountTextView)).setText("0");
			} else {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// The adapter was cleared when the search started, so it now holds only this
				// reply's rows.
				adapter.addList(list);
				((TextView)findViewById(R.id.shopReturnListCountTextView)).setText(list.size() + "");
			}
			findViewById(R.id.shopReturnListCountLayout).setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			e.printStackTrace();
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSempResult(int jobCode, boolean isSuccess, JSONObject jsonRoot) {
		// Successful replies are routed by job code, and only the return-list job is handled.
		if (isSuccess) {
			
			switch (jobCode) {
			case InterfaceList.SHOP_RETURN.GET_RRGR_MAST_LIST.ID:
				handleReturnListResult(jsonRoot);
				break;
			default:
				break;
			}
		} else if (jobCode == InterfaceList.SHOP_RETURN.GET_RRGR_MAST_LIST.ID) {
			progressBar.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
