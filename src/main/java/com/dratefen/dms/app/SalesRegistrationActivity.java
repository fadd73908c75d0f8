/*
 * Collects serial-numbered items into a list and sends them to the server, either as sales
 * registrations or as sales cancellations, depending on the mode. Each entry is checked for
 * length, for price (in registration mode) and for duplicates. When online, the server fills in
 * the entry's detail. The entry is then stored through DmsContract.SalesInfo and shown as a
 * JSONObject row in SalesRegistrationAdapter. setRegistrationMode switches modes: it clears the
 * fields and the list and reloads the stored rows for the matching salesMode. Every server reply
 * passes through resultListener, which dispatches on the interface ID, and rows that succeed are
 * removed from both the list and the local DB.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.adapter.SalesRegistrationAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.SalesData;
import com.dratefen.dms.app.model.SalesStatusDetailModel;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 판매 등록 / 판매 취소
 */
public class SalesRegistrationActivity extends BaseActivity {

    /**
     * Key read from each failed entry of the sales report reply; setItemErrorMessage stores that
     * text on the matching row under "ERR_MSG".
     */
    private final String errorMsgKey  = "ERR_MSG";


	// UI
	private Button shopButton = null;	// 매장 버튼
    /**
     * Shows the type of the selected shop; its tag holds the matching SHOP_TP code.
     */
    private Button shopTypeButton;
    /**
     * Codes from the local "SHOP_TP" table, with an added entry coded "TOTL" at index 0, searched
     * by code to label shopTypeButton.
     */
    private ArrayList<CommonCode> shopTypeCodes;
	private EditText priceEdit = null;		// 가격
	private EditText serialEdit = null;		// 일련번호
	private View resultLayout = null;
	private View progressBar = null;
	private TextView sellTextView = null;	// 판매등록 / 판매취소 타이틀
	private Button goodsTypeButton = null;	// 상품 유형
	private View prodCdLayout = null;		// 상품유형 레이아웃
	private Button buttonSales = null;		// 판매등록 버튼
	private Button buttonSalesCancel = null;	// 판매취소 버튼
	private CheckBox selectAllCheckBox;		// 전체 선택 체크박스
	private View checkLayout = null;		// 전체 선택 레이아웃
	/**
	 * Price input area, visible only in registration mode.
	 */
	private View numberLayout;
	
	/**
	 * Rows are JSONObjects keyed by server field names (SERL_NO, SALE_AMT, SALE_YMD, CHECK,
	 * ERR_MSG and others), so the same object is shown, checked and uploaded.
	 */
	private SalesRegistrationAdapter salesAdapter = null;
	private View salesDateLayout;
	private Button dateButton;
	/**
	 * Selectable sales dates: each name is display text and each code is the value stored as
	 * SALE_YMD. Starts as today plus four earlier days and is replaced by onSalesDateResult.
	 */
	private ArrayList<CommonCode> dateList = new ArrayList<CommonCode>();
	private View progressBarDate;
	
	/**
	 * Filled in onCreate with a new InitData.Shop built from each shop of the current role; the
	 * shop dialog marks its selection on these objects.
	 */
	private ArrayList<InitData.Shop> shopList = null;
	private ArrayList<InitData.ProdCdList> prodCdList = null;
	
	private boolean registrationMode = true; 	// 등록모드 판매등록 true, 판매취소 false

	// 로컬 DB 조회/저장 모드 (SalesData.MODE_CREATE / MODE_DELETE)
	private String salesMode;
	/**
	 * Code of the chosen date, written into SALE_YMD of every row created afterwards.
	 */
	private String salesDate; 				// SALE_YMD 

	/**
	 * When true at the time a date list reply arrives, the date dialog opens after the list is
	 * applied; onSalesDateResult resets it after every reply.
	 */
	private boolean dateDialogPending;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance or missing user data sends the user back to IntroActivity, and
		// onCreate returns before any view is bound.
		if (savedInstanceState != null || userData == null) {
			startActivity(IntroActivity.intent(this));
			finish();
			return;
		}

