/*
 * Runs a screen for a shop-to-shop transfer document. With no document number in the intent, the
 * user picks a departure and a destination shop and registers a new document; otherwise the screen
 * loads an existing document's header and serial list. Every server call goes through
 * ConnectSEMPData with this activity as listener, and onSempResult sends each successful response,
 * by request ID, to the matching on...Result handler. Shared fields carry state across these round
 * trips: docNo, isScanRequest, isCancelRequest and firstMemoLoad. resultCode is raised to
 * RESULT_OK after each change and returned in finish.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.ShopStoRegAdapter;
import com.dratefen.dms.app.adapter.StockSelectAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.StoreReleaseDetailDialog;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.ShopStoInfo;
import com.dratefen.dms.app.model.ShopStoRegModel;
import com.dratefen.dms.app.util.ByteLengthFilter;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopStoRegActivity extends BaseActivity {

	
	private final String logTag = getClass().getSimpleName();
	/**
	 * Null means registration mode. It is set from the intent or from the registration response,
	 * and later detail, delete and status requests send it as SSTO_DOC_NO.
	 */
	private String docNo = null; 
	private ArrayList<InitData.Shop> deptShopList;		// 출고가맹점 목록
	private Button deptShopButton;
	private ArrayList<InitData.Shop> destShopList;			// 입고가맹점 목록
	private Button destShopButton;
	private EditText memoEditText;
	private ListView itemListView;
	private ShopStoRegAdapter itemAdapter;
	/**
	 * A Button whose selected state serves as the all-select check mark; the adapter's check
	 * listener keeps it in step with the item checks.
	 */
	private Button allSelectCheckBox;
	/**
	 * Header of the loaded document; null until a detail response contains an SSTO_MAST_INFO
	 * section with at least one row. The info dialog is given this value.
	 */
	private ShopStoInfo shopStoInfo;
	/**
	 * Set when scan is pressed before a document exists, so onRegisterResult knows to open the
	 * scanner once the document number arrives.
	 */
	private boolean isScanRequest = false;
	/**
	 * Chooses which toast onSstoStatusResult shows: true for CNCL, false for COMP.
	 */
	private boolean isCancelRequest = false;
	/**
	 * Lets the server memo fill the edit box only on the first detail load, so reloads after a
	 * scan or delete keep what the user typed.
	 */
	private boolean firstMemoLoad = true;
	private int resultCode = RESULT_CANCELED;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this returns true, setup stops before the layout is set, so no view fields are
		// bound.
		if(handleIllegalCondition(savedInstanceState, userData, null)){
			return;
		}
		// initViews must run before initRegistrationOrDetail, which reads the button, list and
		// memo fields it assigns.
		setContentView(R.layout.act_shop_sto_reg);
		initViews();
		initRegistrationOrDetail();
	}
	
	@Override
	public void finish() {
		// Reports RESULT_OK to the caller only if a registration, delete, reload-after-return or
		// status change succeeded; otherwise it stays RESULT_CANCELED.
		setResult(resultCode);
		super.finish();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result skips the reload and leaves resultCode unchanged.
		if(resultCode != RESULT_OK) {
			return;
		}		
		switch (requestCode) {
		case REQUEST_CODE_STOCK_SELECT:
			DmsToast.makeText(this, R.string.store_release_add_item_msg).show();
		// REQUEST_CODE_STOCK_SELECT has no break, so it shows the toast and then falls through to
		// REQUEST_CODE_SCAN_RESULT to reload the detail list.
		case REQUEST_CODE_SCAN_RESULT:
			requestDetailList();
			break;
		}		
		// Reached for every OK result, including request codes the switch does not handle.
		this.resultCode = RESULT_OK;
	}
	
	private void initViews() {
		deptShopButton = (Button) findViewById(R.id.shopStoRegDeptShopButton);
		destShopButton = (Button) findViewById(R.id.shopStoRegDesShopButton);
		memoEditText = (EditText) findViewById(R.id.shopStoRegMemoEditText);		
		itemListView = (ListView) findViewById(R.id.shopStoRegListView);
		allSelectCheckBox = (Button) findViewById(R.id.shopStoRegAllSelectCheckBox);
		
		InputFilter[] filters = new InputFilter[1];
		// Caps the memo with ByteLengthFilter, so the limit is not a plain character count.
		filters[0] = new ByteLengthFilter(Constant.STORE_RELEASE_MEMO_BYTE_LENGTH, 3);
		memoEditText.setFilters(filters);
	}


	/**
	 * Chooses the mode from the param_do_doc_no extra and wires the adapter first, because both
	 * modes fill the same list.
	 */
	private void initRegistrationOrDetail() {	
		docNo = getIntent().getStringExtra("param_do_doc_no");
		
		itemAdapter = new ShopStoRegAdapter(this);
		itemAdapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {	
			@Override
			public void onCheckChanged(boolean isAllChecked) {
				allSelectCheckBox.setSelected(isAllChecked);				
			}
		});
		itemListView.setAdapter(itemAdapter);
		deptShopList = new ArrayList<InitData.Shop>();

		if(docNo == null) {
			setTitleBarText(R.string.act_shop_sto_reg);
			// Each shop of the current role is added to deptShopList as a new Shop built from it,
			// so the dialog's selection marks are set on these entries.
			ArrayList<InitData.Shop> list = userData.getInitData().getCurrentRole().shopList;
			for(int i=0; i<list.size(); i++) {
				deptShopList.add(userData.getInitData().new Shop(list.get(i)));				
			}
			// deptShopList is never null at this point. An empty role list passes null, which
			// disables the departure button and, through setDeptShop, skips the destination
			// lookup.
			setDeptShop((deptShopList == null || deptShopList.size() == 0 ? null : deptShopList.get(0)));
			findViewById(R.id.shopStoRegMemoLayout).setVisibility(View.VISIBLE);
		} else {
		    // The detail sections are shown before the request is sent, and onDetailListResult
		    // fills them in.
		    showDetailLayout();
			requestDetailList();
		}
	}
	
	/**
	 * The button tag holds the chosen shop; requestRegister, requestDesShopList and the dialog all
	 * read it from there. Each departure change reloads the destination list.
	 */
	private void setDeptShop(InitData.Shop shop) {
		if(shop == null) {
			deptShopButton.setText(getString(R.string.store_release_no_exist_shop));
			deptShopButton.setEnabled(false);
			deptShopButton.setTag(null);
		} else {
			deptShopButton.setText(shop.getName());
			deptShopButton.setTag(shop);
		}
		requestDesShopList();
	}
	
	/**
	 * The memo is hidden here; onDetailListResult shows it again only for documents in state REQC.
	 */
	private void showDetailLayout() {
        setTitleBarText(R.string.shop_sto_reg_title_detail);
        findViewById(R.id.shopStoRegListLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.shopStoRegListBottomLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.shopStoRegInfoLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.shopStoRegDeptShopLayout).setVisibility(View.GONE);
        findViewById(R.id.shopStoRegDesShopLayout).setVisibility(View.GONE);
        findViewById(R.id.shopStoRegItemSelectLayout).setVisibility(View.GONE);
        findViewById(R.id.shopStoRegMemoLayout).setVisibility(View.GONE);
	}
	
	
	@Override
	public void onClick(View v) {
		// Every click except the all-select toggle is passed to the base class first and then
		// handled by the switch.
		if(v.getId() != R.id.shopStoRegAllSelectCheckBox) {
			super.onClick(v);
		} 
		switch(v.getId()) {
		case R.id.shopStoRegDeptShopButton: showShopSelectDialog(true); break;
		case R.id.shopStoRegDesShopButton: showShopSelectDialog(false); break;
		case R.id.shopStoRegInfoButton: 
			new StoreReleaseDetailDialog(Constant.MENU_TYPE.SHOP_STO, shopStoInfo).show(getSupportFragmentManager(), "");
			break;
		case R.id.shopStoRegScanButton:
		case R.id.shopStoRegScanButton2:
			if(docNo == null) {
				// No document exists yet, so the document is registered first; the scanner opens
				// in onRegisterResult once the 4612 response returns a document number.
				isScanRequest = true;
				requestRegister();
			} else {
				showBarcodeListScannerWithResult(Constant.MENU_TYPE.SHOP_STO, docNo);
			}			
			break;
		case R.id.shopStoRegAllSelectCheckBox: 
			// Flips the current mark and pushes the new state to every item through the adapter.
			boolean isSelect = !allSelectCheckBox.isSelected();
			allSelectCheckBox.setSelected(isSelect);
			itemAdapter.setSelectAll(isSelect);
			break;			
		case R.id.shopStoRegFailSelectButton: 
			// The all-select mark is cleared because only the failed items end up checked.
			allSelectCheckBox.setSelected(false);
			itemAdapter.checkAllFailItem(); 			
			break;
		case R.id.shopStoRegDeleteButton:
			// Deletion needs at least one checked item and then a confirmation before
			// requestDeleteSerials runs.
			if(itemAdapter.getSelectedItemList().size() < 1) {
				DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
			} else {
				new DmsDialog(R.string.good_detail_del_item_msg, R.string.common_ok, R.string.common_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestDeleteSerials();
					}
				}, null).show(getSupportFragmentManager(), getString(R.string.good_detail_del_item_msg));
			}
			break;			
			
		case R.id.shopStoRegCancelButton:
			new DmsDialog(R.string.store_release_reg_cancel_msg, R.string.common_ok, R.string.common_cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isCancelRequest = true;
					requestSstoStatus("CNCL");
				}
			}, null).show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));	
			break;			
			
		case R.id.shopStoRegConfirmButton:
			// Completion needs every row to be a success and at least one row. With 5 rows and 4
			// successes the first toast shows; with 0 rows, 0 < 0 is false, so the second toast
			// shows.
			if(itemAdapter.getSuccessCount() < itemAdapter.getCount()) {
				DmsToast.makeText(this, R.string.store_release_exist_fail_serial_msg).show();
			} else if(itemAdapter.getSuccessCount() < 1) {
				DmsToast.makeText(this, R.string.store_release_reg_no_item_msg).show();
			} else {
				new DmsDialog(R.string.store_release_final_confirm_msg, R.string.common_ok, R.string.common_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isCancelRequest = false;
						requestSstoStatus("COMP");
					}
				}, null).show(getSupportFragmentManager(), getString(R.string.store_release_final_confirm_msg));	
			}
			break;			
		}
	}
	
	private void showShopSelectDialog(final boolean isDept) {
		DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
		dialog.setTitle(getString(R.string.store_release_shop_select));
		dialog.setVisibilityCancelButton(View.GONE);
		
		// Both current choices are read from the button tags so the dialog can preselect them.
		InitData.Shop dept = (InitData.Shop) deptShopButton.getTag();
		InitData.Shop dest = (InitData.Shop) destShopButton.getTag();
		if(isDept == false) {		
			Util.clear(destShopList);
			if(dest != null) {
				Util.setSelectedItem(destShopList, dest.getCode());
			}
			// Removes the first entry whose code matches the departure shop, so a shop cannot be
			// picked as its own destination. destShopList itself is changed, so the shop stays out
			// until the list is reloaded.
			if(dept != null) {
				for(int i=0; i<destShopList.size(); i++) {
					if(destShopList.get(i).getCode().equals(dept.getCode())) {
						destShopList.remove(i);
						break;
					}
				}
			}
			dialog.setData(destShopList);		
		} else {
			Util.clear(deptShopList);
			if(dept != null) {
				Util.setSelectedItem(deptShopList, dept.getCode());
			}			
			dialog.setData(deptShopList);
		}		
		dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {			
			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> list) {
				// A null or empty result means nothing was picked, and the current choice stays.
				if(list == null || list.size() <= 0) {
					return;
				}
				if(isDept == true) {
					// A departure pick goes through setDeptShop and reloads the destinations; a
					// destination pick only updates the button.
					setDeptShop((InitData.Shop) list.get(0));
				} else {
					destShopButton.setText(((InitData.Shop) list.get(0)).getName());
					destShopButton.setTag(list.get(0));
				}
			}
		});
		dialog.show(getSupportFragmentManager(), "");
	}
	

	private void requestRegister() {
		// Both shops must be chosen before the request. RBRN_ID and TO_RBRN_ID are both filled
		// from the role's codeCd.
		if(deptShopButton.getTag() == null) {
			alert(R.string.store_release_msg_no_select_dept_shop);
			return;
		} 
		if(destShopButton.getTag() == null) {
			alert(R.string.store_release_msg_no_select_des_shop);
			return;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("RESL_ID", userData.getInitData().getCurrentRole().chnlId);
		param.put("RBRN_ID", userData.getInitData().getCurrentRole().codeCd);
		param.put("FR_SHOP_ID", ((InitData.Shop) deptShopButton.getTag()).getCode());
		param.put("TO_SHOP_ID", ((InitData.Shop) destShopButton.getTag()).getCode());
		param.put("MEMO_TXT", memoEditText.getText().toString());
		param.put("TO_RBRN_ID", userData.getInitData().getCurrentRole().codeCd);
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.SHOP_STO.PUT_SSTO_MAST.ID, InterfaceList.SHOP_STO.PUT_SSTO_MAST.CMD, param);		
	}
	
	/**
	 * Takes the document number from DATA in either case. IS_NEW equal to N means the server
	 * returned an existing document, so a toast shows and the scanner does not open.
	 */
	private void onRegisterResult(JSONObject result) {
		try {
			JSONObject resultData = result.getJSONObject("DATA");
			docNo = resultData.getString("SSTO_DOC_NO");
			if(resultData.has("IS_NEW") && "N".equals(resultData.getString("IS_NEW"))) {
				DmsToast.makeText(this, R.string.shop_sto_reg_already_exist_doc).show();
			} else {
				if(isScanRequest) {
					showBarcodeListScannerWithResult(Constant.MENU_TYPE.SHOP_STO, docNo);
					isScanRequest = false;
				}
			}
			// The detail reload switches the screen into detail mode for the new or existing
			// document.
			requestDetailList();
			resultCode = RESULT_OK;
		} catch (JSONException e) {
			L.e(logTag, Log.getStackTraceString(e));
			// On malformed JSON the error is logged and shown, and no reload is sent.
			alertProcessError();
		}
	}
	

	/**
	 * 장표번호 기준 상세정보 조회
	*/
	private void requestDetailList() {
		// The empty-list view is hidden while the request runs; onDetailListResult shows it again
		// if the list comes back empty.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("SSTO_DOC_NO", docNo);
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.SHOP_STO.GET_SSTO_DETAIL_LIST.ID, InterfaceList.SHOP_STO.GET_SSTO_DETAIL_LIST.CMD, param);
		findViewById(R.id.shopStoRegEmptyLayout).setVisibility(View.GONE);
	}

	/**
	 * DATA is an array of named sections. SSTO_MAST_INFO fills the header and sets the edit mode;
	 * SSTO_DETAIL_LIST fills the rows. Other names are ignored. Any exception is only logged, so
	 * sections after the failing one are not applied.
	 */
	private void onDetailListResult(JSONObject result) {
		try {
		    showDetailLayout();
		    
			JSONArray resultData = result.getJSONArray("DATA");
			for(int i=0; i<resultData.length(); i++) {
				JSONObject data = resultData.getJSONObject(i);
				if("SSTO_MAST_INFO".equals(data.getString("NAME"))) {
					ArrayList<ShopStoInfo> list = InterfaceParser.parseShopStoList(data);
					if(list.size() > 0) {
						shopStoInfo = list.get(0);
						Util.setRpoStateCodeImage((ImageView) findViewById(R.id.shopStoRegStateImageView), shopStoInfo.getSstoHndlSt());
						((TextView) findViewById(R.id.shopStoRegStateTextView)).setText(shopStoInfo.getSstoHndlStNm());
						((TextView) findViewById(R.id.shopStoRegNoTextView)).setText(shopStoInfo.getSstoDocNo());
						((TextView) findViewById(R.id.shopStoRegShopTextView)).setText(shopStoInfo.getToShopNm());
						// The item block shows only when the count is non-blank and non-zero and
						// the item code is non-blank. A count of 0 hides it; a non-numeric count
						// throws, and the outer catch ends the loop.
						if(shopStoInfo.getItemCnt() != null && shopStoInfo.getItemCnt().trim().length() != 0 
								&& Integer.parseInt(shopStoInfo.getItemCnt()) != 0 
								&& shopStoInfo.getItemCd() != null && shopStoInfo.getItemCd().trim().length() != 0) {
							findViewById(R.id.shopStoRegItemInfoLayout).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.shopStoRegModelTextView)).setText(shopStoInfo.getItemCd());
							((TextView) findViewById(R.id.shopStoRegCountTextView)).setText(shopStoInfo.getItemCnt());
						} else {
							findViewById(R.id.shopStoRegItemInfoLayout).setVisibility(View.GONE);
						}
						
						// REQC is the only state that shows the memo. Editing also needs
						// isEditableUpldTpOnApp to accept the upload type: list type 0 with the
						// select and bottom bars, otherwise list type 1 with a read-only memo.
						if("REQC".equals(shopStoInfo.getSstoHndlSt())) {
							findViewById(R.id.shopStoRegMemoLayout).setVisibility(View.VISIBLE);   
				            findViewById(R.id.shopStoRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));
				            
							if(firstMemoLoad) {
								firstMemoLoad = false;
								memoEditText.setText(shopStoInfo.getMemoTxt());
							}
							if(userData.isEditableUpldTpOnApp(shopStoInfo.getUpldTp())) {
								findViewById(R.id.shopStoRegSelectLayout).setVisibility(View.VISIBLE);
								findViewById(R.id.shopStoRegBottomLayout).setVisibility(View.VISIBLE);
								itemAdapter.setListType(0);
							} else {
								Util.setEditTextReadOnly(memoEditText);
								itemAdapter.setListType(1);
							} 
						} else {
							itemAdapter.setListType(1);
						}
						itemAdapter.notifyDataSetChanged();
					}
				} else if("SSTO_DETAIL_LIST".equals(data.getString("NAME"))) {
					ArrayList<ShopStoRegModel> list = InterfaceParser.parseShopStoRegModel(data);
					// A null list leaves the adapter unchanged. Otherwise the selection controls
					// show only when there are rows.
					if(list != null) {
						itemAdapter.setList(list);
						if(list.size() > 0) {
							findViewById(R.id.shopStoRegEmptyLayout).setVisibility(View.GONE);
							itemListView.setVisibility(View.VISIBLE);
							allSelectCheckBox.setVisibility(View.VISIBLE);
							findViewById(R.id.shopStoRegFailSelectButton).setVisibility(View.VISIBLE);
							findViewById(R.id.shopStoRegDeleteButton).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.shopStoRegEmptyLayout).setVisibility(View.VISIBLE);
							itemListView.setVisibility(View.GONE);
							allSelectCheckBox.setVisibility(View.GONE);
							findViewById(R.id.shopStoRegFailSelectButton).setVisibility(View.GONE);
							findViewById(R.id.shopStoRegDeleteButton).setVisibility(View.GONE);
						}						
					}
					// Cleared after each list section, because the rows or their checks may have
					// changed.
					allSelectCheckBox.setSelected(false);
				}
			}
		} catch (Exception e) {
			L.e(logTag, Log.getStackTraceString(e));
		}
	}
	

	private void requestDesShopList() {
		// 출고가맹점이 없으면 조회하지 않는다
		if(deptShopButton.getTag() == null) {
			return;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		// The departure shop is sent by its dcReslBrncId, not by its code.
		param.put("FR_DIST_CHK_CHNL_ID", ((InitData.Shop) deptShopButton.getTag()).dcReslBrncId);
		param.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());
		param.put("RS_ID", userData.getInitData().getCurrentRole().chnlId);
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.SHOP_STO.GET_SSTO_DES_SHOP_LIST.ID, InterfaceList.SHOP_STO.GET_SSTO_DES_SHOP_LIST.CMD, param);
	}
	
	/**
	 * No destinations disables the button and clears its tag. With exactly two shops, the one
	 * whose code differs from the departure shop is preselected: for [A(departure), B], B is
	 * chosen. Any other size clears the choice and shows the prompt text.
	 */
	private void onDesShopListResult(JSONObject result) {
		try {
			JSONObject resultData = result.getJSONObject("DATA");
			if("SHOP_LIST".equals(resultData.getString("NAME"))) {
					destShopList = InterfaceParser.parseDesShopList(resultData);
					if(destShopList.size() < 1) {
						destShopButton.setText(getString(R.string.store_release_no_exist_shop));
						destShopButton.setEnabled(false);
						destShopButton.setTag(null);
					} else {	
						destShopButton.setEnabled(true);
						if(destShopList.size() == 2) {
							for(InitData.Shop shop: destShopList) {
								if(!shop.getCode().equals(((InitData.Shop) deptShopButton.getTag()).getCode())) {
									shop.setSelected(true);
									destShopButton.setText(shop.getName());
									destShopButton.setTag(shop);
								}
							}
						} else {
							destShopButton.setText(getString(R.string.store_release_destination_shop));
							destShopButton.setTag(null);
						}						
					}
			}
		} catch (Exception e) {
			L.e(logTag, Log.getStackTraceString(e));
			e.printStackTrace();
		}
	}

	
	/**
	 * Called with CNCL for cancel and COMP for final completion, and sends the current memo text
	 * with the status.
	 */
	private void requestSstoStatus(String sstoStatus) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("SSTO_DOC_NO", docNo);
		param.put("SSTO_HNDL_ST", sstoStatus);
		param.put("MEMO_TXT", memoEditText.getText().toString());
		
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.SHOP_STO.SET_SSTO_DATA.ID, InterfaceList.SHOP_STO.SET_SSTO_DATA.CMD, param);
	}

	/**
	 * Any successful status change closes the screen with RESULT_OK.
	 */
	private void onSstoStatusResult(JSONObject result) {
		if(isCancelRequest) {
			DmsToast.makeText(this, R.string.store_release_reg_cancel_success_msg).show();
		} else {
			DmsToast.makeText(this, R.string.store_release_final_confirm_success_msg).show();
		}
		resultCode = RESULT_OK;
		finish();
	}
	
	
	/**
	 * Builds one DEL row per checked item and sends them as a single JSON string in INPUT_LIST. An
	 * item whose JSON put throws is skipped.
	 */
	private void requestDeleteSerials() {
		HashMap<String, String> param = new HashMap<String, String>();
		JSONArray jsonList = new JSONArray();
		ArrayList<ShopStoRegModel> list = itemAdapter.getSelectedItemList();
		for(ShopStoRegModel item : list) {
			try {
				JSONObject o = new JSONObject();
				o.put("SSTO_DOC_NO", item.getSstoDocNo());
				o.put("UPLD_NO", item.getUpldNo());
				o.put("DATA_SEQ", item.getDataSeq());
				o.put("SERL_NO", item.getSerlNo());
				o.put("ROW_STS", "DEL");
				jsonList.put(o);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		param.put("INPUT_LIST", jsonList.toString());
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.SHOP_STO.DEL_SSTO_SERIAL_LIST.ID, InterfaceList.SHOP_STO.DEL_SSTO_SERIAL_LIST.CMD, param);
	}
	
	/**
	 * Reloads the rows after deletion so the list and counts match the server.
	 */
	private void onDeleteResult() {
		DmsToast.makeText(this, R.string.store_release_delete_success_msg).show();
		requestDetailList();
		resultCode = RESULT_OK;		
	}	
	

	/**
	 * Failed responses return before any handler runs, so no state changes. After a failed
	 * registration docNo stays null, and the next scan press registers again.
	 */
	@Override
	public void onSempResult(int requestCode, boolean isSuccess, JSONObject result) {
		if(!isSuccess) {
			return;
		}	
		
		switch(requestCode) {		
		case InterfaceList.SHOP_STO.PUT_SSTO_MAST.ID: // 신규등록
			onRegisterResult(result);			
			break;
		case InterfaceList.SHOP_STO.GET_SSTO_DETAIL_LIST.ID: // 정보 가져오기
			onDetailListResult(result);
			break;	
		case InterfaceList.SHOP_STO.GET_SSTO_DES_SHOP_LIST.ID: 
			onDesShopListResult(result); // 입고 가맹점 리스트
			break;		
		case InterfaceList.SHOP_STO.SET_SSTO_DATA.ID: // 변경 상태 설정하기(최종완료, 취소)
			onSstoStatusResult(result);
			break;			
		case InterfaceList.SHOP_STO.DEL_SSTO_SERIAL_LIST.ID: // 시리얼 번호 삭제
			onDeleteResult();
			break;			
		}
	}

}
