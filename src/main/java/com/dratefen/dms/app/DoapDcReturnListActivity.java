/*
 * Runs the search screen for DC return records and opens the registration screen for a new or
 * chosen record. onCreate binds the views, builds the default filters and fires the search button
 * once. That click calls requestReturnList, whose reply comes back through onSempResult to
 * handleReturnListResult, which fills the list adapter. The filters live in the tags of the
 * date-basis, channel, DC and storage buttons, and in the selected flags of shared CommonCode, Dc
 * and DcBrnc objects. The choice dialogs write this state and requestReturnList reads it.
 * Collapsing the search panel can refetch DC storage data, which rebuilds the DC list through
 * initDcList.
 */
package com.dratefen.dms.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.adapter.DoapDcReturnListAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.DoapDcReturnInfo;
import com.dratefen.dms.app.model.InitData.Dc;
import com.dratefen.dms.app.model.InitData.DcBrnc;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class DoapDcReturnListActivity extends BaseActivity 
        implements View.OnClickListener{
	/**
	 * onActivityResult searches the list again when the registration screen returns with it.
	 */
	private final int regRequestCode = 333;
	
    /**
     * searchLayout holds the filter form and searchResultLayout the result area; the animation
     * listeners below switch the result area's visibility.
     */
    private View searchLayout;
    private View searchResultLayout;
    private Button layoutToggleButton;
    private TextView startDateView;
    private TextView endDateView;
    private ListView resultListView;
    private ProgressBarCircularIndeterminate progressBar;
    private LinearLayout emptyLayout;
    private TextView searchDateView;
    private EditText storeNoEdit;

    /**
     * Created in initSearchConditions; every search clears it first, so rows from an earlier
     * search are never shown together with new ones.
     */
    private DoapDcReturnListAdapter listAdapter;

    private Button prodChnlButton;
    /**
     * After initProdChnl, index 0 is the "all" entry with an empty code, and the dialog in
     * showProdChnlDialog uses the same indices as this list.
     */
    private ArrayList<CommonCode> prodDistChnlList = null;//총판구분
    private Button dcSelectButton;//물류창고 선택
    private Button dcStorageSelectButton;//물류창고 저장위치
    /**
     * Holds the same Dc objects as the user's init data, with an extra "all" Dc added at the end,
     * so setting their selected flags here changes the shared objects.
     */
    private ArrayList<Dc> dcList = null;

    private Button searchDateButton;//반품 조회 기준

    /**
     * stateList and stateListAlt are built with the same exclusion filter; selectedStateList
     * points at whichever one selectStateList picked, and that list feeds both the state dialog
     * and the DRGR_HNDL_ST parameter.
     */
    private ArrayList<CommonCode> stateListAlt;
    private ArrayList<CommonCode> stateList;
    private ArrayList<CommonCode> selectedStateList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base check returns true, setup stops here, so no layout is set and no first
        // search runs.
        if (handleIllegalCondition(savedInstanceState, userData, "MDMS0023")) {
            return;
        }
        setContentView(R.layout.act_doap_dc_return_list);
        setTitleBarText(R.string.act_doap_dc_return_list);
        // initViews must come first because initSearchConditions writes to the views it binds; the
        // click after both runs the first search with the default filters.
        initViews();
        initSearchConditions();
        //최초 조회.
        findViewById(R.id.doapDcReturnListSearchButton).performClick();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled state dialog or registration screen leaves the filters and list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // When Util reports the state choice of openStateDialog as invalid, the user is alerted
            // and the state dialog opens again.
            case REQUEST_CODE_STATE_SELECT: //State
                if (Util.settingStateAfterStateSelect(this, data.getStringExtra("CODES"), selectedStateList,
                        (Button) findViewById(R.id.doapDcReturnListStateButton))) {
                    alert(R.string.order_list_valide_rpo_state, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openStateDialog();
                        }
                    });
                }
            break;
            // regRequestCode is used when opening the registration screen.
            case regRequestCode:
            	  findViewById(R.id.doapDcReturnListSearchButton).performClick();//등록완료후 재조회.
            	break;
            default:
            break;
        }
    }

    /**
     * Binds the fields to the layout; the list row click reads the DoapDcReturnInfo at that
     * position and opens the registration screen with its document number.
     */
    private void initViews() {
        searchResultLayout = findViewById(R.id.doapDcReturnListSearchResultLayout);
        searchLayout = findViewById(R.id.doapDcReturnListSearchLayout);
        layoutToggleButton = (Button) findViewById(R.id.doapDcReturnListLayoutButton);
        startDateView = (TextView) findViewById(R.id.doapDcReturnListStartDate);
        endDateView = (TextView) findViewById(R.id.doapDcReturnListEndDate);
        resultListView = (ListView) findViewById(R.id.doapDcReturnListListView);
        progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBar);
        emptyLayout = (LinearLayout) findViewById(R.id.doapDcReturnListEmptyLayout);
        searchDateView = (TextView) findViewById(R.id.doapDcReturnListSearchDate);
        storeNoEdit = (EditText) findViewById(R.id.etStoreNo);
        prodChnlButton = (Button) findViewById(R.id.prodChnlButton);
        searchDateButton = (Button) findViewById(R.id.searchDateButton);
        dcSelectButton = (Button) findViewById(R.id.doapDcSelectButton);
        dcStorageSelectButton = (Button) findViewById(R.id.doapDcStorageSelectButton);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                DoapDcReturnInfo info = (DoapDcReturnInfo) listAdapter.getItem(position);
                String doDocNo = info.getDoDocNo();
                //반품상세 화면으로 후행.
                startReturnRegActivity(doDocNo);
            }
        });
    }

    private void initSearchConditions() {
        // The end date is today and the start date is one month earlier, both as yyyy-MM-dd;
        // requestReturnList later drops the dashes to send yyyyMMdd.
        String endDate = Util.getToday("yyyy-MM-dd");
        String startDate = Util.getDateExpiration(endDate, -1, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.MONTH);
        startDateView.setText(startDate);
        endDateView.setText(endDate);
        
        Util.setPeriodTextview(getFragmentManager(), startDateView, endDateView);
        
        // Both lists come from the same call with the same arguments; each is then filtered to
        // drop the six listed state codes, so the default search leaves out rows in those states.
        ArrayList<CommonCode> tempStateList = Util.getStoreReleaseSearchStateList(this, 2, true);
        ArrayList<CommonCode> tempAltStateList = Util.getStoreReleaseSearchStateList(this, 2, true);

        stateList = new ArrayList<CommonCode>();
        stateListAlt = new ArrayList<CommonCode>();

        CommonCode cmc;
        for (int i = 0; i < tempAltStateList.size(); i++) {
            cmc = tempAltStateList.get(i);
            if (!"SCOM".equals(cmc.getCode())
                    && !"SREJ".equals(cmc.getCode())
                    && !"CNCL".equals(cmc.getCode())
            		&& !"DCOM".equals(cmc.getCode())    //반품완료
                    && !"DREJ".equals(cmc.getCode()) //반품반려
                    && !"REQ".equals(cmc.getCode())) { //반품입력 
                stateListAlt.add(cmc);//기본값에서 제외대상 삭제
            }
        }
        for (int i = 0; i < tempStateList.size(); i++) {
            cmc = tempStateList.get(i);
            if (!"SCOM".equals(cmc.getCode())
                    && !"SREJ".equals(cmc.getCode())
                    && !"CNCL".equals(cmc.getCode()) 
                    && !"DCOM".equals(cmc.getCode())
                    && !"DREJ".equals(cmc.getCode())
                    && !"REQ".equals(cmc.getCode())) {
                stateList.add(cmc);
            }
        }
        // Passing true picks stateList, marks all of its entries selected and labels the state
        // button with the "all" text.
        selectStateList(true);

        listAdapter = new DoapDcReturnListAdapter(this);
        resultListView.setAdapter(listAdapter);
        
        initProdChnl();
        initDcList();

        // The default date basis is the registration date, which matches the REQ tag set next.
        searchDateButton.setText(getString(R.string.doap_dc_regi_date));
        // The tag is sent as DT_DIV in requestReturnList and decides the precheck in
        // showSearchDateDialog.
        searchDateButton.setTag(Constant.DT_DIV.REQ);
    }
    
    /**
     * Offers three date bases as a single choice; dialog indices 0, 1 and 2 map to the REQ, SEND
     * and COMP tags.
     */
    private void showSearchDateDialog() {
        String title = getString(R.string.store_release_period);
        ArrayList<String> titleList = new ArrayList<String>();
        SparseBooleanArray preCheckedList = new SparseBooleanArray();

        titleList.add(getString(R.string.doap_dc_regi_date));
        titleList.add(getString(R.string.doap_dc_return_date));
        titleList.add(getString(R.string.doap_dc_confirm_date));

        // The tag is set in initSearchConditions before this can be clicked. A tag matching none
        // of the three values leaves nothing prechecked.
        if (searchDateButton.getTag().equals(Constant.DT_DIV.REQ)) {
            preCheckedList.put(0, true);
            preCheckedList.put(1, false);
            preCheckedList.put(2, false);
        } else if (searchDateButton.getTag().equals(Constant.DT_DIV.SEND)) {
            preCheckedList.put(0, false);
            preCheckedList.put(1, true);
            preCheckedList.put(2, false);
        } else if (searchDateButton.getTag().equals(Constant.DT_DIV.COMP)) {
            preCheckedList.put(0, false);
            preCheckedList.put(1, false);
            preCheckedList.put(2, true);
        }

        DmsChoiceDialog dialog = new DmsChoiceDialog(title, titleList, preCheckedList
                , DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray checkedList) {
                // The loop checks all three indices and later ones overwrite earlier ones; if
                // nothing is checked, the button keeps its previous text and tag.
                for (int i = 0; i < 3; i++) {
                	if (checkedList.get(i)) {
                        if ( i == 0) {
                            searchDateButton.setText(getString(R.string.doap_dc_regi_date));
                            searchDateButton.setTag(Constant.DT_DIV.REQ);
                        } else if (i == 1) {
                            searchDateButton.setText(getString(R.string.doap_dc_return_date));
                            searchDateButton.setTag(Constant.DT_DIV.SEND);
                            
                        } else if (i == 2) {
                            searchDateButton.setText(getString(R.string.doap_dc_confirm_date));
                            searchDateButton.setTag(Constant.DT_DIV.COMP);
                        }
                	}
                }

            }
        });
        dialog.show(getSupportFragmentManager(), title);
    }
    //총판구분
    private void initProdChnl() {
        // Clears every entry's selection and notes whether the SFD and OND codes are present; the
        // flag names are swapped relative to the codes they track.
        prodDistChnlList = userData.getInitData().getProdDistChnl();
        boolean selfProdDistChnl = false;
        boolean otherProdDistChnl = false;
        
        for (CommonCode code : prodDistChnlList) {
            code.setSelected(false);
            if (Constant.REP_PROD_DIST_CHNL_TP.SFD.equals(code.getCode())) {
                otherProdDistChnl = true;
            } else if (Constant.REP_PROD_DIST_CHNL_TP.OND.equals(code.getCode())) {
                selfProdDistChnl = true;
            }
        }
        // If SFD exists without OND, an OND entry is added, using the code as its display name
        // too, so OND can always be chosen alongside SFD.
        if (otherProdDistChnl && !selfProdDistChnl) {
            prodDistChnlList.add(new CommonCode(Constant.REP_PROD_DIST_CHNL_TP.OND, Constant.REP_PROD_DIST_CHNL_TP.OND));
        }
        
        //전체 항목 추가.
        prodDistChnlList.add(0, new CommonCode(getString(R.string.common_all), ""));
        if (prodDistChnlList.size() > 0) {
            prodDistChnlList.get(0).setSelected(true);
        }

        prodChnlButton.setText(Util.getCommonCodeDisplayName(prodDistChnlList, null));
        prodChnlButton.setTag(Util.getSingleCommonCodeParameter(prodDistChnlList));
    }

    /**
     * Dialog positions match prodDistChnlList indices, so the result is copied back by index into
     * each entry's selected flag.
     */
    protected void showProdChnlDialog() {
        String title = getString(R.string.store_release_distribution_type);
        ArrayList<String> titleList = new ArrayList<String>();
        SparseBooleanArray preCheckedList = new SparseBooleanArray();
        CommonCode prodDistChnl;

        for (int i = 0; i < prodDistChnlList.size(); i++) {
            prodDistChnl = prodDistChnlList.get(i);
            titleList.add(prodDistChnl.codeNm);
            preCheckedList.put(i, prodDistChnl.isSelected());
        }

        DmsChoiceDialog dialog = new DmsChoiceDialog(title, titleList, preCheckedList
                , DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray checkedList) {

                // The tag from before the choice is compared with the new single-code value,
                // because the DC dialog only lists DCs whose repProdDistChnlTp equals the current
                // channel code.
                String beforeProdChnl = (String) prodChnlButton.getTag();

                //Change User Response To Data
                for (int i = 0; i < prodDistChnlList.size(); i++) {
                    prodDistChnlList.get(i).setSelected(checkedList.get(i));
                }
                String afterProdChnl = Util.getSingleCommonCodeParameter(prodDistChnlList);
                //if Standard Changed Reset Group
                if (!beforeProdChnl.equals(afterProdChnl)) {
                	dcSelectButton.setText(R.string.common_all);
                	dcSelectButton.setTag("");
                	
                	dcStorageSelectButton.setText("");
                	dcStorageSelectButton.setTag("");
                    for (int i = 0; i < dcList.size(); i++) {
                        Dc dc = dcList.get(i);
                        dc.setSelected(false);
                        if (dc.dcBrncList != null) {
                            for (DcBrnc dcb : dc.dcBrncList) {
                                dcb.setSelected(false);
                            }
                        }
                    }
                }
                prodChnlButton.setText(Util.getCommonCodeDisplayName(prodDistChnlList, null));
                prodChnlButton.setTag(afterProdChnl);
            }
        });
        dialog.show(getSupportFragmentManager(), title);        
    }
    //물류창고
    private void initDcList() {
        // Runs on first setup and again after handleDcBrncListResult swaps in a new DC list; in
        // both cases it copies the init data list and adds an "all" Dc with an empty code at the
        // end.
        dcList = new ArrayList<Dc>();
        dcList.addAll(userData.getInitData().dcList);//사용자 정보 초기화값.
        dcList.add(new Dc(getString(R.string.common_all), ""));//전체 항목 추가.
        // On the first call from initSearchConditions the tag is not set yet, so every selection
        // is cleared. After handleDcBrncListResult refreshes the list, a previously chosen DC
        // stays selected if its codeCd still matches the tag.
        String currentDcKey = (String) dcSelectButton.getTag();

        if (currentDcKey == null || currentDcKey.length() == 0) {
            for (Dc dc : dcList) {
                dc.setSelected(false);
                if (dc.dcBrncList != null) {
                    for (DcBrnc dcb : dc.dcBrncList) {
                        dcb.setSelected(false);
                    }
                }
            }
            dcSelectButton.setTag("");
            dcStorageSelectButton.setTag("");
        } else {
            // The DC button is reset to "all" first, so if no Dc's codeCd matches the old tag, the
            // search falls back to all DCs; every storage location is deselected and the storage
            // tag is emptied.
            dcSelectButton.setText(R.string.common_all);
            dcSelectButton.setTag("");
            if (dcList != null) {
                for (Dc dc : dcList) {
                    if (currentDcKey.equals(dc.codeCd)) {
                        dcSelectButton.setText(dc.getName());
                        dcSelectButton.setTag(dc.getCode());
                        dc.setSelected(true);
                    } else {
                        dc.setSelected(false);
                    }
                    if (dc.dcBrncList != null) {
                        for (DcBrnc dcb : dc.dcBrncList) {
                            dcb.setSelected(false);
                        }
                    }
                }
            }
            dcStorageSelectButton.setTag("");
        }
    }

    //물류창고 선택
    protected void showDcSelectDialog() {
        String title = getString(R.string.return_reg_dc);
        ArrayList<String> titleList = new ArrayList<String>();
        SparseBooleanArray preCheckedList = new SparseBooleanArray();
        String currentDCStandard = Util.getSingleCommonCodeParameter(prodDistChnlList);
        int count = 0;
        titleList.add(getString(R.string.common_all));
        preCheckedList.put(count++, "".equals(dcSelectButton.getTag()));

        for (int i = 0; i < dcList.size(); i++) {
            Dc dc = dcList.get(i);

            if (currentDCStandard.equals(dc.repProdDistChnlTp)) {
                titleList.add(dc.getName());
                preCheckedList.put(count++, dc.isSelected());
            }
        }

        DmsChoiceDialog dialog = new DmsChoiceDialog(title, titleList, preCheckedList
                , DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray checkedList) {
                // With "all" chosen, the storage button is cleared only if a DC was picked before;
                // every Dc is deselected and the method returns before the per-DC loop.
                if (checkedList.get(0)) {//전체 선택
                    if (!dcSelectButton.getTag().equals("")) {
                    	   dcStorageSelectButton.setText("");
                           dcStorageSelectButton.setTag("");
                    }
                    dcSelectButton.setText(R.string.common_all);
                    dcSelectButton.setTag("");
                    for (Dc dc : dcList) {
                        dc.setSelected(false);
                    }
                    return;
                }
                // currentDcList is rebuilt with the same channel filter as the dialog, so
                // checkedList index i+1 matches currentDcList index i; in the A, C example,
                // checking index 2 selects C.
                String currentDCStandard = Util.getSingleCommonCodeParameter(prodDistChnlList);

                ArrayList<Dc> currentDcList = new ArrayList<Dc>();
                for (int i = 0; i < dcList.size(); i++) {
                    Dc dc = dcList.get(i);
                    dc.setSelected(false);
                    if (currentDCStandard.equals(dc.repProdDistChnlTp)) {
                        currentDcList.add(dc);
                    }
                }

                Dc dc;
                for (int i = 0; i < currentDcList.size(); i++) {
                    dc = currentDcList.get(i);
                    // The first storage location of the chosen DC is selected and shown
                    // automatically; a DC with no locations clears the storage button.
                    if (checkedList.get(i + 1)) {// 물류창고저장위치 1개일때만 처리.
                        if (dc.dcBrncList != null && dc.dcBrncList.size() > 0) {
                            DcBrnc dcb = dc.dcBrncList.get(0);
                            dcb.setSelected(true);
                            dcStorageSelectButton.setText(dcb.getName());
                            dcStorageSelectButton.setTag(dcb.getCode());
                        } else {
                            dcStorageSelectButton.setText("");
                            dcStorageSelectButton.setTag("");
                        }
                        dc.setSelected(true);
                        dcSelectButton.setText(dc.getName());
                        dcSelectButton.setTag(dc.getCode());
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), title);
    }
    //물류창고 저장위치
    protected void showDcStorageSelectDialog() {
        String currDcGroupKey = (String) dcSelectButton.getTag();

        String title = getString(R.string.return_reg_dc_storage);
        ArrayList<String> titleList = new ArrayList<String>();
        SparseBooleanArray preCheckedList = new SparseBooleanArray();
        int count = 0;
        for (int i = 0; i < dcList.size(); i++) {
            Dc dc = dcList.get(i);
            if (currDcGroupKey.equals(dc.getCode())) {
                if (dc.dcBrncList == null) continue;
                for (DcBrnc dcb : dc.dcBrncList) {
                    titleList.add(dcb.getName());
                    preCheckedList.put(count++, dcb.isSelected());
                }
            }
        }

        DmsChoiceDialog dialog = new DmsChoiceDialog(title, titleList, preCheckedList
                , DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray checkedList) {
                //현재선택된 물류창고 에 따라 물류창고저장위치의 선택값을 변경.
                String currentDcKey = (String) dcSelectButton.getTag();
                Dc dc;
                DcBrnc dcb;
                for (int i = 0; i < dcList.size(); i++) {
                    dc = dcList.get(i);
                    if (currentDcKey.equals(dc.getCode())) {
                        if (dc.dcBrncList == null) continue;
                        for (int j = 0; j < dc.dcBrncList.size(); j++) {
                            dcb = dc.dcBrncList.get(j);
                            // Every location's flag is set from the result, but the button changes
                            // only for a checked location; with nothing checked, the button keeps
                            // its old text and tag.
                            dcb.setSelected(checkedList.get(j));
                            if (checkedList.get(j)) {//물류창고 저장위치 한개 만 선택할수 있에만 유효.
                                dcStorageSelectButton.setText(dcb.getName());
                                dcStorageSelectButton.setTag(dcb.getCode());
                            }
                        }
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager(), title);
    }
    
    /**
     * Shows the result area only when the expand animation has finished.
     */
    private Animation.AnimationListener expandListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            searchResultLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Hides the result area as soon as collapsing starts; when collapsing ends, a first init-data
     * DC with no storage list counts as storage data not yet loaded, so the user is told and
     * requestDcBrncList runs.
     */
    private Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            searchResultLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            //물류창고저장위치가 없으면 getDcBrncList를 재조회.
            if (userData.getInitData().dcList.get(0).dcBrncList == null) {
            	DmsToast.makeText_2(mContext, R.string.store_release_retrieve_dc_storage, Toast.LENGTH_SHORT).show();
                requestDcBrncList();
            }
        }
    };

    /**
     * The button's selected state decides the next toggle: true leaves it unselected with the
     * detail-search label, and false leaves it selected with the close label. onClick passes the
     * current state, so clicks alternate.
     */
    private void toggleSearchLayout(boolean visible) {
        String searchClose = getString(R.string.store_release_search_close);
        String closeText = visible ? getString(R.string.store_release_detail_search) : searchClose;
        layoutToggleButton.setText(closeText);
        layoutToggleButton.setSelected((!visible));
        DisplayUtil.expandCollapseView(searchLayout, expandListener, collapseListener, visible);
    }

    /**
     * A null doDocNo opens the registration screen empty for a new return; otherwise the number
     * goes in param_do_doc_no. An OK result comes back under regRequestCode and runs the search
     * again.
     */
    private void startReturnRegActivity(String doDocNo) {
        //반품입력 모듈로 이동.
        Intent intent = new Intent(this, DoapDcReturnRegActivity.class);
        if(doDocNo != null) {
          intent.putExtra("param_do_doc_no", doDocNo);
        }
        try {
            // If starting the activity throws, the stack trace is printed and the list screen
            // stays as it was.
            startActivityForResult(intent, regRequestCode );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true picks stateList and false picks stateListAlt; the chosen list is fully selected and the
     * state button shows the "all" label.
     */
    private void selectStateList(boolean monthly) {
        selectedStateList = monthly ? stateList : stateListAlt;
        Util.setAllSelected(selectedStateList);
        ((Button) findViewById(R.id.doapDcReturnListStateButton)).setText(R.string.common_all);
    }
    

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then this switch handles this screen's
        // buttons; other ids fall through and do nothing here.
        super.onClick(v);
        
        switch (v.getId()) {
            case R.id.doapDcReturnListLayoutButton:
                // Clicks are ignored while the search panel's animation is still running, so
                // toggles cannot overlap and the button label stays in step with the panel.
                Animation searchAnimation = searchLayout.getAnimation();
                if (searchAnimation != null && !searchAnimation.hasEnded()) {
                    return;
                }
                toggleSearchLayout(layoutToggleButton.isSelected());
                break;
            case R.id.doapDcReturnListRegButton:
                startReturnRegActivity(null);
            	break;
            case R.id.searchDateButton:
                showSearchDateDialog();
                break;
            case R.id.prodChnlButton://총판구분
                showProdChnlDialog();
                break;
            case R.id.doapDcReturnListStateButton:
                openStateDialog();
                break;
            case R.id.doapDcSelectButton://물류창고 선택
                showDcSelectDialog();
                break;
            case R.id.doapDcStorageSelectButton://물류창고 저장위치
                showDcStorageSelectDialog();
                break;
            case R.id.doapDcReturnListSearchButton:
                // Clears the old rows, shows the spinner and hides both the list and the empty
                // view until onSempResult comes back; the period label shows the searched range as
                // start ~ end.
                listAdapter.clear();
                progressBar.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                String period = startDateView.getText().toString() + " ~ " + endDateView.getText().toString();
                searchDateView.setText(period);
                DisplayUtil.collapseViewWithAnimation(searchLayout, expandListener);
                toggleSearchLayout(true);

                requestReturnList();
                break;
        }
    }
    /**
     * Sends the names, codes and selected codes of selectedStateList as parallel arrays; the
     * choice comes back in onActivityResult as the CODES extra.
     */
    private void openStateDialog() {
        Intent intent = new Intent();

        intent.setClassName(getPackageName(), CommonDialog.class.getName());
        intent.putExtra("VIEW_TYPE", 1);
        intent.putExtra("DATA_TYPE", 1);
        intent.putExtra("DATA", Util.getCodeNameArray(selectedStateList));
        intent.putExtra("CODE", Util.getCodeArray(selectedStateList));
        intent.putExtra("SELECTED_CODE", Util.getSelectedCodeArray(selectedStateList));

        startActivityForResult(intent, REQUEST_CODE_STATE_SELECT);
    }
    
    /**
     * Asks for the DC and storage list using the current role's channel and branch ids and the
     * first channel code, with the progress indicator shown.
     */
    private void requestDcBrncList() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("RESL_ID", userData.getInitData().getCurrentRole().chnlId);//지사채널ID
        params.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());
        params.put("BRNC_ID", userData.getInitData().getCurrentRole().brncId);//지사ID

        // Transaction id 771 is routed to handleDcBrncListResult by onSempResult.
        new ConnectSEMPData(mContext).setOnSempResultListener(this).setShowProgress(true)
                .requestWeb(InterfaceList.MAIN.GET_DC_BRNC_LIST.ID, InterfaceList.MAIN.GET_DC_BRNC_LIST.CMD, params);
    }

    /**
     * The local dcList hides the field; a non-empty result replaces the init data list, and
     * initDcList then rebuilds the field from it and keeps the chosen DC if its code is still
     * present.
     */
    private void handleDcBrncListResult(JSONObject json) {
        try {
            ArrayList<Dc> dcList = InterfaceParser.parseGetDcBrncList(json);

            if (dcList != null && dcList.size() > 0) {
                userData.getInitData().dcList = dcList;
                initDcList();//물류창고리스트 초기화
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //물류창고 정보를 가져올수 없습니다.
        if(userData.getInitData().dcList.get(0).dcBrncList == null) {
        	DmsToast.makeText_2(mContext, R.string.store_release_retrieve_dc_storage_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads every filter from the screen state: channel from prodDistChnlList, date basis and DC
     * codes from button tags, states from selectedStateList and dates without dashes, so
     * yyyy-MM-dd becomes yyyyMMdd.
     */
    private void requestReturnList() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("DO_DOC_NO", "");//반품요청번호
        params.put("DIST_CHNL_DIV", "HHP");//유통채널구분코드 (HHP:단말)
        params.put("PROD_DIST_CHNL_TP", Util.getSingleCommonCodeParameter(prodDistChnlList));//총판구분
        params.put("BRNC_ID", "");//지사ID
        params.put("OFFC_ID", "");//대리점ID
        params.put("RESL_CD", userData.getInitData().getCurrentRole().chnlId);//판매채널ID(반품담당자ID)
        params.put("RESL_NM", userData.getInitData().getCurrentRole().chnlNm);//반품담당자명
        params.put("RS_SUB_BRNC_CD", userData.getInitData().getCurrentRole().chnlBrncId);//반품담당자 사무소코드
        params.put("RS_SUB_BRNC_NM", userData.getInitData().getCurrentRole().chnlBrncNm);//반품담당자 사무소명
        params.put("DT_DIV", (String) searchDateButton.getTag());//조회일자구분.
        params.put("DRGR_HNDL_ST", Util.getStateRequestParam(this, selectedStateList));//반품상태
        params.put("PERIOD_YMD_FR", startDateView.getText().toString().replace("-", ""));//조회기간(FROM)
        params.put("PERIOD_YMD_TO", endDateView.getText().toString().replace("-", ""));//조회기간(TO)
        params.put("DBRN_CD", (String) dcStorageSelectButton.getTag());//물류창고위치코드
        params.put("DC_CD", (String) dcSelectButton.getTag());//물류창고코드
        // initDcList always sets the DC tag to a string, at least an empty one, so this length
        // check works; the DC name is sent only when a specific DC is chosen.
        if (((String) dcSelectButton.getTag()).length() > 0) {
            params.put("DC_NM", (String) dcSelectButton.getText());//물류창고명
        } else {
            params.put("DC_NM", "");//물류창고명
        }
        params.put("DRGR_DOC_NO", storeNoEdit.getText().toString());//반품번호
        new ConnectSEMPData(this).setOnSempResultListener(this).requestWeb(InterfaceList.DOAP.GET_RRGI_DOAP_MAST_LIST.ID, InterfaceList.DOAP.GET_RRGI_DOAP_MAST_LIST.CMD, params);

        // The count row stays hidden until handleReturnListResult shows it with the new total.
        findViewById(R.id.doapDcReturnListCountLayout).setVisibility(View.INVISIBLE);
    }

    /**
     * Parses the DATA object of the reply; a non-empty list replaces the adapter's rows and shows
     * its size, and an empty or null list shows the empty view with a count of 0.
     */
    private void handleReturnListResult(JSONObject json) {
        try {          
            // The spinner is hidden before parsing. If parsing throws, the exception is printed
            // and the empty view is shown; the count stays hidden.
            progressBar.setVisibility(View.GONE);
            ArrayList<DoapDcReturnInfo> list = InterfaceParser.parseDoapDcReturnList(json.getJSONObject("DATA"));

            if (list != null && list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                resultListView.setVisibility(View.VISIBLE);
                listAdapter.clear();
                listAdapter.addList(list);
                ((TextView) findViewById(R.id.doapDcReturnListCountTextView)).setText(list.size() + "");
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.doapDcReturnListCountTextView)).setText("0");
            }
            findViewById(R.id.doapDcReturnListCountLayout).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Successful replies are sent by transaction id to the DC-storage or return-list handler; ids
     * that match neither are ignored.
     */
    @Override
    public void onSempResult(int trxId, boolean isSuccess, JSONObject json) {
        // A failed return-list search hides the spinner and shows the empty view. Other failed
        // results are dropped here without changing any view.
        if (!isSuccess && trxId == InterfaceList.DOAP.GET_RRGI_DOAP_MAST_LIST.ID) {
            progressBar.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (isSuccess) {
            switch (trxId) {
                case InterfaceList.MAIN.GET_DC_BRNC_LIST.ID:
                    handleDcBrncListResult(json);
                    break;
                case InterfaceList.DOAP.GET_RRGI_DOAP_MAST_LIST.ID:
                    handleReturnListResult(json);
                    break;
            }
        }
    }
}
