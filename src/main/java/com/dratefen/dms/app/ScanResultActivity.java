/*
 * Shows the server's check result for the serials scanned against one document. onCreate reads the
 * menu type and document number from the intent, then opens a scanner or the direct-input screen.
 * When that screen returns RESULT_OK, onActivityResult sends the barcodes stored locally for the
 * document to one of two check interfaces, chosen by menu type. onSempResult routes each
 * successful response by request ID to a handler that counts successes and failures, adds scan
 * times from barcodeList, fills the adapter, shows the confirm button and deletes the stored
 * barcodes. barcodeList is set when a request is built and read when its response arrives, so the
 * request must come first.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.ScanResultAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.model.BarcodeData;
import com.dratefen.dms.app.model.DoapScanedSerial;
import com.dratefen.dms.app.model.ScanedSerial;
import com.dratefen.dms.app.provider.DmsContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 시리얼 스캔 결과
 */
public class ScanResultActivity extends BaseActivity implements View.OnClickListener {

	private String docNo;
	/**
	 * Defaults to 0 when the intent has no menu type extra, and indexes Constant.DOC_DIV when
	 * requests are built.
	 */
	private int menuType;

	/**
	 * Snapshot of the stored barcodes, taken when a check request is built and searched later to
	 * attach scan times to the result rows.
	 */
	private ArrayList<BarcodeData> barcodeList;
	private ListView resultListView;
	private ScanResultAdapter resultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When handleIllegalCondition returns true, no layout, adapter or scanner is set up.
		if (!handleIllegalCondition(savedInstanceState, userData, null)) {
			setContentView(R.layout.act_scan_result);
			setTitleBarText(R.string.act_scan_result);
			initViews();
			// initViews looks up resultListView, and readExtrasAndSetAdapter calls setAdapter on
			// it, so these two calls must keep this order. readExtrasAndSetAdapter also reads menuType and
			// docNo, so it must run before the switch below.
			readExtrasAndSetAdapter();

			switch (menuType) {
			case Constant.MENU_TYPE.STORE:
				// Only the STORE menu passes the serials already stored for the document on to the
				// scanner.
				ArrayList<String> storedSerialList = getIntent().getStringArrayListExtra("param_stored_serial_list");
				showBarcodeListScanner(menuType, docNo, storedSerialList);
				break;

			case Constant.MENU_TYPE.DOAP_STORE:
			case Constant.MENU_TYPE.DOAP_RETURN:
			case Constant.MENU_TYPE.DOAP_DC_RETURN:
				// 시리얼 직접 입력 화면으로 이동
				Intent intent = new Intent(mContext, SerialDirectInputActivity.class);
				intent.putExtra("param_store_release_menu_type", menuType);
				intent.putExtra("param_do_doc_no", docNo);
				// REQUEST_CODE_BARCODE_LIST is the one onActivityResult waits for. Any result other than
				// RESULT_OK closes this screen.
				startActivityForResult(intent, REQUEST_CODE_BARCODE_LIST);
				break;

			default:
				showBarcodeListScanner(menuType, docNo);
				break;
			}

		}
	}

	private void initViews() {
		resultListView = (ListView) findViewById(R.id.scanResultListView);

	}

	private void readExtrasAndSetAdapter() {
		menuType = getIntent().getIntExtra("param_store_release_menu_type", 0);
		docNo = getIntent().getStringExtra("param_do_doc_no");
		resultAdapter = new ScanResultAdapter(this);
		resultListView.setAdapter(resultAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CODE_BARCODE_LIST is handled here, and menuType chooses which check request
		// is sent; other request codes go to the superclass.
		switch (requestCode) {

		case REQUEST_CODE_BARCODE_LIST:
			if (resultCode == RESULT_OK) {

				switch (menuType) {
				case Constant.MENU_TYPE.DOAP_STORE:
				case Constant.MENU_TYPE.DOAP_RETURN:
				case Constant.MENU_TYPE.DOAP_DC_RETURN:
					reqCheckDODoapSerialList();
					break;

				default:
					reqCheckScanSerial();
					break;
				}

			} else {
				finish();
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The confirm button is shown only after a SERIAL_LIST result is parsed, so RESULT_OK here
		// follows a completed check.
		case R.id.scanResultConfirmButton:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Builds the check request from the stored barcodes. INPUT_LIST is a JSON array string with
	 * one SERL_NO object per barcode, so stored barcodes A1 and B2 give
	 * [{"SERL_NO":"A1"},{"SERL_NO":"B2"}]. Channel type and ID come from the user's current role.
	 */
	public void reqCheckScanSerial() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DO_DOC_DIV", Constant.DOC_DIV[menuType]);
		map.put("CHNL_TP", userData.getInitData().getCurrentRole().chnlTp);
		map.put("CHNL_ID", userData.getInitData().getCurrentRole().codeCd);
		map.put("DO_DOC_NO", docNo);
		// Kept in the field so setScanedSerialTimes can match response serials to their scan
		// times.
		barcodeList = DmsContract.Barcode.queryBarcode(this, menuType, docNo);
		JSONArray array = new JSONArray();

		int size = barcodeList.size();
		for (int i = 0; i < size; i++) {
			try {
				JSONObject object = new JSONObject();
				object.put("SERL_NO", barcodeList.get(i).getBarcode());
				array.put(object);
			} catch (JSONException e) {
			}
		}
		map.put("INPUT_LIST", array.toString());
		new ConnectSEMPData(this)
				.setOnSempResultListener(this)
				.setShowProgress(true)
				.requestWeb(InterfaceList.SCAN_SERIAL.CHECK_DO_SERIAL_LIST.ID, InterfaceList.SCAN_SERIAL.CHECK_DO_SERIAL_LIST.CMD, map);
	}

	/**
	 * Local barcodes for this document are deleted only after the SERIAL_LIST entry is parsed. A
	 * malformed response keeps them and leaves the confirm button hidden.
	 */
	public void resCheckScanSerial(JSONObject response) {
		try {
			JSONArray data = response.getJSONArray("DATA");
			// Only DATA entries named SERIAL_LIST are used; any others are skipped. If several
			// match, each one overwrites the counts and the list.
			for (int i = 0; i < data.length(); i++) {
				JSONObject object = data.getJSONObject(i);
				String name = object.getString("NAME");

				if ("SERIAL_LIST".equals(name)) {
					ArrayList<ScanedSerial> serialList = InterfaceParser.parseScanedSerial(object);
					int success = 0;
					int fail = 0;

					for (int j = 0; j < serialList.size(); j++) {
						// Only the exact value "S" counts as success; any other value, null
						// included, counts as a failure. For results S, N, S the screen shows 2
						// succeeded, 1 failed and 3 in total.
						if ("S".equals(serialList.get(j).getrSuccYn())) {
							success++;
						} else {
							fail++;
						}
					}

					((TextView) findViewById(R.id.scanResultSuccessCount)).setText(success + "");
					((TextView) findViewById(R.id.scanResultFailCount)).setText(fail + "");
					((TextView) findViewById(R.id.scanResultTotalCount)).setText(serialList.size() + "");
					findViewById(R.id.scanResultTopMsg).setVisibility(View.VISIBLE);
					findViewById(R.id.scanResultSuccessGun).setVisibility(View.VISIBLE);
					findViewById(R.id.scanResultFailGun).setVisibility(View.VISIBLE);
					findViewById(R.id.scanResultTotalGun).setVisibility(View.VISIBLE);

					// Times come from barcodeList as queried at request time. The stored rows are
					// deleted afterwards.
					setScanedSerialTimes(serialList);

					resultAdapter.setList(serialList);

					if (menuType == Constant.MENU_TYPE.STORE) {
						// Only for the STORE menu, a follow-up request is sent with the document
						// number once the result is shown. Its success goes to
						// onReturnSerialSaved.
						reqSetRPGRReturnSerialData();
					}

					// 확인 버튼 활성화
					findViewById(R.id.scanResultConfirmButton).setVisibility(View.VISIBLE);
					// 기존에 남는 문서별 데이터 삭제
					DmsContract.Barcode.deleteBarcodeByDocNo(this, menuType, docNo);

					setResult(RESULT_OK);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertProcessError();
		}
	}

	public void reqCheckDODoapSerialList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DO_DOC_DIV", Constant.DOC_DIV[menuType]);
		map.put("DO_DOC_NO", docNo);
		barcodeList = DmsContract.Barcode.queryBarcode(this, menuType, docNo);
		JSONArray array = new JSONArray();

		int size = barcodeList.size();
		for (int i = 0; i < size; i++) {
			try {
				JSONObject object = new JSONObject();
				object.put("SERL_NO", barcodeList.get(i).getBarcode());
				array.put(object);
			} catch (JSONException e) {
			}
		}
		map.put("INPUT_LIST", array.toString());
		new ConnectSEMPData(this)
				.setOnSempResultListener(this)
				.setShowProgress(true)
				.requestWeb(InterfaceList.DOAP.CHECK_DO_DOAP_SERIAL_LIST.ID, InterfaceList.DOAP.CHECK_DO_DOAP_SERIAL_LIST.CMD, map);
	}

	/**
	 * Works like resCheckScanSerial, except that success comes from isSuccess on each row and no
	 * follow-up request is sent for any menu.
	 */
	public void resCheckDODoapSerialList(JSONObject response) {
		try {

			JSONArray data = response.getJSONArray("DATA");
			for (int i = 0; i < data.length(); i++) {
				JSONObject object = data.getJSONObject(i);
				String name = object.getString("NAME");

				if ("SERIAL_LIST".equals(name)) {
					ArrayList<DoapScanedSerial> serialList = InterfaceParser.parseCheckDODoapSerialList(object);
					int success = 0;
					int fail = 0;

					for (int j = 0; j < serialList.size(); j++) {
						if (serialList.get(j).isSuccess()) {
							success++;
						} else {
							fail++;
						}
					}

					((TextView) findViewById(R.id.scanResultSuccessCount)).setText(success + "");
					((TextView) findViewById(R.id.scanResultFailCount)).setText(fail + "");
					((TextView) findViewById(R.id.scanResultTotalCount)).setText(serialList.size() + "");
					findViewById(R.id.scanResultTopMsg).setVisibility(View.VISIBLE);
					findViewById(R.id.scanResultSuccessGun).setVisibility(View.VISIBLE);
					findViewById(R.id.scanResultFailGun).setVisibility(View.VISIBLE);
					findViewById(R.id.scanResultTotalGun).setVisibility(View.VISIBLE);

					setDoapSerialTimes(serialList);

					resultAdapter.setList(serialList);

					// 확인 버튼 활성화
					findViewById(R.id.scanResultConfirmButton).setVisibility(View.VISIBLE);
					// 기존에 남는 문서별 데이터 삭제
					DmsContract.Barcode.deleteBarcodeByDocNo(this, menuType, docNo);

					setResult(RESULT_OK);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertProcessError();
		}

	}

	/**
	 * For each result row with a non-empty serial, scans barcodeList for the first barcode with an
	 * equal value and formats its millisecond time as yyyy-MM-dd HH:mm:ss in the device's default
	 * time zone. Rows with no match keep whatever time they had.
	 */
	private void setScanedSerialTimes(ArrayList<ScanedSerial> list) {
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < list.size(); i++) {
			ScanedSerial data = list.get(i);
			if (data.getSerlNo() == null || data.getSerlNo().length() == 0)
				continue;
			String serlNo = data.getSerlNo();
			for (int j = 0; j < barcodeList.size(); j++) {
				BarcodeData barcode = barcodeList.get(j);
				if (serlNo.equals(barcode.getBarcode())) {
					long timeMillis = barcode.getTimeMillis();
					data.setTime(myFormat.format(new Date(timeMillis)));
					break;
				}
			}
		}
	}

	/**
	 * Same lookup as setScanedSerialTimes, applied to DOAP result rows.
	 */
	private void setDoapSerialTimes(ArrayList<DoapScanedSerial> list) {
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < list.size(); i++) {
			DoapScanedSerial data = list.get(i);
			if (data.getSerlNo() == null || data.getSerlNo().length() == 0)
				continue;
			String serlNo = data.getSerlNo();
			for (int j = 0; j < barcodeList.size(); j++) {
				BarcodeData barcode = barcodeList.get(j);
				if (serlNo.equals(barcode.getBarcode())) {
					long timeMillis = barcode.getTimeMillis();
					data.setTime(myFormat.format(new Date(timeMillis)));
					break;
				}
			}
		}
	}

	/**
	 * Unlike the two check requests, this one does not turn on the progress display.
	 */
	private void reqSetRPGRReturnSerialData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DMS_DO_NO", docNo);
		new ConnectSEMPData(this)
				.setOnSempResultListener(this)
				.requestWeb(InterfaceList.STORE.SET_RPGR_RETURN_SERIAL_DATA.ID, InterfaceList.STORE.SET_RPGR_RETURN_SERIAL_DATA.CMD, map);
	}

	private void onReturnSerialSaved() {

	}

	@Override
	public void onSempResult(int requestCode, boolean success, JSONObject response) {
		// Only successful responses are dispatched; a failed request gets no handling in this
		// method.
		if (success) {
			switch (requestCode) {

			case InterfaceList.STORE.SET_RPGR_RETURN_SERIAL_DATA.ID:
				onReturnSerialSaved();
				break;

			case InterfaceList.SCAN_SERIAL.CHECK_DO_SERIAL_LIST.ID:
				resCheckScanSerial(response);
				break;

			case InterfaceList.DOAP.CHECK_DO_DOAP_SERIAL_LIST.ID:
				resCheckDODoapSerialList(response);
				break;
			default:
				break;
			}

		}
	}

}
