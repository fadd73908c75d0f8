/*
 * Drives a screen for creating a storage transfer document between two storages and moving it
 * through its states, talking to a server through ConnectSEMPData and handling each reply in
 * onSempResult. With no "param_do_doc_no" extra, the user picks a departure and a destination
 * storage, and the first add-stock or scan tap creates the master on the server; the returned
 * DOC_NO is kept in docNo and a detail reload follows. Each detail reload runs through
 * onDetailLoaded, which stores the master in stoInfo. From its RstoHndlSt and ToDiffCompYn it
 * chooses between the flat stock list (regAdapter) and the expandable model and serial list
 * (serialAdapter), and sets which buttons show. onClick reads the same stoInfo to decide which
 * request to send, and successful server changes set resultCode to RESULT_OK, which finish reports
 * to the caller.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.StockSelectAdapter;
import com.dratefen.dms.app.adapter.StorageStoRegAdapter;
import com.dratefen.dms.app.adapter.StorageStoRegSerialAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.StoreReleaseDetailDialog;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.StorageStoInfo;
import com.dratefen.dms.app.model.StorageStoRegModel;
import com.dratefen.dms.app.model.StorageStoRegSerial;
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

public class StorageStoRegActivity extends BaseActivity {

    /**
     * Used as the log tag when a JSON parse or detail load failure is written through L.e.
     */
    private final String simpleName = getClass().getSimpleName();

    private Button deptStorageButton;
    private Button desStorageButton;
    private EditText memoEditText;
    private ListView stockListView;
    private ExpandableListView serialListView;
    private Button allSelectStockButton;
    private Button allSelectSerialButton;
    private TextView rightButtonText;

    /**
     * Storages offered in both selection dialogs, taken from the init data when a new document is
     * started; it stays null when an existing document is opened.
     */
    private ArrayList<InitData.RstoRs> storageList;
    /**
     * Flat stock list bound to stockListView. It is filled from RSTO_DETAIL when ToDiffCompYn is
     * "Y", or when it is "N" and the state is outside the serial-list group, such as PTGI or COMP.
     */
    private StorageStoRegAdapter regAdapter;
    /**
     * Backs the expandable list: each group is a StorageStoRegModel and its children are
     * StorageStoRegSerial rows from getRstoSubList. Delete works on selected groups or selected
     * children, depending on the state.
     */
    private StorageStoRegSerialAdapter serialAdapter;

    /**
     * Null means no master exists on the server yet. Add-stock and scan taps test it to decide
     * whether to create the master first; it is set from the intent or from DOC_NO in
     * onMasterCreated.
     */
    private String docNo = null;
    /**
     * Remembers that a scan tap triggered master creation, so onMasterCreated opens the barcode
     * scanner once DOC_NO is known, then clears the flag.
     */
    private boolean scanOnSave = false;
    /**
     * Same as scanOnSave but for the add-stock tap; onMasterCreated opens stock selection instead
     * of the scanner.
     */
    private boolean addStockOnSave = false;
    /**
     * Null until an RSTO_MASTER entry is parsed. Many branches read its RstoHndlSt and
     * ToDiffCompYn, and a null value marks a list built only locally before any server save.
     */
    private StorageStoInfo stoInfo;
    /**
     * Picks which toast onSaveResult shows; requestStateChange recomputes it from the state code
     * it sends.
     */
    private boolean cancelling = false;
    /**
     * Lets the memo box take the server memo only on the first detail load. Later reloads, after a
     * delete or an approval, leave whatever the user has typed since.
     */
    private boolean memoNotLoaded = true;

    /**
     * Sent as TO_DIFF_COMP_YN when the master is created. The storage dialog sets "Y" when both
     * storages share a distribution channel type and "N" when they differ.
     */
    private String toDiffCompYn = "Y";

    /**
     * Result delivered by the overridden finish. It starts as cancelled and turns to RESULT_OK
     * after any server change, so the caller can tell whether to refresh.
     */
    private int resultCode = RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base-class check reports a problem, onCreate stops before any layout or adapter
        // is set up.
        if (handleIllegalCondition(savedInstanceState, userData, null)) return;

        setContentView(R.layout.act_storage_sto_reg);
        initViews();

        // Chooses between the new-document and existing-document paths; it needs the views bound
        // just above.
        initDocument();
    }

    @Override public void finish() {
        // Every way of closing this screen passes through here, so the caller gets resultCode as
        // it stands at that moment, not only on explicit save paths.
        setResult(resultCode);
        super.finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled child screens are ignored, leaving the list and resultCode untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 재고선택 화면에서 돌아올 경우
                case REQUEST_CODE_STOCK_SELECT:

                    // Serial 선택 후 document를 새로 생성해야 하는 경우(Local 저장)
                    if (stoInfo == null) {
                        // The two extras are read as parallel lists: index i of the codes pairs
                        // with index i of the names, so the loop below assumes they have the same
                        // length.
                        ArrayList<String> modelCdList   = data.getStringArrayListExtra("param_added_model_cd");
                        ArrayList<String> modelNmList   = data.getStringArrayListExtra("param_added_model_type");
                        // The adapter may hold no list yet on a fresh document, so one is created
                        // for addItem to append to.
                        if ( serialAdapter.getList() == null ) {
                            serialAdapter.setList(new ArrayList<>());
                        }

                        for ( int i = 0; i < modelCdList.size(); i++ ) {
                            StorageStoRegModel model        = new StorageStoRegModel();

                            model.setModlCd(modelCdList.get(i));
                            model.setProdNm(modelNmList.get(i));
                            // New models start with a quantity of 0, so validateQty blocks the
                            // confirm step until the user enters a positive quantity for each one.
                            model.setRbrnReqQty(0);

                            serialAdapter.addItem(model);
                        }
                    } else {
                        // Once a master exists, the selection was saved on the server, so the list
                        // is reloaded instead of being built locally.
                        requestDetailList();
                    }

                    // Updates the empty layout and the serial controls from whatever the adapter
                    // holds now; after a server reload, onDetailLoaded calls it again with fresh
                    // data.
                    refreshSerialList();
                    break;

                // Serial 보유 모델 조회나 Serial 재조회에 따른 새로고침
                case REQUEST_CODE_SCAN_RESULT:
                    // A finished scan in state REQ or SCOM sends a move to REQC and closes the
                    // screen at once with RESULT_OK, without waiting for the reply; other states
                    // just reload the detail.
                    if ( stoInfo != null && (stoInfo.getRstoHndlSt().equals("REQ")
                            || stoInfo.getRstoHndlSt().equals("SCOM")) ) {
                        requestStateChange("REQC");
                        this.resultCode = RESULT_OK;
                        finish();
                    } else {
                        requestDetailList();
                    }
                    break;
            }

            // Any OK result from a child screen marks this screen as having changed data for its
            // caller.
            this.resultCode = RESULT_OK;
        }

    }

    /**
     * Binds the view fields, so it must run before initDocument, which uses them.
     */
    private void initViews() {
        deptStorageButton       = (Button) findViewById(R.id.storageStoRegDeptStorageButton);
        desStorageButton        = (Button) findViewById(R.id.storageStoRegDesStorageButton);
        memoEditText            = (EditText) findViewById(R.id.storageStoRegMemoEditText);
        stockListView           = (ListView) findViewById(R.id.storageStoRegListView);
        serialListView          = (ExpandableListView) findViewById(R.id.returnRegListView);
        allSelectStockButton    = (Button) findViewById(R.id.storageStoRegAllSelectCheckBox);
        allSelectSerialButton   = (Button) findViewById(R.id.returnRegAllSelectCheckBox);
        rightButtonText         = (TextView) findViewById(R.id.storageStoRegRightButtonText);

        // Memo input passes through ByteLengthFilter set with STORE_RELEASE_MEMO_BYTE_LENGTH. The
        // same text goes out as MEMO_TXT on master creation and on each state change.
        memoEditText.setFilters(new InputFilter[] { new ByteLengthFilter(Constant.STORE_RELEASE_MEMO_BYTE_LENGTH, 3) });
    }

    private void initDocument() {

        // Null here selects the new-document path below; otherwise the existing document is loaded
        // by this number.
        docNo           = getIntent().getStringExtra("param_do_doc_no");
        regAdapter      = new StorageStoRegAdapter(this);
        // The adapter reports its own check state, so ticking rows one by one keeps the all-select
        // button in step with the list.
        regAdapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {
            @Override public void onCheckChanged(boolean isAllCheck) {
                allSelectStockButton.setSelected(isAllCheck);
            }
        });
        stockListView.setAdapter(regAdapter);
        
        serialAdapter   = new StorageStoRegSerialAdapter(this);
        // Same sync as above for the expandable serial list and its own all-select button.
        serialAdapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {

            @Override public void onCheckChanged(boolean isAllCheck) {
                allSelectSerialButton.setSelected(isAllCheck);
            }
        });
        serialListView.setAdapter(serialAdapter);
        
        // 신규 Do등록
        if (docNo == null) {
            setTitleBarText(R.string.act_storage_sto_reg);
            findViewById(R.id.storageStoRegMemoLayout).setVisibility(View.VISIBLE);

            // Storage choices come from the login init data. If there are none, the departure
            // button keeps a null tag, and createRstoMaster and destination selection both refuse
            // to go on.
            storageList = userData.getInitData().getRstoRsList(true);

            if (storageList == null || storageList.size() == 0) {
                deptStorageButton.setText(R.string.storage_sto_has_no_storage);
                deptStorageButton.setTag(null);
            }
        }
        // 기존 do 수정
        else {
            // For an existing document the serial layout is shown before the reply arrives, and
            // onDetailLoaded then adjusts it to the loaded state.
            showDetailLayout();
            requestDetailList();
        }

    }

    private void setDeptStorage(InitData.RstoRs rstoRs) {
        // The chosen RstoRs is kept as the button tag. createRstoMaster and the channel checks
        // read it back from there, so the tag, not the label, is the real selection.
        deptStorageButton.setText(rstoRs.getChnlNm());
        deptStorageButton.setTag(rstoRs);
        rstoRs.setSelected(true);
    }

    /**
     * Also called at the start of each onDetailLoaded, so any state-specific layout from an
     * earlier load is reset before the new state is applied.
     */
    private void showDetailLayout() {
        setTitleBarText(R.string.storage_sto_reg_title_detail);

        // With a document, the expandable serial list is shown and the stock list hidden; the else
        // branch does the reverse. Both hide the storage pickers, item picker and memo, which
        // onDetailLoaded re-shows per state.
        if (docNo != null) {
            findViewById(R.id.storageStoRegListLayout).setVisibility(View.GONE);
            findViewById(R.id.returnRegListLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.storageStoRegListBottomLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.storageStoRegInfoLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.storageStoRegDeptStorageLayout).setVisibility(View.GONE);
            findViewById(R.id.storageStoRegDesStorageLayout).setVisibility(View.GONE);
            findViewById(R.id.storageStoRegItemSelectLayout).setVisibility(View.GONE);
            findViewById(R.id.storageStoRegMemoLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.storageStoRegListLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.storageStoRegListBottomLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.returnRegListLayout).setVisibility(View.GONE);
            findViewById(R.id.storageStoRegInfoLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.storageStoRegDeptStorageLayout).setVisibility(View.GONE);
            findViewById(R.id.storageStoRegDesStorageLayout).setVisibility(View.GONE);
            findViewById(R.id.storageStoRegItemSelectLayout).setVisibility(View.GONE);
            findViewById(R.id.storageStoRegMemoLayout).setVisibility(View.GONE);
        }

    }

    @Override public void onClick(View v) {

        // The all-stock checkbox skips the base click handling; every other view goes to the base
        // class first and is then matched below.
        if (v.getId() != R.id.storageStoRegAllSelectCheckBox) {
            super.onClick(v);
        }

        // Set by the delete and approve branches when nothing is selected, so they can show a
        // toast and stop before opening a dialog.
        boolean isEmpty = false;
        switch (v.getId()) {

            // 리스트 전체선택
            case R.id.returnRegAllSelectCheckBox:
                // Flips the header button first, then passes its new state to the adapter, so the
                // button and the rows agree.
                allSelectSerialButton.setSelected(!allSelectSerialButton.isSelected());
                serialAdapter.setSelectAll(allSelectSerialButton.isSelected());
                break;

            // 실패 시리얼 선택
            case R.id.returnRegFailSelectButton:
                // Choosing only failed serials means not all rows are selected any more, so the
                // header button is cleared first. Errors from the adapter are printed and
                // swallowed.
                allSelectSerialButton.setSelected(false);
                try {
                    serialAdapter.checkAllFailItem();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.returnRegDeleteButton:
                // Which selection counts depends on the state: unsaved or PEND documents delete
                // whole models (groups), REQC deletes single serials (children), and other states
                // skip the empty check.
                if (stoInfo != null && !"PEND".equals(stoInfo.getRstoHndlSt())) {
                    if ("REQC".equals(stoInfo.getRstoHndlSt())) {
                        if ( this.serialAdapter.getSelectedChildList().size() < 1 ) {
                            isEmpty = true;
                        }
                    }
                } else {
                    if ( this.serialAdapter.getSelectedGroupList().size() < 1 ) {
                        isEmpty = true;
                    }
                }

                if ( isEmpty ) {
                    DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
                    break;
                }

                new DmsDialog(R.string.good_detail_del_item_msg
                        , R.string.common_ok
                        , R.string.common_cancel
                        , new View.OnClickListener() {

                    @Override public void onClick(View v) {

                        // Without a master, the models exist only in the adapter, so they are
                        // removed locally with no server call, and the controls hide once no group
                        // is left.
                        if ( stoInfo == null ) {
                            serialAdapter.deleteSelectedGroupItems();
                            if ( serialAdapter.getGroupCount() == 0 ) {
                                setSerialControlsVisible(false);
                            }
                            DmsToast.makeText(StorageStoRegActivity.this, R.string.store_release_delete_success_msg).show();
                            return;
                        }

                        // PEND sends the selected models as DEL rows through uploadModelList; REQC
                        // sends the selected serials through deleteSelectedItems(2). In any other
                        // state, confirming the dialog does nothing.
                        if ("PEND".equals(stoInfo.getRstoHndlSt())) {
                            uploadModelList("DEL", serialAdapter.getSelectedGroupList());
                        } else if ("REQC".equals(stoInfo.getRstoHndlSt())) {
                            deleteSelectedItems(2);
                        }

                    }
                }, null).show(getSupportFragmentManager(), getString(R.string.good_detail_del_item_msg));

                break;

            // 재고선택
            case R.id.returnRegStockButton:

            case R.id.storageStoRegAddStockButton:
            case R.id.storageStoRegAddStockButton2:
                // Without a document number, the master is created first and the flag makes
                // onMasterCreated open stock selection once DOC_NO comes back.
                if ( this.docNo == null ) {
                    addStockOnSave = true;
                    createRstoMaster();
                } else {
                    startStockSelect();
                }
                break;
            // 스캔
            case R.id.returnRegScanButton:
            case R.id.storageStoRegScanButton:
            case R.id.storageStoRegScanButton2:
                // Same create-first pattern as stock selection; onMasterCreated opens the scanner
                // when scanOnSave is set.
                if (this.docNo == null) {
                    scanOnSave = true;
                    createRstoMaster();
                }
                else {
                    showBarcodeListScannerWithResult(Constant.MENU_TYPE.STORAGE_STO, docNo);
                }
                break;
            // 출고 창고 선택
            case R.id.storageStoRegDeptStorageButton:
                showStorageSelectDialog(true);
                break;
            // 입고 창고 선택
            case R.id.storageStoRegDesStorageButton:
                // A destination can only be picked after a departure, since the dialog removes the
                // departure from the choices and then compares the two channel types.
                if ( this.deptStorageButton.getTag() == null ) {
                    DmsToast.makeText(this, R.string.store_release_msg_no_select_dept_storage).show();
                    break;
                }
                showStorageSelectDialog(false);
                break;
            // 상태 정보 탭
            case R.id.storageStoRegInfoButton:
                StoreReleaseDetailDialog dialog = new StoreReleaseDetailDialog(4, stoInfo);
                dialog.show(getSupportFragmentManager(), "");
                break;

            // 전체 재고선택
            case R.id.storageStoRegAllSelectCheckBox:
                // Same toggle as the serial list but for regAdapter; this view skips the base
                // onClick above.
                allSelectStockButton.setSelected(!allSelectStockButton.isSelected());
                regAdapter.setSelectAll(allSelectStockButton.isSelected());
                break;

            // 실패 재고선택
            case R.id.storageStoRegFailSelectButton:
                allSelectStockButton.setSelected(false);
                regAdapter.checkAllFailItem();
                break;

            // 선택 재고삭제
            case R.id.storageStoRegDeleteButton:
                // Deleting from the stock list sends the selected rows through
                // deleteSelectedItems(1), which builds rows from regAdapter.
                if ( this.regAdapter.getSelectedItemList().size() < 1 ) {
                    DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
                    break;
                }
                new DmsDialog(R.string.good_detail_del_item_msg
                        , R.string.common_ok
                        , R.string.common_cancel
                        , new View.OnClickListener() {

                    @Override public void onClick(View v) {
                        deleteSelectedItems(1);
                    }
                }, null).show(getSupportFragmentManager(), getString(R.string.good_detail_del_item_msg));
                break;

            // Serial 승인하기
            case R.id.storageStoRegSerialConfirmButton:
                // Approve and reject both send every selected stock row through postGrSerial; only
                // STO_GR_YN differs, "Y" here and "N" for reject.
                if ( this.regAdapter.getSelectedItemList().size() < 1 ) {
                    isEmpty = true;
                }
                if ( isEmpty ) {
                    DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
                    break;
                }
                postGrSerial("Y");
                break;

            // Serial 거절하기
            case R.id.storageStoRegSerialRejectButton:
                if ( this.regAdapter.getSelectedItemList().size() < 1 ) {
                    isEmpty = true;
                }
                if ( isEmpty ) {
                    DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
                    break;
                }
                postGrSerial("N");
                break;

            // 등록 취소
            case R.id.storageStoRegCancelButton:

                new DmsDialog(R.string.store_release_reg_cancel_msg
                        , R.string.common_ok
                        , R.string.common_cancel
                        , new View.OnClickListener() {

                    @Override public void onClick(View v) {
                        // requestStateChange sets cancelling again from the "CNCL" code, so this
                        // assignment and the one sent match.
                        cancelling = true;
                        requestStateChange("CNCL");
                    }
                }, null).show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));

                break;

            // 확인
            case R.id.storageStoRegConfirmButton:
                // The confirm action depends on the state. PEND first needs at least one model,
                // each with a positive quantity; then all models go out as UPD rows. That reply
                // triggers requestDtmd, whose state-change reply closes the screen.
                if ("PEND".equals(stoInfo.getRstoHndlSt())) {
                    // 등록된 시리얼 없음 메시지 return
                    if (serialAdapter.getList().size() < 1) {
                        DmsToast.makeText(this, R.string.store_release_reg_no_item_msg).show();
                        break;
                    }

                    if ( validateQty() == false ) {
                        break;
                    }

                    new DmsDialog(R.string.return_reg_confirm_save_msg
                            , R.string.common_ok
                            , R.string.common_cancel
                            , new View.OnClickListener() {

                        @Override public void onClick(View v) {
                            uploadModelListForDtmd("UPD", serialAdapter.getList());
                        }
                    }, null).show(getSupportFragmentManager(), getString(R.string.return_reg_confirm_save_msg));

                } else if ("REQC".equals(stoInfo.getRstoHndlSt())
                        && "N".equals(stoInfo.getToDiffCompYn())) {

                    // 시리얼 없음 메시지 return
                    boolean success = false, fail = false;

                    // success turns true once any model has at least one serial, and fail turns
                    // true if any such serial carries a non-blank ExupErrMsgId. Example: model A
                    // with two clean serials and model B with none gives success true and fail
                    // false, so PTGI can be confirmed.
                    for (StorageStoRegModel model : serialAdapter.getList()) {
                        if (model.getRstoSubList() != null && model.getRstoSubList().size() > 0) {

                            success = true;
                            for (StorageStoRegSerial serial:model.getRstoSubList()) {
                                if (serial.getExupErrMsgId() != null && serial.getExupErrMsgId().trim().length() > 0) {
                                    fail = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!success) {
                        DmsToast.makeText(this, R.string.return_reg_no_serial_registered).show();
                        break;
                    }
                    if (fail) {
                        DmsToast.makeText(this, R.string.store_release_exist_fail_serial_msg).show();
                        break;
                    }

                    new DmsDialog(R.string.store_release_gi_confirm_msg
                            , R.string.common_ok
                            , R.string.common_cancel
                            , new View.OnClickListener() {

                        @Override public void onClick(View v) {
                            requestStateChange("PTGI");
                        }
                    }, null).show(getSupportFragmentManager(), getString(R.string.store_release_gi_confirm_msg));

                } else if ("REQC".equals(stoInfo.getRstoHndlSt())
                        && "Y".equals(stoInfo.getToDiffCompYn())) {
                    
                    // 실패 시리얼 존재 / 등록된 시리얼 없음 메시지 return
                    if (this.regAdapter.getSuccessCount() < this.regAdapter.getCount()) {
                        // Every stock row must count as a success. Example: 3 rows with 2
                        // successes shows the failed-serial toast. With 0 rows, 0 < 0 passes this
                        // check, and the next check catches it as having no items.
                        DmsToast.makeText(this, R.string.store_release_exist_fail_serial_msg).show();
                        break;
                    }

                    if (this.regAdapter.getSuccessCount() < 1) {
                        DmsToast.makeText(this, R.string.store_release_reg_no_item_msg).show();
                        break;
                    }

                    new DmsDialog(R.string.store_release_final_confirm_msg
                            , R.string.common_ok
                            , R.string.common_cancel
                            , new View.OnClickListener() {

                        @Override public void onClick(View v) {
                            cancelling = false;
                            requestStateChange("COMP");
                        }
                    }, null).show(getSupportFragmentManager(), getString(R.string.store_release_final_confirm_msg));

                } else if ("PTGI".equals(stoInfo.getRstoHndlSt())) {

                    // 실패 시리얼 존재 / 등록된 시리얼 없음 메시지 return
                    if (this.regAdapter.getSuccessCount() < this.regAdapter.getCount()) {
                        // Same two checks as the REQC "Y" case, on the rows loaded for PTGI,
                        // before confirming the move to COMP.
                        DmsToast.makeText(this, R.string.store_release_exist_fail_serial_msg).show();
                        break;
                    }
                    if (this.regAdapter.getSuccessCount() < 1) {
                        DmsToast.makeText(this, R.string.store_release_reg_no_item_msg).show();
                        break;
                    }

                    new DmsDialog(R.string.store_release_gr_confirm_msg
                            , R.string.common_ok
                            , R.string.common_cancel
                            , new View.OnClickListener() {

                        @Override public void onClick(View v) {
                            cancelling = false;
                            requestStateChange("COMP");
                        }
                    }, null).show(getSupportFragmentManager(), getString(R.string.store_release_gr_confirm_msg));
                }
                break;
        }
    }

    private boolean validateQty() {
        // Stops at the first model whose quantity is zero or below, shows one toast and returns
        // false. An empty list returns true, but the caller has already rejected that case.
        for (StorageStoRegModel regModel:serialAdapter.getList()) {
            if (regModel.getRbrnReqQty() <= 0) {
                DmsToast.makeText(this, R.string.return_reg_no_input_count).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 창고 선택 팝업 표시
     * @param isDeptStorageSelect 출고창고선택여부(false시 입고창고선택)
     */
    private void showStorageSelectDialog(final boolean isDeptStorageSelect) {

        Util.clear(storageList);
        // A new list object is built so removing the departure entry below leaves storageList
        // intact. The elements are the same objects, so selection flags set on them are shared
        // with storageList.
        ArrayList<InitData.RstoRs> list = new ArrayList<>(storageList);
        InitData.RstoRs selectedDeptStorage = (InitData.RstoRs) deptStorageButton.getTag();
        InitData.RstoRs selectedDesStorage  = (InitData.RstoRs) desStorageButton.getTag();

        // For the destination, any current destination is preselected and the departure entry,
        // matched by code, is removed. This relies on the departure tag being set, which onClick
        // checks first.
        if ( !isDeptStorageSelect ) {
            if ( selectedDesStorage != null ) {
                Util.setSelectedItem(list, selectedDesStorage.getCode());
            }

            for ( int i = 0; i < list.size(); i++ ) {
                if ( list.get(i).getCode().equals(selectedDeptStorage.getCode()) ) {
                    list.remove(i);
                    break;
                }
            }
        } else {
            if ( selectedDeptStorage != null ) {
                // Marks the departure on storageList itself; because the copy holds the same
                // objects, the mark shows in the dialog list too.
                Util.setSelectedItem(storageList, selectedDeptStorage.getCode());
            }
        }

        DmsListDialog dlg = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
        dlg.setTitle(getString(R.string.store_release_storage_select));
        dlg.setData(list);
        dlg.setVisibilityCancelButton(View.GONE);
        dlg.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {

            @Override public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> list) {
                // Closing the dialog with nothing chosen keeps both current selections.
                if ( list == null || list.size() <= 0 ) return;

                if ( isDeptStorageSelect ) {
                    // A new departure clears the destination, because the destination check below
                    // depends on both choices.
                    setDeptStorage((InitData.RstoRs) list.get(0));
                    desStorageButton.setText(R.string.store_release_select_des_storage);
                    desStorageButton.setTag(null);
                } else {
                    desStorageButton.setText(((InitData.RstoRs) list.get(0)).getChnlNm());
                    desStorageButton.setTag(list.get(0));
                }

                if (desStorageButton.getTag() == null || desStorageButton.getTag() == null) {
                    return;
                }

                // Once both storages are set, their distribution channel types decide the rule.
                // Same type means the destination must be the user's branch; different types mean
                // the departure must be. A failed check clears both choices and shows a toast.
                String fromDistChnlTp       = ((InitData.RstoRs) deptStorageButton.getTag()).getDistChnlTp();
                String toDistChnlTp         = ((InitData.RstoRs) desStorageButton.getTag()).getDistChnlTp();

                Button addStockButton       = (Button)findViewById(R.id.storageStoRegAddStockButton);
                Button scanButton           = (Button)findViewById(R.id.storageStoRegScanButton);

                if (fromDistChnlTp.equals(toDistChnlTp)) {
                    if (!((InitData.RstoRs)desStorageButton.getTag()).getChnlId()
                            .equals(userData.getInitData().getCurrentRole().chnlBrncId)) {

                        DmsToast.makeText(StorageStoRegActivity.this
                                , R.string.store_release_dont_have_auth_msg_dept_storage).show();

                        deptStorageButton.setText(R.string.store_release_select_dept_storage);
                        deptStorageButton.setTag(null);

                        desStorageButton.setText(R.string.store_release_select_des_storage);
                        desStorageButton.setTag(null);

                    } else {
                        // Same channel type with the destination as the user's branch: only
                        // scanning is offered, and toDiffCompYn becomes "Y".
                        addStockButton.setVisibility(View.GONE);
                        scanButton.setVisibility(View.VISIBLE);

                        toDiffCompYn = "Y";
                    }
                } else {
                    if (!((InitData.RstoRs)deptStorageButton.getTag()).getChnlId()
                            .equals(userData.getInitData().getCurrentRole().chnlBrncId)) {

                        DmsToast.makeText(StorageStoRegActivity.this, R.string.store_release_dont_have_auth_msg_des_storage).show();

                        deptStorageButton.setText(R.string.store_release_select_dept_storage);
                        deptStorageButton.setTag(null);

                        desStorageButton.setText(R.string.store_release_select_des_storage);
                        desStorageButton.setTag(null);

                    } else {
                        // Different channel types with the departure as the user's branch: only
                        // stock selection is offered, and toDiffCompYn becomes "N".
                        addStockButton.setVisibility(View.VISIBLE);
                        scanButton.setVisibility(View.GONE);

                        toDiffCompYn = "N";
                    }
                }

            }
        });

        dlg.show(getSupportFragmentManager(), "");

    }

    /**
     * 재고선택시작
     */
    private void startStockSelect() {

        // Collects the model codes already in the serial list and passes them as
        // param_added_serial_list to the stock selection screen.
        ArrayList<String> modelCdList       = new ArrayList<>();

        for (StorageStoRegModel model : serialAdapter.getList()) {
            modelCdList.add(model.getModlCd());
        }

        Intent intent = new Intent(this, StockSelectActivity.class);
        intent.putExtra("param_store_release_menu_type", Constant.MENU_TYPE.STORAGE_STO);
        intent.putExtra("param_do_doc_no", docNo);
        intent.putExtra("param_added_serial_list", modelCdList);

        // The state is passed only once a master has been loaded; a locally built list has none to
        // send.
        if(stoInfo != null) {
            intent.putExtra("param_return_do_hndl_st", stoInfo.getRstoHndlSt());
        }

        startActivityForResult(intent, REQUEST_CODE_STOCK_SELECT);
    }

    private void refreshSerialList() {

        // An empty or missing list shows the empty layout and hides the list, the all-select,
        // delete and fail-select controls, then stops.
        if ( serialAdapter.getList() == null || serialAdapter.getList().size() == 0 ) {
            findViewById(R.id.returnRegEmptyLayout).setVisibility(View.VISIBLE);
            serialListView.setVisibility(View.GONE);
            allSelectSerialButton.setVisibility(View.GONE);
            findViewById(R.id.returnRegDeleteButton).setVisibility(View.GONE);
            findViewById(R.id.returnRegFailSelectButton).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.returnRegEmptyLayout).setVisibility(View.GONE);
            serialListView.setVisibility(View.VISIBLE);
            allSelectSerialButton.setVisibility(View.VISIBLE);
            findViewById(R.id.returnRegDeleteButton).setVisibility(View.VISIBLE);
        }

        // While the document is unsaved or in PEND, fail-select stays hidden and the sub-serial
        // check below is skipped.
        if ( docNo == null || (stoInfo != null && "PEND".equals(stoInfo.getRstoHndlSt())) ) {
            findViewById(R.id.returnRegFailSelectButton).setVisibility(View.GONE);
            return;
        }

        // Otherwise the serial controls show only if at least one model holds one or more sub
        // serials. Example: two models with 0 and 3 serials give true.
        boolean hasSubItems = false;

        for ( StorageStoRegModel model : serialAdapter.getList() ) {
            if ( model.getRstoSubList() != null ) {
                if ( model.getRstoSubList().size() > 0 ) {
                    hasSubItems = true;
                }
            }
        }

        setSerialControlsVisible(hasSubItems);
    }

    private void setSerialControlsVisible(boolean visible) {
        int viewVal = View.GONE;
        if ( visible ) {
            viewVal = View.VISIBLE;
        }
        // The all-select state is cleared on every visibility change, so a stale "all" mark cannot
        // survive a reload or a local delete.
        allSelectSerialButton.setSelected(false);
        allSelectSerialButton.setVisibility(viewVal);
        findViewById(R.id.returnRegDeleteButton).setVisibility(viewVal);
        findViewById(R.id.returnRegFailSelectButton).setVisibility(viewVal);
    }

    private void createRstoMaster() {

        // Both storages must be chosen; either missing tag shows an alert and sends no request.
        if ( deptStorageButton.getTag() == null ) {
            alert(R.string.store_release_msg_no_select_dept_storage);
            return;
        }

        if ( desStorageButton.getTag() == null ) {
            alert(R.string.store_release_msg_no_select_des_storage);
            return;
        }

        HashMap<String,String> params   = new HashMap<>();
        
        // The reseller comes from the current role, and the two storages from the button tags. The
        // INS row status and toDiffCompYn, set by the storage dialog, go with them.
        params.put("RESL_ID"          , userData.getInitData().getCurrentRole().chnlId); 
        params.put("FR_RBRN_ID"       , ((InitData.RstoRs) deptStorageButton.getTag()).getChnlId());
        params.put("TO_RBRN_ID"       , ((InitData.RstoRs) desStorageButton.getTag()).getChnlId());
        params.put("MEMO_TXT"         , memoEditText.getText().toString());
        params.put("ROW_STS"          , "INS");
        params.put("TO_DIFF_COMP_YN"  , toDiffCompYn);

        new ConnectSEMPData(this)
        .setOnSempResultListener(this)
        .setShowProgress(true)
        .requestWeb(InterfaceList.STORAGE_STO.PUT_RSTO_MAST.ID, InterfaceList.STORAGE_STO.PUT_RSTO_MAST.CMD, params);
    }

    private void onMasterCreated(JSONObject jo) {

        try {
            JSONObject item = jo.getJSONObject("DATA");
            // DOC_NO is stored before anything else, so both the existing-document branch and the
            // detail reload below use it.
            docNo = item.getString("DOC_NO");

            // IS_NEW "N" means the server returned a document that already exists; only a toast is
            // shown and the pending add-stock or scan action is not started.
            if ( item.has("IS_NEW") && "N".equals(item.getString("IS_NEW")) ) {

                DmsToast.makeText(this, R.string.storage_sto_reg_already_exist_doc).show();

            } else {

                if (addStockOnSave) {
                    // 재고 선택 화면으로 start for result
                    startStockSelect();
                    addStockOnSave = false;
                } else if (scanOnSave) {
                    showBarcodeListScannerWithResult(Constant.MENU_TYPE.STORAGE_STO, docNo);
                    scanOnSave = false;
                }
            }

            // The detail reload runs in every non-error case, even while stock selection or the
            // scanner is opening, so this screen shows the saved document on return.
            requestDetailList();
            this.resultCode = RESULT_OK;

        } catch (JSONException e) {

            L.e(simpleName, Log.getStackTraceString(e));
            // A malformed reply is logged and reported through alertProcessError, and docNo keeps
            // whatever was assigned before the failure.
            alertProcessError();
        }
    }

    private void requestDetailList() {
        HashMap<String,String> params   = new HashMap<>();

        params.put("RSTO_DOC_NO" , docNo);

        new ConnectSEMPData(this)
        .setOnSempResultListener(this)
        .setShowProgress(true)
        .requestWeb(InterfaceList.STORAGE_STO.GET_RSTO_DETAIL_LIST.ID, InterfaceList.STORAGE_STO.GET_RSTO_DETAIL_LIST.CMD, params);

        // The stock empty layout is hidden while the request runs; onDetailLoaded shows it again
        // if the loaded stock list is empty.
        findViewById(R.id.storageStoRegEmptyLayout).setVisibility(View.GONE);
    }

    private void onDetailLoaded(JSONObject jo) {

        try {
            showDetailLayout();

            // DATA is an array of named blocks. RSTO_DETAIL reads stoInfo, so it needs an
            // RSTO_MASTER block earlier in the array or a stoInfo from a previous load.
            JSONArray ja    = jo.getJSONArray("DATA");
            for (int i = 0; i < ja.length(); i++) {

                JSONObject item = ja.getJSONObject(i);

                // STO 마스터
                if ("RSTO_MASTER".equals(item.getString("NAME"))) {

                    ArrayList<StorageStoInfo> stoInfoList   = InterfaceParser.parseStorageStoList(item);

                    // An empty master list leaves stoInfo and every state layout as they were.
                    if (stoInfoList.size() > 0) {

                        stoInfo = stoInfoList.get(0);

                        Util.setRstoStateCodeImage((ImageView)findViewById(R.id.storageStoRegStateImageView), stoInfo.getRstoHndlSt());
                        ((TextView)findViewById(R.id.storageStoRegStateTextView)).setText(stoInfo.getRstoHndlStNm());
                        ((TextView)findViewById(R.id.storageStoRegNoTextView)).setText(stoInfo.getRstoDocNo());
                        ((TextView)findViewById(R.id.storageStoRegStorageTextView)).setText(stoInfo.getFrRbrnNm());
                        
                        // 모델이 존재 하는 경우
                        if (stoInfo.getItemCnt() != null && stoInfo.getItemCnt().trim().length() != 0
                                && Integer.parseInt(stoInfo.getItemCnt()) != 0
                                && stoInfo.getItemCd() != null && stoInfo.getItemCd().trim().length() != 0) {
                            // The model summary shows only when ItemCnt is non-blank and parses to
                            // a nonzero number, and ItemCd is non-blank. Example: "0" hides it,
                            // and a non-numeric count throws into the outer catch.
                            findViewById(R.id.storageStoRegItemInfoLayout).setVisibility(View.VISIBLE);
                            ((TextView)findViewById(R.id.storageStoRegModelTextView)).setText(stoInfo.getItemCd());
                            ((TextView)findViewById(R.id.storageStoRegCountTextView)).setText(stoInfo.getItemCnt());
                        }
                        // 모델이 존재하지 않는 경우
                        else {
                            findViewById(R.id.storageStoRegItemInfoLayout).setVisibility(View.GONE);
                        }

                        // 입출고 의뢰 상태
                        if ("PEND".equals(stoInfo.getRstoHndlSt())) {
                            // PEND shows the memo and the add-stock button and labels the right
                            // button for moving to DTMD. The list becomes editable only for an app
                            // upload whose registrant is the logged-in user.
                            findViewById(R.id.storageStoRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.storageStoRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));
                            findViewById(R.id.returnRegStockButton).setVisibility(View.VISIBLE);
                            rightButtonText.setText(R.string.store_release_dtmt);

                            if (memoNotLoaded) {
                                // The flag is cleared before the memo is filled, so only the first
                                // load in this screen's life writes it.
                                memoNotLoaded = false;
                                memoEditText.setText(stoInfo.getMemoTxt());
                            }

                            // 업로드 유형이 앱이면서 등록자가 로그인 사용자와 동일
                            if (userData.isEditableUpldTpOnApp(stoInfo.getUpldTp()) && userData.getLoginData().userInfo.userId.equals(stoInfo.getRegiId()) ) {
                                findViewById(R.id.returnRegSelectLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.storageStoRegBottomLayout).setVisibility(View.VISIBLE);
                                serialAdapter.setListType(0);
                            } else {
                                Util.setEditTextReadOnly(memoEditText);
                                serialAdapter.setListType(6);
                            }

                        // 본사 입출고 요청 승인, 요청 반려
                        } else if ("DTMD".equals(stoInfo.getRstoHndlSt())
                                || "SDNY".equals(stoInfo.getRstoHndlSt())) {
                            // DTMD and SDNY are shown read-only: memo locked and the selection and
                            // bottom bars hidden.
                            findViewById(R.id.storageStoRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.storageStoRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));

                            Util.setEditTextReadOnly(memoEditText);

                            if (memoNotLoaded) {
                                memoNotLoaded = false;
                                memoEditText.setText(stoInfo.getMemoTxt());
                            }
                            findViewById(R.id.returnRegSelectLayout).setVisibility(View.GONE);
                            findViewById(R.id.storageStoRegBottomLayout).setVisibility(View.GONE);
                            serialAdapter.setListType(1);

                        // 타지점 일 경우
                        } else if ("REQ".equals(stoInfo.getRstoHndlSt())
                                || "SCOM".equals(stoInfo.getRstoHndlSt()) ) {
                            // REQ and SCOM replace add-stock with scan. Even for the owner, the
                            // all-select, fail-select and delete controls stay hidden here.
                            findViewById(R.id.storageStoRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.storageStoRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));
                            findViewById(R.id.returnRegStockButton).setVisibility(View.GONE);
                            findViewById(R.id.returnRegScanButton).setVisibility(View.VISIBLE);

                            Util.setEditTextReadOnly(memoEditText);

                            if (memoNotLoaded) {
                                memoNotLoaded = false;
                                memoEditText.setText(stoInfo.getMemoTxt());
                            }
                            
                            // 업로드 유형이 앱이면서 등록자가 로그인 사용자와 동일
                            if (userData.isEditableUpldTpOnApp(stoInfo.getUpldTp()) && userData.getLoginData().userInfo.userId.equals(stoInfo.getRegiId()) ) {
                                findViewById(R.id.returnRegSelectLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.returnRegAllSelectCheckBox).setVisibility(View.GONE);
                                findViewById(R.id.returnRegFailSelectButton).setVisibility(View.GONE);
                                findViewById(R.id.returnRegDeleteButton).setVisibility(View.GONE);
                                findViewById(R.id.storageStoRegBottomLayout).setVisibility(View.GONE);
                                serialAdapter.setListType(1);
                            } else {
                                Util.setEditTextReadOnly(memoEditText);
                                serialAdapter.setListType(6);
                            }

                        // 다른사업장, 출고 요청
                        } else if ("REQC".equals(stoInfo.getRstoHndlSt())
                                && "N".equals(stoInfo.getToDiffCompYn())) {

                            // REQC with ToDiffCompYn "N" offers scanning and hides cancel; the
                            // right button moves the document to PTGI. The owner gets list type 3.
                            findViewById(R.id.storageStoRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.storageStoRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));
                            findViewById(R.id.returnRegStockButton).setVisibility(View.GONE);
                            findViewById(R.id.storageStoRegCancelButton).setVisibility(View.GONE);
                            findViewById(R.id.returnRegScanButton).setVisibility(View.VISIBLE);
                            rightButtonText.setText(R.string.store_release_ptgi);

                            if (memoNotLoaded) {
                                memoNotLoaded = false;
                                memoEditText.setText(stoInfo.getMemoTxt());
                            }

                            if (userData.isEditableUpldTpOnApp(stoInfo.getUpldTp()) && userData.getLoginData().userInfo.userId.equals(stoInfo.getRegiId())) {
                                findViewById(R.id.returnRegSelectLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.storageStoRegBottomLayout).setVisibility(View.VISIBLE);
                                serialAdapter.setListType(3);
                            } else {
                                Util.setEditTextReadOnly(memoEditText);
                                serialAdapter.setListType(6);
                            }

                        // 사업장 출고처리 상태
                        } else if ("REQC".equals(stoInfo.getRstoHndlSt())
                                && "Y".equals(stoInfo.getToDiffCompYn())) {
                            // REQC with ToDiffCompYn "Y" switches to the flat stock list, where
                            // the owner can select rows and use the bottom bar.
                            findViewById(R.id.storageStoRegListLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.returnRegListLayout).setVisibility(View.GONE);
                            findViewById(R.id.storageStoRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.storageStoRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));

                            if (memoNotLoaded) {
                                memoNotLoaded = false;
                                memoEditText.setText(stoInfo.getMemoTxt());
                            }

                            if (userData.isEditableUpldTpOnApp(stoInfo.getUpldTp()) && userData.getLoginData().userInfo.userId.equals(stoInfo.getRegiId())) {
                                findViewById(R.id.storageStoRegSelectLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.storageStoRegBottomLayout).setVisibility(View.VISIBLE);
                                regAdapter.setListType(0);
                            } else {
                                Util.setEditTextReadOnly(memoEditText);
                                regAdapter.setListType(1);
                            }

                        // 출고처리 상태
                        } else if ("PTGI".equals(stoInfo.getRstoHndlSt())) {

                            // In PTGI, rights depend on the destination branch matching the user's
                            // role rather than on the registrant. Such users get approve and
                            // reject buttons, and delete and fail-select are hidden.
                            findViewById(R.id.storageStoRegListLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.returnRegListLayout).setVisibility(View.GONE);
                            findViewById(R.id.storageStoRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.storageStoRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));
                            findViewById(R.id.storageStoRegCancelButton).setVisibility(View.GONE);
                            rightButtonText.setText(R.string.store_release_gr_comp);

                            if (memoNotLoaded) {
                                memoNotLoaded = false;
                                memoEditText.setText(stoInfo.getMemoTxt());
                            }

                            if (userData.isEditableUpldTpOnApp(stoInfo.getUpldTp()) && userData.getInitData().getCurrentRole().chnlBrncId.equals(stoInfo.getToRbrnId())) {
                                findViewById(R.id.storageStoRegSelectLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.storageStoRegBottomLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.storageStoRegScanButton2).setVisibility(View.GONE);
                                findViewById(R.id.storageStoRegAllSelectCheckBox).setVisibility(View.VISIBLE);
                                findViewById(R.id.storageStoRegFailSelectButton).setVisibility(View.GONE);
                                findViewById(R.id.storageStoRegDeleteButton).setVisibility(View.GONE);
                                findViewById(R.id.storageStoRegSerialRejectButton).setVisibility(View.VISIBLE);
                                findViewById(R.id.storageStoRegSerialConfirmButton).setVisibility(View.VISIBLE);
                                regAdapter.setListType(0, "N");
                            } else {
                                Util.setEditTextReadOnly(memoEditText);
                                regAdapter.setListType(1);
                            }

                        // 처리 완료 상태
                        } else if ("COMP".equals(stoInfo.getRstoHndlSt())) {
                            // COMP shows the stock list read-only.
                            findViewById(R.id.storageStoRegListLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.returnRegListLayout).setVisibility(View.GONE);

                            regAdapter.setListType(1);
                        }

                        // Both adapters are refreshed, since the list types set above change how
                        // their rows are drawn.
                        regAdapter.notifyDataSetChanged();
                        serialAdapter.notifyDataSetChanged();
                    }

                } else if ("RSTO_DETAIL".equals(item.getString("NAME"))) {

                    // With ToDiffCompYn "N", states PEND, DTMD, SCOM, REQ, SDNY and REQC fill the
                    // serial adapter and later states fill the stock adapter; "Y" always fills the
                    // stock adapter. Example: "N" with PTGI goes to regAdapter.
                    if ("N".equals(stoInfo.getToDiffCompYn())) {
                        if ("PEND".equals(stoInfo.getRstoHndlSt())
                                || "DTMD".equals(stoInfo.getRstoHndlSt())
                                || "SCOM".equals(stoInfo.getRstoHndlSt())
                                || "REQ".equals(stoInfo.getRstoHndlSt())
                                || "SDNY".equals(stoInfo.getRstoHndlSt())
                                || "REQC".equals(stoInfo.getRstoHndlSt())) {

                            ArrayList<StorageStoRegModel> modelList = InterfaceParser.parseStorageStoRegModel(item);
                            if (modelList != null) {
                                // The old groups are cleared before the new list is set, and
                                // refreshSerialList then updates the controls for the new content.
                                serialAdapter.clear();
                                serialAdapter.setList(modelList);
                                refreshSerialList();
                            }

                            allSelectSerialButton.setSelected(false);

                        } else {

                            ArrayList<StorageStoRegModel> modelList = InterfaceParser.parseStorageStoRegModel(item);
                            if (modelList != null) {
                                regAdapter.clear();
                                regAdapter.setList(modelList);
                                // A non-empty result shows the stock list; an empty one shows the
                                // empty layout and hides all-select, fail-select and delete.
                                if (modelList.size() > 0) {
                                    findViewById(R.id.storageStoRegEmptyLayout).setVisibility(View.GONE);
                                    stockListView.setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.storageStoRegEmptyLayout).setVisibility(View.VISIBLE);
                                    stockListView.setVisibility(View.GONE);
                                    allSelectStockButton.setVisibility(View.GONE);
                                    findViewById(R.id.storageStoRegFailSelectButton).setVisibility(View.GONE);
                                    findViewById(R.id.storageStoRegDeleteButton).setVisibility(View.GONE);
                                }
                            }
                            allSelectStockButton.setSelected(false);
                        }
                    } else {

                        ArrayList<StorageStoRegModel> modelList = InterfaceParser.parseStorageStoRegModel(item);
                        if (modelList != null) {
                            // Unlike the "N" branch, the list is replaced without clear() and the
                            // row controls are shown again when rows exist.
                            regAdapter.setList(modelList);
                            if (modelList.size() > 0) {
                                findViewById(R.id.storageStoRegEmptyLayout).setVisibility(View.GONE);
                                stockListView.setVisibility(View.VISIBLE);
                                allSelectStockButton.setVisibility(View.VISIBLE);
                                findViewById(R.id.storageStoRegFailSelectButton).setVisibility(View.VISIBLE);
                                findViewById(R.id.storageStoRegDeleteButton).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.storageStoRegEmptyLayout).setVisibility(View.VISIBLE);
                                stockListView.setVisibility(View.GONE);
                                allSelectStockButton.setVisibility(View.GONE);
                                findViewById(R.id.storageStoRegFailSelectButton).setVisibility(View.GONE);
                                findViewById(R.id.storageStoRegDeleteButton).setVisibility(View.GONE);
                            }
                        }
                        allSelectStockButton.setSelected(false);
                    }

                }
            }

        } catch (Exception e) {
            // Any failure, including a missing key or a null stoInfo, is only logged, so the
            // screen keeps whatever was drawn before the exception.
            L.e(simpleName, Log.getStackTraceString(e));
        }
    }

    private void requestStateChange(final String stateCode) {

        HashMap<String,String> params   = new HashMap<>();
        
        // Derived from the code being sent, so onSaveResult shows the cancel toast only for CNCL,
        // whatever earlier click handlers set.
        cancelling = "CNCL".equals(stateCode);
        params.put("RSTO_DOC_NO"   , docNo);
        params.put("RSTO_HNDL_ST"  , stateCode);
        params.put("ROW_STS"       , "UPD");
        // The current memo text goes with each state change, so edits made in editable states are
        // saved with the transition.
        params.put("MEMO_TXT"      , memoEditText.getText().toString());
        
        new ConnectSEMPData(this)
        .setOnSempResultListener(this)
        .setShowProgress(true)
        .requestWeb(InterfaceList.STORAGE_STO.SET_RSTO_DATA.ID, InterfaceList.STORAGE_STO.SET_RSTO_DATA.CMD, params);
    }

    /**
     * Every state change made through requestStateChange ends here, closing the screen with
     * RESULT_OK.
     */
    private void onSaveResult(JSONObject jo) {
        if (cancelling) {
            DmsToast.makeText(this, R.string.store_release_reg_cancel_success_msg).show();
        } else {
            DmsToast.makeText(this, R.string.return_reg_save_success_msg).show();
        }

        this.resultCode = RESULT_OK;
        finish();
    }

    private void deleteSelectedItems(int type) {
        HashMap<String, String> params      = new HashMap<>();

        JSONObject jo;
        JSONArray ja                        = new JSONArray();
        
        // Type 1 takes the selected stock rows from regAdapter; any other value takes the selected
        // serial children from serialAdapter. Each row carries the document number, UPLD_NO,
        // DATA_SEQ and SERL_NO with a DEL status.
        if ( type == 1 ) {
            for (StorageStoRegModel model : regAdapter.getSelectedItemList()) {
                try {
                    jo                          = new JSONObject();
                    jo.put("RSTO_DOC_NO"       , stoInfo.getRstoDocNo());
                    jo.put("UPLD_NO"           , model.getUpldNo());
                    jo.put("DATA_SEQ"          , model.getDataSeq());
                    jo.put("SERL_NO"           , model.getSerlNo());
                    jo.put("ROW_STS"           , "DEL");
                    ja.put(jo);
                } catch (JSONException e) {
                    // A row that fails to build is printed and left out, and the rest are still
                    // sent.
                    e.printStackTrace();
                }
            }
        }
        else {
            for (StorageStoRegSerial serial : serialAdapter.getSelectedChildList() ) {
                try {
                    jo                          = new JSONObject();
                    jo.put("RSTO_DOC_NO"       , stoInfo.getRstoDocNo());
                    jo.put("UPLD_NO"           , serial.getUpldNo());
                    jo.put("DATA_SEQ"          , serial.getDataSeq());
                    jo.put("SERL_NO"           , serial.getSerlNo());
                    jo.put("ROW_STS"           , "DEL");
                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // The rows travel as one JSON array string under INPUT_LIST, even when the array is empty.
        params.put("INPUT_LIST", ja.toString());

        new ConnectSEMPData(this)
        .setOnSempResultListener(this)
        .setShowProgress(true)
        .requestWeb(InterfaceList.STORAGE_STO.DEL_RSTO_SERIAL_LIST.ID, InterfaceList.STORAGE_STO.DEL_RSTO_SERIAL_LIST.CMD, params);
    }

    private void onDeleteSerialsSuccess() {
        // After a serial delete the detail is reloaded, so both lists and their controls come from
        // the server again.
        DmsToast.makeText(this, R.string.store_release_delete_success_msg).show();
        requestDetailList();
        resultCode = RESULT_OK;
    }

    private void postGrSerial( String rstoStoYnValue ) {
        HashMap<String, String> params      = new HashMap<>();

        JSONObject jo;
        JSONArray ja                        = new JSONArray();

        // Each selected stock row becomes one entry carrying its serial number and the approve
        // ("Y") or reject ("N") flag; UPDATE_YN is always "Y".
        for (StorageStoRegModel model : regAdapter.getSelectedItemList()) {
            try {
                jo                          = new JSONObject();
                jo.put("RSTO_DOC_NO"       , stoInfo.getRstoDocNo());
                jo.put("UPDATE_YN"         , "Y");
                jo.put("STO_GR_YN"         , rstoStoYnValue);
                jo.put("SERL_NO"           , model.getSerlNo());
                ja.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        params.put("INPUT_LIST", ja.toString());

        new ConnectSEMPData(this)
        .setOnSempResultListener(this)
        .setShowProgress(true)
        .requestWeb(InterfaceList.STORAGE_STO.SET_RSTO_SERIAL_LIST.ID, InterfaceList.STORAGE_STO.SET_RSTO_SERIAL_LIST.CMD, params);
    }

    private void onPostGrSerialSuccess() {
        // On success the detail is reloaded and resultCode set, but the screen stays open for more
        // approvals.
        DmsToast.makeText(this, R.string.return_reg_save_success_msg).show();
        // 목록 내용 재호출
        requestDetailList();
        resultCode = RESULT_OK;
    }

    /**
     * 모델 업조드
     * @param mode 입력 값(추가, 수정, 삭제)
     * @param modelList 업로드 할 모델목록
     */
    private void uploadModelList(String mode, ArrayList<StorageStoRegModel> modelList) {

        HashMap<String, String> params  = new HashMap<>();
        JSONObject jo;
        JSONArray ja                    = new JSONArray();

        // The try wraps the whole loop, so a JSON error stops adding rows, and the rows built so
        // far are still sent.
        try {
            for (int i = 0; i < modelList.size(); i++) {
                jo                  = new JSONObject();

                StorageStoRegModel model    = modelList.get(i);

                // Each row repeats the document number and current state; the quantity comes from
                // the model's RbrnReqQty, and FR_CHNL_ID is the current role's channel.
                jo.put("ROW_STS"           , mode);
                jo.put("RSTO_DOC_NO"       , stoInfo.getRstoDocNo());
                jo.put("MODL_CD"           , model.getModlCd());
                jo.put("DO_HNDL_ST"        , stoInfo.getRstoHndlSt());
                jo.put("STO_QTY"           , model.getRbrnReqQty());
                jo.put("MEMO_TXT"          , "");
                jo.put("FR_CHNL_ID"        , userData.getInitData().getCurrentRole().chnlId);
                ja.put(jo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("INPUT_LIST", ja.toString());

        // 업로드시 진행 화면을 보게 설정 (setShowProgress(true))
        new ConnectSEMPData(this)
        .setOnSempResultListener(this)
        .setShowProgress(true)
        .requestWeb(InterfaceList.STORAGE_STO.SET_RSTO_MODL_LIST.ID, InterfaceList.STORAGE_STO.SET_RSTO_MODL_LIST.CMD, params);
    }
    
    private void onDeleteModelResult() {
        // Here SET_RSTO_MODL_LIST is sent only with DEL rows from the delete dialog, so its reply
        // is treated as a delete result and the list is reloaded.
        DmsToast.makeText(this, R.string.good_detail_del_result).show();
        requestDetailList();
        resultCode = RESULT_OK;
    }

    /**
     * 모델 업조드(st 재확정 모드용)
     * @param mode 입력 값(추가, 수정, 삭제)
     * @param modelList 업로드 할 모델목록
     */
    private void uploadModelListForDtmd(String mode, ArrayList<StorageStoRegModel> modelList) {

        HashMap<String, String> params  = new HashMap<>();
        JSONObject jo;
        JSONArray ja                    = new JSONArray();

        // Builds the same rows as uploadModelList but sends them to SET_RSTO_MODL_STATUS_LIST,
        // whose reply starts the DTMD state change.
        try {
            for (int i = 0; i < modelList.size(); i++) {
                jo                  = new JSONObject();

                StorageStoRegModel model    = modelList.get(i);

                jo.put("ROW_STS"           , mode);
                jo.put("RSTO_DOC_NO"       , stoInfo.getRstoDocNo());
                jo.put("MODL_CD"           , model.getModlCd());
                jo.put("DO_HNDL_ST"        , stoInfo.getRstoHndlSt());
                jo.put("STO_QTY"           , model.getRbrnReqQty());
                jo.put("MEMO_TXT"          , "");
                jo.put("FR_CHNL_ID"        , userData.getInitData().getCurrentRole().chnlId);

                ja.put(jo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("INPUT_LIST", ja.toString());
        new ConnectSEMPData(this)
        .setOnSempResultListener(this)
        .setShowProgress(true)
        .requestWeb(InterfaceList.STORAGE_STO.SET_RSTO_MODL_STATUS_LIST.ID, InterfaceList.STORAGE_STO.SET_RSTO_MODL_STATUS_LIST.CMD, params);
    }

    private void requestDtmd() {
        // The second step of the PEND confirm: after the model quantities are saved, the document
        // moves to DTMD, and onSaveResult then closes the screen.
        requestStateChange("DTMD");
    }

    @Override public void onSempResult(int wsNo, boolean success, JSONObject jo) {

        // Failed replies are dropped here, so no handler runs and no local state such as docNo or
        // the pending flags changes.
        if (!success) {
            return;
        }

        // Replies are routed by interface ID, so several requests can be in flight and each reply
        // still reaches its own handler.
        switch (wsNo) {
            case InterfaceList.STORAGE_STO.PUT_RSTO_MAST.ID:
                onMasterCreated(jo);
                break;
            case InterfaceList.STORAGE_STO.GET_RSTO_DETAIL_LIST.ID:
                onDetailLoaded(jo);
                break;
            case InterfaceList.STORAGE_STO.SET_RSTO_DATA.ID:
                onSaveResult(jo);
                break;
            case InterfaceList.STORAGE_STO.DEL_RSTO_SERIAL_LIST.ID:
                onDeleteSerialsSuccess();
                break;
            case InterfaceList.STORAGE_STO.SET_RSTO_SERIAL_LIST.ID:
                onPostGrSerialSuccess();
                break;
            case InterfaceList.STORAGE_STO.SET_RSTO_MODL_LIST.ID:
                onDeleteModelResult();
                break;
            case InterfaceList.STORAGE_STO.SET_RSTO_MODL_STATUS_LIST.ID:
                requestDtmd();
                break;
        }
    }

}
