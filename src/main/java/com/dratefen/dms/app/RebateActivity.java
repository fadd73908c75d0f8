/*
 * Lists sales rebates page by page, filtered by month range, shop, product, rebate state,
 * distribution channel and model text. initRebateData builds the default range and the selectable
 * lists, each starting with an empty-coded "All" entry, and the dialogs change those selections.
 * searchRebateList checks the range, clears the list and calls requestRebateList. Each request
 * asks ConnectSEMPData for one page of PAGE_SIZE rows; the answer comes back through onSempResult
 * into handleRebateListResult, which appends the rows and updates the paging state. Scrolling to
 * the end requests the next page while the progress bar is hidden, and staleResponseCount drops
 * answers that belong to a superseded search.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.RebateAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.DmsMonthPickerDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.RebateInfo;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class RebateActivity extends BaseActivity {
    private static final String TAG = RebateActivity.class.getSimpleName();
    // 한 페이지에 조회하는 리베이트 개수
    private static final int PAGE_SIZE = 30;

    private View searchLayout;
    private Button searchToggleButton;
    private TextView searchDateTextView;

    private Button startDateButton;
    private Button endDateButton;
    private Button shopButton;
    private Button productButton;
    private Button rebateStateButton;
    private Button prodChnlButton;
    private EditText searchEditText;

    private View listCountLayout;
    private TextView listCountTextView;
    private ListView rebateListView;
    private View searchResultLayout;
    private View emptyLayout;
    private View progressBar;
    private RebateAdapter rebateAdapter;

    private ArrayList<InitData.Shop> shopList;
    private ArrayList<CommonCode> stateCodeList;

    private DmsListModel selectedShop;
    private DmsListModel selectedState;

    private Calendar startCalendar;
    private Calendar endCalendar;
    private SimpleDateFormat dateFormat;
    /**
     * Zero-based index of the next page to request. It is reset to 0 on each search and
     * incremented for every handled successful response.
     */
    private int pageIndex = 0;
    /**
     * Whether reaching the end of the list should request another page. It becomes false once a
     * response brings fewer than PAGE_SIZE rows or no list.
     */
    private boolean hasMorePages = true;
    // Responses still owed by requests sent before the latest search; they are skipped on arrival.
    private int staleResponseCount = 0;

    /**
     * Product codes and distribution channels whose selected flags feed the PROD_CD and
     * PROD_DIST_CHNL_TP request parameters; both are chosen in single-choice dialogs.
     */
    private ArrayList<InitData.ProdCdList> prodCdList = null;
    private ArrayList<CommonCode> prodDistChnlList = null;

    /**
     * Shows searchResultLayout once an animation run with this listener ends.
     */
    private Animation.AnimationListener expandAnimationListener = new Animation.AnimationListener() {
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
     * Hides searchResultLayout as soon as an animation run with this listener starts, before the
     * animation plays.
     */
    private Animation.AnimationListener collapseAnimationListener = new Animation.AnimationListener() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops setup when handleIllegalCondition reports a problem for this screen's code. In
        // that case no layout is set and the view fields stay null.
        if (handleIllegalCondition(savedInstanceState, userData, "MDMS0019")) {
            return;
        }

        setContentView(R.layout.act_sales_rebate);
        setTitleBarText(R.string.common_menu_rebate);

        // Data comes first because initRebateViews reads the date format, the calendars and the
        // list selections. findRebateViews must run before initRebateViews, which uses the views.
        initRebateData();
        findRebateViews();
        initRebateViews();
    }

    private void initRebateData() {
        // 기본은 지난달 1일부터 이번달 말일까지. 월 단위로만 선택한다
        dateFormat = new SimpleDateFormat("yyyy-MM");
        // Start becomes the first day of the previous month at the current time of day; from the
        // 20th of month M it moves to the 1st of M-1.
        startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.MONTH, -1);
        startCalendar.set(Calendar.DATE, 1);

        // End becomes the last day of the current month. From the 31st of M it goes to the clamped
        // last day of M+1, then to the 1st of M+1, then one day back to the last day of M.
        endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.MONTH, 1);
        endCalendar.set(Calendar.DATE, 1);
        endCalendar.add(Calendar.DATE, -1);

        InitData initData = userData.getInitData();

        shopList = new ArrayList<InitData.Shop>();

        String all = getString(R.string.common_all);
        // The "All" shop entry has an empty code, so SHOP_ID is sent empty until another shop is
        // picked. It is placed first and pre-selected, and the remaining entries are copies of the
        // distributor shops.
        selectedShop = initData.new Shop(all, "");
        selectedShop.setSelected(true);

        shopList.add((InitData.Shop) selectedShop);

        for (InitData.Shop shop : initData.distShopList) {
            shopList.add(initData.new Shop(shop));
        }

        // Same pattern for the rebate states: an empty-coded "All" entry inserted at index 0 and
        // selected.
        selectedState = new CommonCode(all, "");
        selectedState.setSelected(true);
        stateCodeList = DmsContract.Codes.queryCodes(mContext, "SO_CHK_REQ_ST");
        stateCodeList.add(0, (CommonCode) selectedState);
        
        // Index 0 of the product list is pre-selected. The channel list returned by
        // getProdDistChnl gets its own empty-coded "All" entry at index 0, selected.
        prodCdList = Util.getProdCdList(mContext, true);
        prodCdList.get(0).setSelected(true);
        prodDistChnlList = userData.getInitData().getProdDistChnl();
        prodDistChnlList.add(0, new CommonCode(getString(R.string.common_all),""));
        prodDistChnlList.get(0).setSelected(true);
    }

    private void initRebateViews() {
        startDateButton.setText(dateFormat.format(startCalendar.getTime()));
        endDateButton.setText(dateFormat.format(endCalendar.getTime()));
        searchDateTextView.setText(startDateButton.getText() + " ~ " + endDateButton.getText());


        rebateAdapter = new RebateAdapter(mContext);

        rebateListView.setAdapter(rebateAdapter);
        rebateListView.setEmptyView(emptyLayout);
        emptyLayout.setVisibility(View.INVISIBLE);
        rebateListView.setOnItemClickListener(itemClickListener);
        rebateListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Requests the next page when the last row is visible, more pages are expected and
                // no request is showing the progress bar. With an empty list, 0 + 0 equals 0, so
                // the first page is requested as soon as onScroll is called.
                if (hasMorePages && progressBar.getVisibility() != View.VISIBLE) {
                    int visibleEndIndex = firstVisibleItem + visibleItemCount;
                    if (visibleEndIndex == totalItemCount) {
                        requestRebateList();
                    }
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, but only the search action
                // runs a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchRebateList();
                }

                return true;
            }
        });
        
        productButton.setText(getSelectedProdName());
        prodChnlButton.setText(Util.getCommonCodeDisplayName(prodDistChnlList, null));
    }

    private void findRebateViews() {
    	prodChnlButton = (Button) findViewById(R.id.prodChnlButton);
        shopButton = (Button) findViewById(R.id.rebateSelectShop);
        productButton = (Button) findViewById(R.id.rebateSelectProduct);
        rebateStateButton = (Button) findViewById(R.id.rebateSelectState);

        listCountLayout = findViewById(R.id.rebateListCountLayout);
        listCountTextView = (TextView) findViewById(R.id.rebateListCountTextView);
        searchResultLayout = findViewById(R.id.rebateListSearchResultLayout);
        searchLayout = findViewById(R.id.rebateListSearchLayout);
        searchToggleButton = (Button) findViewById(R.id.rebateListLayoutButton);
        startDateButton = (Button) findViewById(R.id.rebateListStartDate);
        endDateButton = (Button) findViewById(R.id.rebateListEndDate);
        rebateListView = (ListView) findViewById(R.id.rebateListListView);
        progressBar = findViewById(R.id.progressBar);
        searchDateTextView = (TextView) findViewById(R.id.rebateListSearchDate);

        searchEditText = (EditText) findViewById(R.id.searchEditText);

        emptyLayout = findViewById(R.id.rebateListEmptyLayout);
    }
    
    /**
     * Returns the code of the first selected product, or an empty string when none is selected.
     * getSelectedProdName does the same scan for the name.
     */
    private String getSelectedProdCode() {
    	for (int i = 0; i < prodCdList.size(); i++) {
    		InitData.ProdCdList type = prodCdList.get(i);
    		if (type.isSelected()) {
    			return type.getCode();
    		}
    	}

    	return "";
    }
    
    private String getSelectedProdName() {
    	for (int i = 0; i < prodCdList.size(); i++) {
    		InitData.ProdCdList type = prodCdList.get(i);
    		if (type.isSelected()) {
    			return type.getName();
    		}
    	}

    	return "";
    }

    /**
     * Single-choice dialog over the channel list. The result writes each position's checked flag
     * back, with positions absent from the array becoming false, then refreshes the button text.
     */
    protected void showProdChnlDialog() {
        String title = getString(R.string.store_release_distribution_type);
        ArrayList<String> choiceList = new ArrayList<String>();
        SparseBooleanArray checkedList = new SparseBooleanArray();

        for (int i = 0; i < prodDistChnlList.size(); i++) {
            CommonCode code = prodDistChnlList.get(i);
            choiceList.add(code.codeNm);
            checkedList.put(i, code.isSelected());
        }

        DmsChoiceDialog dialog = new DmsChoiceDialog(title, choiceList, checkedList, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);

        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray checkedList) {
                for (int i = 0; i < prodDistChnlList.size(); i++) {
                    prodDistChnlList.get(i).setSelected(checkedList.get(i));
                }
                
                prodChnlButton.setText(Util.getCommonCodeDisplayName(prodDistChnlList, null));
            }
        });

        dialog.show(getSupportFragmentManager(), title);
    }

    /**
     * Same flow as the channel dialog, applied to the product list and the product button.
     */
    protected void showGoodsTypeDialog() {
        String title = getString(R.string.order_list_product);
        ArrayList<String> choiceList = new ArrayList<String>();
        SparseBooleanArray checkedList = new SparseBooleanArray();

        for (int i = 0; i < prodCdList.size(); i++) {
        	InitData.ProdCdList pc = prodCdList.get(i);
            choiceList.add(pc.codeNm);
            checkedList.put(i, pc.isSelected());
        }

        DmsChoiceDialog dialog = new DmsChoiceDialog(title, choiceList, checkedList, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);

        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray checkedList) {
                for (int i = 0; i < prodCdList.size(); i++) {
                    prodCdList.get(i).setSelected(checkedList.get(i));
                }
                
                productButton.setText(getSelectedProdName());
            }
        });

        dialog.show(getSupportFragmentManager(), title);
    }

    /**
     * The button's selected state stores !open. Because onClick passes isSelected(), each press
     * flips the value, and the button text follows it.
     */
    private void toggleSearchLayout(boolean open) {
        String closeText = getString(R.string.store_release_search_close);
        String text = open ? getString(R.string.store_release_detail_search) : closeText;
        searchToggleButton.setText(text);
        searchToggleButton.setSelected(!open);
        DisplayUtil.expandCollapseView(searchLayout, expandAnimationListener, collapseAnimationListener, open);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        	case R.id.prodChnlButton: {
        		showProdChnlDialog();
        		break;
        	}
            case R.id.rebateListLayoutButton: {
                Animation animation = searchLayout.getAnimation();
                // A press is ignored while a panel animation is still running, but the keyboard is
                // hidden either way.
                if (animation == null || animation.hasEnded()) {
                    toggleSearchLayout(searchToggleButton.isSelected());
                }

                Util.hideSoftkeyboard(mContext, searchEditText);

                break;
            }

            case R.id.rebateSelectShop: {
                showShopSelectDialog();
                break;
            }

            case R.id.rebateListStartDate: {
                showMonthPickerDialog(startDateButton, startCalendar);
                break;
            }

            case R.id.rebateListEndDate: {
                showMonthPickerDialog(endDateButton, endCalendar);
                break;
            }

            
            case R.id.rebateSelectProduct:
            	showGoodsTypeDialog();
                break;

            case R.id.rebateSelectState: {
                showStateSelectDialog();
                break;
            }

            case R.id.rebateListSearchButton: {
                searchRebateList();
                break;
            }

            // These row sub-areas keep their RebateInfo on the tag of their second child. They
            // open the detail screen on tabs 1, 2 and 3, while a plain row click opens tab 0.
            case R.id.layoutNock: {
                ViewGroup v1 = (ViewGroup) v;
                View innerV = v1.getChildAt(1);
                RebateInfo rebateInfo = (RebateInfo) innerV.getTag();

                showDetailActivity(rebateInfo, 1);
                break;
            }

            case R.id.layoutCkok: {
                ViewGroup v1 = (ViewGroup) v;
                View innerV = v1.getChildAt(1);
                RebateInfo rebateInfo = (RebateInfo) innerV.getTag();

                showDetailActivity(rebateInfo, 2);
                break;
            }

            case R.id.layoutCker: {
                ViewGroup v1 = (ViewGroup) v;
                View innerV = v1.getChildAt(1);
                RebateInfo rebateInfo = (RebateInfo) innerV.getTag();

                showDetailActivity(rebateInfo, 3);
                break;
            }

            default:
                break;
        }
    }

    private void searchRebateList() {
        // Works on a clone so startCalendar is not moved. It first rejects a start after the end,
        // then allows the search only if the end is not later than start plus three months. With
        // start on the 1st of M and end on the last day of M+2, the shifted start is the 1st of
        // M+3, which is later, so the search runs; an end inside M+3 is rejected.
        Calendar cal = (Calendar) startCalendar.clone();
        if (cal.compareTo(endCalendar) > 0) {
            DmsToast.makeText(mContext, R.string.search_dont_over_start_date_to_end_date_msg).show();
            return;
        }
        cal.add(Calendar.MONTH, 3);

        if (cal.compareTo(endCalendar) < 0) {
            DmsToast.makeText(mContext, R.string.sales_msg_u_can_choose_6month_period).show();
        } else {
            // A request still in flight will answer for the old criteria, so its response is
            // counted here to be skipped in handleRebateListResult.
            if (progressBar.getVisibility() == View.VISIBLE) {
                staleResponseCount++;
            }
            // Clears the rows and the paging state before asking for page 0 with the new criteria.
            rebateAdapter.clear();
            searchDateTextView.setText(startDateButton.getText() + " ~ " + endDateButton.getText());
            DisplayUtil.collapseViewWithAnimation(searchLayout, expandAnimationListener);
            toggleSearchLayout(true);
            hasMorePages = true;
            pageIndex = 0;
            emptyLayout.setVisibility(View.INVISIBLE);
            listCountLayout.setVisibility(View.INVISIBLE);
            Util.hideSoftkeyboard(mContext, searchEditText);
            requestRebateList();
        }
    }

    private void showShopSelectDialog() {
        DmsListDialog listDialog = new DmsListDialog(mContext, DmsListDialog.MODE_RADIO_LIST);
        String shopSelectStr = getString(R.string.store_release_shop_select);
        listDialog.setTitle(shopSelectStr);
        listDialog.setData(shopList);
        listDialog.setVisibilityCancelButton(View.GONE);
        listDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
            @Override
            public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selected) {
                if (selected != null && selected.size() > 0) {
                    selectedShop = selected.get(0);
                    shopButton.setText(selectedShop.getName());
                }
            }
        });

        listDialog.show(getSupportFragmentManager(), shopSelectStr);
    }

    /**
     * The picker is opened with the calendar's month plus one. For the start calendar, the chosen
     * year and month are set and its day is kept. For the end calendar, it moves to the 1st of the
     * month after the chosen one and then back one day, landing on the last day of the month whose
     * Calendar index is monthOfYear.
     */
    private void showMonthPickerDialog(final Button button, final Calendar calendar) {
        DmsMonthPickerDialog dialogFragment = new DmsMonthPickerDialog(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);

                if (calendar == startCalendar) {
                    calendar.set(Calendar.MONTH, monthOfYear);
                } else {
                    calendar.set(Calendar.MONTH, monthOfYear + 1);
                    calendar.set(Calendar.DATE, 1);
                    calendar.add(Calendar.DATE, -1);
                }

                button.setText(dateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);

        dialogFragment.show(getSupportFragmentManager(), "DatePickerDialog");
    }

    private void showStateSelectDialog() {
        DmsListDialog listDialog = new DmsListDialog(mContext, DmsListDialog.MODE_RADIO_LIST);
        String stateSelectStr = getString(R.string.store_release_state);
        listDialog.setTitle(stateSelectStr);
        listDialog.setData(stateCodeList);
        listDialog.setVisibilityCancelButton(View.GONE);
        listDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener() {
            @Override
            public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selected) {
                if (selected != null && selected.size() > 0) {
                    selectedState = selected.get(0);
                    rebateStateButton.setText(selectedState.getName());
                }
            }
        });

        listDialog.show(getSupportFragmentManager(), stateSelectStr);
    }

    private void requestRebateList() {
        HashMap<String, String> params = new HashMap<String, String>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");

        // For page index p, startIndex is p * 30 + 1: page 0 sends NOW_PAGE_NUM "30" and UNIT_CNT
        // "1", and page 1 sends "60" and "31".
        int startIndex = (pageIndex * PAGE_SIZE) + 1;

        params.put("NOW_PAGE_NUM", String.valueOf(startIndex + PAGE_SIZE - 1));
        params.put("UNIT_CNT", String.valueOf(startIndex));

        // The empty codes of the "All" entries go out as empty strings. DIST_CHNL_DIV is fixed,
        // CHNL_POLC_GD is always empty, and MODL_CD is the search text as typed.
        params.put("CHNL_ID", userData.getInitData().getCurrentRole().chnlId);
        params.put("SHOP_ID", selectedShop.getCode());
        params.put("MODL_CD", searchEditText.getText().toString());
        // Dates go out as year and month only, through the local yyyyMM format rather than the
        // yyyy-MM field used on the buttons.
        params.put("STAT_DT", dateFormat.format(startCalendar.getTime()));
        params.put("END_DT", dateFormat.format(endCalendar.getTime()));
        params.put("DIST_CHNL_DIV", "HHP");

        params.put("SO_CHK_REQ_ST", selectedState.getCode());
        params.put("PROD_DIST_CHNL_TP", Util.getSingleCommonCodeParameter(prodDistChnlList));
        params.put("CHNL_POLC_GD", "");
        params.put("PROD_CD", getSelectedProdCode());

        ConnectSEMPData request = new ConnectSEMPData(this.mContext);
        request.setOnSempResultListener(this);

        // 리베이트 리스트 조회
        request.requestWeb(InterfaceList.REBATE.GET_SALES_REBATE_LIST.ID, InterfaceList.REBATE.GET_SALES_REBATE_LIST.CMD, params);

        // A visible progress bar marks a request in flight; onScroll and searchRebateList both
        // read it.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void handleRebateListResult(int id, boolean success, JSONObject json) {
        // Each skipped response uses up one count and leaves the progress bar visible, because the
        // newer request is still pending.
        if (staleResponseCount > 0) {
            staleResponseCount--;
            return;
        }
        try {
            progressBar.setVisibility(View.GONE);
            if (success) {
                JSONObject data = json.getJSONObject("DATA");
                ArrayList<RebateInfo> rebateList = InterfaceParser.parseRebateList(data);

                // A full page suggests more rows: 30 rows keep paging on, while 12 rows or a null
                // list stop it. pageIndex advances even when the list is null.
                hasMorePages = (rebateList != null) && (rebateList.size() >= PAGE_SIZE);
                pageIndex++;

                if (rebateList != null) {
                    rebateAdapter.addList(rebateList);
                    listCountTextView.setText(String.valueOf(rebateAdapter.getCount()));
                }

                listCountLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // A missing DATA object or a parse error is printed and leaves the rows as they were;
            // the progress bar is already hidden by then.
            e.printStackTrace();
        }
    }

    @Override
    public void onSempResult(int id, boolean success, JSONObject json) {
        // Every response goes through the base handler first; only the rebate list interface id is
        // handled here.
        super.onSempResult(id, success, json);

        switch (id) {
            case InterfaceList.REBATE.GET_SALES_REBATE_LIST.ID:
                handleRebateListResult(id, success, json);
                break;

            default:
                break;
        }
    }

    /**
     * 선택된 리베이트의 상세내역 화면을 띄운다
     *
     * @param rebateInfo
     * @param selectedTabIndex
     */
    protected void showDetailActivity(RebateInfo rebateInfo, int selectedTabIndex) {
        Intent intent = new Intent(mContext, RebateDetailActivity.class);
        intent.putExtra("RebateInfo", rebateInfo);
        intent.putExtra("TabIndex", selectedTabIndex);
        startActivity(intent);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the clicked row's rebate on tab 0, looked up by adapter position.
            RebateInfo rebateInfo = (RebateInfo) rebateAdapter.getItem(position);
            showDetailActivity(rebateInfo, 0);
        }
    };
}
