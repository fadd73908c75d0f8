/*
 * Shows a searchable list of records from the GET_RAPR_DOAP_MAST_LIST interface for the current
 * role's channel branch, and opens DoapStoreRegActivity for a tapped row's document number or,
 * from the registration button, with none. onCreate binds views, sets default conditions and
 * clicks the search button, so the first query runs the same path as later ones. A search click
 * clears the adapter, shows the progress bar and calls requestSearch; the reply reaches
 * onSempResult and handleSearchResult, which fill the list or show the empty view. stateCodes and
 * periodCodes hold the current choices, written by their dialogs and read when a request is built.
 */
package com.dratefen.dms.app;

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

import com.dratefen.dms.app.adapter.DoapStoreListAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.DoapRaprInfo;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class DoapStoreListActivity extends BaseActivity implements View.OnClickListener {

    private Button layoutButton;
    private Button periodButton;

    private View searchLayout;
    private View searchResultLayout;
    private LinearLayout emptyLayout;

    private ProgressBarCircularIndeterminate progressBar;

    private ListView listView;

    private TextView startDate;
    private TextView endDate;
    private TextView searchDate;

    /**
     * Text typed here is sent as DOAP_GR_DOC_NO and returnNoInput's text as DOAP_RGI_DOC_NO; both
     * are read only when a search is requested.
     */
    private EditText storeNoInput;
    private EditText returnNoInput;

    /**
     * Created in initSearchConditions before the first performClick; emptied on every search
     * click, refilled only by handleSearchResult, and read by position when a row is tapped. The
     * same instance stays for the activity's life.
     */
    private DoapStoreListAdapter adapter;

    /**
     * State choices with selection flags: openStateDialog sends them to the dialog,
     * Util.settingStateAfterStateSelect updates them from its CODES result, and requestSearch
     * turns them into DOAP_GR_HNDL_ST.
     */
    private ArrayList<CommonCode> stateCodes;
    /**
     * Two period entries in a fixed order, index 0 for the registration date (Constant.DT_DIV.REQ)
     * and index 1 for the confirm date (Constant.DT_DIV.COMP); showPeriodDialog maps choices back
     * by that index.
     */
    private ArrayList<CommonCode> periodCodes;

    /**
     * Request code for the registration screen.
     */
    private final int regRequestCode = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When handleIllegalCondition returns true, onCreate returns before the layout is set, so
        // no views are bound and no search runs.
        if (handleIllegalCondition(savedInstanceState, userData, "MDMS0021"))
            return;

        setContentView(R.layout.act_doap_store_list);
        setTitleBarText(R.string.common_menu_doap_store);
        initViews();
        initSearchConditions();
        
        // Runs the initial search through the same path as the button. It must stay after
        // initViews and initSearchConditions, since onClick uses the adapter, progress bar and
        // date views they set.
        findViewById(R.id.doapStoreListSearchButton).performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled registration screen or state dialog leaves the
        // list and state choices as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // A successful return from the registration screen fetches the list again with the
            // current conditions.
            case regRequestCode:
                findViewById(R.id.doapStoreListSearchButton).performClick();
                break;
            // Matches the request code passed in openStateDialog.
            case REQUEST_CODE_STATE_SELECT:
                String codes = data.getStringExtra("CODES");
                Button stateButton = (Button) findViewById(R.id.doapStoreListStateButton);
                // When this returns true an alert appears whose button reopens the state dialog,
                // so the user must choose again; otherwise the new choice is kept for the next
                // search.
                if (Util.settingStateAfterStateSelect(mContext, codes, stateCodes, stateButton) == true) {
                    alert(R.string.order_list_valide_rpo_state, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            openStateDialog();
                        }
                    });
                }
                break;
            default:
                break;
            }
        }
    }

    // Binds the views of the layout
    private void initViews() {
        searchResultLayout = findViewById(R.id.doapStoreListSearchResultLayout);
        searchLayout = findViewById(R.id.doapStoreListSearchLayout);
        // The detail search panel starts hidden; the layout button and the search path change it
        // later.
        searchLayout.setVisibility(View.GONE);
        layoutButton = (Button) findViewById(R.id.doapStoreListLayoutButton);
        periodButton = (Button) findViewById(R.id.doapStoreListPeriodButton);

        startDate = (TextView) findViewById(R.id.doapStoreListStartDate);
        endDate = (TextView) findViewById(R.id.doapStoreListEndDate);

        listView = (ListView) findViewById(R.id.doapStoreListListView);
        progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBar);
        emptyLayout = (LinearLayout) findViewById(R.id.doapStoreListEmptyLayout);

        searchDate = (TextView) findViewById(R.id.doapStoreListSearchDate);
        storeNoInput = (EditText) findViewById(R.id.doapStoreListStoreNoInput);
        returnNoInput = (EditText) findViewById(R.id.doapStoreListReturnNoInput);

        // A tap reads the row from the adapter by position and opens the registration screen with
        // that row's document number from getDoapGrDocNo.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoapRaprInfo info = (DoapRaprInfo) adapter.getItem(position);
                startStoreRegActivity(info.getDoapGrDocNo());
            }
        });
    }

    // Sets up the search period, period and state codes and the list adapter
    private void initSearchConditions() {
        String today = Util.getToday("yyyy-MM-dd");
        // The offset is -1 in Calendar.MONTH units, so the default range starts one month before
        // today.
        String aMonthAgo = Util.getDateExpiration(today, -1, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.MONTH);

        // Dates live as yyyy-MM-dd text in these views; the search label and requestSearch read
        // them back from the views at click time.
        startDate.setText(aMonthAgo);
        endDate.setText(today);

        // Both date views go to Util.setPeriodTextview with the fragment manager; their text at
        // search time is what gets sent.
        Util.setPeriodTextview(getFragmentManager(), startDate, endDate);

        // 날짜코드 구분
        periodCodes = new ArrayList<CommonCode>();
        periodCodes.add(new CommonCode(getString(R.string.store_release_reg_date), Constant.DT_DIV.REQ));
        periodCodes.add(new CommonCode(getString(R.string.store_release_confirm_date), Constant.DT_DIV.COMP));
        // Index 0 starts selected, so periodButton first shows the registration-date name and the
        // first request takes its DT_DIV from that entry.
        periodCodes.get(0).setSelected(true);
        periodButton.setText(Util.getCommonCodeDisplayName(periodCodes, null));

        // The state list comes from Util with the arguments given here and is passed to
        // Util.setAllSelected before the first search reads its flags.
        stateCodes = Util.getStoreReleaseSearchStateList(mContext, 6, true);

        Util.setAllSelected(stateCodes);

        // Binding the adapter here lets later clear and addList calls show on screen without
        // setting it again.
        adapter = new DoapStoreListAdapter(mContext);
        listView.setAdapter(adapter);
    }

    /**
     * Trace: with the button unselected, onClick passes false, so the caption becomes
     * store_release_search_close and the button turns selected; the next tap passes true, giving
     * store_release_detail_search and an unselected button. The search path always passes true.
     */
    private void toggleSearchLayout(boolean isExpand) {
        String caption = getString(R.string.store_release_search_close);
        if (isExpand == true) {
            caption = getString(R.string.store_release_detail_search);
        }

        layoutButton.setText(caption);
        layoutButton.setSelected(!isExpand);

        // Both listeners are passed and DisplayUtil chooses by isExpand; expandListener shows
        // searchResultLayout when its animation ends, collapseListener hides it when its animation
        // starts.
        DisplayUtil.expandCollapseView(searchLayout, expandListener, collapseListener, isExpand);
    }

    // Opens the registration screen, for the given document number if there is one
    private void startStoreRegActivity(String docNo) {
        Intent intent = new Intent(mContext, DoapStoreRegActivity.class);
        // A null docNo, as from the registration button, opens the screen without param_do_doc_no.
        if (docNo != null) {
            intent.putExtra("param_do_doc_no", docNo);
        }
        // The result comes back under regRequestCode, and RESULT_OK there triggers a fresh search
        // in onActivityResult.
        startActivityForResult(intent, regRequestCode);
    }

    // Opens the state selection dialog
    private void openStateDialog() {
        Intent intent = new Intent();
        // CommonDialog is started by class name within this package; DATA, CODE and SELECTED_CODE
        // are arrays built from the same stateCodes list, and the reply is read in
        // onActivityResult as the CODES extra.
        intent.setClassName(getPackageName(), CommonDialog.class.getName());
        intent.putExtra("VIEW_TYPE", 1);
        intent.putExtra("DATA_TYPE", 1);

        intent.putExtra("DATA", Util.getCodeNameArray(stateCodes));
        intent.putExtra("CODE", Util.getCodeArray(stateCodes));
        intent.putExtra("SELECTED_CODE", Util.getSelectedCodeArray(stateCodes));
        startActivityForResult(intent, REQUEST_CODE_STATE_SELECT);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.doapStoreListStateButton:
            openStateDialog();
            break;
        case R.id.doapStoreListRegButton:
            // The progress bar stays visible from a search click until the reply is handled, so
            // the registration button does nothing while a search is pending.
            if (progressBar.getVisibility() != View.VISIBLE) {
                startStoreRegActivity(null);
            }
            break;
        case R.id.doapStoreListLayoutButton:
            // Taps are dropped while a panel animation is still running; toggleSearchLayout gets
            // the button's selected flag and flips it.
            if (searchLayout.getAnimation() == null || searchLayout.getAnimation().hasEnded() == true) {
                toggleSearchLayout(layoutButton.isSelected());
            }
            break;
        case R.id.doapStoreListSearchButton:
            // The list is emptied and only the progress bar shown before the request;
            // handleSearchResult restores the list or the empty view when the reply arrives.
            adapter.clear();
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);

            // The label shows the range as start ~ end, taken from the date views at click time.
            searchDate.setText(startDate.getText().toString() + " ~ " + endDate.getText().toString());
            // The panel is collapsed and toggleSearchLayout(true) resets the caption and clears
            // the selected flag, so the next layout tap calls toggleSearchLayout(false).
            DisplayUtil.collapseViewWithAnimation(searchLayout, expandListener);
            toggleSearchLayout(true);
            requestSearch();
            break;
        case R.id.doapStoreListPeriodButton:
            showPeriodDialog();
            break;
        default:
            break;
        }
    }

    // 날짜코드 변경
    protected void showPeriodDialog() {
        // The title is also the fragment tag passed to show.
        String title = getString(R.string.store_release_period);

        ArrayList<String> dialogCodes = new ArrayList<String>();
        SparseBooleanArray selectedCodes = new SparseBooleanArray();

        // Names and flags share the same index, so dialog item i stands for periodCodes entry i.
        for (int i = 0; i < periodCodes.size(); i++) {
            CommonCode c = periodCodes.get(i);
            dialogCodes.add(c.codeNm);
            selectedCodes.put(i, c.isSelected());
        }

        // MODE_SINGLE is passed because requestSearch reads a single period code through
        // Util.getSingleCommonCodeParameter.
        DmsChoiceDialog dialog = new DmsChoiceDialog(title, dialogCodes, selectedCodes,
                DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {

            @Override
            public void onChoiceResult(SparseBooleanArray items) {
                for (int i = 0; i < periodCodes.size(); i++) {
                    // SparseBooleanArray.get returns false for an index missing from items, so
                    // such entries become unselected.
                    periodCodes.get(i).setSelected(items.get(i));
                }
                // Only the label changes here; the new period is used when the next search builds
                // its request.
                periodButton.setText(Util.getCommonCodeDisplayName(periodCodes, null));
            }
        });

        dialog.show(getSupportFragmentManager(), title);
    }

    private void requestSearch() {

        HashMap<String, String> paramMap = new HashMap<String, String>();

        // States are built from the flags in stateCodes; a TOTL result is sent as an empty
        // DOAP_GR_HNDL_ST instead.
        String states = Util.getStateRequestParam(mContext, stateCodes);

        if (states.equals("TOTL") == true) {
            states = "";
        }

        // Both document numbers are sent as typed; an empty field goes out as an empty string.
        paramMap.put("DOAP_GR_DOC_NO", storeNoInput.getText().toString());
        paramMap.put("DOAP_RGI_DOC_NO", returnNoInput.getText().toString());
        // DIST_CHNL_DIV is a fixed value; the three fields after it come from the current role in
        // userData.
        paramMap.put("DIST_CHNL_DIV", "HHP");
        paramMap.put("RESL_CD", userData.getInitData().getCurrentRole().chnlId);
        paramMap.put("RS_SUB_BRNC_CD", userData.getInitData().getCurrentRole().chnlBrncId);
        paramMap.put("RS_SUB_BRNC_NM", userData.getInitData().getCurrentRole().chnlBrncNm);
        paramMap.put("DOAP_GR_HNDL_ST", states);
        paramMap.put("DT_DIV", Util.getSingleCommonCodeParameter(periodCodes));
        // Dashes are removed, so a ten-character yyyy-MM-dd text is sent as eight digits in
        // yyyyMMdd order.
        paramMap.put("PERIOD_YMD_FR", startDate.getText().toString().replace("-", ""));
        paramMap.put("PERIOD_YMD_TO", endDate.getText().toString().replace("-", ""));

        ConnectSEMPData con = new ConnectSEMPData(mContext);
        // The listener is this activity, so the reply arrives in onSempResult tagged with
        // GET_RAPR_DOAP_MAST_LIST.ID.
        con.setOnSempResultListener(this).requestWeb(InterfaceList.DOAP.GET_RAPR_DOAP_MAST_LIST.ID, InterfaceList.DOAP.GET_RAPR_DOAP_MAST_LIST.CMD, paramMap);

        // INVISIBLE keeps the count row's space while hidden; handleSearchResult shows it again
        // after a readable reply.
        findViewById(R.id.doapStoreListCountLayout).setVisibility(View.INVISIBLE);
    }

    // Shows the search result list and its count
    private void handleSearchResult(JSONObject response) {
        try {
            // Hidden first, so the spinner also disappears when parsing fails below.
            progressBar.setVisibility(View.GONE);

            // getJSONObject throws when DATA is missing or not an object, which lands in the catch
            // block.
            JSONObject data = response.getJSONObject("DATA");

            ArrayList<DoapRaprInfo> list = InterfaceParser.parseGetRAPRDoapMastList(data);
            // A null or empty list counts as no results: the empty view is shown and the count set
            // to 0.
            if (list != null && list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.clear();
                adapter.addList(list);
                TextView countText = (TextView) findViewById(R.id.doapStoreListCountTextView);
                // The adapter is cleared just above, so this count matches the rows
                // shown.
                countText.setText(list.size() + "");
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                TextView countText = (TextView) findViewById(R.id.doapStoreListCountTextView);
                countText.setText("0");
            }
            findViewById(R.id.doapStoreListCountLayout).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Parse errors are printed and the empty view is shown; the count row stays
            // invisible.
            e.printStackTrace();
            // Both the list and the empty view are set here, so the screen ends on the empty view
            // whatever state the list was in.
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSempResult(int sempId, boolean isSuccess, JSONObject response) {
        // Successful replies are handled; a failed search hides the spinner and shows the empty view.
        if (isSuccess == true) {
            switch (sempId) {
            case InterfaceList.DOAP.GET_RAPR_DOAP_MAST_LIST.ID:
                handleSearchResult(response);
                break;
            // Successful replies for any other interface ID fall to default and are ignored.
            default:
                break;
            }
        } else if (sempId == InterfaceList.DOAP.GET_RAPR_DOAP_MAST_LIST.ID) {
            // A failed list request ends the pending search like an empty result, except that the
            // count row stays hidden from requestSearch; failures for other IDs change nothing.
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used both by toggleSearchLayout and by the search click's collapse; it reveals
     * searchResultLayout only once its animation finishes.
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
     * Hides searchResultLayout as soon as its animation starts, so results stay hidden while the
     * panel moves.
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

        }
    };

}
