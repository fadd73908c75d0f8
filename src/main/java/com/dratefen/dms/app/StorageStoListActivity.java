/*
 * Shows a searchable list of stock transfer documents. Button tags, the state list and two date
 * fields hold the search conditions. A search click sends them to "getRSTOMastList" through
 * ConnectSEMPData, and onSempResult passes the reply to a parser that fills the list adapter.
 * Tapping a row or the registration button opens StorageStoRegActivity for a result, and a
 * RESULT_OK return reruns the search. onCreate must bind the views, then set the default tags and
 * adapter, and only then start the first search.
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

import com.dratefen.dms.app.adapter.StorageStoListAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.StorageStoInfo;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Search replies come back through the onSempResult override. onClick calls super.onClick first,
 * so ids the base class handles still work.
 */
public class StorageStoListActivity extends BaseActivity implements View.OnClickListener {
	
	private View searchResultLayout ;// 검색결과 레이아웃
	
	private View searchLayout;
	private Button layoutButton;
	private Button storageTypeButton;
	private Button storageButton;
	private TextView startDateText;
	private TextView endDateText;
	
	private ListView listView;
	private ProgressBarCircularIndeterminate progressBar;
	private StorageStoListAdapter adapter;
	
	private LinearLayout emptyLayout;
	private TextView searchDateText ;
	
	/**
	 * Multi-select state codes, all selected at start. They feed the state dialog and become the
	 * RSTO_HNDL_ST parameter.
	 */
	private ArrayList<CommonCode> stateList;
	
	/**
	 * Storage choices from the init data, with an added entry at index 0 whose code is empty.
	 * requestStorageStoList treats that empty code as no storage chosen.
	 */
	private ArrayList<InitData.RstoRs> storageList; 	//창고 리스트
	
	/**
	 * Holds exactly two entries, FR_RBRN and TO_RBRN. The selected one decides whether the storage
	 * condition goes into the FR_ or the TO_ request fields.
	 */
	private ArrayList<CommonDmsListModel> storageTypeList; 	//출발 , 도착 창고 선택 셋팅. 
	
	//조회
	private static final int REQUEST_SEMP_WEB_GET_DO_LIST = 4353;
	
	/**
	 * Request code for the registration screen. A RESULT_OK return with this code reruns the
	 * search.
	 */
	private final int regRequestCode = 333;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When this reports true, setup stops before any layout is set, so no views are bound.
		if(handleIllegalCondition(savedInstanceState, userData, "MDMS0007")){
			return ;
		}
		
		setContentView(R.layout.act_storage_sto_list);

		setTitleBarText(R.string.act_storage_sto_list);
		// This must run before initSearchConditions, which writes into the date fields and buttons
		// bound here.
		initViews();
		
		initSearchConditions();
		
		// The initial search is triggered only after the views are bound and initSearchConditions has
		// set the button tags and the adapter, because requestStorageStoList casts those tags and the
		// search clears the adapter.
		findViewById(R.id.storageStoListSearchButton).performClick();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, so a cancelled dialog or registration screen leaves the list
		// and conditions as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// REQUEST_CODE_STATE_SELECT is the one showStateDialog uses to open the state selection
			// dialog. If the selected states are rejected, the alert's button reopens that dialog.
			case REQUEST_CODE_STATE_SELECT:  // 상태코드 셋팅
				
