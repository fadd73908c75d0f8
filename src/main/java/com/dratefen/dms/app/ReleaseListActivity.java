/*
 * Lets the user search release documents by period, shop, shop type and state, then shows the
 * results and opens a registration screen for an existing or a new document. onCreate binds the
 * views, initSearchFilters sets the defaults (one month ago to today, "all" shop and shop type,
 * all states) and attaches the adapter, then a simulated search click runs the first query. The
 * search click clears and hides the list, sets the period label, collapses the filter panel and
 * calls requestReleaseList. That method builds the request from the button tags, the date texts
 * and stateList, and onSempResult routes the reply to handleReleaseListResponse. The shop and shop
 * type choices live in the buttons' view tags, which the dialogs write and the request reads, and
 * choosing a new shop type resets the shop to "all". Returning from registration with RESULT_OK
 * reruns the search.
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

import com.dratefen.dms.app.adapter.ReleaseListAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.ReleaseInfo;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The search filters, the filter panel and the result list share state only through the fields
 * below and the view tags on the shop buttons.
 */
public class ReleaseListActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request code for the registration screen. The state picker uses REQUEST_CODE_STATE_SELECT.
     */
    private final int REG_REQUEST_CODE                     = 333;
    
    // header
    private View      searchLayout                         = null;
    /**
     * Shown when the expand animation ends and hidden when the collapse animation starts.
     */
    private View      searchResultLayout                   = null;
    /**
     * Shown when a search returns no rows, fails, or throws while the reply is handled.
     */
    private LinearLayout emptyLayout                       = null;
    /**
     * Its selected state means the filter panel is collapsed, since toggleSearchLayout sets it to
     * the opposite of isExpand; a click passes that state back in to flip the panel.
     */
    private Button    layoutButton                         = null;
    /**
     * Its tag holds the chosen InitData.Shop, starting as the "all" entry. requestReleaseList
     * casts it to read SHOP_CD.
     */
    private Button    shopButton                           = null;
    /**
     * Its tag holds the chosen CommonCode, starting as the "all" entry with an empty code. It
     * supplies SHOP_TP and filters the shop dialog.
     */
    private Button    shopTypeButton                       = null;
    private TextView  startDateText                        = null;
    private TextView  endDateText                          = null;
    /**
     * Shows the searched period as "start ~ end", copied at search time from the two date fields.
     */
    private TextView  searchDateText                       = null;
    private ListView  releaseListView                      = null;
    private ProgressBarCircularIndeterminate progressBar   = null;
    
    // data
    private ArrayList<InitData.Shop> shopList              = null;
    /**
     * Shop type codes from the local code table, with an "all" entry inserted at index 0.
     */
    private ArrayList<CommonCode>      shopTypeList        = null;
    /**
     * State options for the picker. Their selection flags produce DO_HNDL_ST for each request.
     */
    private ArrayList<CommonCode>      stateList           = null;
    
    /**
     * Created in initSearchFilters; every search clears it before the new rows are added.
     */
    private ReleaseListAdapter adapter                  = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // When handleIllegalCondition returns true, onCreate stops before any view or filter is
        // set up, and no search runs.
        if (handleIllegalCondition(savedInstanceState, userData, "MDMS0005"))
        {
            return;
        }
        
        setContentView(R.layout.act_release_list);
        setTitleBarText(R.string.act_release_list);
        
        initViews();
        
        initSearchFilters();
        
        // Runs the first search with the default filters set in initSearchFilters.
        findViewById(R.id.releaseListSearchButton).performClick();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode)
        {
            // A successful registration reruns the search with the current filters so the list
            // shows the change.
            case REG_REQUEST_CODE:
                if (RESULT_OK == resultCode)
                {
                    findViewById(R.id.releaseListSearchButton).performClick();
                }
                break;
            
            case REQUEST_CODE_STATE_SELECT:
                if (RESULT_OK == resultCode)
                {
                    // The picker returns the chosen codes under "CODES". When
                    // Util.settingStateAfterStateSelect returns true, an alert is shown whose
                    // button reopens the state picker.
                    String selectedStates = data.getStringExtra("CODES");
                    
                    boolean btnValidStateHandling = Util.settingStateAfterStateSelect(this, selectedStates, stateList, (Button)findViewById(R.id.releaseListStateButton));
                    
                    if (btnValidStateHandling)
                    {
                        alert(R.string.order_list_valide_rpo_state, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                showStateDialog();
                            }
                        });
                    }
                }
        }
    }
    
    private void initViews()
    {
        searchResultLayout = findViewById(R.id.releaseListSearchResultLayout);
            
        searchLayout = findViewById(R.id.releaseListSearchLayout);
        layoutButton = (Button)findViewById(R.id.releaseListLayoutButton);
        shopButton = (Button)findViewById(R.id.releaseListShopButton);
        shopTypeButton = (Button)findViewById(R.id.releaseListShopTypeButton);
        startDateText = (TextView)findViewById(R.id.releaseListStartDate);
        endDateText = (TextView)findViewById(R.id.releaseListEndDate);
        
        releaseListView = (ListView)findViewById(R.id.releaseListListView);
        progressBar = (ProgressBarCircularIndeterminate)findViewById(R.id.progressBar);
        emptyLayout = (LinearLayout)findViewById(R.id.releaseListEmptyLayout);
        
        searchDateText = (TextView)findViewById(R.id.releaseListSearchDate);
        
        // Tapping a row opens registration for that row's document number.
        releaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ReleaseInfo releaseInfo = (ReleaseInfo)adapter.getItem(position);
                
                openReleaseRegistration(releaseInfo.getDoDocNo());
            }
        });
    }
    
    private void initSearchFilters()
    {
        // region period
        String today = Util.getToday("yyyy-MM-dd");
        // One month before today, in the same yyyy-MM-dd form, used as the default start of the
        // period.
        String lastMonth = Util.getDateExpiration(today, -1, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.MONTH);
        
        startDateText.setText(lastMonth);
        endDateText.setText(today);
        
        Util.setPeriodTextview(getFragmentManager(), startDateText, endDateText);
        // endregion

        // region shop list
        InitData initData = userData.getInitData();
        
        shopList = new ArrayList<InitData.Shop>();
        
        // The "all" shop has an empty code. It is selected, set as the button's first tag and
        // placed at index 0, and later the shop type dialog resets to index 0.
        InitData.Shop all = initData.new Shop(getString(R.string.common_all), "");
        
        all.setSelected(true);
        
        shopButton.setTag(all);
        
        shopList.add(all);
        
        for (InitData.Shop shop : initData.distShopList)
        {
            // Each distributor shop is added as a new Shop built from the original entry.
            shopList.add(initData.new Shop(shop));
        }
        // endregion
        
        // region shop type
        shopTypeList = DmsContract.Codes.queryCodes(mContext, "SHOP_TP");
        
        CommonCode shopTypeAll = new CommonCode(getString(R.string.common_all), "");
        
        shopTypeAll.setSelected(true);
        shopTypeButton.setTag(shopTypeAll);
        
        // Index 0 makes "all" the first option in the shop type dialog, and it matches the initial
        // tag.
        shopTypeList.add(0, shopTypeAll);
        // endregion
        
        stateList = Util.getStoreReleaseSearchStateList(this, 1, true);
        
        // All states start selected, so the first search covers every state.
        Util.setAllSelected(stateList);
        
        adapter = new ReleaseListAdapter(this);
        
        releaseListView.setAdapter(adapter);
    }
    
    /**
     * isExpand picks the button label and sets the button's selected state to its opposite before
     * the panel animates. The two animation listeners then show or hide the result area.
     */
    private void toggleSearchLayout(boolean isExpand)
    {
        String buttonText = getString(R.string.store_release_search_close);
        
        buttonText = isExpand ? getString(R.string.store_release_detail_search) : buttonText;
        layoutButton.setText(buttonText);
        layoutButton.setSelected(!isExpand);
        
        DisplayUtil.expandCollapseView(searchLayout, expandAnimationListener, collapseAnimationListener, isExpand);
    }
    
    /**
     * A null document number adds no extra, which starts registration of a new document. Either
     * way the result comes back under REG_REQUEST_CODE.
     */
    private void openReleaseRegistration(String do_doc_no)
    {
        Intent intent = new Intent(this, ReleaseRegActivity.class);
        
        if (do_doc_no != null)
        {
            intent.putExtra("param_do_doc_no", do_doc_no);
        }
        startActivityForResult(intent, REG_REQUEST_CODE);
    }
    
    private void showStateDialog()
    {
        Intent intent = new Intent();
        
        // Opens CommonDialog as the state picker. It receives names, codes and current selections
        // from stateList, and the result arrives under REQUEST_CODE_STATE_SELECT.
        intent.setClassName(getPackageName(), CommonDialog.class.getName());
        // The picker runs as a checkable list built from the three arrays below, all taken from
        // stateList.
        intent.putExtra("VIEW_TYPE", CommonDialog.LIST_CHECK);
        intent.putExtra("DATA_TYPE", CommonDialog.ARRAY);
        intent.putExtra("DATA", Util.getCodeNameArray(stateList));
        intent.putExtra("CODE", Util.getCodeArray(stateList));
        intent.putExtra("SELECTED_CODE", Util.getSelectedCodeArray(stateList));
        startActivityForResult(intent, REQUEST_CODE_STATE_SELECT);
    }
    
    // region click
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        
        switch (v.getId())
        {
            case R.id.releaseListLayoutButton:
                // Clicks that arrive while the panel is still animating are ignored, so a toggle
                // never starts in the middle of a running animation.
                Animation animation = searchLayout.getAnimation();
                if (animation == null || animation.hasEnded())
                {
                    toggleSearchLayout(layoutButton.isSelected());
                }
                break;
            
            case R.id.releaseListRegButton:
                // New registration is blocked while a search is still running, that is, while the
                // progress bar is visible.
                int progressBarVisibility = progressBar.getVisibility();
                
                if (progressBarVisibility != View.VISIBLE)
                {
                    openReleaseRegistration(null);
                }
                break;
            
            case R.id.releaseListShopTypeButton:
                // Single-choice list of shop types, with no cancel button, shown in the same order
                // as shopTypeList.
                DmsListDialog codeListDialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
                
                codeListDialog.setTitle(getString(R.string.shop_type));
                codeListDialog.setData(shopTypeList);
                codeListDialog.setVisibilityCancelButton(View.GONE);
                codeListDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener()
                {
                    @Override
                    public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> model)
                    {
                        if (model != null && model.size() > 0)
                        {
                            // Choosing the type that is already set returns at once and keeps the
                            // current shop choice.
                            if (model.get(0).equals(shopTypeButton.getTag()))
                            {
                                return;
                            }
                            else
                            {
                                shopTypeButton.setText(model.get(0).getName());
                                shopTypeButton.setTag(model.get(0));
                            }
                            
                            // A new shop type resets the shop to the "all" entry at index 0 and
                            // clears the shop list's selection flags, then reselects that entry,
                            // so an earlier shop cannot stay chosen under a type it may not match.
                            shopButton.setText(shopList.get(0).getName());
                            shopButton.setTag(shopList.get(0));
                            
                            Util.clear(shopList);
                            
                            shopList.get(0).setSelected(true);
                        }
                    }
                });
                codeListDialog.show(getSupportFragmentManager(), "");
                break;
            
            case R.id.releaseListShopButton:
                DmsListDialog shopListDialog = new DmsListDialog(this, DmsListDialog.MODE_RADIO_LIST);
                
                shopListDialog.setTitle(getString(R.string.store_release_shop_select));
                
                // An empty or null type offers the whole list. Otherwise only shops whose shopTp
                // is null or equal to the chosen type are offered; for example, with type "A",
                // shops typed "A" or untyped are kept and shops typed "B" are dropped.
                if (shopTypeButton.getTag() != null)
                {
                    String shopType = ((CommonCode)shopTypeButton.getTag()).codeCd;
                    
                    if (shopType == null || "".equals(shopType))
                    {
                        shopListDialog.setData(shopList);
                    }
                    else
                    {
                        if (!"".equals(shopType))
                        {
                            ArrayList<InitData.Shop> searchedList = new ArrayList<InitData.Shop>();
                            
                            for (InitData.Shop shop : shopList)
                            {
                                if (shop.shopTp == null || (shop.shopTp != null && shop.shopTp.equals(shopType)))
                                {
                                    searchedList.add(shop);
                                }
                            }
                            
                            shopListDialog.setData(searchedList);
                        }
                        else
                        {
                            shopListDialog.setData(shopList);
                        }
                    }
                }
                else
                {
                    shopListDialog.setData(shopList);
                }
                
                shopListDialog.setVisibilityCancelButton(View.GONE);
                shopListDialog.setOnDismissListener(new DmsListDialog.OnListDissmissListener()
                {
                    @Override
                    public void onDismiss(DmsListDialog dialog, ArrayList<DmsListModel> model)
                    {
                        if (model != null && model.size() > 0)
                        {
                            // The chosen shop becomes both the label and the tag that
                            // requestReleaseList reads.
                            shopButton.setText(model.get(0).getName());
                            shopButton.setTag(model.get(0));
                        }
                    }
                });
                shopListDialog.show(getSupportFragmentManager(), "");
                break;
            
            case R.id.releaseListStateButton:
                showStateDialog();
                break;
            
            case R.id.releaseListSearchButton:
                // The list, the empty view and the count stay hidden until
                // handleReleaseListResponse handles the reply.
                adapter.clear();
                
                progressBar.setVisibility(View.VISIBLE);
                releaseListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                
                // Records the period being searched, since the date fields can be edited before
                // the reply arrives.
                searchDateText.setText(startDateText.getText().toString() + " ~ " + endDateText.getText().toString());
                
                DisplayUtil.collapseViewWithAnimation(searchLayout, expandAnimationListener);
                
                toggleSearchLayout(true);
                
                requestReleaseList();
                break;
        }
    }
    
    // endregion
    
    private Animation.AnimationListener expandAnimationListener = new Animation.AnimationListener()
                                                      {
                                                          // Reveals the result area only after the expand
                                                          // animation has finished.
                                                          @Override
                                                          public void onAnimationStart(Animation animation)
                                                          {
                                                          }
                                                          
                                                          @Override
                                                          public void onAnimationRepeat(Animation animation)
                                                          {
                                                          }
                                                          
                                                          @Override
                                                          public void onAnimationEnd(Animation animation)
                                                          {
                                                              searchResultLayout.setVisibility(View.VISIBLE);
                                                          }
                                                      };
    
    /**
     * Hides the result area as soon as the collapse animation begins.
     */
    private Animation.AnimationListener collapseAnimationListener = new Animation.AnimationListener()
                                                        {
                                                            @Override
                                                            public void onAnimationStart(Animation animation)
                                                            {
                                                                searchResultLayout.setVisibility(View.GONE);
                                                            }
                                                            
                                                            @Override
                                                            public void onAnimationRepeat(Animation animation)
                                                            {
                                                                
                                                            }
                                                            
                                                            @Override
                                                            public void onAnimationEnd(Animation animation)
                                                            {
                                                                
                                                            }
                                                        };
    
    // request
    private void requestReleaseList()
    {
        // All values are strings; role data supplies the reseller, the branch and the first
        // distribution channel code.
        HashMap<String, String> requestMap = new HashMap<String, String>();
        
        // Both casts depend on the tags set in initSearchFilters or by the dialogs. An empty code means
        // "all" for shop and shop type.
        requestMap.put("SHOP_CD", ((InitData.Shop)shopButton.getTag()).getCode());
        requestMap.put("SHOP_TP", ((CommonCode)shopTypeButton.getTag()).codeCd);
        requestMap.put("RESL_CD", userData.getInitData().getCurrentRole().chnlId);
        requestMap.put("PROD_DIST_CHNL_TP", userData.getInitData().getFirstProdDistChnlCode());
        requestMap.put("RS_SUB_BRNC_CD", userData.getInitData().getCurrentRole().chnlBrncId);
        // Hyphens are stripped, so a yyyy-MM-dd field is sent in the yyyyMMdd form.
        requestMap.put("PERIOD_YMD_FR", startDateText.getText().toString().replace("-", ""));
        requestMap.put("PERIOD_YMD_TO", endDateText.getText().toString().replace("-", ""));
        // The state parameter comes from the current selection flags in stateList.
        requestMap.put("DO_HNDL_ST", Util.getStateRequestParam(this, stateList));
        requestMap.put("DT_DIV", "REQ");
        
        new ConnectSEMPData(this).setOnSempResultListener(this)
                     .requestWeb(InterfaceList.RELEASE.GET_RSGI_MAST_LIST.ID, InterfaceList.RELEASE.GET_RSGI_MAST_LIST.CMD, requestMap);
        
        // The count area stays invisible until handleReleaseListResponse fills and shows it.
        findViewById(R.id.releaseListCountLayout).setVisibility(View.INVISIBLE);
    }
    
    /**
     * Hides the progress bar first, so it stays hidden even if parsing throws. A non-empty list
     * shows the rows and its size as the count; an empty or null list shows the empty view and a
     * count of 0.
     */
    private void handleReleaseListResponse(JSONObject jResult)
    {
        try
        {
            progressBar.setVisibility(View.GONE);
            
            ArrayList<ReleaseInfo> list = InterfaceParser.parseReleaseList(jResult.getJSONObject("DATA"));
            
            if (list != null && list.size() > 0)
            {
                emptyLayout.setVisibility(View.GONE);
                releaseListView.setVisibility(View.VISIBLE);
                
                adapter.addList(list);
                
                ((TextView)findViewById(R.id.releaseListCountTextView)).setText(list.size() + "");
            }
            else
            {
                emptyLayout.setVisibility(View.VISIBLE);
                releaseListView.setVisibility(View.GONE);

                ((TextView)findViewById(R.id.releaseListCountTextView)).setText("0");
            }
            
            findViewById(R.id.releaseListCountLayout).setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            // On a parsing error the count area stays invisible and only the empty view appears.
            e.printStackTrace();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
    
    // callback
    @Override
    public void onSempResult(int requestType, boolean success, JSONObject jResult)
    {
        // Successful replies are routed by request type. A failed release list request stops the
        // progress bar and shows the empty view.
        if (success)
        {
            // Successful replies of other request types are ignored.
            switch (requestType)
            {
                case InterfaceList.RELEASE.GET_RSGI_MAST_LIST.ID:
                    handleReleaseListResponse(jResult);
                    break;
            }
        }
        else if (requestType == InterfaceList.RELEASE.GET_RSGI_MAST_LIST.ID)
        {
            progressBar.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
