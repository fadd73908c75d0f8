/*
 * Shows a list of store records fetched from the server for a date range, a set of states and a
 * distribution channel, and lets the user reload it or open one record. onCreate binds the views
 * and sets the default filters: the past month up to today, every state selected and the first
 * channel selected. It then calls searchStores, which resets the list UI and hands off to
 * requestStoreList; the server's answer arrives asynchronously in onSempResult and is drawn by
 * handleStoreListResponse. The channel dialog, the PO type dialog and the request all read or
 * write the selection flags of the one shared prodDistChnlList. Returning RESULT_OK from the
 * detail screen triggers a fresh search.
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

import com.dratefen.dms.app.adapter.StoreListAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.StoreInfo;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class StoreListActivity extends  BaseActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult tell a return from StoreDetailActivity apart from
     * the state selection dialog.
     */
    private final int storeDetailRequestCode = 333;
    private TextView startDateText, endDateText;
    private LinearLayout emptyLayout;
    private ListView storeListView;
    private TextView searchDateText;
    private ProgressBarCircularIndeterminate progressBar;
    private StoreListAdapter storeListAdapter;

    private ArrayList<InitData.Shop> shopList;
    private ArrayList<CommonCode> stateList;
    private Button layoutButton;
    private View searchLayout, searchResultLayout;
    private Button prodChnlButton;
    private Button poTypeButton;
    /**
     * Stays true until the first response has been handled; that response shows a different count
     * than later ones (see handleStoreListResponse).
     */
    private boolean isFirstSearch= true;

    /**
     * Holds the list returned by getProdDistChnl; both selection dialogs and requestStoreList read
     * and change the selection flags of these same CommonCode objects.
     */
    private ArrayList<CommonCode> prodDistChnlList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When handleIllegalCondition reports true, the method returns before setContentView, so
        // no view is bound and no search is started.
        if (handleIllegalCondition(savedInstanceState, userData, "MDMS0003")) {
            return;
        }
        setContentView(R.layout.act_store_list);

        setTitleBarText(R.string.act_store_list);
        initViews();
        initSearchConditions();

        // Order matters: initViews binds the views, initSearchConditions fills them and creates
        // storeListAdapter, and only then can searchStores clear the adapter and send the request.
        searchStores();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // When the detail screen returns RESULT_OK, the list is reloaded with the current
                // filters.
                case storeDetailRequestCode:
                    searchStores();
                    break;
                case REQUEST_CODE_STATE_SELECT:
                    // The returned "CODES" string is applied to stateList and the state button by
                    // Util; a true result means an alert is shown whose button reopens the state
                    // dialog.
                    boolean shouldDisplay = Util.settingStateAfterStateSelect(this,
                            data.getStringExtra("CODES"), stateList, (Button) findViewById(R.id.storeListStateButton));
                    if (shouldDisplay) {
                        alert(R.string.order_list_valide_rpo_state, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showStateDialog();
                            }
                        });
                    }
                    break;

            }
        }
    }

    private void initViews() {
        searchResultLayout = findViewById(R.id.storeListSearchResultLayout);
        searchLayout = findViewById(R.id.storeListSearchLayout);
        layoutButton = (Button) findViewById(R.id.storeListLayoutButton);
        startDateText = (TextView) findViewById(R.id.storeListStartDate);
        endDateText = (TextView) findViewById(R.id.storeListEndDate);
        storeListView = (ListView) findViewById(R.id.storeListListView);
        progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBar);
        emptyLayout = (LinearLayout) findViewById(R.id.storeListEmptyLayout);
        searchDateText = (TextView) findViewById(R.id.storeListSearchDate);

        prodChnlButton = (Button) findViewById(R.id.prodChnlButton);
        poTypeButton = (Button) findViewById(R.id.poTypeButton);

        // The clicked row's document number is passed as "param_do_doc_no", and the screen is
        // started for a result so that a RESULT_OK return reloads the list.
        storeListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StoreListActivity.this, StoreDetailActivity.class);
                intent.putExtra("param_do_doc_no", ((StoreInfo) storeListAdapter.getItem(position)).getDoDocNo());
                startActivityForResult(intent, storeDetailRequestCode);
            }
        });
    }

    private void initSearchConditions() {
        String nowDate = Util.getToday("yyyy-MM-dd");
        // The start date is today shifted by -1 on Calendar.MONTH, read and written in yyyy-MM-dd,
        // so the default range covers the last calendar month.
        String aMonthAgo = Util.getDateExpiration(nowDate, -1, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.MONTH);

        startDateText.setText(aMonthAgo);
        endDateText.setText(nowDate);
        Util.setPeriodTextview(getFragmentManager(), startDateText, endDateText);

        // The state list is built by Util and every entry is then marked selected, so the first
        // search covers all states.
        stateList = Util.getStoreReleaseSearchStateList(this, 0, true);
        Util.setAllSelected(stateList);

        initProdChnlSelection();

        initPoTypeSelection();
        // The adapter only exists from this point on; searchStores clears it, so it must not run
        // before this method.
        storeListAdapter = new StoreListAdapter(this);
        storeListView.setAdapter(storeListAdapter);
    }

    // Resets the distribution channel codes (adding OND when only SFD exists) and selects the first one
    private void initProdChnlSelection() {
        boolean hasSpecial = false;
        boolean hasOnd = false;

        // Selection flags are cleared on every call, so only the entry chosen below stays
        // selected.
        prodDistChnlList = userData.getInitData().getProdDistChnl();
        for (CommonCode code : prodDistChnlList) {
            code.setSelected(false);
            if (Constant.REP_PROD_DIST_CHNL_TP.SFD.equals(code.getCode())) {
                hasSpecial = true;
            } else if (Constant.REP_PROD_DIST_CHNL_TP.OND.equals(code.getCode())) {
                hasOnd = true;
            }
        }
        // OND is appended, with the same value as both code and name, only when SFD is present and
        // OND is not.
        if (hasSpecial && hasOnd == false) {
            prodDistChnlList.add(new CommonCode(Constant.REP_PROD_DIST_CHNL_TP.OND, Constant.REP_PROD_DIST_CHNL_TP.OND));
        }

        // On an empty list nothing is selected, and the button shows whatever
        // getCommonCodeDisplayName returns with no selection.
        if (prodDistChnlList.size() > 0) {
            prodDistChnlList.get(0).setSelected(true);
        }
        prodChnlButton.setText(Util.getCommonCodeDisplayName(prodDistChnlList, null));
    }

    /**
     * Repeats the same reset as initProdChnlSelection, reassigning prodDistChnlList, and writes the
     * result to the PO type button.
     */
    private void initPoTypeSelection() {
        boolean hasSpecial = false;
        boolean hasOnd = false;

        // Runs after initProdChnlSelection in initSearchConditions, so the selection state it
        // leaves is the one the first request sends.
        prodDistChnlList = userData.getInitData().getProdDistChnl();
        for (CommonCode code : prodDistChnlList) {
            code.setSelected(false);
            if (Constant.REP_PROD_DIST_CHNL_TP.SFD.equals(code.getCode())) {
                hasSpecial = true;
            } else if (Constant.REP_PROD_DIST_CHNL_TP.OND.equals(code.getCode())) {
                hasOnd = true;
            }
        }
        if (hasSpecial && hasOnd == false) {
            prodDistChnlList.add(new CommonCode(Constant.REP_PROD_DIST_CHNL_TP.OND, Constant.REP_PROD_DIST_CHNL_TP.OND));
        }

        if (prodDistChnlList.size() > 0) {
            prodDistChnlList.get(0).setSelected(true);
        }
        poTypeButton.setText(Util.getCommonCodeDisplayName(prodDistChnlList, null));
    }

    protected void showProdChnlDialog() {
        String prodChnlTitle = getString(R.string.store_release_distribution_type);
        ArrayList<String> items = new ArrayList<String>();
        SparseBooleanArray checkedItemPositions = new SparseBooleanArray();
        // Dialog rows follow list order, so position i in the dialog's result maps back to
        // prodDistChnlList index i.
        for (int i=0; i < prodDistChnlList.size(); i++) {
            CommonCode code = prodDistChnlList.get(i);
            items.add(code.codeNm);
            checkedItemPositions.put(i, code.isSelected());
        }

        DmsChoiceDialog dialog = new DmsChoiceDialog(prodChnlTitle, items, checkedItemPositions, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray result) {
                for (int i = 0; i < prodDistChnlList.size(); i++) {
                    // SparseBooleanArray.get returns false for positions that are absent, so in
                    // single choice mode only the chosen entry stays selected.
                    prodDistChnlList.get(i).setSelected(result.get(i));
                }
                prodChnlButton.setText(Util.getCommonCodeDisplayName(prodDistChnlList, null));
            }
        });
        dialog.show(getSupportFragmentManager(), prodChnlTitle);
    }

    protected void showPoTypeDialog() {
        String poTypeTitle = getString(R.string.store_po_type);
        ArrayList<String> items = new ArrayList<String>();
        SparseBooleanArray checkedItemPositions = new SparseBooleanArray();
        for (int i=0; i < prodDistChnlList.size(); i++) {
            CommonCode code = prodDistChnlList.get(i);
            items.add(code.codeNm);
            checkedItemPositions.put(i, code.isSelected());
        }

        DmsChoiceDialog dialog = new DmsChoiceDialog(poTypeTitle, items, checkedItemPositions, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray result) {
                // This writes to the same list the channel dialog edits, so a choice made here
                // also changes what requestStoreList sends as the channel parameters.
                for (int i = 0; i < prodDistChnlList.size(); i++) {
                    prodDistChnlList.get(i).setSelected(result.get(i));
                }

                poTypeButton.setText(Util.getCommonCodeDisplayName(prodDistChnlList, null));
            }
        });
        dialog.show(getSupportFragmentManager(), poTypeTitle);
    }

    /**
     * The boolean is forwarded to DisplayUtil.expandCollapseView and also sets the label; because
     * the button's selected flag becomes !show and onClick passes isSelected(), successive clicks
     * alternate the value.
     */
    private void toggleSearchLayout(boolean show) {
        String searchButtonText = getString(R.string.store_release_search_close);

        layoutButton.setText(show ? getString(R.string.store_release_detail_search) : searchButtonText);
        layoutButton.setSelected(!show);
        DisplayUtil.expandCollapseView(searchLayout, expandAnimationListener, collapseAnimationListener, show);
    }

    /**
     * Makes the result area visible only after the animation ends; the collapse listener below
     * hides it as soon as its animation starts.
     */
    private Animation.AnimationListener expandAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            searchResultLayout.setVisibility(View.VISIBLE);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    private Animation.AnimationListener collapseAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            searchResultLayout.setVisibility(View.GONE);
        }
        @Override
        public void onAnimationEnd(Animation animation) {
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.prodChnlButton:
                showProdChnlDialog();
                break;

            case R.id.poTypeButton:
                showPoTypeDialog();
                break;

            case R.id.storeListStateButton:
                showStateDialog();
                break;

            case R.id.storeListSearchButton:
                searchStores();
                break;
            case R.id.storeListLayoutButton:
                // Taps are ignored while an animation on searchLayout is still running, which
                // keeps the button's selected flag in step with the panel.
                Animation anim = searchLayout.getAnimation();
                boolean ingAnim = false;
                if ((anim != null) && (anim.hasEnded() == false)) {
                    ingAnim = true;
                }
                if (ingAnim == false) {
                    toggleSearchLayout(layoutButton.isSelected());
                }
                break;
        }
    }

    private void searchStores() {
        // Old rows are cleared first, and the list and empty views are hidden behind the progress
        // bar until handleStoreListResponse or the failure branch of onSempResult decides which
        // one to show.
        storeListAdapter.clear();
        progressBar.setVisibility(View.VISIBLE);
        storeListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // Shows the searched range as "start ~ end", using the text of the two date fields as they
        // are.
        String selectDate = startDateText.getText().toString() + " ~ " + endDateText.getText().toString();
        searchDateText.setText(selectDate);

        // expandAnimationListener is passed here as well, so the result area is made visible when
        // this animation ends.
        DisplayUtil.collapseViewWithAnimation(searchLayout, expandAnimationListener);
        toggleSearchLayout(true);
        requestStoreList();
    }

    private void showStateDialog() {

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), CommonDialog.class.getName());
        intent.putExtra("VIEW_TYPE", 1);
        intent.putExtra("DATA_TYPE", 1);
        intent.putExtra("DATA", Util.getCodeNameArray(stateList));
        intent.putExtra("CODE", Util.getCodeArray(stateList));
        intent.putExtra("SELECTED_CODE", Util.getSelectedCodeArray(stateList));
        startActivityForResult(intent, REQUEST_CODE_STATE_SELECT);
    }

    private void requestStoreList() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The channel parameter comes from the selected entry, while TO_PROD_DIST_CHNL_TP depends
        // only on the size of the list (see getToProdDistChnlType).
        paramMap.put("PROD_DIST_CHNL_TP", Util.getSingleCommonCodeParameter(prodDistChnlList));
        paramMap.put("DIST_CHNL_TP", "B2C");
        paramMap.put("TO_PROD_DIST_CHNL_TP", getToProdDistChnlType());
        paramMap.put("RESL_CD", userData.getInitData().getCurrentRole().chnlId);

        paramMap.put("RESL_NM", "");

        paramMap.put("RS_SUB_BRNC_CD", userData.getInitData().getCurrentRole().codeCd);
        paramMap.put("RS_SUB_BRNC_NM", "");
        paramMap.put("DO_HNDL_ST", Util.getStateRequestParam(this, stateList));
        // The dashes are stripped from the dates, so yyyy-MM-dd is sent as eight digits in
        // yyyyMMdd form.
        paramMap.put("PERIOD_YMD_FR", startDateText.getText().toString().replace("-", ""));
        paramMap.put("PERIOD_YMD_TO", endDateText.getText().toString().replace("-", ""));

        paramMap.put("DT_DIV", "REQ");
        paramMap.put("TO_PROD_DIST_CHNL_TP_TYPE", "1");
        // This activity is the result listener, so the response comes back through onSempResult
        // under GET_RPGR_MAST_LIST.ID.
        new ConnectSEMPData(this).setOnSempResultListener(this).requestWeb(InterfaceList.STORE.GET_RPGR_MAST_LIST.ID, InterfaceList.STORE.GET_RPGR_MAST_LIST.CMD, paramMap);

        // The count row stays hidden until a successful response makes it visible again.
        findViewById(R.id.storeListCountLayout).setVisibility(View.INVISIBLE);
    }

    private String getToProdDistChnlType() {
        String toProdDistChnlType = "";

        // Selection flags are not consulted here: a one-entry list sends that entry's code, and
        // any other size, including an empty one or [SFD, OND], sends SFD.
        if (prodDistChnlList.size() == 1) {
            toProdDistChnlType = prodDistChnlList.get(0).getCode();
        } else {
            toProdDistChnlType = Constant.REP_PROD_DIST_CHNL_TP.SFD;
        }

        return toProdDistChnlType;
    }

    private void handleStoreListResponse(JSONObject responseObject) {
        try {
            progressBar.setVisibility(View.GONE);
            // getJSONObject throws if "DATA" is missing; the catch block below then shows the
            // empty view.
            JSONObject dataObject = responseObject.getJSONObject("DATA");
            ArrayList<StoreInfo> list = InterfaceParser.parseStoreList(dataObject);
            // Both a null list and an empty list show the empty view with a count of "0".
            if ((list == null) || (list.size() <= 0)) {
                emptyLayout.setVisibility(View.VISIBLE);
                storeListView.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.storeListCountTextView)).setText("0");
            } else {
                emptyLayout.setVisibility(View.GONE);
                storeListView.setVisibility(View.VISIBLE);
                storeListAdapter.addList(list);
                ((TextView) findViewById(R.id.storeListCountTextView)).setText(String.valueOf(list.size()));
            }
            findViewById(R.id.storeListCountLayout).setVisibility(View.VISIBLE);

            // The first response replaces the count with the number of entries whose state is
            // "REQC" and leaves the title unchanged; later responses keep the list size and set
            // the title to store_release_total. With a null list, the loop throws and the catch
            // block shows the empty view.
            if (isFirstSearch) {
                isFirstSearch = false;
                int reqCount = 0;
                for (StoreInfo storeInfo : list) {
                    if ("REQC".equals(storeInfo.getDoHndlSt())) {
                        reqCount++;
                    }
                }

                ((TextView) findViewById(R.id.storeListCountTextView)).setText(String.valueOf(reqCount));

            } else {
                // 테이블 카운트 타이틀 변경
                ((TextView) findViewById(R.id.storeListCountTitleTextView)).setText(R.string.store_release_total);
            }
        } catch (Exception e) {
            // By this point the progress bar may already be hidden; only emptyLayout is changed
            // here, and the list view keeps its current visibility.
            e.printStackTrace();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSempResult(int sempId, boolean success, JSONObject responseJsonObject) {
        // Other request ids are ignored; a failed store list request ends with the empty view.
        if (success) {
            switch (sempId) {
                case InterfaceList.STORE.GET_RPGR_MAST_LIST.ID:
                    handleStoreListResponse(responseJsonObject);
                    break;
            }
        } else if (sempId == InterfaceList.STORE.GET_RPGR_MAST_LIST.ID) {
            progressBar.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


}