				//선택한 상태가 유효하지 않으면 다시 상태 선택
				if(Util.settingStateAfterStateSelect(this, data.getStringExtra("CODES"), stateList, (Button)findViewById(R.id.storageStoListStateButton))) {
					alert(R.string.order_list_valide_rpo_state, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showStateDialog();
						}
					});
				}
				break;
			// The search goes through performClick so it takes the same path as a user search:
			// clear the adapter, show progress, then request.
			case regRequestCode :
				findViewById(R.id.storageStoListSearchButton).performClick();
				break;
				
			}
		}
	}
	
	// 뷰 연결 및 리스트 항목 클릭 리스너 설정
	private void initViews() {
		searchResultLayout =  findViewById(R.id.storageStoListSearchResultLayout);
		
		searchLayout = findViewById(R.id.storageStoListSearchLayout);
		layoutButton = (Button) findViewById(R.id.storageStoListLayoutButton);
		storageTypeButton = (Button) findViewById(R.id.storageStoListStorageTypeButton);
		storageButton = (Button) findViewById(R.id.storageStoListStorageButton);
		startDateText = (TextView) findViewById(R.id.storageStoListStartDate);
		endDateText = (TextView) findViewById(R.id.storageStoListEndDate);
		
		
		listView = (ListView) findViewById(R.id.storageStoListListView);
		progressBar = (ProgressBarCircularIndeterminate)findViewById(R.id.progressBar);
		
		emptyLayout = (LinearLayout) findViewById(R.id.storageStoListEmptyLayout);
		searchDateText = (TextView) findViewById(R.id.storageStoListSearchDate);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's document number is passed on, so the registration screen opens
				// that existing document instead of a blank one.
				startStorageStoReg(((StorageStoInfo) adapter.getItem(position)).getRstoDocNo());
			}
		});
	}

	//검색 조건 및 어댑터 초기 설정
	private void initSearchConditions() {

		//기본 날짜 설정.
		String today = Util.getToday("yyyy-MM-dd");

		// The default range starts one calendar month before today. Both ends are in yyyy-MM-dd,
		// the format requestStorageStoList later strips of dashes.
		String aMonthAgo = Util.getDateExpiration(today, -1, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.MONTH);
		startDateText.setText(aMonthAgo);
		endDateText.setText(today);
		Util.setPeriodTextview(getFragmentManager(), startDateText, endDateText, 30, null);
	
		//창고 List settion
		InitData data = userData.getInitData();
		storageList = data.getRstoRsList(true); 
		// With no list from the init data, an empty one is used so the "all" entry can still be
		// inserted.
		if(storageList == null) {
			storageList = new ArrayList<InitData.RstoRs>();
		}
		// The "all" entry has an empty code. It is selected and set as the button tag before any
		// dialog opens, so the first search has a storage tag to cast.
		InitData.RstoRs all = data.new RstoRs(getString(R.string.common_all), "");
		all.setSelected(true);
		storageButton.setTag(all);
		storageList.add(0, all);
		
		
		//출발 . 도착 List settion
		storageTypeList = new ArrayList<CommonDmsListModel>();
		storageTypeList.add(new CommonDmsListModel(getString(R.string.store_release_depature_storage),"FR_RBRN" ));
		storageTypeList.add(new CommonDmsListModel(getString(R.string.store_release_destination_storage),"TO_RBRN" ));
		// The first entry (FR_RBRN) is the default, so searches fill the FR_ fields until the user
		// picks the other type.
		storageTypeList.get(0).setSelected(true);
		storageTypeButton.setTag(storageTypeList.get(0));
		
		
			
		// 상태 리스트
		stateList = Util.getStoreReleaseSearchStateList(this, 4, true);
		// Every state starts selected, so the first search is not filtered by state.
		Util.setAllSelected(stateList);
	
		//아답터 설정..
		adapter = new StorageStoListAdapter(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Shows the result area when the search-layout animation ends. The search button uses it on
	 * collapse, so results appear once the form has folded away.
	 */
	private Animation.AnimationListener expandAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			searchResultLayout.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * Hides the result area as soon as the animation starts, so results and the search form are
	 * not shown together.
	 */
	private Animation.AnimationListener collapseAnimationListener = new Animation.AnimationListener() {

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
	
	/**
	 * The button's selected flag is set to the opposite of expanded, and onClick passes that flag
	 * back in. So each press flips the argument: after a call with true the flag is false, and the
	 * next press passes false and shows the close text.
	 */
	private void setSearchLayoutExpanded(boolean expanded) {
		String closeText = getString(R.string.store_release_search_close);
		String text = expanded ? getString(R.string.store_release_detail_search) : closeText;

		layoutButton.setText(text);
		layoutButton.setSelected(!expanded);

		DisplayUtil.expandCollapseView(searchLayout, expandAnimationListener, collapseAnimationListener, expanded);
	}

	private void startStorageStoReg(String docNo) {
		Intent intent = new Intent(this, StorageStoRegActivity.class);
		// A null docNo opens the registration screen with no document number, meaning a new
		// entry.
		if(docNo != null){
			intent.putExtra("param_do_doc_no", docNo);
		}
		startActivityForResult(intent, regRequestCode);
	}
	
	// 상태 다중 선택 다이얼로그 표시
	private void showStateDialog() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), CommonDialog.class.getName());

        intent.putExtra("VIEW_TYPE", 1);
        intent.putExtra("DATA_TYPE", 1);
        intent.putExtra("DATA",  Util.getCodeNameArray(stateList));
        intent.putExtra("CODE",  Util.getCodeArray(stateList));
		intent.putExtra("SELECTED_CODE", Util.getSelectedCodeArray(stateList));
		startActivityForResult(intent, REQUEST_CODE_STATE_SELECT);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.storageStoListLayoutButton:
			Animation anim = searchLayout.getAnimation();
			// Presses while the search layout is still animating are ignored. This keeps the
			// button flag and the animation state in step.
			if(anim == null || anim.hasEnded()) { //애니메이션 끝난 이후에..
				setSearchLayoutExpanded(layoutButton.isSelected());
			}
			break;
		case R.id.storageStoListRegButton : //신규 이동 등록
			startStorageStoReg(null);
			break;
		case R.id.storageStoListStorageTypeButton : //출발.도착 창고선택
			showStorageTypeDialog();
			break;
		case R.id.storageStoListStorageButton : //창고 선택
			showStorageDialog();
			break;
			
			
		case R.id.storageStoListStateButton : //상태 선택
			showStateDialog();
			break;
		case R.id.storageStoListSearchButton : //검색 버튼
			// The old rows are cleared and both the list and the empty view are hidden, so only
			// the progress bar shows until onSempResult decides which to reveal.
			adapter.clear();
			
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			searchDateText.setText(startDateText.getText().toString() + " ~ " + endDateText.getText().toString());
			
			//조회창 수납
			DisplayUtil.collapseViewWithAnimation(searchLayout, expandAnimationListener);
			// This sets the button's selected flag to false, so the next layout-button press
			// passes false.
			setSearchLayoutExpanded(true);
			//검색 요청. 
			requestStorageStoList();
			break;
		}
	}
	
	/**
	 * Single-choice dialog with no cancel button. On dismiss, a non-empty selection puts its first
	 * element on the button as text and tag. A null or empty result keeps the previous choice.
	 */
	private void showStorageTypeDialog() {
		DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
		dialog.setTitle(getString(R.string.storage_sto_list_fr_to_storage_select));
		dialog.setData(storageTypeList);

		dialog.setVisibilityCancelButton(View.GONE);
		dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
			@Override
			public void onDismiss(DmsListDialog dmsListDialog,
					ArrayList<DmsListModel> dmsListModels) {
				
				if(dmsListModels != null && dmsListModels.size() > 0) { //null 값이면 선택안한경우. 
					storageTypeButton.setText(dmsListModels.get(0).getName());
					storageTypeButton.setTag(dmsListModels.get(0));
				}
			}
		});
		dialog.show(getSupportFragmentManager(), "");
	}

	
	
	/**
	 * The dismissed selection becomes the storage button's tag, which requestStorageStoList casts
	 * to InitData.RstoRs.
	 */
	private void showStorageDialog() {
		DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
		dialog.setTitle(getString(R.string.store_release_storage_select));
		dialog.setData(storageList);

		dialog.setVisibilityCancelButton(View.GONE);
		dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
			@Override
			public void onDismiss(DmsListDialog dmsListDialog,
					ArrayList<DmsListModel> dmsListModels) {
				
				if(dmsListModels != null && dmsListModels.size() > 0) { //null 값이면 선택안한경우. 
					storageButton.setText(dmsListModels.get(0).getName());
					
					storageButton.setTag(dmsListModels.get(0));
				}
			}
		});
		dialog.show(getSupportFragmentManager(), "");
	}

	
	
	//SEMP 리스트 요청
	private void requestStorageStoList() {
		
		// The storage code and name fill only the pair picked by the storage type; the other pair
		// is sent empty. Example: type TO_RBRN and storage code X with name N give TO_RBRN_ID=X,
		// TO_RBRN_NM=N, and an empty FR_RBRN_ID and FR_RBRN_NM.
		HashMap<String, String> requests = new HashMap<String, String>();
		
		 CommonDmsListModel cm = (CommonDmsListModel) storageTypeButton.getTag();
		 boolean isFrStorage = "FR_RBRN".equals(cm.getCode()) ;
		 
		InitData.RstoRs tag = (InitData.RstoRs)storageButton.getTag();
		String frRbrnId = tag.getCode();
		String	frRbrnNm = "";
	
		// With the "all" entry its code is empty, so an empty name is sent instead of the entry's
		// display label.
		if("".equals(frRbrnId)) { //선택한경우에만 값을 보낸다. 
			frRbrnNm = "";
		}else {
			frRbrnNm = tag.getName();
		}
		
	
	
		requests.put("OFFC_ID", ""); //본부 코드
		requests.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());  
		requests.put("RSTO_DOC_NO", "");
		requests.put("RESL_ID",  userData.getInitData().getCurrentRole().chnlId);
		requests.put("RBRN_ID", userData.getInitData().getCurrentRole().codeCd);  //지점ID
		
		
		requests.put("FR_RBRN_ID", isFrStorage ? frRbrnId : "");  //창고 코드
		requests.put("FR_RBRN_NM", isFrStorage ? frRbrnNm : ""); // 창고명. 
		requests.put("TO_RBRN_ID", isFrStorage ? "" : frRbrnId);
		requests.put("TO_RBRN_NM", isFrStorage ? "" : frRbrnNm);
		
		
		requests.put("RSTO_HNDL_ST", Util.getStateRequestParam(this, stateList));
		// Dashes are stripped, so yyyy-MM-dd becomes yyyyMMdd for STRT_YMD and END_YMD.
		requests.put("STRT_YMD", startDateText.getText().toString().replace("-", ""));
		requests.put("END_YMD", endDateText.getText().toString().replace("-", ""));
		requests.put("DATE_TP", "DATE_TP_REGI");
		// The reply comes back through onSempResult under REQUEST_SEMP_WEB_GET_DO_LIST, which
		// routes it to handleStorageStoListResponse.
		new ConnectSEMPData(this).setOnSempResultListener(this).requestWeb(REQUEST_SEMP_WEB_GET_DO_LIST, "getRSTOMastList", requests);
		
		//건수 안보이게. 
		findViewById(R.id.storageStoListCountLayout).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * SEMP 재고 이동 리스트 조회 결과 처리한다.
	 * @param result
	 */
	private void handleStorageStoListResponse(JSONObject result) {
		try {
			// The progress bar is hidden before parsing, so a missing "DATA" object or a parse
			// exception still clears it. In that case the empty view is shown.
			progressBar.setVisibility(View.GONE);
			ArrayList<StorageStoInfo> list = InterfaceParser.parseStorageStoList(result.getJSONObject("DATA"));
			
			// The rows are appended to the adapter the search click cleared, so the count shown
			// equals the rows listed.
			if (list != null && list.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter.addList(list);
				((TextView)findViewById(R.id.storageStoListCountTextView)).setText(list.size() + "");
				
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				((TextView)findViewById(R.id.storageStoListCountTextView)).setText("0");
			}

			findViewById(R.id.storageStoListCountLayout).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			// The list stays hidden from the search click and the count layout stays invisible, so
			// only the empty view shows after a parse failure.
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSempResult(int requestCode, boolean result, JSONObject responseObject) {
		// A failed search hides the progress bar and shows the empty view.
		if (result) {
			// Successful replies with other request codes are ignored.
			switch (requestCode) {
			case REQUEST_SEMP_WEB_GET_DO_LIST:
				handleStorageStoListResponse(responseObject);
				break;
	
			}
		} else if (requestCode == REQUEST_SEMP_WEB_GET_DO_LIST) {
			progressBar.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
