/*
 * Shows one reseller purchase order that arrives in the launching intent as a JSON string, loads
 * its model lines from the server, and lets the user save edits, confirm the order or cancel it.
 * onCreate parses the order, fills the header widgets and builds the list adapter, then requests
 * the detail rows. Every server reply arrives in onSempResult, which hides the loading layout and
 * dispatches by request id. A save builds a one-row master array from the intent order and a
 * detail array from the adapter's current rows. It records the requested state in rpoHandleState
 * so the result handler and the detail builder can branch on it. A successful save or status
 * change sets RESULT_OK and closes the screen.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.adapter.OrderModifyAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.OrderLimitExceedDialog;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * Order Modify Activity
 */
public class OrderModifyActivity extends BaseActivity 
        implements ConnectSEMPData.OnSempResultListener {

    /** 
     * 로그 처리를 위한 TAG 구분자 */
    
    private final String logTag = OrderModifyActivity.class.getSimpleName();

    /**
     * 저장 요청한 주문 처리 상태 */
    private String rpoHandleState;
    
    /** 
     * 로딩 중 나타나는 레이아웃 */
    private View progressLayout;

    /**
     * 주문 정보 */
    private JSONObject rpoData;

    /**
     * 주문 현황 아이콘 */
    private ImageView stateImageView;

    /**
     * 주문 현황 문자열 */
    private TextView stateTextView;

    /**
     * 주문 번호 문자열 */
    private TextView orderIdTextView;

    /**
     * 요청 모델 문자열 */
    private TextView itemTextView;

    /**
     * 요청 총 수량 문자열 */
    private TextView countTextView;

    /**
     * 배송 유형 / 매장명 문자열 */
    private TextView shopNameTextView;

    /**
     * 주문 리스트 뷰 */
    private ListView listView;

    /**
     * 주문 리스트 데이터 어댑터 */
    private OrderModifyAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup below runs only when handleIllegalCondition returns false; otherwise no layout
        // is set here.
        if(!handleIllegalCondition(savedInstanceState, userData, "MDMS0001")) {
            
            // getRpoFromIntent returns null when the "JSONObject" extra is absent, empty or not
            // valid JSON, and that null leads to finish() below.
            rpoData = getRpoFromIntent(getIntent());
    
            if(rpoData != null) {
                
                L.d(logTag, "mObj=" + rpoData);
                setContentView(R.layout.act_order_modify);
    
                // Any non-empty "title" extra switches the title to the return-list string; the
                // extra's own text is never displayed.
                if(TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    
                    setTitleBarText(R.string.act_order_modify);
                } else {
                    
                    setTitleBarText(R.string.order_list_retn);
                }

                // Widgets must be looked up before showOrderInfo writes to them, and the adapter
                // must exist before the 1540 result calls setData.
                initViews();
                showOrderInfo();
                // When RPO_NO is empty, requestPoDetail sends nothing, so the list keeps showing
                // its empty view.
                requestPoDetail(rpoData.optString("RPO_NO"));
            } else {
                
                finish();
            }
        }
    }

    /**
     * <pre>
     * 주문 번호로 주문 상세 정보를 조회한다.(서버와 통신)
     * 
     * @param rpoNo 주문 번호
     */
    private void requestPoDetail(String rpoNo) {
        
        // Guards against a missing order number so no detail request is sent with an empty key.
        if(rpoNo != null && rpoNo.length() > 0) {
            
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("RPO_NO", rpoNo);

            // 결과는 onSempResult 에서 처리
            ConnectSEMPData connect = new ConnectSEMPData(this);
            // This request does not call setShowProgress(true), unlike the status and save
            // requests; progressLayout serves as the loading indicator and is hidden when the
            // reply arrives.
            connect.setOnSempResultListener(this).requestWeb(InterfaceList.RESELLER_PO.GET_RESELLER_PO_DETAIL.ID, InterfaceList.RESELLER_PO.GET_RESELLER_PO_DETAIL.CMD, params);
        }
    }

    /**
     * Receives the replies to the detail, status-change and save requests. The progress layout is
     * hidden first for every id and outcome.
     */
    @Override
    public void onSempResult(int id, boolean success, JSONObject result) {
        
        super.onSempResult(id, success, result);
        
        // 로딩 중 표시 레이아웃을 숨긴다
        progressLayout.setVisibility(View.GONE);
        
        switch (id) {
            case InterfaceList.RESELLER_PO.GET_RESELLER_PO_DETAIL.ID:
                
                if (success) {
                    
                    // A missing DATA object leaves the adapter untouched; a missing MAP_LIST
                    // passes null to setData.
                    JSONObject dataObj = result.optJSONObject("DATA");
    
                    if (dataObj != null) {
                        
                        JSONArray modelList = dataObj.optJSONArray("MAP_LIST");
                        // The adapter built in showOrderInfo overrides notifyDataSetChanged, so
                        // whenever that runs the header count is rewritten from the adapter's
                        // total quantity.
                        adapter.setData(modelList);
                    }
                } else {
                    
                    // A failed detail load closes the screen without setting a result.
                    finish();
                }
                break;
            case InterfaceList.RESELLER_PO.SET_RESELLER_PO_STATUS.ID:
                
                if (success) {
                    
                    // 주문 상태 변경 결과 처리
                    JSONObject objData = result.optJSONObject("DATA");
                    // optInt yields 0 for an absent key, so a missing DATA object or ERROR_VAL
                    // counts as success. Only a present nonzero ERROR_VAL shows the error toast.
                    if(objData == null || 0 == objData.optInt("ERROR_VAL")) {
                        
                        DmsToast.makeText_2(mContext, R.string.order_list_changed_po_state, Toast.LENGTH_SHORT).show();
                    } else {
                        
                        DmsToast.makeText_2(mContext, R.string.common_error_include_code, Toast.LENGTH_SHORT).show();
                    }
                    
                    // The caller gets RESULT_OK whether ERROR_VAL was zero or not; a failed status
                    // request reaches neither line and leaves the screen open.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case InterfaceList.RESELLER_PO.PUT_RESELLER_PO.ID:
                handleSaveResult(id, success, result);
                break;
            default:
                break;
        }
    }

    /**
     * <pre>
     * 주문 저장 결과를 처리한다.
     * 
     * @param id 요청 코드
     * @param success 성공 여부
     * @param result 응답 결과 JSONObject
     */
    private void handleSaveResult(int id, boolean success, JSONObject result) {
        
        // On failure with a null result nothing is shown and the screen stays open for another
        // attempt.
        if (success) {
            
            // rpoHandleState was stored by saveRpo before the request was sent, so a confirm with
            // REQC gets a different success message from a plain save.
            if(Constant.RPO_HNDL_ST.REQC.equals(rpoHandleState)) {
                String message = getString(R.string.order_list_retn_success_msg, getString(R.string.store_release_req_confirm));
                DmsToast.makeText(mContext, message).show();
            } else {
                DmsToast.makeText(mContext, getString(R.string.return_reg_save_success_msg)).show();
            }
            
            setResult(RESULT_OK);
            finish();
        } else if (result != null) {
            
            String errCode = result.optString("ERROR_CD");
            String errMessage = result.optString("ERROR_MSG");
            
            // Only error code M004 goes to the limit-exceed dialog, with the response's DATA array
            // (null if absent); every other code uses the shared default error dialog.
            if ("M004".equals(errCode)) {
                
                JSONArray errData = result.optJSONArray("DATA");
                showLimitExceedDialog(errData, errMessage);
            } else {
                
                ConnectSEMPData.showDefaultErrorDialog(this, result);
            }
        }
    }

    /**
     * <pre>
     * 한도 초과 다이얼로그 생성
     * 
     * @param data 한도 초과 정보 데이터
     * @param errMessage 에러 메시지
     */
    private void showLimitExceedDialog(JSONArray data, String errMessage) {
        
        // The dialog receives the limit data and the server's message as given; showing it leaves
        // the activity open so the user can adjust quantities and save again.
        OrderLimitExceedDialog customDialog = new OrderLimitExceedDialog(data, errMessage);
        customDialog.show(getSupportFragmentManager(), "OrderLimitExceedDialog");
    }

    /**
     * <pre>
     * 인텐트로 부터 주문정보를 가져온다.
     * 
     * @param intent 생성한 인텐트 
     * 
     * @return JSONObject 주문 정보
     */
    private JSONObject getRpoFromIntent(final Intent intent) {

        String jsonObjString = null;
        JSONObject retval = null;

        // Any exception, including a JSONException from malformed text, is printed and swallowed,
        // so the caller only ever sees an object or null.
        try {
            jsonObjString = intent.getStringExtra("JSONObject");
            if (jsonObjString != null && jsonObjString.length() > 0) {
                retval = new JSONObject(jsonObjString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retval;
    }

    /**
     * <pre>
     * 화면의 위젯들을 찾아 설정한다.
     */
    private void initViews() {

        // Results are cast without null checks, so act_order_modify must contain every id looked
        // up here.
        stateImageView = (ImageView)findViewById(R.id.orderModifyStateImageView);
        stateTextView = (TextView)findViewById(R.id.orderModifyStateTextView);

        orderIdTextView = (TextView)findViewById(R.id.textOrderId);
        itemTextView = (TextView)findViewById(R.id.textItem);
        countTextView = (TextView)findViewById(R.id.textCount);
        shopNameTextView = (TextView)findViewById(R.id.textShopName);
        listView = (ListView)findViewById(R.id.orderModifyListView);

        // 로딩 중 화면 표시
        progressLayout = findViewById(R.id.progressLayout);
    }

    /**
     * <pre>
     * 주문 정보를 화면에 표시하고 리스트 어댑터를 설정한다.
     */
    private void showOrderInfo() {
        
        // Absent keys read through optString display as blank text rather than failing.
        Util.setRpoStateCodeImage(stateImageView, rpoData.optString("RPO_HNDL_ST"));
        stateTextView.setText(rpoData.optString("RPO_HNDL_ST_NM"));

        orderIdTextView.setText(rpoData.optString("RPO_NO"));
        itemTextView.setText(rpoData.optString("MODL_GR"));
        countTextView.setText(rpoData.optString("PO_QTY"));
        
        // For delivery type NORM only the type name is shown. Any other type appends the shop, so
        // type name X with shop Y displays "X / Y".
        if("NORM".equals(rpoData.optString("DIST_DELV_TP"))) {
            
            shopNameTextView.setText(rpoData.optString("DIST_DELV_TP_NM"));
        } else {
            
            shopNameTextView.setText(rpoData.optString("DIST_DELV_TP_NM")+" / "+rpoData.optString("SHOP_NM"));
        }

        // 어댑터 오버라이딩
        adapter = new OrderModifyAdapter(mContext) {

            @Override
            public void notifyDataSetChanged() {
                
                super.notifyDataSetChanged();
                countTextView.setText(adapter.getTotalQty());
            }
        };

        // 리스트뷰에 어댑터 설정
        listView.setAdapter(adapter);

        // 리스트뷰에 데이터가 없을 때 표시할 뷰 객체
        listView.setEmptyView(findViewById(R.id.emptyView));
    }

    /**
     * Confirm saves with state REQC, Save keeps the order's current RPO_HNDL_ST, and Cancel asks
     * first and then sends a status change instead of a save.
     */
    @Override
    public void onClick(View v) {
        
        super.onClick(v);
        
        switch (v.getId()) {
            case R.id.orderModifyConfirmButton: // 확정
                
                saveRpo(Constant.RPO_HNDL_ST.REQC);
                break;
            case R.id.orderModifyCancelButton: // 취소
                
                confirmCancelOrder();
                break;
            case R.id.buttonSave:
                
                saveRpo(rpoData.optString("RPO_HNDL_ST"));
                break;
            default:
                break;
        }
    }
    
    /**
     * <pre>
     * 주문 취소 확인 다이얼로그를 띄운다.
     */
    private void confirmCancelOrder() {
        
        // The status change is sent only when the user presses OK in the dialog.
        View.OnClickListener yesListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                
                requestStatusChange(Constant.RPO_HNDL_ST.CNCL);
            }
        };
        
        // No listener is given for the cancel button. The localized title string doubles as the
        // fragment tag.
        DmsDialog dlg = new DmsDialog(R.string.order_list_cancel_order, R.string.common_ok,
                R.string.common_cancel, yesListener, null);

        dlg.show(getSupportFragmentManager(), getString(R.string.order_list_cancel_order));
    }

    /**
     * <pre>
     * 주문 상태 변경을 서버에 요청한다.
     * 
     * @param statusCode 상태 코드
     */
    private void requestStatusChange(String statusCode) {
        
        // Only the order number and the new state are sent, so line edits made in the list are not
        // included in a cancel.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("RPO_NO", rpoData.optString("RPO_NO"));
        params.put("RPO_HNDL_ST", statusCode);
        
        ConnectSEMPData connect = new ConnectSEMPData(this);
        connect.setShowProgress(true).setOnSempResultListener(this)
                .requestWeb(InterfaceList.RESELLER_PO.SET_RESELLER_PO_STATUS.ID, InterfaceList.RESELLER_PO.SET_RESELLER_PO_STATUS.CMD, params);
    }
    
    /**
     * <pre>
     * 변경된 주문 정보를 저장합니다.
     * 
     * @param statusCode 상태 코드
     */
    private void saveRpo(String statusCode) {
        
        // Set before anything else so handleSaveResult and buildDetailArray read the requested
        // state. It stays set even if building fails below.
        rpoHandleState = statusCode;
        
        String dsMasterString = null;
        String dsDetailString = null;

        try {
            // If the login data or user info is missing, the exception lands in the catch, which
            // shows the data-exception alert instead of sending.
            String userId = userData.getLoginData().userInfo.userId;

            // Both arrays are built before any request, so a JSONException from either one stops
            // the save entirely.
            JSONArray dsMaster = buildMasterArray(userId, statusCode);
            JSONArray dsDetail = buildDetailArray(userId, statusCode);

            dsMasterString = dsMaster.toString();
            dsDetailString = dsDetail.toString();

            Map<String, String> params = new HashMap<String, String>();
            params.put("DSMASTER", dsMasterString);
            params.put("DSDETAIL", dsDetailString);
            params.put("CART_YN", "N");
            
            ConnectSEMPData connect = new ConnectSEMPData(mContext);
            connect.setShowProgress(true).setOnSempResultListener(this)
                    .requestWeb(InterfaceList.RESELLER_PO.PUT_RESELLER_PO.ID, InterfaceList.RESELLER_PO.PUT_RESELLER_PO.CMD, params);
        } catch (Exception e) {
            e.printStackTrace();
            alert(R.string.common_error_data_exception);
        }
    }

    /**
     * <pre>
     * 상위 주문 정보 
     * 
     * @param userId 유저 아이디
     * @param statusCode 상태 코드
     * 
     * @return 상위 주문 정보 JSONArray
     * @throws JSONException 예외
     */
    private JSONArray buildMasterArray(String userId, String statusCode)
            throws JSONException {

        JSONObject obj = new JSONObject();

        // Every value is a string. Fixed flags and empty fields are sent as written, and absent
        // intent keys become empty strings through optString.
        obj.put("ROW_STS", "UPD");
        obj.put("RPO_NO", rpoData.optString("RPO_NO"));
        obj.put("DIST_CHNL_DIV", "");
        obj.put("TO_PROD_DIST_CHNL_TP", rpoData.optString("TO_PROD_DIST_CHNL_TP"));
        obj.put("FR_DC_ID", "");
        obj.put("AUTO_REQC", "false");
        obj.put("BATCH_YN", "N");
        obj.put("DC_CD", rpoData.optString("DC_CD"));
        obj.put("RS_ID", rpoData.optString("RS_ID"));
        obj.put("RS_SUB_BRNC_CD", rpoData.optString("RS_SUB_BRNC_CD"));
        obj.put("SHOP_CD", rpoData.optString("SHOP_CD"));
        obj.put("CHNL_POLC_GD", rpoData.optString("CHNL_POLC_GD"));
        // The requested state replaces the order's original RPO_HNDL_ST in the master row.
        obj.put("RPO_HNDL_ST", statusCode);
        obj.put("RPO_PEND_RESN_CD", rpoData.optString("RPO_PEND_RESN_CD"));
        obj.put("MEMO_TXT", rpoData.optString("MEMO_TXT"));
        obj.put("DIST_DELV_TP", rpoData.optString("DIST_DELV_TP"));
        obj.put("SESS_USER_ID", userId);
        obj.put("DIST_CHNL_TP", "");
        obj.put("B2B_CUST_NM", "");
        obj.put("B2B_CUST_CNTC_NM", "");
        obj.put("B2B_CUST_PHON_NO", "");
        obj.put("B2B_CUST_ADDR_TXT", "");
        obj.put("ATCH_FILE_SEQ", "");
        obj.put("APRV_DOC_SEQ", "");
        
        JSONArray array = new JSONArray();
        array.put(obj);
        
        return array;
    }

    /**
     * <pre>
     * 하위 주문 정보 
     * 
     * @param userId 유저 아이디
     * @param statusCode 상태 코드
     * 
     * @return 하위 주문 정보 JSONArray
     * @throws JSONException 예외
     */
    private JSONArray buildDetailArray(String userId, String statusCode)
            throws JSONException {
        
        JSONArray array = new JSONArray();
        
        // Rows come from the adapter, so the quantities currently shown in the list are what gets
        // saved, one output row per adapter row.
        JSONArray data = adapter.getData();
        
        for (int i = 0; i < data.length(); i++) {
            // getJSONObject throws JSONException when a row is not an object; saveRpo catches it
            // and shows the data-exception alert.
            JSONObject srcObj = data.getJSONObject(i);
            
            JSONObject obj = new JSONObject();
            obj.put("ROW_STS", "UPD");
            obj.put("RPO_NO", rpoData.optString("RPO_NO"));
            obj.put("RPO_HNDL_ST", statusCode);
            // The old state comes from the intent order, not from the row, so every detail row
            // carries the same value.
            obj.put("RPO_HNDL_ST_OLD", rpoData.optString("RPO_HNDL_ST_OLD"));
            obj.put("MODL_CD", srcObj.optString("MODL_CD"));
            obj.put("PROD_CD", srcObj.optString("PROD_CD"));
            obj.put("MODL_GR", srcObj.optString("MODL_GR"));
            obj.put("PO_REQ_QTY", srcObj.optString("PO_REQ_QTY"));
            obj.put("PO_QTY", srcObj.optString("PO_QTY"));
            obj.put("MEMO_TXT", rpoData.optString("MEMO_TXT"));
            obj.put("SESS_USER_ID", userId);
            
            // rpoHandleState equals statusCode here because saveRpo sets it first; B2B_UNIT_PRC
            // becomes "0" only for RETN, and an empty string otherwise.
            if(rpoHandleState != null && rpoHandleState.equals(Constant.RPO_HNDL_ST.RETN)) {
                obj.put("B2B_UNIT_PRC", "0");
            } else {
                obj.put("B2B_UNIT_PRC", "");
            }
            
            array.put(obj);
        }
        
        return array;
    }
}
