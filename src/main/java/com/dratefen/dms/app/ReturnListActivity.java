/*
 * Shows return documents for the current role over a date range, filtered by item state, handling
 * state and product distribution channel. onCreate builds the views and filter lists, then fires
 * the search button. Its click handler clears the adapter, shows the spinner, collapses the search
 * panel and calls requestReturnList. The server reply reaches onSempResult, and
 * handleReturnListResponse fills the list or shows the empty view. Filter edits from CommonDialog
 * activities and a DmsChoiceDialog are written back into itemStates, currentStateCodes and
 * prodDistChnls, which requestReturnList reads; row taps and the register button open
 * ReturnRegActivity, and an OK result from it reruns the search.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.ReturnListAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.ReturnInfo;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class ReturnListActivity extends BaseActivity implements View.OnClickListener
{

	private View searchResultLayout, searchLayout;
	/**
	 * Its selected flag is the negation of the last value passed to toggleSearchLayout, and a
	 * click passes the current flag back in, so each accepted click flips it.
	 */
	private Button toggleButton;
	
	private Button prodChnlButton;
	private TextView startDateView, endDateView;
	
	private ListView listView;
	private LinearLayout emptyLayout;
	private TextView searchDateView;
	private ProgressBarCircularIndeterminate progressBar;
	
	private ReturnListAdapter adapter;
	
	/**
	 * Three entries (all, distribution return IG04, sales return IG02), edited through the
	 * requestItemState dialog and sent as STK_DETL_DIV.
	 */
	private ArrayList<CommonDmsListModel> itemStates;
	
	private ArrayList<CommonCode> defaultStateCodes;	// 조회조건 기본값
	private ArrayList<CommonCode> filteredStateCodes;	// 합포장/거절 제외 목록
	/**
	 * Points at one of the two lists above rather than a copy, so dialog edits change whichever
	 * list selectStateCodes picked; its selection is sent as DO_HNDL_ST.
	 */
	private ArrayList<CommonCode> currentStateCodes;	// 현재 사용 중인 상태 목록

	/**
	 * Request codes that route results in onActivityResult; they must differ from each other and
	 * from REQUEST_CODE_STATE_SELECT or results would reach the wrong case.
	 */
	private final int requestRefresh = 333;
	private final int requestItemState = 444;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Setup runs only when handleIllegalCondition returns false; otherwise no layout, filter
		// or first search is created.
		if(!handleIllegalCondition(savedInstanceState, userData, "MDMS0004"))
		{
			setContentView(R.layout.act_return_list);
			setTitleBarText(R.string.act_return_list);
			initViews();
			initSearchFilters();
			
			// Simulates a search button press so the list loads once with the default filters.
			// This must come after initSearchFilters, which creates the adapter and fills the date
			// views the search reads.
			findViewById(R.id.returnListSearchButton).performClick();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK == resultCode)
		{
			switch(requestCode)
			{
				// The request code showStateDialog passes to startActivityForResult.
				case REQUEST_CODE_STATE_SELECT:	// 상태 변경
				{
					// When this returns true an alert is shown, and its button reopens the same
					// state dialog so the user can choose again.
					if(Util.settingStateAfterStateSelect(this, data.getStringExtra("CODES"), currentStateCodes, (Button) findViewById(R.id.returnListStateButton)))
					{
						// RPO, 합포장 선택 시
						alert(R.string.order_list_valide_rpo_state, new View.OnClickListener() 
						{
							public void onClick(View v) 
							{
								showStateDialog();
							}
						});
					}
				}
				break;
				
				// Comes back from ReturnRegActivity, which openReturnRegistration starts with this
				// code.
				case requestRefresh:
				{
					// 상세 화면에서 변경되었을 경우 재검색
					findViewById(R.id.returnListSearchButton).performClick();
				}
				break;

				case requestItemState: // 아이템 상태
				{
					// Same flow as the handling-state case, but applied to itemStates and the item
					// state button; a true result reopens the item state dialog.
					if(Util.settingStateAfterStateSelect(this, data.getStringExtra("CODES"), itemStates, (Button) findViewById(R.id.returnListItemStateButton)))
					{
						// RPO, 합포장 선택 시
						alert(R.string.order_list_valide_rpo_state, new View.OnClickListener() 
						{
							public void onClick(View v) 
							{
								showItemStateDialog();
							}
						});
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Caches view references and wires row taps. It must run before initSearchFilters, which writes
	 * into the date views and sets the list adapter.
	 */
	private void initViews()
	{
		searchResultLayout = findViewById(R.id.returnListSearchResultLayout);
		searchLayout = findViewById(R.id.returnListSearchLayout);
		toggleButton = (Button) findViewById(R.id.returnListLayoutButton);
		
		startDateView = (TextView) findViewById(R.id.returnListStartDate);
		endDateView = (TextView) findViewById(R.id.returnListEndDate);
		listView = (ListView) findViewById(R.id.returnListListView);
		
		progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBar);
		emptyLayout = (LinearLayout) findViewById(R.id.returnListEmptyLayout);
		searchDateView = (TextView) findViewById(R.id.returnListSearchDate);
		
		prodChnlButton = (Button) findViewById(R.id.prodChnlButton);
		
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{
				// The row position indexes the adapter directly, and the row's document number
				// opens that document for editing.
				ReturnInfo returnInfo = (ReturnInfo) adapter.getItem(position);
				openReturnRegistration(returnInfo.getDoDocNo());
			}
		});
	}

	private void initSearchFilters()
	{
		String today = Util.getToday("yyyy-MM-dd");
		// The start date is one calendar month before today; both dates stay in yyyy-MM-dd here,
		// and requestReturnList later strips the dashes.
		String fromDate = Util.getDateExpiration(today, -1, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.MONTH);
		startDateView.setText(fromDate);
		endDateView.setText(today);
		Util.setPeriodTextview(this.getFragmentManager(), startDateView, endDateView);
		
		// 상태
		this.itemStates = new ArrayList<>();
		this.itemStates.add(new CommonDmsListModel(this.getString(R.string.common_all), "TOTL"));
		this.itemStates.add(new CommonDmsListModel(this.getString(R.string.store_release_distribution_return), "IG04"));
		this.itemStates.add(new CommonDmsListModel(this.getString(R.string.store_release_sales_return), "IG02"));
		// All three item states start selected.
		Util.setAllSelected(itemStates);
		
		// 배송상태
		
		defaultStateCodes = Util.getStoreReleaseSearchStateList(this, 2, true);
		// The loop below removes entries from filteredStateCodes only; defaultStateCodes is not
		// touched by it.
		filteredStateCodes = Util.getStoreReleaseSearchStateList(this, 2, true);
				
		// 합포장 & 거절 건은 조회에서 제외
		for (int i = 0; i < filteredStateCodes.size(); i++) 
		{
			CommonCode item = filteredStateCodes.get(i);
			if("SCOM".equals(item.getCode()) || "SREJ".equals(item.getCode()))
			{
				// Decrementing i re-checks the same index, which now holds the next element;
				// without it, a SCOM followed directly by a SREJ would leave the SREJ in place.
				filteredStateCodes.remove(i--);
			}
		}
		// Passing true makes the full default list the active one, so the filtered list is not
		// used at start.
		selectStateCodes(true);
		
		adapter = new ReturnListAdapter(this);
		listView.setAdapter(adapter);
		
		resetDistributionChannels();	// 초기화
	}

	/**
	 * Holds the list returned by getProdDistChnl; resetDistributionChannels sets its flags and may
	 * append an entry, and the channel dialog edits the flags.
	 */
	private ArrayList<CommonCode> prodDistChnls = null;
	
	
	private void resetDistributionChannels()
	{
		// 제품유통채널
		this.prodDistChnls = userData.getInitData().getProdDistChnl();
		
		boolean hasSfd = false;
		boolean hasOnd = false;
		// Clears every selection flag while noting whether SFD and OND codes are present.
		for (CommonCode item : this.prodDistChnls) 
		{
			item.setSelected(false);
			
			if(Constant.REP_PROD_DIST_CHNL_TP.SFD.equals(item.getCode()))
			{
				hasSfd = true;
				continue;
			}
			
			if(Constant.REP_PROD_DIST_CHNL_TP.OND.equals(item.getCode()))
			{
				hasOnd = true;
				continue;
			}
		}
		
		// When SFD is present without OND, an OND entry is appended with the constant as both code
		// and name; for example [SFD] becomes [SFD, OND].
		if(hasSfd && !hasOnd)
		{
			this.prodDistChnls.add(new CommonCode(Constant.REP_PROD_DIST_CHNL_TP.OND, Constant.REP_PROD_DIST_CHNL_TP.OND));
		}
		
		// With an empty list nothing is selected and the button text is whatever
		// getCommonCodeDisplayName returns for it.
		if(this.prodDistChnls.size() > 0)	// 디폴트는 첫번째 아이템
		{
			this.prodDistChnls.get(0).setSelected(true);
		}
		
		this.prodChnlButton.setText(Util.getCommonCodeDisplayName(this.prodDistChnls, null));
	}
	
	protected void showProdChnlDialog()
	{
		String dialogTitle = this.getString(R.string.order_list_dc_type);
		
		ArrayList<String> items = new ArrayList<>();
		SparseBooleanArray selectedItems = new SparseBooleanArray();
		
		// Dialog row i corresponds to prodDistChnls index i, which lets the result be copied back
		// by the same index.
		for (int i = 0; i < this.prodDistChnls.size(); i++) 
		{
			CommonCode item = this.prodDistChnls.get(i);
			items.add(item.codeNm);
			selectedItems.put(i, item.isSelected());
		}
		
		DmsChoiceDialog choiceDialog = new DmsChoiceDialog(dialogTitle, items, selectedItems, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
		
		choiceDialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() 
		{
			public void onChoiceResult(SparseBooleanArray checkedItems) 
			{
				for (int i = 0; i < prodDistChnls.size(); i++) 
				{
					// SparseBooleanArray.get returns false for indices absent from the result, so
					// unchecked rows become unselected.
					prodDistChnls.get(i).setSelected(checkedItems.get(i));
				}
				
				prodChnlButton.setText(Util.getCommonCodeDisplayName(prodDistChnls, null));
			}
		});
		
		choiceDialog.show(this.getSupportFragmentManager(), dialogTitle);
	}
	
	private void toggleSearchLayout(boolean opened)
	{
		String close = getString(R.string.store_release_search_close);
		String selectedText = opened ? getString(R.string.store_release_detail_search) : close;
		toggleButton.setText(selectedText);
		toggleButton.setSelected(!opened);
		
		// The collapse listener hides the results when an animation starts, and the expand
		// listener shows them when one ends.
		DisplayUtil.expandCollapseView(searchLayout, expandAnimationListener, collapseAnimationListener, opened);
	}

	/**
	 * Also passed to collapseViewWithAnimation by the search button, so the results become visible
	 * once that collapse finishes.
	 */
	private Animation.AnimationListener expandAnimationListener = new Animation.AnimationListener() 
	{
		public void onAnimationStart(Animation animation) 
		{
			
		}

		public void onAnimationRepeat(Animation animation) 
		{
			
		}

		public void onAnimationEnd(Animation animation) 
		{
			searchResultLayout.setVisibility(View.VISIBLE);
		}
	};
	
	private Animation.AnimationListener collapseAnimationListener = new Animation.AnimationListener() 
	{
		public void onAnimationStart(Animation animation) 
		{
			searchResultLayout.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) 
		{
			
		}

		public void onAnimationEnd(Animation animation) 
		{

		}
	};
	
	/**
	 * A null document number opens an empty registration; otherwise the tapped document is passed
	 * as param_do_doc_no.
	 */
	private void openReturnRegistration(String docNo)
	{
		Intent intent = new Intent(this, ReturnRegActivity.class);
		if(docNo != null)
		{
			intent.putExtra("param_do_doc_no", docNo);
		}
		
		startActivityForResult(intent, requestRefresh);
		
	}
	
	private void selectStateCodes(boolean selectAll)
	{
		// Assigns the reference, then marks every entry selected and resets the button text to
		// "all".
		currentStateCodes = selectAll ? defaultStateCodes : filteredStateCodes;
		Util.setAllSelected(currentStateCodes);
		((Button) findViewById(R.id.returnListStateButton)).setText(R.string.common_all);
	}
	
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		
		switch(v.getId())
		{
			case R.id.prodChnlButton:	// 제품유통채널
			{
				this.showProdChnlDialog();
			}
			break;
			
			case R.id.returnListLayoutButton:
			{
				Animation animation = searchLayout.getAnimation();
				// Clicks arriving while the search panel is still animating are ignored, which
				// keeps the toggle flag and the panel from getting out of step.
				boolean runAnimation = (animation == null) || animation.hasEnded();
				if(!runAnimation) return;
				toggleSearchLayout(toggleButton.isSelected());
			}
			break;
			
			case R.id.returnListRegButton:
			{
				openReturnRegistration(null);
			}
			break;
			
			case R.id.returnListItemStateButton:
			{
				showItemStateDialog();
			}
			break;
			
			case R.id.returnListStateButton:
			{
				showStateDialog();
			}
			break;
			
			case R.id.returnListSearchButton:
			{
				// Clears old rows and shows only the spinner. handleReturnListResponse restores the list
				// or the empty view.
				adapter.clear();
				progressBar.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
						
				String fromDate = startDateView.getText().toString();
				String toDate = endDateView.getText().toString();
				searchDateView.setText(fromDate + " ~ " + toDate);
						
				DisplayUtil.collapseViewWithAnimation(searchLayout, expandAnimationListener);
				this.toggleSearchLayout(true);
				
				this.requestReturnList();
			}
			break;
		}
	}
	
	private void showItemStateDialog()
	{
		// Sends code names, codes and currently selected codes as parallel arrays; the chosen
		// codes come back in the CODES extra under requestItemState.
		Intent intent = new Intent();
        intent.setClassName(getPackageName(), CommonDialog.class.getName());
        intent.putExtra("VIEW_TYPE", CommonDialog.LIST_CHECK);
        intent.putExtra("DATA_TYPE", CommonDialog.ARRAY);
        intent.putExtra("DATA", Util.getCodeNameArray(itemStates));
		intent.putExtra("CODE", Util.getCodeArray(itemStates));
		intent.putExtra("SELECTED_CODE", Util.getSelectedCodeArray(itemStates));
        
        startActivityForResult(intent, requestItemState);
	}
	
	private void showStateDialog()
	{
		// Builds the same dialog as showItemStateDialog from currentStateCodes, with the result
		// routed through REQUEST_CODE_STATE_SELECT.
		Intent intent = new Intent();
        intent.setClassName(getPackageName(), CommonDialog.class.getName());
        intent.putExtra("VIEW_TYPE", CommonDialog.LIST_CHECK);
        intent.putExtra("DATA_TYPE", CommonDialog.ARRAY);
        intent.putExtra("DATA", Util.getCodeNameArray(currentStateCodes));
		intent.putExtra("CODE", Util.getCodeArray(currentStateCodes));
		intent.putExtra("SELECTED_CODE", Util.getSelectedCodeArray(currentStateCodes));
        
        startActivityForResult(intent, REQUEST_CODE_STATE_SELECT);
	}

	private void requestReturnList()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		
		String frProdDistChnlTp = "";
		ArrayList<CommonCode> prodDistChnlList = null;
		// FR_PROD_DIST_CHNL_TP is the channel code only when the role has exactly one channel;
		// zero or several channels, or any exception while reading them, give an empty string.
		try 
		{
			prodDistChnlList = userData.getInitData().getProdDistChnl();
			if( 1 == prodDistChnlList.size() )
				frProdDistChnlTp = prodDistChnlList.get(0).codeCd;
			else
				frProdDistChnlTp = "";
		} 
		catch (Exception e) { frProdDistChnlTp = ""; }
		params.put("DO_DOC_NO", "");
		params.put("FR_PROD_DIST_CHNL_TP", frProdDistChnlTp);
		params.put("FR_PROD_DIST_CHNL_TP_TYPE", "1");
		
		// The channel chosen in the single-choice dialog, as opposed to the role's channel count
		// used above.
		params.put("PROD_DIST_CHNL_TP", Util.getSingleCommonCodeParameter(prodDistChnls));
		params.put("DIST_CHNL_TP", "B2C");
		params.put("BRNC_ID", "");
		params.put("OFFC_ID", "");

		// Reseller and sub-branch identifiers come from the current role.
		params.put("RESL_CD", userData.getInitData().getCurrentRole().chnlId);
		params.put("RESL_NM", userData.getInitData().getCurrentRole().chnlNm);

		params.put("RS_SUB_BRNC_CD", userData.getInitData().getCurrentRole().chnlBrncId);
		params.put("RS_SUB_BRNC_NM", userData.getInitData().getCurrentRole().chnlBrncNm);

		params.put("STK_DETL_DIV", Util.getStateRequestParam(this, itemStates));
		params.put("DO_HNDL_ST", Util.getStateRequestParam(this, currentStateCodes));
		params.put("DT_DIV", "REQ");
		// Removing dashes turns yyyy-MM-dd into yyyyMMdd, so 2-digit month and day positions are
		// kept.
		params.put("PERIOD_YMD_FR", startDateView.getText().toString().replace("-", ""));
		params.put("PERIOD_YMD_TO", endDateView.getText().toString().replace("-", ""));
		
		new ConnectSEMPData(this).setOnSempResultListener(ReturnListActivity.this)
		.requestWeb(InterfaceList.RETURN.GET_RRGI_MAST_LIST.ID, InterfaceList.RETURN.GET_RRGI_MAST_LIST.CMD, params);
		
		// The count stays hidden until handleReturnListResponse makes it visible again.
		findViewById(R.id.returnListCountLayout).setVisibility(View.INVISIBLE);
	}
	
	private void handleReturnListResponse(JSONObject response)
	{
		try 
		{
			progressBar.setVisibility(View.GONE);
			// Rows are parsed from the DATA object of the response; the count shown is the number
			// of parsed rows.
			ArrayList<ReturnInfo> dataList = InterfaceParser.parseReturnList(response.getJSONObject("DATA"));
			
			if(dataList != null && dataList.size() > 0) 
			{
            	emptyLayout.setVisibility(View.GONE);
            	listView.setVisibility(View.VISIBLE);
            	// Appends to the adapter, which relies on the search click having cleared it
            	// first.
            	adapter.addList(dataList);
            	((TextView) findViewById(R.id.returnListCountTextView)).setText(dataList.size() + "");
			} 
			else 
			{
				emptyLayout.setVisibility(View.VISIBLE);
            	listView.setVisibility(View.GONE);
            	((TextView) findViewById(R.id.returnListCountTextView)).setText("0");
			}
			
			findViewById(R.id.returnListCountLayout).setVisibility(View.VISIBLE);
		} 
		catch (Exception e) 
		{
			// On any parse or view error the trace is printed and the empty view is shown.
			e.printStackTrace();
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onSempResult(int serviceCode, boolean success, JSONObject response)
	{
		// An unsuccessful return list response hides the spinner and shows the empty view.
		if(success) 
		{
			// Only the return list service is handled; results for other service codes are
			// ignored.
			switch (serviceCode) 
			{
				case InterfaceList.RETURN.GET_RRGI_MAST_LIST.ID:
				{
					handleReturnListResponse(response);
					break;
				}
			}
		}
		else if(InterfaceList.RETURN.GET_RRGI_MAST_LIST.ID == serviceCode)
		{
			progressBar.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
}
