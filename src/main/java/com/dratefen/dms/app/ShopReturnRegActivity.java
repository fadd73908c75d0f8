/*
 * Creates a shop return document or shows and edits an existing one, depending on whether the
 * launching intent carries a document number. With no number, the user picks a shop and a return
 * reason and writes a memo; pressing scan sends a register request, and the document number that
 * comes back switches the screen into detail mode. Detail mode loads the document header and its
 * serial list from the server, then lets the user scan more serials, delete selected rows, or
 * confirm or cancel the document. Every server reply comes back through onSempResult, which
 * dispatches on the request ID, while doDocNo, scanPending and cancelling carry state from a
 * request to its result.
 */
package com.dratefen.dms.app;

import android.app.Activity;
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

import com.dratefen.dms.app.adapter.ShopReturnRegAdapter;
import com.dratefen.dms.app.adapter.StockSelectAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.StoreReleaseDetailDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.ShopReturnInfo;
import com.dratefen.dms.app.model.ShopReturnRegModel;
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

/**
 * 매장반품등록
 */
public class ShopReturnRegActivity extends BaseActivity {

    private final String logTag = getClass().getSimpleName();
    private String doDocNo = null;                        // 반품문서번호(null:신규등록, not null:매장반품등록상세)
    private boolean scanPending = false;                // 스캔 대기여부
    private boolean cancelling = false;                    // 등록취소 여부

    /**
     * Lets the memo be filled from the server only on the first detail load in REQC state, so
     * reloads after a scan or delete keep the user's edits.
     */
    private boolean firstMemoLoad = true;
    private Button shopButton;
    private Button storageButton;
    private Button reasonButton;
    private EditText memoEditText;
    private ListView listView;
    /**
     * A plain Button used as a checkbox, with its selected state standing for "all rows checked".
     */
    private Button allSelectCheckBox;
    private ArrayList<InitData.Shop> shopList;

