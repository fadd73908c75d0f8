/*
 * Runs a filtered search for shop stock-move requests and lists the results. Filters are a
 * registration date range, whether the chosen shop is matched as sender or receiver, the shop
 * itself, and a set of states. The current filter lives in the tags of shopTypeButton and
 * shopButton and in the selection flags of stateList. Dialogs and CommonDialog change that state,
 * and requestSearch reads it when the search button is clicked. The reply arrives through
 * onSempResult and fills the adapter. Tapping a row, or the register button, opens
 * ShopStoRegActivity, and a RESULT_OK from it runs the search again.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.ShopStoListAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.CommonDmsListModel;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.ShopStoInfo;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 재고/출고 관리 > 재고이동 요청 리스트 Activity
 */
public class ShopStoListActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * searchLayout is the collapsible filter panel, and searchResultLayout is the area hidden and
     * shown by the animation listeners below.
     */
    private View searchLayout, searchResultLayout;
    private Button layoutButton;
    /**
     * Each button's tag holds its current selection model, which requestSearch casts and reads.
     */
    private Button shopTypeButton, shopButton;
    private TextView startDateView, endDateView, searchDateView;

    private ListView listView;
    private LinearLayout emptyLayout;
    private ProgressBarCircularIndeterminate progressBar;

    private ShopStoListAdapter adapter;
    /**
     * Index 0 is the all-shops entry with an empty code, followed by one entry per shop of the
     * current role.
     */
    private ArrayList<InitData.Shop> shopList;
    /**
     * Holds two entries, FR_SHOP and TO_SHOP, and requestSearch compares the tagged code against
     * FR_SHOP.
     */
    private ArrayList<CommonDmsListModel> shopTypeList;

    /**
     * Holds the state codes with their selection flags. CommonDialog results edit it, and
     * requestSearch turns it into the SSTO_HNDL_ST parameter.
     */
    private ArrayList<CommonCode> stateList;

    /**
     * This is the request code for the registration form, and the same constant is used as a case
     * label in onActivityResult.
     */
    private final int regRequestCode = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When handleIllegalCondition returns true, no layout is set and no search runs.
        if(!handleIllegalCondition(savedInstanceState, userData, "MDMS0008"))
        {

            // The order matters. initViews binds the views that initSearchConditions fills, and
            // the search click below reads the tags and adapter that initSearchConditions sets.
            setContentView(R.layout.act_shop_sto_list);
            setTitleBarText(R.string.act_shop_sto_list);
            initViews();

            initSearchConditions();

            // 디폴트 조건 검색.
            findViewById(R.id.shopStoListSearchButton).performClick();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result is ignored for both request codes, so a cancelled state picker leaves
        // stateList and the state button unchanged.
        if(resultCode != RESULT_OK) return;

        switch(requestCode)
        {
            case REQUEST_CODE_STATE_SELECT:
                String selectedCodes = data.getStringExtra("CODES");

                // The helper applies the returned codes to stateList and the state button. When it
                // returns true, an alert is shown whose button reopens the picker.
                boolean isSelectedAll = Util.settingStateAfterStateSelect(this, selectedCodes, stateList, (Button) findViewById(R.id.shopStoListStateButton));
                if(isSelectedAll)
                {
                    alert(R.string.order_list_valide_rpo_state, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            startStateSelectActivity();
                        }
                    });
                }

                break;
            // The form was started with regRequestCode, and on RESULT_OK the list is searched
            // again.
            case regRequestCode:

                findViewById(R.id.shopStoListSearchButton).performClick();
                break;
        }
    }

    private void initViews()
    {
        searchResultLayout = findViewById(R.id.shopStoListSearchResultLayout);
        searchLayout = findViewById(R.id.shopStoListSearchLayout);
        layoutButton = (Button) findViewById(R.id.shopStoListLayoutButton);
        shopTypeButton = (Button) findViewById(R.id.shopStoListShopTypeButton);
        shopButton = (Button) findViewById(R.id.shopStoListShopButton);
        startDateView = (TextView) findViewById(R.id.shopStoListStartDate);
        endDateView = (TextView) findViewById(R.id.shopStoListEndDate);
        listView = (ListView) findViewById(R.id.shopStoListListView);
        progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBar);
        emptyLayout = (LinearLayout) findViewById(R.id.shopStoListEmptyLayout);
        searchDateView = (TextView) findViewById(R.id.shopStoListSearchDate);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The clicked row's document number is passed on, so the form opens for that
                // existing request instead of an empty one.
                ShopStoInfo info = (ShopStoInfo) adapter.getItem(position);
                startShopStoRegActivity(info.getSstoDocNo());
            }
        });
    }

    private void initSearchConditions()
    {
        String today = Util.getToday("yyyy-MM-dd");
        // The default range runs from one month before today up to today, both in yyyy-MM-dd, the
        // format requestSearch strips hyphens from.
        String beforeMonth = Util.getDateExpiration(today, -1,"yyyy-MM-dd", "yyyy-MM-dd", Calendar.MONTH);
        startDateView.setText(beforeMonth);
        endDateView.setText(today);
        Util.setPeriodTextview(getFragmentManager(), startDateView, endDateView, 30, null);

        InitData  appData = userData.getInitData();

        shopList = new ArrayList<>();
        // The empty code is what requestSearch treats as "no shop filter", and it then also sends
        // an empty shop name.
        InitData.Shop allShop = appData.new Shop(getString(R.string.common_all), "");
        allShop.setSelected(true);
        shopButton.setTag(allShop);

        shopList.add(allShop);

        // Each role shop is added as a new Shop built from it after the all entry, so the dialog
        // works on this list's objects.
        for(InitData.Shop shop : appData.getCurrentRole().shopList)
        {
            shopList.add(appData.new Shop(shop));
        }

        shopTypeList = new ArrayList<>();
        shopTypeList.add(new CommonDmsListModel(getString(R.string.store_release_depature_shop), "FR_SHOP"));
        shopTypeList.add(new CommonDmsListModel(getString(R.string.store_release_destination_shop), "TO_SHOP"));

        // 출고처 선택 디폴트.
        shopTypeList.get(0).setSelected(true);
        shopTypeButton.setTag(shopTypeList.get(0));

        // 상태는 전체로 선택.
        stateList = Util.getStoreReleaseSearchStateList(this, 5, true);
        Util.setAllSelected(stateList);

        // The adapter is created before onCreate performs the first search click, which calls
        // adapter.clear().
        adapter = new ShopStoListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * When isClose is true, the button shows the detail-search text and is deselected. When it is
     * false, it shows the close text and is selected. The button's selected state therefore
     * records whether the panel is open, and the layout-button click relies on that.
     */
    private void toggleSearchLayout(boolean isClose)
    {
        // 닫기 상태일때는 텍스트가 열기로 보이도록 한다.
        String closeString = getString(R.string.store_release_search_close);
        String openString = getString(R.string.store_release_detail_search);
        String text = isClose ? openString : closeString;
        layoutButton.setText(text);
        layoutButton.setSelected(!isClose);

        DisplayUtil.expandCollapseView(searchLayout, expandListener, collapseListener, isClose);
    }

    /**
     * The listener shows the result area when its animation ends. The search click passes it to
     * the collapse, so results reappear once the panel has folded away.
     */
    private Animation.AnimationListener expandListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation a)
        {
        }

        @Override
        public void onAnimationRepeat(Animation a)
        {
        }

        @Override
        public void onAnimationEnd(Animation a)
        {
            searchResultLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The listener hides the result area as soon as its animation starts, so the list and the
     * opening panel are not drawn together.
     */
    private Animation.AnimationListener collapseListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation a)
        {
            searchResultLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation a)
        {
        }

        @Override
        public void onAnimationEnd(Animation a)
        {

        }
    };

    /**
     * On RESULT_OK from this form, onActivityResult performs the search click again, so the list
     * reflects the saved change.
     */
    private void startShopStoRegActivity(String docNo)
    {
        Intent regIntent = new Intent(this, ShopStoRegActivity.class);
        // A null docNo (the register button) opens the form without "param_do_doc_no".
        if(docNo != null)
        {
            regIntent.putExtra("param_do_doc_no", docNo);
        }

        startActivityForResult(regIntent, regRequestCode);
    }

    /**
     * The reply is handled in onActivityResult under REQUEST_CODE_STATE_SELECT.
     */
    private void startStateSelectActivity()
    {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), CommonDialog.class.getName());
        intent.putExtra("VIEW_TYPE", 1);
        intent.putExtra("DATA_TYPE", 1);
        // The names, codes and selected codes are built from the same stateList, so they stay
        // index-aligned for CommonDialog. Its reply comes back under REQUEST_CODE_STATE_SELECT with "CODES".
        intent.putExtra("DATA", Util.getCodeNameArray(stateList));
        intent.putExtra("CODE", Util.getCodeArray(stateList));
        intent.putExtra("SELECTED_CODE", Util.getSelectedCodeArray(stateList));
        startActivityForResult(intent, REQUEST_CODE_STATE_SELECT);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch(v.getId())
        {
            case R.id.shopStoListSearchButton:
                // Old rows and the empty view are cleared, and the spinner shown, before the
                // request. handleShopStoListResult restores them.
                adapter.clear();
                progressBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);

                searchDateView.setText(startDateView.getText().toString() + " ~ " + endDateView.getText().toString());

                // 상세 검색 영역 없애기.
                DisplayUtil.collapseViewWithAnimation(searchLayout, expandListener);
                toggleSearchLayout(true);
                requestSearch();
                break;
            case R.id.shopStoListLayoutButton:
                // Clicks are ignored while the panel's animation is still running. Otherwise a
                // second toggle could start mid-animation and leave the button's selected state
                // out of step with the panel.
                Animation ani = searchLayout.getAnimation();
                if(ani == null || ani.hasEnded())
                {
                    // For example, with the panel open the button is selected, so
                    // toggleSearchLayout(true) closes it. A second click then passes false and
                    // opens it again.
                    toggleSearchLayout(layoutButton.isSelected());
                }
                break;
            case R.id.shopStoListRegButton:
                startShopStoRegActivity(null);
                break;
            case R.id.shopStoListShopTypeButton:
                showShopTypeDialog();
                break;
            case R.id.shopStoListShopButton:
                showShopDialog();
                break;
            case R.id.shopStoListStateButton:
                startStateSelectActivity();

                break;
        }
    }

    // 출고처/입고처 구분 선택 다이얼로그 출력.
    private void showShopTypeDialog()
    {
        // The cancel button is hidden, so the dialog is dismissed only through a selection in the
        // radio list.
        DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
        dialog.setTitle(getString(R.string.shop_sto_list_fr_to_shop_select));
        dialog.setData(shopTypeList);
        dialog.setVisibilityCancelButton(View.GONE);
        dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener()
        {
            @Override
            public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedList)
            {
                // With a null or empty selection the previous tag is kept, so requestSearch never
                // sees a missing tag.
                if(selectedList != null && selectedList.size() > 0)
                {
                    shopTypeButton.setText(selectedList.get(0).getName());
                    shopTypeButton.setTag(selectedList.get(0));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    // 매장 선택 다이얼로그 출력.
    private void showShopDialog()
    {
        DmsListDialog dialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
        dialog.setTitle(getString(R.string.store_release_shop_select));
        dialog.setData(shopList);
        dialog.setVisibilityCancelButton(View.GONE);
        dialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener()
        {
            @Override
            public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> selectedList)
            {
                // This follows the same rule as the shop-type dialog, and a chosen all entry puts
                // the empty code back in the tag.
                if(selectedList != null && selectedList.size() > 0)
                {
                    shopButton.setText(selectedList.get(0).getName());
                    shopButton.setTag(selectedList.get(0));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onSempResult(int requestId, boolean isSuccess, JSONObject data)
    {
        // Only the list request is handled. Other request ids, successful or not, are ignored
        // here.
        if(isSuccess)
        {
            switch (requestId)
            {
                case InterfaceList.SHOP_STO.GET_SSTO_MAST_LIST.ID:
                    handleShopStoListResult(data);
                    break;
            }
        }
        else if(requestId == InterfaceList.SHOP_STO.GET_SSTO_MAST_LIST.ID)
        {
            // On failure the spinner is hidden and the empty view is shown. The list stays hidden
            // from the search click, and the count area stays invisible from requestSearch.
            progressBar.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestSearch()
    {
        // For example, with TO_SHOP tagged and a shop with code S01 selected, TO_SHOP_ID is S01
        // and TO_SHOP_NM is its name, while both FR_SHOP fields are empty. With the all entry, all
        // four shop fields are empty.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Both tags must be set before the first search. initSearchConditions sets the defaults, and the
        // dialogs replace them only with a non-empty selection.
        boolean isFrShop = "FR_SHOP".equals(((CommonDmsListModel)shopTypeButton.getTag()).getCode());

        String shopId = ((InitData.Shop)shopButton.getTag()).getCode();
        String shopName = "";

        shopName = "".equals(shopId) ? "" : ((InitData.Shop)shopButton.getTag()).getName();

        // 요청 상태 리스트.
        paramMap.put("SSTO_HNDL_ST", Util.getStateRequestParam(this, stateList));

        paramMap.put("DATE_TP", "DATE_TP_REGI");
        // The yyyy-MM-dd text loses its hyphens here, so the server receives yyyyMMdd.
        paramMap.put("STRT_YMD", startDateView.getText().toString().replace("-", ""));
        paramMap.put("END_YMD", endDateView.getText().toString().replace("-", ""));

        paramMap.put("SSTO_DOC_NO", "");

        //소속정보
        paramMap.put("RESL_ID", userData.getInitData().getCurrentRole().chnlId);
        paramMap.put("RBRN_ID", userData.getInitData().getCurrentRole().codeCd);
        paramMap.put("OFFC_ID", "");

        paramMap.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());

        paramMap.put("FR_SHOP_ID", isFrShop ? shopId : "");
        paramMap.put("FR_SHOP_NM", isFrShop ? shopName : "");
        paramMap.put("TO_SHOP_ID", isFrShop ? "" : shopId);
        paramMap.put("TO_SHOP_NM", isFrShop ? "" : shopName);

        paramMap.put("MODL_CD", "");

        new ConnectSEMPData(this)
                .setOnSempResultListener(this)
                .requestWeb(InterfaceList.SHOP_STO.GET_SSTO_MAST_LIST.ID, InterfaceList.SHOP_STO.GET_SSTO_MAST_LIST.CMD, paramMap);

        // The count area stays invisible until a successful reply sets the count in
        // handleShopStoListResult.
        findViewById(R.id.shopStoListCountLayout).setVisibility(View.INVISIBLE);
    }

    /**
     * The method runs on a successful list reply and expects a DATA object, which InterfaceParser
     * turns into rows.
     */
    private void handleShopStoListResult(JSONObject data)
    {
        try
        {
            // The spinner is hidden first, so it disappears even when reading DATA or parsing
            // throws.
            progressBar.setVisibility(View.GONE);
            JSONObject dataSet = data.getJSONObject("DATA");
            ArrayList<ShopStoInfo> shopStoList = InterfaceParser.parseShopStoList(dataSet);
            if(shopStoList != null && shopStoList.size() > 0)
            {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The rows are appended to the adapter that the search click cleared, and the
                // count shows the number of rows parsed, for example 12 rows giving "12".
                adapter.addList(shopStoList);
                ((TextView)findViewById(R.id.shopStoListCountTextView)).setText(shopStoList.size() + "");
            }
            else
            {
                // A null or empty list shows the empty view with a count of 0.
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                ((TextView)findViewById(R.id.shopStoListCountTextView)).setText("0");
            }
            findViewById(R.id.shopStoListCountLayout).setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            // On any exception the empty view is shown. The list stays hidden and the count area
            // stays invisible, because the method never reaches the line that makes the count
            // visible.
            e.printStackTrace();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
