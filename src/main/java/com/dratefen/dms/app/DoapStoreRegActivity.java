/*
 * Registers stored items against a chosen return document, or shows an existing registration when
 * a document number arrives in the intent. Without a number, the return-document list is fetched
 * and the user picks one. The scan button then saves a master record (PUT_RAPR_DOAP_MAST), and the
 * docNo the server returns is used to open the scanner and reload the detail list. Every server
 * call goes through ConnectSEMPData with this activity as listener, and onSempResult routes each
 * reply by request id. handleDetailList fills masterInfo, which the info dialog, delete and
 * state-change requests read, so those depend on a completed detail load. Any change on the server
 * sets resultCode to RESULT_OK, and finish reports it.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.DoapStoreRegAdapter;
import com.dratefen.dms.app.adapter.StockSelectAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.StoreReleaseDetailDialog;
import com.dratefen.dms.app.model.DoapRaprInfo;
import com.dratefen.dms.app.model.DoapStoreRegModel;
import com.dratefen.dms.app.util.ByteLengthFilter;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 창고관리>정보조회>보관품입고등록
 */
public class DoapStoreRegActivity extends BaseActivity {
    
    /**
     * Tag passed to L.e when JSON handling fails in onMasterSaved and handleDetailList.
     */
    private final String logTag = getClass().getSimpleName();

    /**
     * DOAP문서번호.
     */
    private String docNo = null;
    
    /**
     * 생성된 docNo가 존재하지 않을때 스캔하면 저장후에 자동으로 스캔이 되도록.
     */
    private boolean scanPending = false;
    
    /**
     * 메모는 최초 조회시에만 설정한다.
     */
    private boolean memoInitPending = true;
    
    /**
     * returnDocButton's tag holds the chosen return document number; it stays null until a choice
     * is made in showReturnDocChoice, and the scan button checks it.
     */
    private Button allSelectButton, returnDocButton;
    
    private EditText memoEditText;
    
    private ListView itemListView;
    private DoapStoreRegAdapter itemAdapter;
    /**
     * Its visibility also serves as the in-flight flag for the return-document request, so a
     * second request is refused while it is shown.
     */
    private View progressView;
    
    /**
     * 반납문서번호 조회 결과.
     */
    private JSONArray returnDocList;
    
    /**
     * 목록조회 완료 후 선택창 표시.
     */
    private boolean showChoiceAfterLoad;
    
    /**
     * 조회된 데이터중 첫번째 데이터의 마스터데이터.
     */
    private DoapRaprInfo masterInfo;
    
    /**
     * Set just before updateDocState so that onDocStateUpdated can tell a cancel (CNCL) from a
     * completion (COMP) and pick the matching toast.
     */
    private boolean isCancelling = false;
    
    /**
     * finish 시 전달할 결과코드.
     */
    private int resultCode = RESULT_CANCELED;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // When BaseActivity reports an illegal condition, setup stops here and the layout is never
        // inflated.
        if (handleIllegalCondition(savedInstanceState, userData, null))
            return;

        setContentView(R.layout.act_doap_store_reg);
        
        // Views must be bound first because initData registers listeners on allSelectButton and
        // sets the adapter on itemListView.
        initViews();
        