		// Without this auth code the screen shows a toast and closes before the layout is set.
		if (!userData.hasAuth("MDMS0009")) {
		    DmsToast.makeText_2(mContext, R.string.login_dont_have_auth_msg,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Also false when reading the role's shop list throws, so a missing role closes the screen
        // here.
        if (!hasCurrentRoleShops()) {
            DmsToast.makeText_2(mContext, R.string.store_release_no_exist_shop,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

		setContentView(R.layout.act_sales_registration);

		shopButton = findViewById(R.id.shopButton);
        shopTypeButton = findViewById(R.id.shopTypeButton);
		serialEdit = findViewById(R.id.etSerial);
		priceEdit = findViewById(R.id.etPrice);
		priceEdit.setOnEditorActionListener(editorActionListener);
		checkLayout = findViewById(R.id.checkLayout);
		resultLayout = findViewById(R.id.resultLayout);
		prodCdLayout = findViewById(R.id.prodCdLayout);
		goodsTypeButton = findViewById(R.id.goodsTypeButton);
		buttonSales = findViewById(R.id.buttonSales);
		buttonSalesCancel = findViewById(R.id.buttonSalesCancel);
		progressBar = findViewById(R.id.progressbar);
        sellTextView = findViewById(R.id.sellTextView);
        selectAllCheckBox = findViewById(R.id.checkSelectAll);
        numberLayout = findViewById(R.id.numberLayout);
        salesDateLayout = findViewById(R.id.salesDateLayout);
        dateButton = findViewById(R.id.dateButton);
        progressBarDate = findViewById(R.id.progressBarDate);
		
		// Overrides notifyDataSetChanged so that every list change re-syncs the select-all box
		// with the rows and hides the result area when the list is empty.
		salesAdapter = new SalesRegistrationAdapter(mContext) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                if (salesAdapter.getCount() > 0) {
                    selectAllCheckBox.setChecked(salesAdapter.isAllChecked());
                    resultLayout.setVisibility(View.VISIBLE);
                } else {
                    resultLayout.setVisibility(View.GONE);
                }
            }
        };
		((ListView) findViewById(R.id.listView)).setAdapter(salesAdapter);

		// Local date list: index 0 is today and each following entry is one day earlier, so index
		// 4 is four days back. Each entry pairs a "yyyy-MM-dd" label with a "yyyyMMdd" code.
		dateList = new ArrayList<CommonCode>();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat codeFormat = new SimpleDateFormat("yyyyMMdd");

		dateList.add(new CommonCode(displayFormat.format(cal.getTime()), codeFormat.format(cal.getTime())));
		cal.add(Calendar.DATE, -1);
		dateList.add(new CommonCode(displayFormat.format(cal.getTime()), codeFormat.format(cal.getTime())));
		cal.add(Calendar.DATE, -1);
		dateList.add(new CommonCode(displayFormat.format(cal.getTime()), codeFormat.format(cal.getTime())));
		cal.add(Calendar.DATE, -1);
		dateList.add(new CommonCode(displayFormat.format(cal.getTime()), codeFormat.format(cal.getTime())));
		cal.add(Calendar.DATE, -1);
		dateList.add(new CommonCode(displayFormat.format(cal.getTime()), codeFormat.format(cal.getTime())));
		// Today becomes the default sales date and is marked selected for the date dialog.
		applySalesDate(dateList.get(0));

        shopTypeCodes = DmsContract.Codes.queryCodes(mContext, "SHOP_TP");
        // The "all" entry is prepended and preselected; it only matters if a shop's shopTp equals
        // "TOTL".
        CommonCode code = new CommonCode(getString(R.string.common_all), "TOTL");
        code.setSelected(true);
        shopTypeCodes.add(0, code);
		shopList = new ArrayList<InitData.Shop>();
		for (InitData.Shop shop : userData.getInitData().getCurrentRole().shopList) {
            shopList.add(userData.getInitData().new Shop(shop));
        }
		// The hasCurrentRoleShops check already ends the activity when the role has no shops. The
		// shop button's tag holds the shop code that is later sent as SHOP_ID.
		if (shopList.size() > 0) {
            shopList.get(0).setSelected(true);
            shopButton.setText(shopList.get(0).getName());
            shopButton.setTag(shopList.get(0).getCode());
            // If no code matches the shop's type, shopTypeButton keeps its layout text and has no
            // tag.
            String shopTp = shopList.get(0).shopTp;
            for (CommonCode aShopTypeCode : shopTypeCodes) {
                if (aShopTypeCode.codeCd.equals(shopTp)) {
                    shopTypeButton.setText(aShopTypeCode.codeNm);
                    shopTypeButton.setTag(aShopTypeCode.codeCd);
                    break;
                }
            }
        }

        // 상품 유형 셋팅
		prodCdList = Util.getProdCdList(mContext, true);
		if (prodCdList.size() > 0) {
            goodsTypeButton.setText(prodCdList.get(0).getName());
            goodsTypeButton.setTag(prodCdList.get(0).getCode());
        }
		
		// 판매등록 / 판매취소 구분 param
		setRegistrationMode(getIntent().getBooleanExtra("isRegistrationMode", true));
		
		@SuppressWarnings("unchecked")
		ArrayList<SalesStatusDetailModel> data = (ArrayList<SalesStatusDetailModel>) getIntent().getSerializableExtra("data");
		// Each passed serial goes through the same path as a typed one: it is put in the field and
		// the save button is clicked, which calls addSerialNo through onClick.
		if (data != null) {
			for (SalesStatusDetailModel model : data) {
				serialEdit.setText(model.getSerlNo());
				findViewById(R.id.buttonSave).performClick();
			}
		}
		
		// Opens the scanner at once; onActivityResult writes the scanned serial into serialEdit.
		showBarcodeScanner();
	}

	/**
	 * Requests the server's list of sales dates. A visible date progress bar means a request is
	 * still pending, so a second call is ignored until onSalesDateResult hides it. The reply goes
	 * through resultListener to onSalesDateResult.
	 */
	private void requestSalesDateList() {
		// 판매일자 목록 조회
		if (progressBarDate.getVisibility() != View.VISIBLE) {
			progressBarDate.setVisibility(View.VISIBLE);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("SALE_YMD", "");
			param.put("BRNC_ID", userData.getInitData().getCurrentRole().brncId);
			param.put("PROD_CD", "GSM");
            param.put("USER_TP", userData.getLoginData().userInfo.userTp);
			new ConnectSEMPData(mContext)
                    .setOnSempResultListener(resultListener)
					.requestWeb(InterfaceList.SALES_MANAGE.GET_SALES_DATE.ID, InterfaceList.SALES_MANAGE.GET_SALES_DATE.CMD, param);
		}
	}
	
	/**
	 * Shared reply handler for the report, cancel, serial-detail and sales-date requests. It hides
	 * the main progress bar on every reply and then branches on serverCommand.
	 */
	ConnectSEMPData.OnSempResultListener resultListener = new ConnectSEMPData.OnSempResultListener() {
		
		@Override
		public void onSempResult(int serverCommand, boolean result, JSONObject data) {
			progressBar.setVisibility(View.GONE);
			if (InterfaceList.SALES_MANAGE.PUT_SALES_REPORT.ID == serverCommand) {
				if (result) {
	                try {
	                    // A successful report reply holds one element in DATA, whose MAP_LIST has
	                    // one entry per submitted row. An entry with an empty ERR_CD counts as a
	                    // success.
	                    JSONArray array = data.getJSONArray("DATA");
	                    if (array.length() > 0) {
                            JSONArray resultArray = array.getJSONObject(0).getJSONArray("MAP_LIST");

                            ArrayList<String> successSerials = new ArrayList<>();
                            int successCount = 0;
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject msg = resultArray.getJSONObject(i);
                                if ("".equals(msg.optString("ERR_CD"))) {
                                    ++successCount;
                                    successSerials.add(msg.optString("SERL_NO"));
                                } else {
                                    // A failed entry leaves its row in the list, labelled with the
                                    // server's message, so it can be resubmitted.
                                    setItemErrorMessage(msg.optString("SERL_NO"),
                                            msg.optString(errorMsgKey));
                                }
                            }

                            // 모두 성공
                            if (successCount == salesAdapter.getCount()) {
                                removeAllItems();
                                serialEdit.setText("");
                                priceEdit.setText("");
                                setResult(RESULT_OK);
                                finish();
                                DmsToast.makeText(mContext, R.string.sales_msg_complete_sales).show();
                            } else {
                                // 일부 성공. 일부 실패.

                                for (int i = salesAdapter.getCount() - 1; i > -1; i--) {
                                    for (String sn : successSerials) {
                                        if (sn.equals(salesAdapter.getItem(i).optString("SERL_NO"))) {
                                            salesAdapter.removeItem(i);
                                            break;
                                        }
                                    }
                                }
                                // Only the successful serials leave the local DB; failed rows stay
                                // stored for a retry.
                                deleteSalesRecords(successSerials);

                                // RESULT_OK is set even though the screen stays open, so the
                                // caller learns that some sales went through.
                                if (successCount > 0) {
                                    StringBuffer buf = new StringBuffer();
                                    buf.append(String.format(getString(R.string.sales_number_gun), successSerials.size()))
                                            .append(" ")
                                            .append(getString(R.string.sales_msg_complete_sales))
                                            .append(getString(R.string.sales_retry));

                                    setResult(RESULT_OK);
                                    DmsToast.makeText(mContext, buf.toString()).show();
                                } else {
                                    DmsToast.makeText(mContext, R.string.sales_msg_failed_sales_please_retry).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The server's ERROR_MSG is shown in a dialog; a missing key or a dialog
                    // failure is caught and only logged.
                    try {
                        DmsDialog dialog = new DmsDialog(data.getString("ERROR_MSG"), getString(R.string.common_ok), null, null, null);
                        dialog.show(getSupportFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
			} else if (InterfaceList.SALES_MANAGE.DEL_SALES_REPORT.ID == serverCommand) {
				// A successful cancel is handled like a full report success: the list and local DB
				// are cleared, the fields emptied and the screen closed with RESULT_OK.
				if (result) {
					removeAllItems();
					serialEdit.setText("");
					priceEdit.setText("");
					setResult(RESULT_OK);
                    finish();
					DmsToast.makeText(mContext, R.string.sales_msg_complete_sales_cancel).show();
				} else {
                    try {
                        DmsDialog dialog = new DmsDialog(data.getString("ERROR_MSG"), getString(R.string.common_ok), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }, null);
                    dialog.show(getSupportFragmentManager(), "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }
            } else if (InterfaceList.SALES_MANAGE.GET_SERIAL_DETAIL_INFO.ID == serverCommand) {
				if (result) {
                    JSONObject obj = data.optJSONObject("DATA");
                    JSONArray array = obj.optJSONArray("MAP_LIST");
                    if (array.length() > 0) {
                        JSONObject msgList = array.optJSONObject(0);
                        addSerialItem(msgList);
                    } else {
                        showInputRequiredMessage();
                    }
                } else {
                    showInputRequiredMessage();
                }
            } else if (InterfaceList.SALES_MANAGE.GET_SALES_DATE.ID == serverCommand) {
				onSalesDateResult(serverCommand, result, data);
			}
		}
	};
	
	/**
	 * Replaces dateList with the server's CODE_NM/CODE_CD pairs and selects the first one. An
	 * empty MAP_LIST makes get(0) throw; the catch then leaves dateList empty and salesDate
	 * unchanged.
	 */
	private void onSalesDateResult(int serverCommand, boolean result, JSONObject data) {
    	try {
			progressBarDate.setVisibility(View.GONE);
			if (result) {
	    		dateList.clear();
	    		JSONArray array = data.getJSONObject("DATA").getJSONArray("MAP_LIST");
	    		for (int i = 0; i < array.length(); i++) {
	    			JSONObject map = array.getJSONObject(i);
	    			dateList.add(new CommonCode(map.optString("CODE_NM"), map.optString("CODE_CD")));
	    		}
	    		
	    		applySalesDate(dateList.get(0));
	    		if (dateDialogPending) {
	    			showDateDialog();
	    		}
    		}
    	} catch(Exception e) {
    		dateList.clear();
    		e.printStackTrace();
    	} finally {
    		dateDialogPending = false;
    	}
	}
	
	/**
	 * Shows the date's name, keeps its code as the SALE_YMD for new rows and marks it selected, so
	 * that the radio dialog opens with it checked.
	 */
	private void applySalesDate(DmsListModel dateInfo) {
		// 판매일자 설정
		dateButton.setText(dateInfo.getName());
		salesDate = dateInfo.getCode();
		dateInfo.setSelected(true);
    }
	
	private boolean hasCurrentRoleShops() {
		boolean canOpen = true;
		try {
			if (userData.getInitData().getCurrentRole().shopList.size()<=0) {
                canOpen = false;
            }
        } catch(Exception e) {
			canOpen = false;
        }
		return canOpen;
	}
	
	/**
	 * Clears only the on-screen list, not the local DB. Registration shows the price, date and
	 * select-all areas; cancel shows the product-type area instead. The list is then refilled from
	 * the records stored under the new salesMode, so switching modes swaps in the other mode's
	 * saved rows.
	 */
	private void setRegistrationMode(boolean isRegistration) {
		registrationMode = isRegistration;
		
		serialEdit.setText("");
		priceEdit.setText("");
		salesAdapter.clear();
		if (registrationMode) {
			salesMode = SalesData.MODE_CREATE;
			numberLayout.setVisibility(View.VISIBLE);
			prodCdLayout.setVisibility(View.GONE);
			sellTextView.setText(getString(R.string.act_sales_registration));
			sellTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_board_confirm), null, null, null);
			setTitleBarText(R.string.act_sales_registration);
			buttonSales.setSelected(true);
			buttonSalesCancel.setSelected(false);

            checkLayout.setVisibility(View.VISIBLE);
            salesDateLayout.setVisibility(View.VISIBLE);
		} else {
			salesMode = SalesData.MODE_DELETE;
			numberLayout.setVisibility(View.GONE);
			prodCdLayout.setVisibility(View.VISIBLE);
			sellTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.i_select_d1), null, null, null);
			sellTextView.setText(getString(R.string.sales_sales_cancel));
			setTitleBarText(R.string.sales_sales_cancel);
			buttonSales.setSelected(false);
			buttonSalesCancel.setSelected(true);

			checkLayout.setVisibility(View.GONE);
            salesDateLayout.setVisibility(View.GONE);
		}
		
		// The adapter receives the mode before the rows are reloaded, so they are drawn for the
		// new mode.
		salesAdapter.setRegistrationMode(registrationMode);
		loadStoredSalesItems();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 바코드 스캔 결과
		if (requestCode == REQUEST_CODE_BARCODE) {
			// Only a successful scan with data fills the serial field; a cancelled scan leaves it
			// as it was.
			if (data != null && resultCode == RESULT_OK) {
				serialEdit.setText(data.getStringExtra("SCAN_RESULT"));
			}
		}
	}
	
	/**
	 * Rebuilds one JSONObject per stored record under salesMode, using the keys the upload
	 * expects, and puts the local row id under "Id" as a string. An exception stops the loading of
	 * the remaining records.
	 */
	private void loadStoredSalesItems() {
		// 로컬 DB에 저장된 판매 정보를 목록에 추가
		try {
			for (SalesData data : DmsContract.SalesInfo.query(mContext, null, salesMode)) {
				JSONObject obj = new JSONObject();
				obj.put("SERL_NO", data.getSerlNo());
				obj.put("SALE_AMT", data.getSaleAmt());
				obj.put("SALE_QTY", data.getSaleQty());
				obj.put("SALE_YMD", data.getSaleYmd());
				obj.put("SHOP_ID", data.getShopId());
				obj.put("PRMT_ID", data.getPrmtId());
				obj.put("PROD_CD", data.getProdCd());
				obj.put("MODL_GR", data.getModlGr());
				obj.put("MODL_CD", data.getModlCd());
				obj.put("PROD_COLR_NM", data.getProdClorNm());
				obj.put("PROD_COLR_CD", data.getProdClorCd());
				obj.put("Id", String.valueOf(data.getId()));
				salesAdapter.addItem(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 판매등록 모드에서 판매 정보를 로컬 DB에 저장.
	 * @param item
	 */
	private void saveSalesRecord(JSONObject item) {
		// Only registration-mode rows are written here; rows added in cancel mode are shown but
		// not stored by this method.
		if (registrationMode) {
			String shopId= (String) shopButton.getTag();
			// With no shop tag the row is not stored, but addSerialItem still adds it to the list.
			if (shopId == null) {
				DmsToast.makeText(SalesRegistrationActivity.this, R.string.store_release_no_exist_shop).show();
			} else {
				SalesData data = new SalesData();
				// Serial and price come from the input fields, not from the item, so addSerialItem
				// must call this before it clears them.
				data.setSerlNo(serialEdit.getText().toString());
				data.setSaleAmt(priceEdit.getText().toString());
				data.setShopId(shopId);
				data.setPrmtId(userData.getLoginData().userInfo.ledrPrmtId);
				data.setSaleYmd(item.optString("SALE_YMD"));
				data.setProdCd(item.optString("PROD_CD"));
				data.setModlCd(item.optString("MODL_CD"));
				data.setModlGr(item.optString("MODL_GR"));
				data.setProdClorCd(item.optString("PROD_COLR_CD"));
				data.setProdClorNm(item.optString("PROD_COLR_NM"));
				data.setMode(salesMode);
				DmsContract.SalesInfo.insertSaleInfo(mContext, data);
			}
		}
	}
	
	/**
	 * Sets CHECK on every row; the adapter's overridden refresh then re-syncs the select-all box.
	 */
	private void checkAll(boolean checked) {
		for (int i = 0; i < salesAdapter.getCount(); i++) {
			try {
				salesAdapter.getItem(i).put("CHECK", checked);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		salesAdapter.notifyDataSetChanged();
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the Done action adds the entry. Returning false leaves the event unconsumed, so
            // the normal Done handling still runs.
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    addSerialNo();
                    break;
            }
            return false;
        }
    };

    /**
     * 일련번호 검증 후 추가 (온라인이면 서버에서 상세 조회)
     */
	protected void addSerialNo() {
        // Checks run in this order: length, price (registration only), duplicate, then an online
        // lookup or an offline add.
        if (!Util.isBarcodeLengthOk(serialEdit.length())) {
            DmsToast.makeText(mContext, R.string.scan_input_length_15).show();
            return;
        }

        String sn = serialEdit.getText().toString();
        String priceText = priceEdit.getText().toString();

        // Price must parse as an int from 100 to 100000 inclusive. "99" and "100001" are rejected,
        // "100" passes, and "1,000" fails the parse and asks for a price.
        if (registrationMode) {
            try {
                int price = Integer.valueOf(priceText);
                if (price < 100) {
                    DmsToast.makeText(mContext, R.string.sales_msg_price_must_more_100).show();
                    return;
                }
                if (price > 100000) {
                    DmsToast.makeText(mContext, R.string.sales_msg_price_must_under_100000).show();
                    return;
                }
            } catch (NumberFormatException e) {
                DmsToast.makeText(mContext, R.string.sales_msg_please_input_price).show();
                return;
            }
        }

        // A serial already in the list is rejected, whichever mode added it.
        if (salesAdapter.getSerialPosition(sn) >= 0) {
            DmsToast.makeText(mContext, R.string.sales_msg_already_exist).show();
        } else {
            // Online, the row is built asynchronously from the serial-detail reply; offline, a
            // minimal row is built from the fields alone.
            if (isOnline()) lookupModelBySerial(sn);
            else addSerialItem(null);
        }
	}

	/**
	 * Builds the offline row with a fixed PROD_CD, the given model group and the current
	 * salesDate. Returns null only if a put throws.
	 */
	private JSONObject createSaleItem(String serialNum, String saleAmt, String modelGr) {
	    JSONObject jobj = null;

        try {
            JSONObject obj = new JSONObject();
            obj.put("PROD_CD", "GSM");
            obj.put("MODL_GR", modelGr);
            obj.put("SERL_NO", serialNum);
            obj.put("SALE_AMT", saleAmt);
            obj.put("SALE_YMD", salesDate);
            jobj = obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jobj;
    }

    /**
     * Takes a server detail object, or null to build one from the fields. Either way the row takes
     * its serial, amount and date from the current fields, with amount "0" in cancel mode.
     */
    private void addSerialItem(JSONObject item) {
        if (item != null) {
	        try {
                item.put("SALE_AMT", registrationMode ? priceEdit.getText().toString() : "0");
                item.put("SERL_NO", serialEdit.getText().toString());
                item.put("SALE_YMD", salesDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            item = createSaleItem(
                    serialEdit.getText().toString(),
                    registrationMode ? priceEdit.getText().toString() : "0",
                    "");
        }

        // The row is stored before the fields are cleared and is inserted at index 0, so the
        // newest entry is shown first. The fields are cleared even when no row was made.
        if (item != null) {
            saveSalesRecord(item);
            salesAdapter.addItem(item, 0);
        }

        priceEdit.setText("");
        serialEdit.setText("");
    }

    private void showInputRequiredMessage() {
        String format = String.format(getString(R.string.common_validation_input_msg),
                getString(R.string.sales_serial));
        DmsToast.makeText(mContext, format).show();
    }

	/**
	 * Deletion happens only when the dialog's OK is pressed.
	 */
	protected void showDeleteConfirmDialog() {
		new DmsDialog(R.string.scan_delete_confirm_msg, R.string.common_ok, R.string.common_cancel,
				new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCheckedItems();
                    }
                }, null).show(getSupportFragmentManager(), getString(R.string.scan_delete_confirm_msg));
	}

	/**
	 * A row without a CHECK key counts as unchecked.
	 */
	private int countChecked() {
		int checkCount = 0;
		for (int i = 0; i < salesAdapter.getCount(); i++) {
			try {
				JSONObject map = salesAdapter.getItem(i);
				if (map.has("CHECK") && map.getBoolean("CHECK")) {
                    checkCount++;
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return checkCount;
	}
	
	/**
	 * Walks backwards while removing rows by object and returns their serials for the local DB
	 * delete. A row that throws is skipped and the walk continues.
	 */
	private ArrayList<String> removeCheckedItems() {
		ArrayList<String> serialList = new ArrayList<String>();
		for (int i = salesAdapter.getCount() - 1; i >= 0; i--) {
			try {
				JSONObject map = salesAdapter.getItem(i);
				if (map.has("CHECK") && map.getBoolean("CHECK")) {
					salesAdapter.removeItem(map);
					serialList.add(map.getString("SERL_NO"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return serialList;
	}

    /**
     * Only the first row with this serial gets the message. The list is refreshed even when no row
     * matches.
     */
    private void setItemErrorMessage(String serialNumber, String errorMessage) {
	    for (int i = 0; i < salesAdapter.getCount(); i++) {
            JSONObject item = salesAdapter.getItem(i);
            if (serialNumber.equals(item.optString("SERL_NO"))) {
                try {
                    item.put("ERR_MSG", errorMessage);
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        salesAdapter.notifyDataSetChanged();
    }

	/**
	 * Removes the checked rows from the list first, then deletes their serials from the local DB.
	 */
	private void deleteCheckedItems() {
		final ArrayList<String> serialList = removeCheckedItems();
		deleteSalesRecords(serialList);
	}
	
	/**
	 * Empties the list and returns every removed serial to deleteSalesRecords, so the local DB
	 * loses the same rows.
	 */
	private void removeAllItems() {
		ArrayList<String> serialList = new ArrayList<String>();
		for (int i = salesAdapter.getCount() - 1; i >= 0; i--) {
			try {
				JSONObject map = salesAdapter.getItem(i);
				salesAdapter.removeItem(map);
                serialList.add(map.getString("SERL_NO"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		deleteSalesRecords(serialList);
	}
	
	/**
	 * Deletes the local records by serial; an empty list passes an empty array. The refresh
	 * afterwards re-syncs the select-all box and the result area.
	 */
	private void deleteSalesRecords(ArrayList<String> serialList) {
		String[] serialStrings = new String[serialList.size()];
		DmsContract.SalesInfo.deleteSalesInfo(mContext, serialList.toArray(serialStrings));
		salesAdapter.notifyDataSetChanged();
	}
    
	@Override
	public void onClick(View view) {
		// BaseActivity's handler runs first for every click, before the screen's own ids are
		// matched.
		super.onClick(view);
		switch (view.getId()) {
            case R.id.buttonSave:
                // 아이템 추가
                addSerialNo();
                // Hides the keyboard after the add attempt, whether or not it succeeded.
                Util.hideSoftkeyboard(mContext, getCurrentFocus());
                break;
            case R.id.checkSelectAll:
                checkAll(selectAllCheckBox.isChecked());
                break;
            case R.id.buttonDelete:
                // Asks for confirmation only when at least one row is checked; otherwise it shows
                // the "nothing selected" toast.
                if (salesAdapter.getCount() > 0 && countChecked() > 0) showDeleteConfirmDialog();
                else DmsToast.makeText(mContext, getString(R.string.order_list_no_selected_rpo_item)).show();
                break;
            case R.id.buttonCancel:
                onBackPressed();
                break;
            case R.id.sellCompleteButton:
                // Both submits need confirmation; the mode decides whether the report or the
                // cancel request is sent.
                if (registrationMode) {
                    DmsDialog dialog = new DmsDialog(getString(R.string.sales_msg_do_u_sales),
                            getString(R.string.common_ok), getString(R.string.common_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitSalesReport();
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    DmsDialog dialog = new DmsDialog(getString(R.string.sales_msg_do_u_sales_cancel),
                            getString(R.string.common_ok), getString(R.string.common_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitSalesCancel();
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.shopButton:
                DmsListDialog shopCodeDialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
                shopCodeDialog.setVisibilityCancelButton(View.GONE);
                shopCodeDialog.setData(shopList);
                shopCodeDialog.show(getSupportFragmentManager(), "");

                // The radio dialog returns the chosen shop first in the list. Its code becomes the
                // SHOP_ID tag for later saves and uploads, and its shopTp relabels shopTypeButton.
                // The cast holds because the dialog data is shopList.
                shopCodeDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
                    @Override
                    public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> list) {
                        shopButton.setText(list.get(0).getName());
                        shopButton.setTag(list.get(0).getCode());

                        String shopTp = ((InitData.Shop) list.get(0)).shopTp;
                        for (CommonCode aShopTypeCode : shopTypeCodes) {
                            if (aShopTypeCode.codeCd.equals(shopTp)) {
                                shopTypeButton.setText(aShopTypeCode.codeNm);
                                shopTypeButton.setTag(aShopTypeCode.codeCd);
                                break;
                            }
                        }
                    }
                });
                break;
            case R.id.buttonSales:
                // 판매등록 선택
                setRegistrationMode(true);
                break;
            case R.id.buttonSalesCancel:
                // 판매취소 선택
                setRegistrationMode(false);
                break;
            case R.id.dateButton:
                showDateDialog();
                break;
            // Only the button text and tag change; the rows are not touched.
            case R.id.goodsTypeButton:
                DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
                dialog.setData(prodCdList);
                dialog.setVisibilityCancelButton(View.GONE);
                dialog.show(getSupportFragmentManager(), "");
                dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
                    @Override
                    public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> list) {
                        goodsTypeButton.setText(list.get(0).getName());
                        goodsTypeButton.setTag(list.get(0).getCode());
                    }
                });
                break;
            case R.id.scanButton:
                // 일련번호 바코드 스캔
                showBarcodeScanner();
                break;
        }
	}
	
	/**
	 * Opens the date list as a single-choice dialog; the first entry returned on dismiss becomes
	 * the sales date for the rows added after it.
	 */
	private void showDateDialog() {
		DmsListDialog salesDateDialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
		salesDateDialog.setVisibilityCancelButton(View.GONE);
		salesDateDialog.setData(dateList);
		salesDateDialog.show(getSupportFragmentManager(), "");
		salesDateDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
			@Override
			public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> list) {
				applySalesDate(list.get(0));
			}
		});
	}

	/**
	 * Adds upload fields to each adapter row in place: quantity "1", commas stripped from the
	 * amount ("1,500" becomes "1500"), an empty DIGIT_CD and the shop tagged at submit time. A row
	 * lacking SALE_YMD, SERL_NO or SALE_AMT makes getString throw and ends the loop, and the rows
	 * added before it are still sent.
	 */
	private void submitSalesReport() {
		progressBar.setVisibility(View.VISIBLE);
		HashMap<String, String> param = new HashMap<String, String>();
		JSONArray inputList = new JSONArray();
		try {
			for (int i = 0; i < salesAdapter.getCount(); i++) {
				JSONObject item = salesAdapter.getItem(i);
				item.put("SALE_YMD", item.getString("SALE_YMD"));
                item.put("SERL_NO", item.getString("SERL_NO"));
                item.put("SALE_QTY", "1");
                item.put("SALE_AMT", item.getString("SALE_AMT").replace(",", ""));
                item.put("DIGIT_CD", "");
                item.put("SHOP_ID", shopButton.getTag());
                // These fixed request values are put inside the loop, so they are present only
                // when there is at least one row.
                param.put("SALE_TYPE", "0003");
                param.put("PROD_CD", "GSM");
                param.put("INPUT_TYPE", "0011");
				inputList.put(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply reaches the PUT_SALES_REPORT branch of resultListener, which hides the
		// progress bar shown above.
		param.put("BRNC_ID", userData.getLoginData().userInfo.brncId);
		param.put("INPUT_LIST", inputList.toString());
		new ConnectSEMPData(mContext)
                .setOnSempResultListener(resultListener)
				.requestWeb(InterfaceList.SALES_MANAGE.PUT_SALES_REPORT.ID, InterfaceList.SALES_MANAGE.PUT_SALES_REPORT.CMD, param);
	}

    /**
     * Captures the price at call time so it can be put back in the field when the asynchronous
     * reply arrives.
     */
    private void lookupModelBySerial(final String serialNumber) {
        progressBar.setVisibility(View.VISIBLE);

        final String price = priceEdit.getText().toString();
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("SERL_NO", serialNumber);
        new ConnectSEMPData(mContext)
                .setOnSempResultListener(new ConnectSEMPData.OnSempResultListener() {
                    @Override
                    public void onSempResult(int serverCommand, boolean result, JSONObject data) {
                        // The reply has no serial, so the fields get back the looked-up serial and
                        // its price, whatever was typed since, before the row is built from them.
                        serialEdit.setText(serialNumber);
                        priceEdit.setText(price);
                        // Forwarding to the shared handler hides the progress bar and routes the
                        // reply to the GET_SERIAL_DETAIL_INFO branch.
                        resultListener.onSempResult(serverCommand, result, data);
                    }
                })
                .requestWeb(InterfaceList.SALES_MANAGE.GET_SERIAL_DETAIL_INFO.ID, InterfaceList.SALES_MANAGE.GET_SERIAL_DETAIL_INFO.CMD, requestData);
    }

	/**
	 * Builds one cancel entry per row with an empty SALE_SEQ, the row's serial and PROD_CD, and
	 * the logged-in user's PRMT_ID. A row without PROD_CD throws and ends the loop. The reply
	 * reaches the DEL_SALES_REPORT branch of resultListener.
	 */
	private void submitSalesCancel() {
		progressBar.setVisibility(View.VISIBLE);
		HashMap<String, String> param = new HashMap<String, String>();
		JSONArray delList = new JSONArray();
		try {
			for (int i = 0; i < salesAdapter.getCount(); i++) {
				JSONObject item = salesAdapter.getItem(i);
				JSONObject obj = new JSONObject();
				obj.put("SALE_SEQ", "");
				obj.put("SERL_NO", item.getString("SERL_NO"));
				obj.put("PROD_CD", item.getString("PROD_CD"));
				obj.put("PRMT_ID", userData.getLoginData().userInfo.ledrPrmtId);
				delList.put(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		param.put("DEL_LIST", delList.toString());
		new ConnectSEMPData(mContext)
                .setOnSempResultListener(resultListener)
				.requestWeb(InterfaceList.SALES_MANAGE.DEL_SALES_REPORT.ID, InterfaceList.SALES_MANAGE.DEL_SALES_REPORT.CMD, param);
	}
}
