/*
 * Drives a release registration screen that either starts a new release document or shows an
 * existing one whose number arrives in the param_do_doc_no extra. For a new document, the user
 * picks a destination shop. The first add-stock or scan tap registers the master record, and its
 * response stores docNo and runs the action that was waiting on it. Every server call goes through
 * ConnectSEMPData and returns through onSempResult, which routes by request ID to the matching
 * handler. A detail reload fills the header, the serial list and the edit mode. Confirm or cancel
 * changes the handling state and closes the screen, and resultCode tells the caller whether
 * anything changed.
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

import com.dratefen.dms.app.adapter.ReleaseRegAdapter;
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
import com.dratefen.dms.app.model.ReleaseInfo;
import com.dratefen.dms.app.model.ReleaseRegModel;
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

public class ReleaseRegActivity extends BaseActivity{

    private final String logTag = getClass().getSimpleName();

    /**
     * Null until the master is registered or passed in. Its null check decides between new and
     * existing document in initViews and onClick, and every request after registration sends it as
     * DO_DOC_NO.
     */
    private String docNo = null; //DO문서번호
    private Button storageButton, shopButton;
    private EditText memoEditText;
    private ListView listView; //releaseRegListView
    private ReleaseRegAdapter adapter;
    private ArrayList<InitData.Shop> shopList;
    /**
     * A Button used as a toggle. Its selected state is the check mark, kept in step by the adapter
     * listener and cleared after each detail list load.
     */
    private Button allSelectCheckBox;

    /**
     * Header of the document from the last RSGI_MASTER entry. It is null until the first detail
     * load and is handed as is to the info dialog.
     */
    private ReleaseInfo releaseInfo;

    /**
     * Set when an add-stock or scan tap needs the master first. handleMasterRegisterResult runs
     * the matching action for a new document and clears the flag.
     */
    private boolean scanPending = false;
    private boolean addStockPending = false;
    /**
     * Chooses the toast in handleCompleteResult. It is set to true or false just before each state
     * change request.
     */
    private boolean cancelling = false;
    /**
     * Lets the memo be filled from the server only once, so later reloads keep what the user
     * typed.
     */
    private boolean firstLoad = true;  //처음 메모 할당 시 사용

    /**
     * Returned to the caller by finish(). It starts at 0 (RESULT_CANCELED) and becomes RESULT_OK
     * after a registration, deletion, changed child screen or state change.
     */
    private int resultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are built only when handleIllegalCondition returns false; otherwise no content
        // view is set and nothing else runs.
        if (!handleIllegalCondition(savedInstanceState, userData, null)) {
            setContentView(R.layout.act_release_reg);
            initViews();

            //출고등록 권한에 따른 바코드대량등록하기 버튼처리
            if (!userData.hasAuth("MDMS0016")) {
                // Both add-stock buttons are hidden without this auth code. INVISIBLE keeps their
                // space in the layout.
                findViewById(R.id.releaseRegAddStockButton).setVisibility(View.INVISIBLE);
                findViewById(R.id.releaseRegAddStockButton2).setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void finish() {
        // setResult must come before super.finish so that the caller receives the field's value.
        setResult(resultCode);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here the parameter resultCode is the child's result, while this.resultCode is this
        // screen's own result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // The stock selection screen (goToStockSelect) and the scan result screen. Both codes
            // reload the detail list after the child screen made changes.
            case REQUEST_CODE_STOCK_SELECT:
            case REQUEST_CODE_SCAN_RESULT:
                requestDetailList();
                break;
            }
            // Any OK child result marks this screen as changed, whatever the request code.
            this.resultCode = RESULT_OK;
        }
    }

    //뷰 초기화 및 화면 설정
    private void initViews() {

        storageButton = (Button) findViewById(R.id.releaseRegStorageButton);
        shopButton = (Button) findViewById(R.id.releaseRegShopButton);

        memoEditText = (EditText) findViewById(R.id.releaseRegMemoEditText);
        // Caps the memo by byte length. The same text is sent by both requestPutMast and
        // requestStateChange.
        memoEditText.setFilters(new InputFilter[]{new ByteLengthFilter(Constant.STORE_RELEASE_MEMO_BYTE_LENGTH, 3)});

        //리스트
        listView = (ListView) findViewById(R.id.releaseRegListView);

        allSelectCheckBox = (Button) findViewById(R.id.releaseRegAllSelectCheckBox);

        Intent intent = getIntent();
        docNo = intent.getStringExtra("param_do_doc_no");
        adapter = new ReleaseRegAdapter(this);
        // The adapter reports whether all rows are checked, so the header toggle follows checks
        // made row by row.
        adapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {
            @Override
            public void onCheckChanged(boolean allCheck) {
                allSelectCheckBox.setSelected(allCheck);
            }
        });

        //listView에 어댑터 등록
        listView.setAdapter(adapter);

        shopList = new ArrayList<>();

        if (docNo == null) {
            //처음 접속 했을때 창고 조회
            setTitleBarText(R.string.act_release_reg);
            // New document: the current role becomes the source and fills the shop choices.
            loadShops(userData.getInitData().getCurrentRole());
            findViewById(R.id.releaseRegMemoLayout).setVisibility(View.VISIBLE);
        } else {
            // Existing document: detail layout first, then the server fills it.
            switchToDetailLayout();
            //재업데이트
            requestDetailList();
        }
    }

    /**
     * Shows the role on the storage button and keeps it as the tag that requestPutMast casts. It
     * then rebuilds shopList and preselects the first shop. A null role leaves both buttons
     * untouched.
     */
    private void loadShops(InitData.Role role) {

        if (role != null) {
            storageButton.setText(role.getName());
            storageButton.setTag(role);

            //샵 데이터 넣기
            shopList.clear();


            // The role's branch id is used to look up its channel type in rstoRsList.
            String dcReslBrncId = ((InitData.Role) storageButton.getTag()).chnlBrncId; //창고 권한롤 brnId

            //대리점여부확인
            String splyBrncId = "";

            // Scans the whole list, so if several channels match, the last match's type wins. With
            // no match, splyBrncId stays "" and the else branch runs.
            for (InitData.RstoRs rstoRs : userData.getInitData().rstoRsList) {
                if (dcReslBrncId.equals(rstoRs.getChnlId())) { //brnId 비교하여 매칭되는 대리점만 확인

                    splyBrncId = rstoRs.getDistChnlTp();
                }
            }

            if (splyBrncId.equals("ONLI")) {

                // The ONLI case reads the current role's shop list, not the role argument.
                for (InitData.Shop shop : userData.getInitData().getCurrentRole().shopList) {
                    shopList.add(userData.getInitData().new Shop(shop));
                }
            } else {

                // Otherwise a distribution shop is kept when its dcReslBrncId matches any channel
                // whose type is not ONLI.
                for (InitData.Shop shop : userData.getInitData().distShopList) {
                    for (InitData.RstoRs rstoRs : userData.getInitData().rstoRsList) {
                        //ONLI가 아닌 채널에 속한 Shop일 경우
                        if (!rstoRs.getDistChnlTp().equals("ONLI") && shop.dcReslBrncId.equals(rstoRs.getChnlId())) {
                            shopList.add(userData.getInitData().new Shop(shop));
                            // The break adds each shop at most once, even when several channels
                            // match it.
                            break;
                        }
                    }
                }
            }

            // With at least one shop, the first is marked selected and tagged. With none, the
            // button is disabled and its tag is cleared, which makes requestPutMast show an alert.
            if (shopList != null && shopList.size() > 0) {
                shopList.get(0).setSelected(true);
                shopButton.setText(shopList.get(0).getName());
                shopButton.setTag(shopList.get(0));
            } else {
                shopButton.setText(getString(R.string.store_release_no_exist_shop));
                shopButton.setEnabled(false);
                shopButton.setTag(null);
            }
        }
    }

    //상세 화면으로 레이아웃 전환
    private void switchToDetailLayout() {
        // Hides the source, shop, item and memo pickers. applyDetailData shows the memo again for
        // REQC documents.
        setTitleBarText(R.string.release_reg_title_detail);
        findViewById(R.id.releaseRegListLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.releaseRegListBottomLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.releaseRegInfoLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.releaseRegStorageLayout).setVisibility(View.GONE);
        findViewById(R.id.releaseRegShopLayout).setVisibility(View.GONE);
        findViewById(R.id.releaseRegItemSelectLayout).setVisibility(View.GONE);
        findViewById(R.id.releaseRegMemoLayout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        // Taps on the select-all toggle skip the base handler; all other views pass through it
        // first.
        if (view.getId() != R.id.releaseRegAllSelectCheckBox) {
            super.onClick(view);
        }

        switch (view.getId()) {

        case R.id.releaseRegShopButton:
            showShopSelectDialog();
            break;

        case R.id.releaseRegInfoButton:
            // Uses releaseInfo from the last detail load, which stays null before any load has
            // finished.
            new StoreReleaseDetailDialog(1, releaseInfo).show(getSupportFragmentManager(), "");
            break;

        case R.id.releaseRegAddStockButton:
        case R.id.releaseRegAddStockButton2:
            // A new document must be registered first. The flag makes handleMasterRegisterResult
            // open the stock screen once docNo exists.
            if (docNo == null) {
                addStockPending = true;
                requestPutMast();
            } else {
                goToStockSelect();
            }
            break;

        case R.id.releaseRegScanButton:
        case R.id.releaseRegScanButton2:
            if (docNo == null) {
                scanPending = true;
                requestPutMast();
            } else {
                showBarcodeListScannerWithResult(Constant.MENU_TYPE.RELEASE, docNo);
            }
            break;

        case R.id.releaseRegAllSelectCheckBox:
            // Flips the current check state and applies it to every row.
            final boolean allSelect = !allSelectCheckBox.isSelected();
            allSelectCheckBox.setSelected(allSelect);
            adapter.setSelectAll(allSelect);
            break;

        case R.id.releaseRegFailSelectButton:
            // The header toggle is cleared because only the failed rows get checked.
            allSelectCheckBox.setSelected(false);
            adapter.checkAllFailItem();
            break;

        case R.id.releaseRegDeleteButton:
            // Deleting needs at least one selected row. After the user confirms,
            // requestDeleteSerials sends them.
            if (adapter.getSelectedItemList().size() < 1) {
                DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
            } else {
                DmsDialog dmsDialog = new DmsDialog(
                        R.string.good_detail_del_item_msg,
                        R.string.common_ok,
                        R.string.common_cancel,

                        //확인버튼
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestDeleteSerials();
                            }
                        },

                        //취소버튼
                        null);

                dmsDialog.show(getSupportFragmentManager(), getString(R.string.good_detail_del_item_msg));
            }
            break;

        case R.id.releaseRegCancelButton:
            DmsDialog dmsDialog = new DmsDialog(
                    R.string.store_release_reg_cancel_msg,
                    R.string.common_ok,
                    R.string.common_cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before the request so that handleCompleteResult shows the cancel
                            // toast.
                            cancelling = true;
                            requestStateChange("CNCL"); //처리상태를 CNCL로 변경
                        }
                    },
                    null);

            dmsDialog.show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));

            break;

        case R.id.releaseRegConfirmButton: //확정
            // Confirming needs every row to be a success and at least one row. Example: 3 rows
            // with 2 successes shows the fail toast. With 0 rows, 0 < 0 is false, so the second
            // check shows the no-item toast.
            if (adapter.getSuccessCount() < adapter.getCount()) {
                DmsToast.makeText(this, R.string.store_release_exist_fail_serial_msg).show();
            } else if (adapter.getSuccessCount() < 1) {
                DmsToast.makeText(this, R.string.store_release_reg_no_item_msg).show();
            } else {
                DmsDialog dmsDialog2 = new DmsDialog(
                        R.string.store_release_final_confirm_msg,
                        R.string.common_ok,
                        R.string.common_cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelling = false;
                                requestStateChange("COMP"); //처리상태를 COMP로 변경
                            }
                        },
                        null);
                dmsDialog2.show(getSupportFragmentManager(), getString(R.string.store_release_final_confirm_msg));
            }

            break;
        }
    }

    //매장 선택 팝업
    private void showShopSelectDialog() {
        // Radio list over shopList with the cancel button hidden. Closing it with no selection
        // keeps the previous shop.
        DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
        dialog.setTitle(getString(R.string.store_release_shop_select));
        dialog.setData(shopList);
        dialog.setVisibilityCancelButton(View.GONE);
        dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
            @Override
            public void onDismiss(DmsListDialog alert, ArrayList<DmsListModel> selectedItems) {
                if (selectedItems != null && selectedItems.size() > 0) {
                    shopButton.setText(selectedItems.get(0).getName());
                    // requestPutMast later casts this tag to InitData.Shop.
                    shopButton.setTag(selectedItems.get(0));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    private void goToStockSelect() {

        // Collects the serial of every listed row and sends it with the document number. An OK
        // result from that screen triggers a reload in onActivityResult.
        ArrayList<String> addedSerialList = new ArrayList<>();
        for (ReleaseRegModel model : adapter.getList()) //리스트에 있는 모든 값을 꺼낸다.
            addedSerialList.add(model.getSerlNo());

        Intent intent = new Intent(this, StockSelectActivity.class);
        intent.putExtra("param_store_release_menu_type", Constant.MENU_TYPE.RELEASE);
        intent.putExtra("param_do_doc_no", docNo); //등록된 상태(관리번호)
        intent.putExtra("param_added_serial_list", addedSerialList);
        startActivityForResult(intent, REQUEST_CODE_STOCK_SELECT);

    }

    //출고 마스터 등록 요청
    private void requestPutMast() {

        // The tag is null when no shop exists, so registration stops with an alert.
        if (shopButton.getTag() == null) {
            alert(R.string.store_release_msg_no_select_des_shop);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("DIST_CHNL_DIV", "");

            // Source role id and branch come from the Role tag set in loadShops. The shop code
            // comes from the selected shop's tag.
            map.put("RS_ID", ((InitData.Role) storageButton.getTag()).chnlId);
            map.put("RS_SUB_BRNC_CD", ((InitData.Role) storageButton.getTag()).chnlBrncId);
            map.put("SHOP_CD", ((InitData.Shop) shopButton.getTag()).getCode());
            map.put("MEMO_TXT", memoEditText.getText().toString());

            ConnectSEMPData task = new ConnectSEMPData(this);
            task.setOnSempResultListener(this);
            task.setShowProgress(true);
            task.requestWeb(InterfaceList.RELEASE.PUT_RSGI_MAST.ID, InterfaceList.RELEASE.PUT_RSGI_MAST.CMD, map);
        }
    }

    //마스터 등록 결과 처리
    private void handleMasterRegisterResult(JSONObject obj) {

        try {
            //생성된 DO문서번호
            docNo = obj.getJSONObject("DATA").getString("DOC_NO");

            // When IS_NEW is "N", the server returned an existing document: a toast is shown and
            // no pending action runs, but the list still reloads below.
            if ("N".equals(obj.getJSONObject("DATA").getString("IS_NEW"))) {
                DmsToast.makeText(this, R.string.release_reg_already_exist_doc).show();
            } else {
                if (addStockPending) {
                    goToStockSelect();
                    addStockPending = false;
                } else if (scanPending) {
                    showBarcodeListScannerWithResult(Constant.MENU_TYPE.RELEASE, docNo);
                    scanPending = false;
                }
            }

            //재업데이트
            requestDetailList();
            resultCode = RESULT_OK;

        } catch (JSONException e) {
            L.e(logTag, Log.getStackTraceString(e));
            // A missing DATA, DOC_NO or IS_NEW key ends here with a logged trace and an error
            // alert.
            alertProcessError();
        }
    }

    //리스트업
    private void requestDetailList() {
        HashMap<String, String> map = new HashMap<>();
        // docNo must already be set, either from the intent or from master registration.
        map.put("DO_DOC_NO", docNo);

        ConnectSEMPData task = new ConnectSEMPData(this);
        task.setOnSempResultListener(this);
        task.setShowProgress(true);
        task.requestWeb(InterfaceList.RELEASE.GET_RSGI_DETAIL_LIST.ID, InterfaceList.RELEASE.GET_RSGI_DETAIL_LIST.CMD, map);
        // The empty view is hidden while loading; applyDetailData shows it again if no rows come
        // back.
        findViewById(R.id.releaseRegEmptyLayout).setVisibility(View.GONE);
    }

    //조회된 값(마스터와 상세 리스트)을 셋팅하는 메소드
    private void applyDetailData(JSONObject obj) {
        try {
            // The detail layout is applied on every load, including the first one after a new
            // master is registered.
            switchToDetailLayout();
            // DATA holds named entries. RSGI_MASTER fills the header and RSGI_DETAIL fills the
            // list, each handled as it appears in the array.
            JSONArray jsonArray = obj.getJSONArray("DATA");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if ("RSGI_MASTER".equals(jsonObject.getString("NAME"))) {
                    // The master entry describes one document, so only the first parsed item is
                    // used.
                    ArrayList<ReleaseInfo> list = InterfaceParser.parseReleaseList(jsonObject); //마스터 데이터가 문서한건이기 때문에
                    if (list.size() > 0) {
                        releaseInfo = list.get(0);

                        Util.setRpoStateCodeImage((ImageView) findViewById(R.id.releaseRegStateImageView), releaseInfo.getDoHndlSt());
                        ((TextView) findViewById(R.id.releaseRegStateTextView)).setText(Util.getReleaseStateName(mContext, releaseInfo.getDoHndlSt()));
                        ((TextView) findViewById(R.id.releaseRegNoTextView)).setText(releaseInfo.getDoDocNo()); //DO문서 번호
                        ((TextView) findViewById(R.id.releaseRegShopTextView)).setText(releaseInfo.getShopNm()); //매장

                        // Item info is shown only when the count is a non-empty, non-zero integer
                        // and the item code is not blank. For example, "0" hides the layout. A
                        // non-numeric count throws, and the catch below stops any remaining
                        // entries.
                        if (releaseInfo.getItemCnt() != null && releaseInfo.getItemCnt().length() != 0 && Integer.parseInt(releaseInfo.getItemCnt()) != 0 &&
                                releaseInfo.getItemCd() != null && releaseInfo.getItemCd().trim().length() != 0) { //data값이 있을경우
                            findViewById(R.id.releaseRegItemInfoLayout).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.releaseRegModelTextView)).setText(releaseInfo.getItemCd()); //모델번호
                            ((TextView) findViewById(R.id.releaseRegCountTextView)).setText(releaseInfo.getItemCnt()); //수량
                        } else { //data값이 없을 경우

                            findViewById(R.id.releaseRegItemInfoLayout).setVisibility(View.GONE);
                        }

                        //REQC 상태일 때 메모 및 편집 영역 보이기/안보이기 처리
                        if ("REQC".equals(releaseInfo.getDoHndlSt())) {
                            findViewById(R.id.releaseRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.releaseRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 10));

                            // The server memo is copied only on the first REQC load, so reloads
                            // after scan or delete keep the typed text.
                            if (firstLoad) {
                                firstLoad = false;
                                memoEditText.setText(releaseInfo.getMemoTxt());
                            }

                            // The upload type decides the mode. LIST_TYPE_REQ shows the select
                            // and confirm/cancel areas. Otherwise the memo becomes read-only and
                            // the list uses LIST_TYPE_COMP.
                            if (userData.isEditableUpldTpOnApp(releaseInfo.getUpldTp())) {

                                // Editable upload types get the select area and the confirm and
                                // cancel buttons, plus the LIST_TYPE_REQ row mode.
                                findViewById(R.id.releaseRegSelectLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.releaseRegBottomLayout).setVisibility(View.VISIBLE);//확정, 취소 버튼 보이기
                                adapter.setListType(ReleaseRegAdapter.LIST_TYPE_REQ);
                            } else {//업로드타입 여부에 따른 화면 비활성화 처리

                                // Non-editable upload types freeze the memo and use read-only
                                // rows.
                                Util.setEditTextReadOnly(memoEditText);
                                adapter.setListType(ReleaseRegAdapter.LIST_TYPE_COMP);
                            }
                        } else {
                            // Documents in any other state are shown read-only (LIST_TYPE_COMP).
                            adapter.setListType(ReleaseRegAdapter.LIST_TYPE_COMP);
                        }

                        // Redraws the rows under the new list type even when no detail entry
                        // follows.
                        adapter.notifyDataSetChanged();
                    }

       } else if ("RSGI_DETAIL".equals(jsonObject.getString("NAME"))) {
           // A null parsed list leaves the adapter and the visibility unchanged.
           ArrayList<ReleaseRegModel> list = InterfaceParser.parseReleaseRegModel(jsonObject);
           if (list != null) {
               adapter.setList(list);
               // Rows present: show the list and its row actions. No rows: show the empty view and
               // hide the list, the toggle, fail-select and delete.
               if (list.size() > 0) {
                   findViewById(R.id.releaseRegEmptyLayout).setVisibility(View.GONE);
                   listView.setVisibility(View.VISIBLE);
                   allSelectCheckBox.setVisibility(View.VISIBLE);
                   findViewById(R.id.releaseRegFailSelectButton).setVisibility(View.VISIBLE);
                   findViewById(R.id.releaseRegDeleteButton).setVisibility(View.VISIBLE);
               } else {
                   findViewById(R.id.releaseRegEmptyLayout).setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                   allSelectCheckBox.setVisibility(View.GONE);
                   findViewById(R.id.releaseRegFailSelectButton).setVisibility(View.GONE);
                   findViewById(R.id.releaseRegDeleteButton).setVisibility(View.GONE);
                }
             }
           // The header toggle is reset after every detail entry, whatever the list size.
           allSelectCheckBox.setSelected(false);
        }
     }
 } catch (Exception e) {
     // Any failure while applying the data is only logged; unlike handleMasterRegisterResult, no
     // alert is shown.
     L.e(logTag, Log.getStackTraceString(e)); }
  }

    //처리상태 변경 요청 (확정/취소)
    private void requestStateChange(String handleState) {
        // One request serves both confirm (COMP) and cancel (CNCL). The current memo text is saved
        // along with the new state.
        HashMap<String, String> map = new HashMap<>();
        map.put("DO_DOC_DIV", "RSGI");
        map.put("DO_DOC_NO", docNo);
        map.put("DO_HNDL_ST", handleState);   //처리상태
        map.put("ROW_STS", "UPD");
        map.put("MEMO_TXT", memoEditText.getText().toString());

        //서비스 호출
        ConnectSEMPData task = new ConnectSEMPData(this);
        task.setOnSempResultListener(this);
        task.setShowProgress(true);
        task.requestWeb(InterfaceList.RELEASE.SET_RSGI_DATA.ID, InterfaceList.RELEASE.SET_RSGI_DATA.CMD, map);
    }

    private void handleCompleteResult(JSONObject obj) {
        // The cancelling flag, set by the dialog that started the request, picks the toast.
        if (cancelling) {
            DmsToast.makeText(this, R.string.store_release_reg_cancel_success_msg).show();
        } else {
            DmsToast.makeText(this, R.string.store_release_final_confirm_success_msg).show();
        }
        resultCode = RESULT_OK;
        // After a successful state change the screen closes, and finish() passes RESULT_OK to the
        // caller.
        finish();
    }

    //제품 삭제
    private void requestDeleteSerials() {
        //제품 시리얼넘버
        HashMap<String, String> map = new HashMap<>();

        JSONArray jSerlNoArray = new JSONArray();
        // Each selected row becomes one object with its document number, data sequence, upload
        // number and the logged-in user id. A JSONException drops only that row.
        for (ReleaseRegModel serl : adapter.getSelectedItemList()) {
            try {
                JSONObject param = new JSONObject();
                param.put("DO_DOC_NO", serl.getDoDocNo());

                param.put("DATA_SEQ", serl.getDataSeq());
                param.put("UPLD_NO", serl.getUpldNo());

                param.put("SESS_USER_ID", userData.getLoginData().userInfo.userId);

                jSerlNoArray.put(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // All rows travel as one JSON array string under INPUT_LIST.
        map.put("INPUT_LIST", jSerlNoArray.toString());

        //서비스 호출
        ConnectSEMPData task = new ConnectSEMPData(this);
        task.setOnSempResultListener(this);
        task.setShowProgress(true);
        task.requestWeb(InterfaceList.RELEASE.DEL_RSGI_SERIAL_LIST.ID, InterfaceList.RELEASE.DEL_RSGI_SERIAL_LIST.CMD, map);

    }

    //삭제
    private void handleDeleteResult() {
            // After a delete, the list is reloaded from the server instead of removing rows
            // locally.
            DmsToast.makeText(this, R.string.store_release_delete_success_msg).show();
            requestDetailList();
            resultCode = RESULT_OK;
    }

    @Override
    public void onSempResult(int requestId, boolean success, JSONObject responseObject) {
        // Failed responses are not handled in this method; only successes reach the handlers.
        if (success) {

            switch (requestId) {

            case InterfaceList.RELEASE.PUT_RSGI_MAST.ID://마스터 등록
                handleMasterRegisterResult(responseObject);
                break;

            case InterfaceList.RELEASE.GET_RSGI_DETAIL_LIST.ID://조회하기
                applyDetailData(responseObject);
                break;

            case InterfaceList.RELEASE.SET_RSGI_DATA.ID:     //확정/취소
                handleCompleteResult(responseObject);
                break;

            case InterfaceList.RELEASE.DEL_RSGI_SERIAL_LIST.ID:   //삭제(시리얼)
                handleDeleteResult();
                break;
            }
        }
    }
}