        initData();
    }
    
    @Override
    public void finish() {
        // Setting the result here means every way out of the screen, including the back key,
        // reports the stored resultCode.
        setResult(resultCode);
        
        super.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This parameter hides the field of the same name, which is why the assignment at the end
        // uses this.resultCode; a cancelled child screen changes nothing.
        if (resultCode != RESULT_OK)
            return;
        
        switch (requestCode) {
        case REQUEST_CODE_STOCK_SELECT:
        case REQUEST_CODE_SCAN_RESULT:
            loadDetailList();
            break;
        default:
            break;
        }

        // Any OK result marks the screen as changed, even for request codes the switch ignores.
        this.resultCode = RESULT_OK;
    }

    private void initViews() {
        memoEditText = (EditText) findViewById(R.id.doapStoreRegMemoEditText);
        itemListView = (ListView) findViewById(R.id.doapStoreRegListView);
        allSelectButton = (Button) findViewById(R.id.doapStoreRegAllSelectCheckBox);
        returnDocButton = (Button) findViewById(R.id.doapStoreListReturnNo);
        progressView = findViewById(R.id.doapStoreListProgressBarReturnNo);
        
        // The memo is capped by a byte-length filter using
        // Constant.STORE_RELEASE_MEMO_BYTE_LENGTH; the same text is sent on master save and on
        // state change.
        memoEditText.setFilters(new InputFilter[] { new ByteLengthFilter(Constant.STORE_RELEASE_MEMO_BYTE_LENGTH, 3) });
    }

    private void initData() {
        // A missing extra puts the screen in new-registration mode; a present one opens the
        // existing document directly.
        docNo = getIntent().getStringExtra("param_do_doc_no");
        itemAdapter = new DoapStoreRegAdapter(mContext);
        
        itemAdapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // The adapter reports whether all rows are checked, and this keeps the select-all
                // button in step when rows are toggled one at a time.
                allSelectButton.setSelected(isChecked);
            }
        });
        
        itemListView.setAdapter(itemAdapter);

        if (docNo == null) {
            setTitleBarText(R.string.common_menu_doap_store_reg);
            findViewById(R.id.doapStoreRegInfoLayout).setVisibility(View.GONE);
            // Fetched up front so the return-document button already reads "select" or "empty"
            // before the user taps it.
            requestReturnDocList();
        } else {
            showDetailLayout();
            
            findViewById(R.id.doapStoreListReturnNoLayout).setVisibility(View.GONE);
            // The return-document picker is hidden because the document already exists; the detail
            // response fills the rest.
            loadDetailList();
        }
    }

    /**
     * 상세화면 레이아웃 표시.
     */
    private void showDetailLayout() {
        // 등록 후 제목
        setTitleBarText(R.string.common_menu_doap_store_detail);
        findViewById(R.id.doapStoreRegListLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.doapStoreRegListBottomLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.doapStoreRegInfoLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.doapStoreRegItemSelectLayout).setVisibility(View.GONE);
    }
    
    /* (non-Javadoc)
     * @see com.dratefen.dms.app.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Every id except the select-all checkbox is passed to BaseActivity.onClick first, then
        // handled by the switch below.
        if (v.getId() != R.id.doapStoreRegAllSelectCheckBox)
            super.onClick(v);
        
        switch (v.getId()) {
        case R.id.doapStoreRegInfoButton:
            // Shows the master record kept from the most recent detail load.
            new StoreReleaseDetailDialog(6, masterInfo)
                    .show(getSupportFragmentManager(), "");
            break;

        case R.id.doapStoreListReturnNo:
            
            // A null list means it was never loaded or the last parse failed, so it is requested
            // again with a flag to open the picker once it arrives. An empty list only gives a
            // toast.
            if (returnDocList == null) {
                showChoiceAfterLoad = true;
                requestReturnDocList();
            } else if (returnDocList.length() == 0) {
                DmsToast.makeText(mContext, R.string.common_search_empty).show();
            } else
                showReturnDocChoice();
            
            break;
        case R.id.doapStoreRegSerialButton:
        case R.id.doapStoreRegSerialButton2:
            
            // With no document yet, a return document must be picked first. The master is saved,
            // and scanPending lets onMasterSaved open the scanner once the new docNo is known.
            if (docNo == null) {
                String returnDocNo = (String) returnDocButton.getTag();
                
                if (returnDocNo == null) {
                    DmsToast.makeText(mContext, R.string.doap_select_return_doc_no_msg).show();
                } else {
                    scanPending = true;
                    saveMaster(returnDocNo);
                }
            } else
                showBarcodeListScannerWithResult(Constant.MENU_TYPE.DOAP_STORE, docNo);
            
            break;
        case R.id.doapStoreRegAllSelectCheckBox:
            // Toggles from the button's own state and pushes the result to every row in the
            // adapter.
            boolean selectAll = !allSelectButton.isSelected();
            allSelectButton.setSelected(selectAll);
            itemAdapter.setSelectAll(selectAll);
            
            break;
        case R.id.doapStoreRegFailSelectButton:
            
            // Select-all is cleared because after this only the failed rows are checked.
            allSelectButton.setSelected(false);
            itemAdapter.checkAllFailItem();
            
            break;
        case R.id.doapStoreRegDeleteButton:
            // Deleting needs at least one checked row; otherwise only a toast is shown and no
            // dialog opens.
            if (itemAdapter.getSelectedItemList().size() < 1) {
                DmsToast.makeText(mContext, R.string.store_release_no_select_item_msg).show();
                return;
            }
            
            new DmsDialog(R.string.good_detail_del_item_msg, R.string.common_ok, R.string.common_cancel,
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelectedSerials();
                }
            }, null).show(getSupportFragmentManager(), getString(R.string.good_detail_del_item_msg));
            
            break;
        case R.id.doapStoreRegCancelButton:
            new DmsDialog(R.string.store_release_reg_cancel_msg, R.string.common_ok, R.string.common_cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isCancelling = true;
                            updateDocState("CNCL");
                        }
                    }, null).show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));
            
            break;
        case R.id.doapStoreRegConfirmButton:
            // Confirming needs every row to have succeeded and at least one row to exist. With 5
            // rows and 4 successes, 4 < 5 gives the failed-serial toast. With 0 rows, 0 < 0 is
            // false but 0 < 1 gives the no-item toast.
            if (itemAdapter.getSuccessCount() < itemAdapter.getCount()) {
                DmsToast.makeText(mContext, R.string.store_release_exist_fail_serial_msg).show();
            } else if (itemAdapter.getSuccessCount() < 1) {
                DmsToast.makeText(mContext, R.string.store_release_reg_no_item_msg).show();
            } else {
                new DmsDialog(R.string.store_detail_final_confirm_msg, R.string.common_ok, R.string.common_cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isCancelling = false;
                                updateDocState("COMP");
                            }
                        }, null).show(getSupportFragmentManager(), getString(R.string.store_detail_final_confirm_msg));
            }
            
            
            break;
        default:
            break;
        }
    }

    /**
     * Builds the picker from DOAP_RGI_DOC_NO values and pre-checks entries whose JSON object
     * carries selected=true, so reopening the picker shows the earlier choice.
     */
    private void showReturnDocChoice() {
        String title = getString(R.string.doap_return_doc_no);
        ArrayList<String> strList = new ArrayList<String>();
        SparseBooleanArray checkedList = new SparseBooleanArray();
        
        for (int i = 0; i < returnDocList.length(); ++i) {
            JSONObject o = returnDocList.optJSONObject(i);
            strList.add(o.optString("DOAP_RGI_DOC_NO"));
            
            if (o.optBoolean("selected"))
                checkedList.put(i, true);
        }
        
        DmsChoiceDialog dialog = new DmsChoiceDialog(title, strList, checkedList,
                DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
        
        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray checkedList) {
                for (int i = 0; i < returnDocList.length(); ++i) {
                    JSONObject o = returnDocList.optJSONObject(i);
                    
                    try {
                        // The choice is written back into each JSON object, so the list itself
                        // remembers the selection for the next time the picker opens.
                        o.put("selected", checkedList.get(i));
                    } catch (JSONException e) {
                    }
                    
                    if (checkedList.get(i)) {
                        String docNo = o.optString("DOAP_RGI_DOC_NO");
                        // The checked number becomes the button text and its tag; the scan button
                        // reads the tag.
                        returnDocButton.setText(docNo);
                        returnDocButton.setTag(docNo);
                    }
                }
            }
        });
        
        dialog.show(getSupportFragmentManager(), title);
    }

    /**
     * DOAP반납문서번호 목록 조회
     * 
     */
    private void requestReturnDocList() {
        // Guard against sending a duplicate request while one is running. The progress view is
        // hidden again in handleReturnDocList or, on failure, in onSempResult.
        if (progressView.getVisibility() == View.VISIBLE)
            return;
        
        progressView.setVisibility(View.VISIBLE);
        
        HashMap<String, String> params = new HashMap<String, String>();
        // Empty document number and empty date range are sent with the user's channel ids and a
        // fixed channel division.
        params.put("DOAP_RGI_DOC_NO", "");
        params.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());
        params.put("CHNL_DIV", "RESL");
        params.put("CHNL_ID", userData.getLoginData().userInfo.blngChnlId);
        params.put("SHMT_CHNL_ID", userData.getLoginData().userInfo.blngChnlBrncId);
        params.put("YMD_FR", "");
        params.put("YMD_TO", "");
        
        ConnectSEMPData sempData = new ConnectSEMPData(mContext);
        sempData.setOnSempResultListener(this).requestWeb(InterfaceList.DOAP.GET_RAPR_DOAP_RAPI_LIST.ID, InterfaceList.DOAP.GET_RAPR_DOAP_RAPI_LIST.CMD, params);
    }

    /**
     * 반납문서번호 목록 조회결과 처리.
     * 
     * @param jsonObject
     */
    private void handleReturnDocList(JSONObject jsonObject) {
        try {
            progressView.setVisibility(View.GONE);
            
            // If parsing throws, the catch resets returnDocList to null, so the next tap on the
            // button requests it again.
            returnDocList = jsonObject.getJSONObject("DATA").getJSONArray("MAP_LIST");
            
            if (returnDocList.length() > 0) {
                returnDocButton.setText(R.string.common_select);
            } else {
                returnDocButton.setText(R.string.common_search_empty);
            }
            
            if (showChoiceAfterLoad && returnDocList.length() > 0)
                showReturnDocChoice();
            
        } catch (Exception e) {
            returnDocList = null;
            e.printStackTrace();
        } finally {
            // The flag is cleared on every path, so a later background load never opens the picker
            // unasked.
            showChoiceAfterLoad = false;
        }
    }

    /**
     * 선택한 반납문서번호로 마스터정보 저장 요청.
     */
    private void saveMaster(String returnDocNo) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The master is keyed by the chosen return document, and the current memo text goes with
        // it.
        params.put("DOAP_RGI_DOC_NO", returnDocNo);
        params.put("UPPR_CHNL_ID", userData.getLoginData().userInfo.blngChnlId);
        params.put("CHNL_ID", userData.getLoginData().userInfo.blngChnlBrncId);
        params.put("DIST_CHNL_DIV", "HHP");
        params.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());
        params.put("MEMO_TXT", memoEditText.getText().toString());
        
        ConnectSEMPData sempData = new ConnectSEMPData(mContext);
        sempData.setOnSempResultListener(this).setShowProgress(true).requestWeb(InterfaceList.DOAP.PUT_RAPR_DOAP_MAST.ID, InterfaceList.DOAP.PUT_RAPR_DOAP_MAST.CMD, params);
    }
    
    /**
     * 마스터정보 저장결과 처리.
     * 
     * @param jsonObject
     */
    private void onMasterSaved(JSONObject jsonObject) {
        try {
            // The server-issued document number replaces the null docNo; loadDetailList and the
            // scanner both use it from here on.
            docNo = jsonObject.getJSONObject("DATA").getString("DOC_NO");
            
            // IS_NEW "N" means the server returned an existing document. Only a new one opens the
            // scanner, and only when the save came from the scan button.
            if ("N".equals(jsonObject.getJSONObject("DATA").optString("IS_NEW")))
                DmsToast.makeText(mContext, R.string.release_reg_already_exist_doc).show();
            else if (scanPending) {
                showBarcodeListScannerWithResult(Constant.MENU_TYPE.DOAP_STORE, docNo);
                scanPending = false;
            }
            
            // The detail list is reloaded in both cases, which also switches the screen to the
            // detail layout.
            loadDetailList();
            resultCode = RESULT_OK;
        } catch (JSONException e) {
            L.e(logTag, Log.getStackTraceString(e));
            alertProcessError();
        }
    }
    
    /**
     * 서버에서 목록 로드.
     */
    private void loadDetailList() {
        HashMap<String, String> params = new HashMap<String, String>();
        // docNo must already be set; the reply arrives in handleDetailList through onSempResult.
        params.put("DOAP_GR_DOC_NO", docNo);
        
        ConnectSEMPData sempData = new ConnectSEMPData(mContext);
        sempData.setOnSempResultListener(this).setShowProgress(true)
                .requestWeb(InterfaceList.DOAP.GET_RAPR_DOAP_DETAIL_LIST.ID, InterfaceList.DOAP.GET_RAPR_DOAP_DETAIL_LIST.CMD, params);
        
        // 데이터 안오는동안 안보여준다.
        findViewById(R.id.doapStoreRegEmptyLayout).setVisibility(View.GONE);
    }
    
    /**
     * 상세목록 처리.
     * @param jsonObject
     */
    private void handleDetailList(JSONObject jsonObject) {
        try {
            // The DATA array holds named modules (RAPR_MASTER, RAPR_DETAIL), each handled as it
            // comes in the loop.
            showDetailLayout();
            
            JSONArray moduleArray = jsonObject.getJSONArray("DATA");
            // Rows are cleared before the modules are read, so rows from an earlier load are gone
            // even if no RAPR_DETAIL module comes back.
            itemAdapter.clear();

            for (int i = 0; i < moduleArray.length(); i++) {
                JSONObject jObj = moduleArray.getJSONObject(i);
                
                if ("RAPR_MASTER".equals(jObj.getString("NAME"))) {
                    ArrayList<DoapRaprInfo> retData = InterfaceParser.parseGetRAPRDoapMastList(jObj);
                    
                    if (retData.size() > 0) {
                        // Only the first master record is kept; its fields drive the state display
                        // and the later delete and state requests.
                        masterInfo = retData.get(0);
                        
                        Util.setRpoStateCodeImage((ImageView) findViewById(R.id.doapStoreRegStateImageView),
                                masterInfo.getDoapGrHndlSt());
                        TextView stateTextView = (TextView) findViewById(R.id.doapStoreRegStateTextView);
                        stateTextView.setText(Util.getDoapStoreStateName(mContext, masterInfo.getDoapGrHndlSt()));
                        
                        TextView docNoTextView = (TextView) findViewById(R.id.doapStoreRegNoTextView);
                        docNoTextView.setText(masterInfo.getDoapGrDocNo());
                        
                        findViewById(R.id.doapStoreListReturnNoLayout).setVisibility(View.GONE);
                        
                        // The item block is hidden when the count is null, empty or zero, or the
                        // item code is blank. A non-numeric count throws, and the outer catch then
                        // skips the remaining modules.
                        if (masterInfo.getItemCnt() == null || masterInfo.getItemCnt().length()==0 || Integer.parseInt(masterInfo.getItemCnt()) == 0
                                || masterInfo.getItemCd() == null || masterInfo.getItemCd().trim().length()==0) {
                            findViewById(R.id.doapStoreRegItemInfoLayout).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.doapStoreRegItemInfoLayout).setVisibility(View.VISIBLE);
                            
                            TextView modelTextView = (TextView) findViewById(R.id.doapStoreRegModelTextView);
                            modelTextView.setText(masterInfo.getItemCd());
                            
                            TextView countTextView = (TextView) findViewById(R.id.doapStoreRegCountTextView);
                            countTextView.setText(masterInfo.getItemCnt());
                        }
                        
                        /**
                         * 요청 상태일때 메모 보여줌.
                         * 업로드구분이 APP에서 편집 가능한지도 체크해서 리스트타입 결정.
                         */
                        
                        if ("REQC".equals(masterInfo.getDoapGrHndlSt())) {
                            findViewById(R.id.doapStoreRegMemoLayout).setVisibility(View.VISIBLE);
                            
                            // The memo is filled only on the first load, so reloads after a scan
                            // or delete keep what the user has typed.
                            if (memoInitPending) {
                                memoInitPending = false;
                                memoEditText.setText(masterInfo.getMemoTxt());
                            }
                            
                            // List type 0 goes with the shown selection and bottom layouts; type 1
                            // goes with a read-only memo. It is decided only while the state is
                            // REQC.
                            if (userData.isEditableUpldTpOnApp(masterInfo.getUpldTp())) {
                                findViewById(R.id.doapStoreRegSelectLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.doapStoreRegBottomLayout).setVisibility(View.VISIBLE);
                                
                                itemAdapter.setListType(0);
                            } else { // 업로드구분 APP이 아닐때 readonly
                                Util.setEditTextReadOnly(memoEditText);
                                itemAdapter.setListType(1);
                            }
                            
                        } else { // 요청 상태가 아니면 '일반'으로 나와야함.
                            itemAdapter.setListType(1);
                            Util.setEditTextReadOnly(memoEditText); // 업로드구분이 APP 상관없이 readonly
                        }
                        
                        itemAdapter.notifyDataSetChanged();
                    }
                } else if ("RAPR_DETAIL".equals(jObj.getString("NAME"))) {
                    ArrayList<DoapStoreRegModel> retData = InterfaceParser.parseGetRAPRDoapDetailList(jObj);
                    
                    if (retData != null) {
                        
                        // An empty result still replaces the list, and the branch below shows the
                        // empty layout and hides the row actions.
                        itemAdapter.setList(retData);
                        
                        if (retData.size() > 0) {
                            findViewById(R.id.doapStoreRegEmptyLayout).setVisibility(View.GONE);
                            itemListView.setVisibility(View.VISIBLE);
                            
                            allSelectButton.setVisibility(View.VISIBLE);
                            findViewById(R.id.doapStoreRegFailSelectButton).setVisibility(View.VISIBLE);
                            findViewById(R.id.doapStoreRegDeleteButton).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.doapStoreRegEmptyLayout).setVisibility(View.VISIBLE);
                            itemListView.setVisibility(View.GONE);
                            
                            allSelectButton.setVisibility(View.GONE);
                            findViewById(R.id.doapStoreRegFailSelectButton).setVisibility(View.GONE);
                            findViewById(R.id.doapStoreRegDeleteButton).setVisibility(View.GONE);
                        }
                    }
                    
                    // After every detail load the select-all button starts unselected, whatever
                    // rows came back.
                    allSelectButton.setSelected(false);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; no alert is shown and the screen keeps whatever was
            // applied before the exception.
            L.e(logTag, Log.getStackTraceString(e));
        }
    }
    
    /**
     * DOAP문서 상태 변경.
     */
    private void updateDocState(String docState) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The number comes from masterInfo, not docNo, so a detail load must have finished first;
        // the current memo is saved with the new state.
        params.put("DOAP_GR_DOC_NO", masterInfo.getDoapGrDocNo());
        params.put("DOAP_GR_HNDL_ST", docState);
        params.put("MEMO_TXT", memoEditText.getText().toString());
        
        ConnectSEMPData sempData = new ConnectSEMPData(mContext);
        sempData.setOnSempResultListener(this).setShowProgress(true)
                .requestWeb(InterfaceList.DOAP.SET_RAPR_DOAP_MAST.ID, InterfaceList.DOAP.SET_RAPR_DOAP_MAST.CMD, params);
    }
    
    /**
     * 업데이트 결과 확인.
     * @param jsonObject
     */
    private void onDocStateUpdated(JSONObject jsonObject) {
        // Cancel and confirm share this handler; isCancelling picks the message.
        if (isCancelling)
            DmsToast.makeText(mContext, R.string.store_release_reg_cancel_success_msg).show();
        else
            DmsToast.makeText(mContext, R.string.store_detail_final_success_msg).show();

        resultCode = RESULT_OK;
        // Both outcomes end the screen and report RESULT_OK through finish.
        finish();
    }
    
    private void deleteSelectedSerials() {
        HashMap<String, String> params = new HashMap<String, String>();
        
        JSONArray deleteList = new JSONArray();
        
        // Each checked row becomes an object with DATA_SEQ and EXUP_ERR_ST (SUCC or FAIL from the
        // row's result), sent as one JSON string in DEL_LIST.
        for (DoapStoreRegModel item : itemAdapter.getSelectedItemList()) {
            try {
                JSONObject o = new JSONObject();
                o.put("DATA_SEQ", item.getDataSeq());
                o.put("EXUP_ERR_ST", item.isSuccess() ? "SUCC" : "FAIL");
                deleteList.put(o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        params.put("DO_DOC_DIV", masterInfo.getDoDocDiv());
        params.put("DO_DOC_NO", masterInfo.getDoapGrDocNo());
        params.put("TO_STK_DETL_DIV", "");
        params.put("CHNL_ID", userData.getLoginData().userInfo.blngChnlId);
        params.put("ACT_TP", "SERL");
        params.put("DEL_LIST", deleteList.toString());

        ConnectSEMPData sempData = new ConnectSEMPData(mContext);
        sempData.setOnSempResultListener(this).setShowProgress(true)
                .requestWeb(InterfaceList.DOAP.DEL_DO_DOAP_SERIAL_LIST.ID, InterfaceList.DOAP.DEL_DO_DOAP_SERIAL_LIST.CMD, params);
    }
    
    /**
     * 상세 삭제 완료.
     */
    private void onDeleteSuccess() {
        DmsToast.makeText(mContext, R.string.store_release_delete_success_msg).show();

        // Reloading refreshes the rows and success counts used by the confirm check.
        loadDetailList();
        resultCode = RESULT_OK;
    }
    
    /* (non-Javadoc)
     * @see com.dratefen.dms.app.connect.ConnectSEMPData.OnSempResultListener#onSempResult(int, boolean, org.json.JSONObject)
     */
    @Override
    public void onSempResult(int requestId, boolean isSuccess, JSONObject jsonObject) {
        // On failure, only the return-document request needs cleanup here: hiding its progress
        // view lifts the guard in requestReturnDocList so it can be retried.
        if (isSuccess == false) {
            if (requestId == InterfaceList.DOAP.GET_RAPR_DOAP_RAPI_LIST.ID)
                progressView.setVisibility(View.GONE);
            return;
        }

        // Successful replies are routed by the request id passed to requestWeb.
        switch (requestId) {
        case InterfaceList.DOAP.DEL_DO_DOAP_SERIAL_LIST.ID:
            onDeleteSuccess();
            break;
        case InterfaceList.DOAP.GET_RAPR_DOAP_DETAIL_LIST.ID:
            handleDetailList(jsonObject);
            break;
        case InterfaceList.DOAP.PUT_RAPR_DOAP_MAST.ID:
            onMasterSaved(jsonObject);
            break;
        case InterfaceList.DOAP.SET_RAPR_DOAP_MAST.ID:
            onDocStateUpdated(jsonObject);
            break;
        case InterfaceList.DOAP.GET_RAPR_DOAP_RAPI_LIST.ID:
            handleReturnDocList(jsonObject);
            break;
        default:
            break;
        }
    }
}