    private ArrayList<CommonCode> returnReasonList;
    private ShopReturnInfo shopReturnInfo;
    private ShopReturnRegAdapter adapter;
    /**
     * Starts as RESULT_CANCELED and becomes RESULT_OK after any successful server change or OK
     * child result; finish() reports it to the caller.
     */
    private int resultCode = Activity.RESULT_CANCELED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When handleIllegalCondition returns true, setup stops before the layout is set, so none
        // of the view fields are initialised.
        if (handleIllegalCondition(savedInstanceState, userData, null)) {
            return;
        }
        setContentView(R.layout.act_shop_return_reg);
        initViews();
        initRegistrationOrDetail();
    }

    @Override
    public void finish() {
        // Setting the result here means every call to finish() reports the accumulated resultCode,
        // including the call made after confirm or cancel.
        setResult(resultCode);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // REQUEST_CODE_STOCK_SELECT shows the "registered" toast and then falls through into
                // REQUEST_CODE_SCAN_RESULT, so both request codes reload the detail list.
                case REQUEST_CODE_STOCK_SELECT:
                    DmsToast.makeText(this, R.string.store_release_add_item_msg).show();    // 등록되었습니다.
                case REQUEST_CODE_SCAN_RESULT:
                    requestDetailList();
                    break;
                default:
                    break;
            }
            // this.resultCode is the field, not the parameter of the same name; any OK child
            // result, even with an unmatched request code, marks the screen as changed.
            this.resultCode = Activity.RESULT_OK;
        }
    }

    private void initViews() {
        shopButton = (Button) findViewById(R.id.shopReturnRegShopButton);
        storageButton = (Button) findViewById(R.id.shopReturnRegStorageButton);
        reasonButton = (Button) findViewById(R.id.shopReturnRegReasonButton);
        memoEditText = (EditText) findViewById(R.id.shopReturnRegMemoEditText);
        listView = (ListView) findViewById(R.id.shopReturnRegListView);
        allSelectCheckBox = (Button) findViewById(R.id.shopReturnRegAllSelectCheckBox);

        // 메모 입력 바이트 길이 제한
        memoEditText.setFilters(new InputFilter[]{new ByteLengthFilter(Constant.STORE_RELEASE_MEMO_BYTE_LENGTH, 3)});
    }

    private void initRegistrationOrDetail() {
        // A null extra means new registration mode; the value is replaced later by the document
        // number the register reply returns.
        doDocNo = getIntent().getStringExtra("param_do_doc_no");

        adapter = new ShopReturnRegAdapter(this);
        // Keeps the all-select button in sync when individual rows are checked or unchecked in the
        // adapter.
        adapter.setOnStockListCheckedChangeListener(new StockSelectAdapter.OnStockListCheckedChangeListener() {
            @Override
            public void onCheckChanged(boolean isAllChecked) {
                allSelectCheckBox.setSelected(isAllChecked);
            }
        });

        listView.setAdapter(adapter);

        if (doDocNo == null) {                        // 신규등록
            setTitleBarText(R.string.act_shop_return_reg);    // 매장반품등록

            storageButton.setText(userData.getInitData().getCurrentRole().getName());
            // The Role object stored as the tag is read back by submitRegister for RS_ID and
            // RS_SUB_BRNC_CD.
            storageButton.setTag(userData.getInitData().getCurrentRole());

            shopList = new ArrayList<>();
            String roleChnlBrncId = ((InitData.Role) storageButton.getTag()).chnlBrncId;
            String distChnlTp = "";
            // The last matching RstoRs wins; if none matches, distChnlTp stays "" and the
            // non-online branch below runs.
            for (InitData.RstoRs rstoRs : userData.getInitData().rstoRsList) {
                if (roleChnlBrncId.equals(rstoRs.getChnlId())) {
                    distChnlTp = rstoRs.getDistChnlTp();
                }
            }
            if (distChnlTp.equals("ONLI")) {
                // For an online channel, the shops come from the current role's own shop list,
                // each added as a new Shop built from the original.
                for (InitData.Shop shop : userData.getInitData().getCurrentRole().shopList) {
                    shopList.add(userData.getInitData().new Shop(shop));
                }
            } else {
                // 온라인 외 유통채널 매장만 추출
                for (InitData.Shop shop : userData.getInitData().distShopList) {
                    // A distribution shop is kept when any non-online RstoRs has the shop's
                    // dcReslBrncId as its channel id; the break stops the same shop from being
                    // added twice.
                    for (InitData.RstoRs rstoRs : userData.getInitData().rstoRsList) {
                        if (!rstoRs.getDistChnlTp().equals("ONLI") && shop.dcReslBrncId.equals(rstoRs.getChnlId())) {
                            shopList.add(userData.getInitData().new Shop(shop));
                            break;
                        }
                    }
                }
            }
            // shopList is never null at this point. The first shop is preselected, and its tag is
            // what submitRegister sends as SHOP_CD; with no shops the tag stays null, so
            // submitRegister alerts instead of sending.
            if (shopList != null && shopList.size() > 0) {
                shopList.get(0).setSelected(true);
                shopButton.setText(shopList.get(0).getName());
                shopButton.setTag(shopList.get(0));
            } else {
                shopButton.setText(getString(R.string.store_release_no_exist_shop));
                shopButton.setEnabled(false);
                shopButton.setTag(null);
            }

            findViewById(R.id.shopReturnRegMemoLayout).setVisibility(View.VISIBLE);
            // The reason list is loaded only in new mode; showReasonSelectDialog gives the last
            // entry of this list special treatment.
            returnReasonList = Util.getReturnReasonList(this);

        } else {                                    // 매장반품등록상세

            showDetailLayout();
            // Detail mode skips the input form and loads the existing document straight away.
            requestDetailList();
        }
    }

    /**
     * Hides the input sections and shows the info and list sections. onDetailResult also calls it,
     * which is how a newly registered document switches into detail mode.
     */
    private void showDetailLayout() {
        // 매장반품등록상세 UI 처리
        setTitleBarText(R.string.shop_return_reg_title_detail);

        findViewById(R.id.shopReturnRegListLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.shopReturnRegListBottomLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.shopReturnRegInfoLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.shopReturnRegShopLayout).setVisibility(View.GONE);
        findViewById(R.id.shopReturnRegStorageLayout).setVisibility(View.GONE);
        findViewById(R.id.shopReturnRegReasonLayout).setVisibility(View.GONE);
        findViewById(R.id.shopReturnRegItemSelectLayout).setVisibility(View.GONE);
        // The memo layout is hidden here, and onDetailResult shows it again only for a document in
        // REQC state.
        findViewById(R.id.shopReturnRegMemoLayout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every click except the all-select toggle also goes to the base class handler before the
        // switch below.
        if (v.getId() != R.id.shopReturnRegAllSelectCheckBox) {
            super.onClick(v);
        }

        switch (v.getId()) {
            case R.id.shopReturnRegShopButton:            // 거래처선택
                showShopSelectDialog();
                break;

            case R.id.shopReturnInfoButton:                // 문서정보상세내역확인
                new StoreReleaseDetailDialog(Constant.MENU_TYPE.SHOP_RETURN, shopReturnInfo).show(getSupportFragmentManager(), "");
                break;

            case R.id.shopReturnRegReasonButton:        // 반품사유선택
                showReasonSelectDialog();
                break;

            case R.id.shopReturnRegScanButton:            // 스캔버튼
            case R.id.shopReturnRegScanButton2:
                // In new mode, the document must be registered before any scan; for an existing
                // document, the scanner opens directly with its number.
                if (doDocNo == null) {
                    // The flag must be set before the register request. onRegisterResult reads
                    // it on the 4100 result to decide whether to open the scanner.
                    scanPending = true;
                    submitRegister();
                } else {
                    showBarcodeListScannerWithResult(Constant.MENU_TYPE.SHOP_RETURN, doDocNo);
                }
                break;

            case R.id.shopReturnRegAllSelectCheckBox:    // 전체선택
                // Flips the button's selected state and pushes the same value to every row in the
                // adapter.
                boolean check = !allSelectCheckBox.isSelected();
                allSelectCheckBox.setSelected(check);
                adapter.setSelectAll(check);
                break;

            case R.id.shopReturnRegFailSelectButton:    // 실패항목선택
                // Selecting the failed rows leaves a partial selection, so the all-select button
                // is cleared first.
                allSelectCheckBox.setSelected(false);
                adapter.checkAllFailItem();
                break;

            case R.id.shopReturnRegDeleteButton:        // 삭제
                // Deleting needs at least one checked row, and the user must confirm before
                // requestDeleteSerials sends anything.
                if (adapter.getSelectedItemList().size() < 1) {
                    DmsToast.makeText(this, R.string.store_release_no_select_item_msg).show();
                } else {
                    DmsDialog dialog = new DmsDialog(R.string.good_detail_del_item_msg, R.string.common_ok, R.string.common_cancel,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestDeleteSerials();
                                }
                            }, null);
                    dialog.show(getSupportFragmentManager(), getString(R.string.good_detail_del_item_msg));
                }
                break;

            case R.id.shopReturnRegCancelButton:        // 등록취소
                DmsDialog dialog = new DmsDialog(R.string.store_release_reg_cancel_msg, R.string.common_ok, R.string.common_cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Set before the request so that onSetDataResult can pick the
                                // cancel toast.
                                cancelling = true;
                                requestConfirmOrCancel("CNCL");
                            }
                        }, null);
                dialog.show(getSupportFragmentManager(), getString(R.string.store_release_reg_cancel_msg));
                break;

            case R.id.shopReturnRegConfirmButton:    // 등록확정
                // Every row must be a success. For example, 5 rows with 4 successes shows the fail
                // toast; 0 rows with 0 successes passes this check (0 < 0 is false) and then hits
                // the no-item toast.
                if (adapter.getSuccessCount() < adapter.getCount()) {
                    DmsToast.makeText(this, R.string.store_release_exist_fail_serial_msg).show();
                } else if (adapter.getSuccessCount() < 1) {
                    DmsToast.makeText(this, R.string.store_release_reg_no_item_msg).show();
                } else {
                    // Reuses the local dialog declared in the cancel case, because the whole
                    // switch body is one scope.
                    dialog = new DmsDialog(R.string.store_release_final_confirm_msg, R.string.common_ok, R.string.common_cancel,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelling = false;
                                    requestConfirmOrCancel("COMP");
                                }
                            }, null);
                    dialog.show(getSupportFragmentManager(), getString(R.string.store_release_final_confirm_msg));
                }
                break;

            default:
                break;
        }
    }

    private void showShopSelectDialog() {
        DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
        dialog.setTitle(getString(R.string.store_release_shop_select));
        dialog.setData(shopList);
        dialog.setVisibilityCancelButton(View.GONE);
        dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
            @Override
            public void onDismiss(DmsListDialog dismissDialog, ArrayList<DmsListModel> selectedItemCdList) {
                // Dismissing with nothing selected leaves the current shop and tag unchanged.
                if (selectedItemCdList != null && selectedItemCdList.size() > 0) {
                    shopButton.setText(selectedItemCdList.get(0).getName());
                    shopButton.setTag(selectedItemCdList.get(0));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    private void showReasonSelectDialog() {
        DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
        dialog.setTitle(getString(R.string.shop_return_return_reason_select));    // 반품사유 선택
        dialog.setData(returnReasonList);
        dialog.setVisibilityCancelButton(View.GONE);
        dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
            @Override
            public void onDismiss(DmsListDialog dismissDialog, ArrayList<DmsListModel> selectedItemCdList) {
                if (selectedItemCdList != null && selectedItemCdList.size() > 0) {
                    reasonButton.setText(selectedItemCdList.get(0).getName());
                    // Choosing the last reason in the list makes the memo editable and clears it.
                    // Any other reason makes the memo read-only and fills it with the reason's
                    // name, so that name is what MEMO_TXT later carries.
                    if (selectedItemCdList.get(0).getCode().equals(returnReasonList.get(returnReasonList.size() - 1).getCode())) {
                        memoEditText.setEnabled(true);
                        memoEditText.setText("");
                    } else {
                        Util.setEditTextReadOnly(memoEditText);
                        memoEditText.setText(selectedItemCdList.get(0).getName());
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 매장반품등록요청
     */
    private void submitRegister() {
        // The tag is null only when no shop was available; the register request then never goes
        // out.
        if (shopButton.getTag() == null) {
            alert(R.string.store_release_msg_no_select_dept_shop);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("RS_ID", ((InitData.Role) storageButton.getTag()).chnlId);
            param.put("RS_SUB_BRNC_CD", ((InitData.Role) storageButton.getTag()).chnlBrncId);
            param.put("SHOP_CD", ((InitData.Shop) shopButton.getTag()).getCode());
            // The return reason has no parameter of its own and reaches the server only through
            // MEMO_TXT.
            param.put("MEMO_TXT", memoEditText.getText().toString());

            new ConnectSEMPData(this)
                    .setOnSempResultListener(this)
                    .setShowProgress(true)
                    .requestWeb(InterfaceList.SHOP_RETURN.PUT_RRGR_MAST.ID, InterfaceList.SHOP_RETURN.PUT_RRGR_MAST.CMD, param);
        }
    }

    @Override
    public void onSempResult(int requestID, boolean isSuccess, JSONObject data) {
        // Failed replies are not handled in this method; only successes are dispatched, by request
        // ID.
        if (isSuccess) {
            switch (requestID) {
                case InterfaceList.SHOP_RETURN.GET_RRGR_DETAIL_LIST.ID:
                    onDetailResult(data);
                    break;
                case InterfaceList.SHOP_RETURN.SET_RRGR_DATA.ID:
                    onSetDataResult(data);
                    break;
                case InterfaceList.SHOP_RETURN.PUT_RRGR_MAST.ID:
                    onRegisterResult(data);
                    break;
                case InterfaceList.SHOP_RETURN.DEL_RRGR_SERIAL_LIST.ID:
                    onDeleteSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 매장반품등록 및 모델 스캔
     */
    private void onRegisterResult(JSONObject data) {
        try {
            JSONObject dataJson = data.getJSONObject("DATA");

            // Keeping the number here lets the detail, delete and confirm requests that follow
            // address this document.
            doDocNo = dataJson.getString("DOC_NO");
            // IS_NEW "N" means the server returned a document that already exists, so a toast is
            // shown instead of opening the scanner.
            if (dataJson.has("IS_NEW") && "N".equals(dataJson.getString("IS_NEW"))) {
                DmsToast.makeText(this, R.string.shop_return_reg_already_exist_doc).show();    // 반품문서번호에 등록된 제품이 있습니다.
            } else if (scanPending) {
                showBarcodeListScannerWithResult(Constant.MENU_TYPE.SHOP_RETURN, doDocNo);
                scanPending = false;
            }

            // Both branches reload the detail, and onDetailResult then switches the screen into
            // detail layout.
            requestDetailList();
            resultCode = Activity.RESULT_OK;

        } catch (JSONException e) {
            L.e(logTag, Log.getStackTraceString(e));
            alertProcessError();
        }
    }

    private void requestDetailList() {
        HashMap<String, String> param = new HashMap<>();
        // Needs doDocNo to be set, either from the intent or from the register reply.
        param.put("DO_DOC_NO", doDocNo);

        new ConnectSEMPData(this)
                .setOnSempResultListener(this)
                .setShowProgress(true)
                .requestWeb(InterfaceList.SHOP_RETURN.GET_RRGR_DETAIL_LIST.ID, InterfaceList.SHOP_RETURN.GET_RRGR_DETAIL_LIST.CMD, param);

        // The empty-list view stays hidden until onDetailResult decides from the item count.
        findViewById(R.id.shopReturnRegEmptyLayout).setVisibility(View.GONE);
    }

    /**
     * 매장반품등록상세 Data Load
     */
    private void onDetailResult(JSONObject data) {
        try {
            JSONArray jsonArray;
            JSONObject itemJson;

            // Runs on every reply, so a document registered in this screen also switches layout.
            showDetailLayout();

            jsonArray = data.getJSONArray("DATA");
            for (int i = 0; i < jsonArray.length(); i++) {
                itemJson = jsonArray.getJSONObject(i);

                // DATA is an array of named sections; each one is handled by its NAME, and unknown
                // names are skipped.
                if ("RRGR_MAST_DETAIL".equals(itemJson.getString("NAME"))) {    // 매장반품등록 상세정보
                    ArrayList<ShopReturnInfo> shopReturnInfoList = InterfaceParser.parseShopReturnList(itemJson);

                    if (shopReturnInfoList.size() > 0) {
                        shopReturnInfo = shopReturnInfoList.get(0);

                        Util.setRpoStateCodeImage((ImageView) findViewById(R.id.shopReturnRegStateImageView), shopReturnInfo.getDoHndlSt());
                        ((TextView) findViewById(R.id.shopReturnRegStateTextView)).setText(Util.getShopReturnStateName(mContext, shopReturnInfo.getDoHndlSt()));
                        ((TextView) findViewById(R.id.shopReturnRegNoTextView)).setText(shopReturnInfo.getDoDocNo());
                        ((TextView) findViewById(R.id.shopReturnRegShopTextView)).setText(shopReturnInfo.getShopNm());

                        // 선택제품 수량정보 유무에 따라 View 처리
                        if (shopReturnInfo.getItemCnt() == null
                                || shopReturnInfo.getItemCnt().length() == 0 || Integer.parseInt(shopReturnInfo.getItemCnt()) == 0
                                || shopReturnInfo.getItemCd() == null || shopReturnInfo.getItemCd().trim().length() == 0) {
                            // The item section is hidden when the count is missing, empty or zero,
                            // or the item code is blank; for example, count "3" with code "  "
                            // still hides it. A non-numeric count throws, and the outer catch then
                            // leaves the rest of the reply unprocessed.
                            findViewById(R.id.shopReturnRegItemInfoLayout).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.shopReturnRegItemInfoLayout).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.shopReturnRegModelTextView)).setText(shopReturnInfo.getItemCd());
                            ((TextView) findViewById(R.id.shopReturnRegCountTextView)).setText(shopReturnInfo.getItemCnt());
                        }

                        // Only a document in REQC state shows the editable memo; any other state
                        // gets list type 1 with no action buttons.
                        if ("REQC".equals(shopReturnInfo.getDoHndlSt())) {    // REQC:등록요청,COMP:등록확정,CNCL:등록취소
                            findViewById(R.id.shopReturnRegMemoLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.shopReturnRegInfoLayout).setPadding(0, 0, 0, DisplayUtil.DPFromPixel(this, 8));

                            // The memo is filled only once, so text the user typed survives
                            // reloads.
                            if (firstMemoLoad) {
                                firstMemoLoad = false;
                                memoEditText.setText(shopReturnInfo.getMemoTxt());
                            }

                            // 앱에서 편집 가능한 업로드 유형이면 선택/하단 버튼을 보여주고, 아니면 읽기전용
                            if (userData.isEditableUpldTpOnApp(shopReturnInfo.getUpldTp())) {
                                findViewById(R.id.shopReturnRegSelectLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.shopReturnRegBottomLayout).setVisibility(View.VISIBLE);
                                adapter.setListType(0);
                            } else {
                                // A document whose upload type cannot be edited in the app gets a
                                // read-only memo and a disabled reason button.
                                Util.setEditTextReadOnly(memoEditText);
                                reasonButton.setEnabled(false);
                                adapter.setListType(1);
                            }
                        } else {
                            adapter.setListType(1);
                        }

                        adapter.notifyDataSetChanged();
                    }
                } else if ("RRGR_ITEM_LIST".equals(itemJson.getString("NAME"))) {
                    ArrayList<ShopReturnRegModel> list = InterfaceParser.parseShopReturnRegModel(itemJson);

                    // A null parsed list leaves the adapter's current rows in place.
                    if (list != null) {
                        adapter.setList(list);

                        if (list.size() > 0) {
                            // With rows present, the list and its selection and delete controls
                            // are shown; with zero rows, the empty view replaces them.
                            findViewById(R.id.shopReturnRegEmptyLayout).setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            allSelectCheckBox.setVisibility(View.VISIBLE);
                            findViewById(R.id.shopReturnRegFailSelectButton).setVisibility(View.VISIBLE);
                            findViewById(R.id.shopReturnRegDeleteButton).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.shopReturnRegEmptyLayout).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            allSelectCheckBox.setVisibility(View.GONE);
                            findViewById(R.id.shopReturnRegFailSelectButton).setVisibility(View.GONE);
                            findViewById(R.id.shopReturnRegDeleteButton).setVisibility(View.GONE);
                        }
                    }

                    // A reload always clears the all-select state, because the adapter has just
                    // been given fresh rows.
                    allSelectCheckBox.setSelected(false);
                }
            }
        } catch (Exception e) {
            // Any parse or view error is only logged here, with no alert, unlike onRegisterResult.
            L.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * 등록확정/등록취소 요청
     */
    private void requestConfirmOrCancel(String doHndlSt) {
        // doHndlSt is "COMP" for confirm or "CNCL" for cancel; the current memo is sent along with
        // it.
        HashMap<String, String> param = new HashMap<>();
        param.put("DO_DOC_NO", doDocNo);
        param.put("DO_HNDL_ST", doHndlSt);
        param.put("MEMO_TXT", memoEditText.getText().toString());

        new ConnectSEMPData(this)
                .setOnSempResultListener(this)
                .setShowProgress(true)
                .requestWeb(InterfaceList.SHOP_RETURN.SET_RRGR_DATA.ID, InterfaceList.SHOP_RETURN.SET_RRGR_DATA.CMD, param);
    }

    /**
     * 확정/취소 완료시 처리
     */
    private void onSetDataResult(JSONObject data) {
        // cancelling was set by whichever dialog sent the request and picks the matching toast.
        if (cancelling) {
            DmsToast.makeText(this, R.string.store_release_reg_cancel_success_msg).show();
        } else {
            DmsToast.makeText(this, R.string.store_release_final_confirm_success_msg).show();
        }

        resultCode = Activity.RESULT_OK;
        // Both confirm and cancel end the screen with RESULT_OK.
        finish();
    }

    /**
     * 매장반품등록 시리얼 삭제
     */
    private void requestDeleteSerials() {
        HashMap<String, String> param = new HashMap<>();
        JSONArray inputArray = new JSONArray();

        // Builds one JSON object per checked row; a row whose put throws is left out, and the rest
        // are still sent.
        for (ShopReturnRegModel item : adapter.getSelectedItemList()) {
            try {
                JSONObject object = new JSONObject();
                object.put("DO_DOC_NO", item.getDoDocNo());
                object.put("DATA_SEQ", item.getDataSeq());
                object.put("UPLD_NO", item.getUpldNo());
                inputArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The whole selection travels as a single JSON string in one parameter.
        param.put("INPUT_LIST", inputArray.toString());

        new ConnectSEMPData(this)
                .setOnSempResultListener(this)
                .setShowProgress(true)
                .requestWeb(InterfaceList.SHOP_RETURN.DEL_RRGR_SERIAL_LIST.ID, InterfaceList.SHOP_RETURN.DEL_RRGR_SERIAL_LIST.CMD, param);
    }

    private void onDeleteSuccess() {
        DmsToast.makeText(this, R.string.store_release_delete_success_msg).show();
        // Reloads the list so deleted rows disappear and the counts update.
        requestDetailList();
        resultCode = Activity.RESULT_OK;
    }

}
