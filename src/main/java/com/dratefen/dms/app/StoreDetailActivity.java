/*
 * Shows one store document's header and its serial rows, and lets the user scan, set arrival
 * states, delete failed serials, deny the document or confirm it. onCreate reads the document
 * number from the intent and requests the detail list. Every server call goes through
 * ConnectSEMPData with this activity as listener, and onSempResult routes each reply by interface
 * id. The list reply fills storeInfo and the adapter, and validation and the later requests read
 * from both, so those actions need a loaded reply first. A successful scan, delete, confirm or
 * deny sets resultCode, which finish hands to setResult.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.StockSelectAdapter;
import com.dratefen.dms.app.adapter.StoreDetailAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.StoreReleaseDetailDialog;
import com.dratefen.dms.app.model.StoreDetailModel;
import com.dratefen.dms.app.model.StoreInfo;
import com.dratefen.dms.app.util.ByteLengthFilter;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetailActivity extends BaseActivity {

	private final String tag = getClass().getSimpleName();
	/**
	 * Document number taken from the "param_do_doc_no" extra; when it is null no list is requested
	 * and storeInfo stays null.
	 */
	private String doDocNo = null;
	private ListView detailListView;
	private Button allSelectButton;
	private StoreDetailAdapter adapter;
	private EditText memoEditText;
	private StoreInfo storeInfo;
	/**
	 * Stays RESULT_CANCELED unless a scan, delete, confirm or deny succeeds; finish reports
	 * whatever value it holds at that moment.
	 */
	private int resultCode = Activity.RESULT_CANCELED;
	/**
	 * Lets only the first REQC list reply copy the server memo into the field, so reloads after a
	 * scan or delete keep what the user has typed.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Delete and confirm both post to SET_RPGR_DATA; this flag, set just before each request,
	 * tells onSempResult which success handler to run.
	 */
	private boolean isDeleting;
	public static final String PARAM_STORED_SERIAL_LIST = "param_stored_serial_list";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When handleIllegalCondition returns true, onCreate stops before setting the layout, so
		// none of the view fields are assigned.
		if (handleIllegalCondition(savedInstanceState, userData, null)) {
			return;
		}

		setContentView(R.layout.act_store_detail);
		setTitleBarText(R.string.act_store_detail);
		initViews();
		initDetailList();
	}

	@Override
	public void finish() {
		// Setting the result here means every call to finish reports the latest resultCode,
		// including the calls from the success handlers.
		setResult(resultCode);
		super.finish();
	}

	private void initViews() {
		memoEditText = (EditText) findViewById(R.id.storeDetailMemoEditText);
		detailListView = (ListView) findViewById(R.id.storeDetailListView);
		allSelectButton = (Button) findViewById(R.id.storeDetailAllSelectCheckBox);
		memoEditText.setFilters(new InputFilter[] { new ByteLengthFilter(Constant.STORE_RELEASE_MEMO_BYTE_LENGTH, 3) });

		// The same MDMS0015 check is passed to the adapter below, so the hidden button and the
		// adapter's behaviour stay consistent.
		if (!userData.hasAuth("MDMS0015")) {
			findViewById(R.id.storeDetailSetAllArriveButton).setVisibility(View.GONE);
		}
	}

	private void initDetailList() {
		doDocNo = getIntent().getStringExtra("param_do_doc_no");
		adapter = new StoreDetailAdapter(this, userData.hasAuth("MDMS0015"));
		adapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {
			@Override
			public void onCheckChanged(boolean isAllCheck) {
				// Keeps the all-select button in step when rows are checked or unchecked one by
				// one.
				allSelectButton.setSelected(isAllCheck);
			}
		});
		detailListView.setAdapter(adapter);

		if (doDocNo != null) {
			requestDetailList();
		}
	}

	@Override
	public void onClick(View v) {
		// All-select clicks skip the base handler; every other click goes to it first and then to
		// the switch below.
		if (v.getId() != R.id.storeDetailAllSelectCheckBox) {
			super.onClick(v);
		}
		switch (v.getId()) {
		case R.id.storeDetailInfoButton:
			new StoreReleaseDetailDialog(0, storeInfo).show(getSupportFragmentManager(), "");
			break;
		case R.id.storeDetailAllSelectCheckBox:
			// The button's selected state serves as the checkbox value and is flipped on each
			// click.
			boolean willCheck = !allSelectButton.isSelected();
			allSelectButton.setSelected(willCheck);
			adapter.setSelectAll(willCheck);
			break;
		case R.id.storeDetailScanButton: // 선택 스캔..
			startBarcodeScan();
			break;
		case R.id.storeDetailFailSelectButton:
			// Clears all-select because only the failed rows get checked.
			allSelectButton.setSelected(false);
			adapter.checkAllFailItem();
			break;
		case R.id.storeDetailDeleteButton:
			if (adapter.getSelectedItemList().size() < 1) {
				DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
			} else {
				requestDelete();
			}
			break;
		case R.id.storeDetailSetAllArriveButton:
			adapter.setAllToArrived();
			break;
		case R.id.storeDetailDenialButton:
			DmsDialog dialog = new DmsDialog(R.string.store_detail_denine_confirm_msg, R.string.common_ok,
					R.string.common_cancel, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestDeny();
						}
					}, null);
			dialog.show(getSupportFragmentManager(), getString(R.string.store_detail_denine_success_msg));
			break;
		case R.id.storeDetailConfirmButton:
			if (validateConfirm()) {
				DmsDialog d = new DmsDialog(R.string.store_detail_final_confirm_msg, R.string.common_ok,
						R.string.common_cancel, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestConfirm();
							}
						}, null);
				d.show(getSupportFragmentManager(), getString(R.string.store_detail_final_confirm_msg));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SCAN_RESULT: // barcode scan result: reload the detail list
				requestDetailList();
				this.resultCode = Activity.RESULT_OK;
				break;
			default:
				break;
			}
		}
	}

	/* 확인 버튼 선택(유효성 검사) */
	private boolean validateConfirm() {
		// Confirm needs the success count to reach the row count, so 4 successes out of 5 rows
		// shows the fail-serial toast. Among rows with a blank error id, an empty arrival state
		// stops the loop and wins over a missing reason. A state of "N" without a reason code only
		// sets its flag, and the loop keeps going.
		if (adapter.getSuccessCount() >= adapter.getCount()) {
			boolean isArrivalEmpty = false;
			boolean isReasonEmpty = false;
			ArrayList<StoreDetailModel> list = adapter.getList();
			for (int i = 0; i < list.size(); ++i) {
				StoreDetailModel model = list.get(i);
				// Only rows with a null or blank error id are checked for arrival state and
				// reason.
				if ((model.getExupErrMsgId() == null)
						|| (model.getExupErrMsgId() != null && model.getExupErrMsgId().trim().length() == 0)) {
					if (model.getPodSt().length() == 0) {
						isArrivalEmpty = true;
						break;
					} else if ("N".equals(model.getPodSt())) {
						if (model.getPodRetnCd().length() == 0) {
							isReasonEmpty = true;
						}
					}
				}
			}
			if (isArrivalEmpty) {
				DmsToast.makeText(this, R.string.store_detail_no_select_arrival_msg).show();
				return false;
			} else if (isReasonEmpty) {
				DmsToast.makeText(this, R.string.store_detail_no_select_reason_msg).show();
				return false;
			} else {
				return true;
			}
		} else {
			DmsToast.makeText(this, R.string.store_release_exist_fail_serial_msg).show();
			return false;
		}
	}

	private void startBarcodeScan() {
		ArrayList<String> list = new ArrayList<String>();
		// Collects every row's serial and passes the full list to the scanner along with the
		// document number.
		for (int i = 0; i < adapter.getCount(); ++i) {
			list.add(adapter.getItem(i).getSerlNo());
		}
		showBarcodeListScannerWithResult(Constant.MENU_TYPE.STORE, doDocNo, list);
	}

	private void requestDetailList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("DO_DOC_NO", doDocNo);
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.STORE.GET_RPGR_DETAIL_LIST.ID,
				InterfaceList.STORE.GET_RPGR_DETAIL_LIST.CMD, params);
		// Hides the empty view while the request runs; the list reply decides its visibility
		// again.
		findViewById(R.id.storeDetailEmptyLayout).setVisibility(View.GONE);
	}

	private void handleDetailListResponse(JSONObject jsonResult) {
		try {
			// DATA holds named blocks: RPGR_MAST_INFO fills the header and RPGR_DETAIL_LIST fills
			// the rows, and blocks with other names are ignored.
			JSONArray jsonArray = jsonResult.getJSONArray("DATA");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				if ("RPGR_MAST_INFO".equals(obj.getString("NAME"))) {
					ArrayList<StoreInfo> list = InterfaceParser.parseStoreList(obj);
					if (list.size() > 0) {
						// Only the first parsed entry is used as the header.
						storeInfo = list.get(0);
						Util.setRpoStateCodeImage((ImageView) findViewById(R.id.storeDetailStateImageView),
								storeInfo.getDoHndlSt());
						((TextView) findViewById(R.id.storeDetailStateTextView)).setText(Util.getStoreStateName(mContext,
								storeInfo.getDoHndlSt()));
						((TextView) findViewById(R.id.storeDetailNoTextView)).setText(storeInfo.getDoDocNo());

						// Item info appears only when the count is non-blank and nonzero and the
						// code is non-blank, so a count of "0" hides it. A non-numeric count makes
						// parseInt throw, and the catch below then skips the rest of the reply.
						if (storeInfo.getItemCnt() != null && storeInfo.getItemCnt().trim().length() != 0
								&& Integer.parseInt(storeInfo.getItemCnt()) != 0 && storeInfo.getItemCd() != null
								&& storeInfo.getItemCd().trim().length() != 0) {

							findViewById(R.id.storeDetailItemInfoLayout).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.storeDetailModelTextView)).setText(storeInfo.getItemCd());
							((TextView) findViewById(R.id.storeDetailCountTextView)).setText(storeInfo.getItemCnt());
						} else {
							findViewById(R.id.storeDetailItemInfoLayout).setVisibility(View.GONE);
						}

						// Only REQC shows the memo. Within REQC, an upload type that userData
						// reports as editable shows the bottom and select bars with list type 0,
						// and otherwise the memo becomes read-only with list type 1.
						if ("REQC".equals(storeInfo.getDoHndlSt())) {
							findViewById(R.id.storeDetailMemoLayout).setVisibility(View.VISIBLE);
							findViewById(R.id.storeDetailInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 9));
							if (isFirstLoad) {
								isFirstLoad = false;
								memoEditText.setText(storeInfo.getMemoTxt());
							}
							if (userData.isEditableUpldTpOnApp(storeInfo.getUpldTp())) {
								findViewById(R.id.storeDetailBottomLayout).setVisibility(View.VISIBLE);
								findViewById(R.id.storeDetailSelectLayout).setVisibility(View.VISIBLE);
								adapter.setListType(0);
							} else {
								Util.setEditTextReadOnly(memoEditText);
								adapter.setListType(1);
							}
						} else {
							adapter.setListType(1);
						}
						adapter.notifyDataSetChanged();
					}
				} else if ("RPGR_DETAIL_LIST".equals(obj.getString("NAME"))) {
					ArrayList<StoreDetailModel> list = InterfaceParser.parseStoreDtailModel(obj);
					for (StoreDetailModel model : list) {
						// Stores the loaded arrival state and reason as the old values, so
						// requestConfirm sends only the rows the user changed.
						model.setPodStOld(model.getPodSt());
						model.setPodRetnCdOld(model.getPodRetnCd());
					}
					if (list != null) {
						adapter.setList(list);
						if (list.size() > 0) {
							findViewById(R.id.storeDetailEmptyLayout).setVisibility(View.GONE);
							detailListView.setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.storeDetailEmptyLayout).setVisibility(View.VISIBLE);
							detailListView.setVisibility(View.GONE);
						}
					}
					// A fresh row list always starts with all-select cleared.
					allSelectButton.setSelected(false);
				}
			}
		} catch (Exception e) {
			// Any parse error ends processing, but blocks already applied keep their effect.
			e.printStackTrace();
		}
	}

	private void requestDelete() {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject masterObj = new JSONObject();
			masterObj.put("DO_DOC_NO", doDocNo);
			// The master takes its status and memo from the server header, not from the memo
			// field.
			masterObj.put("DO_HNDL_ST", storeInfo.getDoHndlSt());
			masterObj.put("MEMO_TXT", storeInfo.getMemoTxt());

			JSONArray detailArr = new JSONArray();
			ArrayList<StoreDetailModel> selectedList = adapter.getSelectedItemList();
			for (int i = 0; i < selectedList.size(); ++i) {
				JSONObject object = new JSONObject();
				StoreDetailModel model = selectedList.get(i);
				// Only selected rows with a non-blank error id are sent. If the selection holds
				// only rows without an error id, an empty DSDETAIL is posted.
				if (model.getExupErrMsgId() == null
						|| (model.getExupErrMsgId() != null && model.getExupErrMsgId().trim().length() == 0)) {
					continue;
				}
				object.put("ROW_STS", "DEL");
				object.put("CHNL_ID", "");
				object.put("DO_DOC_NO", doDocNo);
				object.put("SERL_NO", model.getSerlNo());
				object.put("POD_ST", "");
				object.put("POD_RETN_CD", "");
				object.put("DATA_SEQ", model.getDataSeq());
				object.put("UPLD_NO", model.getUpldNo());
				detailArr.put(object);
			}
			params.put("DSMASTER", new JSONArray().put(masterObj).toString());
			params.put("DSDETAIL", detailArr.toString());

		} catch (Exception e) {
			// After a JSON error the request is still sent with whatever params were filled.
			L.e(tag, e.getMessage());
		}

		isDeleting = true;
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true)
				.requestWeb(InterfaceList.STORE.SET_RPGR_DATA.ID, InterfaceList.STORE.SET_RPGR_DATA.CMD, params);
	}

	private void onDeleteSuccess() {
		DmsToast.makeText(this, R.string.store_release_delete_success_msg).show();
		// Reloads the list so the deleted rows disappear, then flags the change for the caller.
		requestDetailList();
		resultCode = Activity.RESULT_OK;
	}

	private void requestConfirm() {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			JSONObject masterObj = new JSONObject();
			masterObj.put("DO_DOC_NO", doDocNo);
			// Confirm sets the status to "POD" and takes the memo from the edit field as typed.
			masterObj.put("DO_HNDL_ST", "POD");
			masterObj.put("MEMO_TXT", memoEditText.getText().toString());

			JSONArray detailArr = new JSONArray();
			ArrayList<StoreDetailModel> list = adapter.getList();
			for (int i = 0; i < list.size(); ++i) {
				StoreDetailModel model = list.get(i);
				// A row whose state "Y" and reason both match their old values is skipped. A row
				// changed from "" to "N" is sent with its reason code, and any other state is sent
				// with a blank reason.
				if (model.getPodSt().equals(model.getPodStOld()) && model.getPodRetnCd().equals(model.getPodRetnCdOld())) {
					continue;
				}
				JSONObject object = new JSONObject();
				object.put("ROW_STS", "UPD");
				object.put("CHNL_ID", "");
				object.put("DO_DOC_NO", doDocNo);
				object.put("SERL_NO", model.getSerlNo());
				object.put("POD_ST", model.getPodSt());
				if ("N".equals(model.getPodSt())) {
					object.put("POD_RETN_CD", model.getPodRetnCd());
				} else {
					object.put("POD_RETN_CD", "");
				}
				object.put("DATA_SEQ", model.getDataSeq());
				object.put("UPLD_NO", model.getUpldNo());
				detailArr.put(object);
			}
			params.put("DSMASTER", new JSONArray().put(masterObj).toString());
			params.put("DSDETAIL", detailArr.toString());

		} catch (Exception e) {
			L.e(tag, e.getMessage());
		}

		isDeleting = false;
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true)
				.requestWeb(InterfaceList.STORE.SET_RPGR_DATA.ID, InterfaceList.STORE.SET_RPGR_DATA.CMD, params);
	}

	private void onConfirmSuccess() {
		DmsToast.makeText(this, R.string.store_detail_final_success_msg).show();
		resultCode = Activity.RESULT_OK;
		// Confirm closes the screen, and finish passes RESULT_OK back.
		finish();
	}

	private void requestDeny() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Deny sends only the document number.
		params.put("DO_DOC_NO", doDocNo);
		new ConnectSEMPData(this).setOnSempResultListener(this).setShowProgress(true)
				.requestWeb(InterfaceList.STORE.SET_RPGR_RETURN_DATA.ID, InterfaceList.STORE.SET_RPGR_RETURN_DATA.CMD, params);
	}

	private void onDenySuccess() {
		DmsToast.makeText(this, R.string.store_detail_denine_success_msg).show();
		resultCode = Activity.RESULT_OK;
		finish();
	}

	@Override
	public void onSempResult(int id, boolean resultOK, JSONObject jsonResult) {

		// Failed replies are dropped here, so no handler runs and isDeleting keeps its value.
		if (!resultOK) {
			return;
		}
		switch (id) {
		case InterfaceList.STORE.GET_RPGR_DETAIL_LIST.ID:
			handleDetailListResponse(jsonResult);
			break;
		case InterfaceList.STORE.SET_RPGR_DATA.ID:
			if (isDeleting) {
				onDeleteSuccess();
			} else {
				onConfirmSuccess();
			}
			break;
		case InterfaceList.STORE.SET_RPGR_RETURN_DATA.ID:
			onDenySuccess();
			break;
		default:
			break;
		}
	}
}
