/*
 * Shows the sale entries behind one rebate summary and lets the user submit checked entries for a
 * rebate. onCreate reads the RebateInfo extra, binds the views, fills the header counts and the
 * adapter, then clicks one of four tab buttons chosen by the "TabIndex" extra; onTabClick maps
 * each tab id to a status filter for loadRebateList. Both the list request and the apply request
 * disable the tabs and show the progress bar, and onSempResult dispatches the reply by request ID
 * to a handler that hides the progress bar and re-enables the tabs. Confirming checks each
 * editable, checked row's sale date, status fields and attachment, builds detail and attachment
 * JSON arrays, asks the user, and sends them. After a successful apply, the currently selected tab
 * is clicked again to reload.
 */
package com.dratefen.dms.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.RebateDetailAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.RebateDetailDialog;
import com.dratefen.dms.app.model.RebateInfo;
import com.dratefen.dms.app.model.RebateSubInfo;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.widget.DmsToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateDetailActivity extends BaseActivity
{
    private static final String TAG = RebateDetailActivity.class.getSimpleName();
    
    /**
     * Shown after each list or apply request is issued and hidden by the matching result handler.
     */
    private View             progressBar;
    
    /**
     * Header texts, filled once in bindRebateInfo from rebateInfo and not updated after later
     * requests.
     */
    private TextView         modlCdText;
    private TextView         modlDetailText;
    private TextView         totalCountText;
    private TextView         nockCountText;
    private TextView         ckokCountText;
    private TextView         ckerCountText;
    
    /**
     * Tab buttons: the selected one marks the active status filter, and all four are made
     * unclickable while a request is in flight.
     */
    private View             totalCountButton;
    private View             nockCountButton;
    private View             ckokCountButton;
    private View             ckerCountButton;
    /**
     * Its selected state follows adapter.isCheckedAllNorq after every data change. It is shown
     * only when the loaded list has entries for which adapter.hasStateNorq is true.
     */
    private View             checkAllButton;
    private View             confirmButton;
    private ListView         rebateDetailListView;
    
    /**
     * Anonymous subclass created in bindRebateInfo, so it is null until onCreate has passed that
     * call.
     */
    private RebateDetailAdapter adapter;
    
    /**
     * Summary row this screen details; its keys form every list request.
     */
    private RebateInfo       rebateInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        
        // When handleIllegalCondition returns true, onCreate returns before setContentView, so no
        // view field is bound and no request is made.
        if (handleIllegalCondition(savedInstanceState, userData, "MDMS0019"))
        {
            return;
        }
        
        setContentView(R.layout.act_sales_rebate_detail);
        
        setTitleBarText(R.string.common_menu_rebate_detail);
        // Must run before bindRebateInfo, which dereferences rebateInfo straight away.
        readRebateInfo();
        
        // Binds every view field. It must run before bindRebateInfo, which writes to those views and
        // attaches the adapter.
        initViews();
        
        bindRebateInfo();
        
        // Picks the opening tab: 1 opens NOCK, 2 opens CKOK, 3 opens CKER. Any other value,
        // including a missing extra (read as 0), opens the total tab. The click runs the first
        // list load.
        switch (getIntent().getIntExtra("TabIndex", 0))
        {
            case 1:
                nockCountButton.performClick();
                break;
            
            case 2:
                ckokCountButton.performClick();
                break;
            
            case 3:
                ckerCountButton.performClick();
                break;
            
            default:
                totalCountButton.performClick();
                break;
        }
    }
    
    private void readRebateInfo()
    {
        // The RebateInfo extra is read here, and bindRebateInfo and every list request depend on it.
        rebateInfo = (RebateInfo) getIntent().getSerializableExtra("RebateInfo");
    }
    
    private void bindRebateInfo()
    {
        // Header reads "model code / product name"; the next line shows the formatted sale month
        // and the rs value.
        modlCdText.setText(rebateInfo.getModlCd() + " / " + rebateInfo.getProdNm());
        modlDetailText.setText(DateHelper.formatMonth(rebateInfo.getSaleYm()) + " / " + rebateInfo.getRs());
        totalCountText.setText(rebateInfo.getSaleQty());
        nockCountText.setText(rebateInfo.getNockQty());
        ckokCountText.setText(rebateInfo.getCkokQty());
        ckerCountText.setText(rebateInfo.getCkerQty());
        
        // Overriding notifyDataSetChanged keeps the check-all button in step with every redraw,
        // whether it comes from a row toggle, a dialog dismissal or a new load.
        adapter = new RebateDetailAdapter(mContext) {
            @Override
            public void notifyDataSetChanged()
            {
                super.notifyDataSetChanged();
                // Uses the adapter field, which refers to this same instance once the assignment
                // above has completed.
                RebateDetailActivity.this.checkAllButton.setSelected(adapter.isCheckedAllNorq());
            }
        };
        rebateDetailListView.setAdapter(adapter);
        // The empty layout appears whenever the adapter holds no rows, for example right after
        // loadRebateList clears it.
        rebateDetailListView.setEmptyView(findViewById(R.id.rebateDetailEmptyLayout));
        rebateDetailListView.setOnItemClickListener(itemClickListener);
    }
    
    private void initViews()
    {
        progressBar = findViewById(R.id.progressBar);
        
        modlCdText = (TextView) findViewById(R.id.tvModlCd);
        modlDetailText = (TextView) findViewById(R.id.tvModlDetail);
        totalCountText = (TextView) findViewById(R.id.tvTotalCount);
        nockCountText = (TextView) findViewById(R.id.tvNockCount);
        ckokCountText = (TextView) findViewById(R.id.tvCkokCount);
        ckerCountText = (TextView) findViewById(R.id.tvCkerCount);
        
        totalCountButton = findViewById(R.id.buttonTotalCount);
        nockCountButton = findViewById(R.id.buttonNockCount);
        ckokCountButton = findViewById(R.id.buttonCkokCount);
        ckerCountButton = findViewById(R.id.buttonCkerCount);
        checkAllButton = findViewById(R.id.buttonCheckAll);
        
        rebateDetailListView = (ListView) findViewById(R.id.rebateDetailListView);
        
        confirmButton = findViewById(R.id.buttonRebateDetailConfirm);
    }
    
    /**
     * The total tab sends an empty SO_CHK_ST, and the other tabs send NOCK, CKOK or CKER. A view
     * with any other id does nothing.
     */
    public void onTabClick(View view)
    {
        switch (view.getId())
        {
            case R.id.buttonTotalCount:
                loadRebateList("", view);
                break;
            
            case R.id.buttonNockCount:
                loadRebateList("NOCK", view);
                break;
            
            case R.id.buttonCkokCount:
                loadRebateList("CKOK", view);
                break;
            
            case R.id.buttonCkerCount:
                loadRebateList("CKER", view);
                break;
        }
    }
    
    @Override
    public void onClick(View view)
    {
        super.onClick(view);
            
        switch (view.getId())
        {
            case R.id.rebateDetailInfoButton:
                showRebateInfoDialog();
                break;
            
            case R.id.buttonCheckAll:
                // Flips the current selection and pushes it to every row through the adapter, then
                // sets the button to match.
                boolean isSelected = !checkAllButton.isSelected();
                adapter.setCheckAllNorq(isSelected);
                checkAllButton.setSelected(isSelected);
                break;
            
            case R.id.buttonQuestion:
                showNewRebateDialog();
                break;
            
            case R.id.checkItem:
                RebateSubInfo subInfo = (RebateSubInfo)view.getTag();
                // The row's check state becomes the opposite of the view's selected state. The
                // notify call redraws the row and re-syncs the check-all button through the
                // overridden notifyDataSetChanged.
                subInfo.setChecked(view.isSelected() ? false : true);
                adapter.notifyDataSetChanged();
                break;
            
            case R.id.buttonRebateDetailConfirm:
                // Any exception thrown while building the request, JSONException included, ends in
                // a generic error toast, and nothing is sent.
                try
                {
                    confirmRebate();
                }
                catch(Exception e)
                {
                    DmsToast.makeText(mContext, R.string.common_error_msg).show();
                }
                break;
        }
    }
    
    private void showNewRebateDialog()
    {
        // Passes a null RebateInfo, unlike showRebateInfoDialog, which passes the current summary.
        new RebateDetailDialog(null).show(getSupportFragmentManager(), "RebateDetailDialog");
    }
    
    /**
     * Validates every editable, checked row in list order. The first failure shows an alert and
     * returns, so nothing is sent even if earlier rows passed. Only when all such rows pass are
     * both arrays handed to showApplyConfirm.
     */
    private void confirmRebate() throws JSONException
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        
        Calendar calToday7d = Calendar.getInstance();
        
        // The cutoff is the current moment minus seven days, with the time of day kept, so a sale
        // must be at least seven days old.
        calToday7d.add(Calendar.DATE, -7);
        
        final JSONArray jaDetails = new JSONArray();
        final JSONArray jaAttachs = new JSONArray();
        
        int requestCount = 0;
        
        
        for (int i = 0; i < adapter.getCount(); i++)
        {
            RebateSubInfo subInfo = adapter.getItem(i);
            
            // Rows that are not editable or not checked are skipped entirely; they count nothing
            // and add nothing to either array.
            if (subInfo.isEditable() && subInfo.isChecked())
            {
                Calendar calSaleYmd = Calendar.getInstance();
                
                try
                {
                    calSaleYmd.setTime(sdf.parse(subInfo.getSaleYmd()));
                }
                catch (Exception e)
                {
                    // An unparsable sale date gets the same seven-day alert as a sale that is too
                    // recent.
                    alert(R.string.rebate_before_seven_day);
                    return;
                }
                
                if (calSaleYmd.getTimeInMillis() > calToday7d.getTimeInMillis())
                {
                    alert(R.string.rebate_before_seven_day);
                    return;
                }
                
                // The window start is midnight on day 1 of the previous month. For a check made
                // mid-month, a sale passes only if it falls between the start of last month and
                // seven days ago.
                Calendar calStartRebateDate = Calendar.getInstance();
                calStartRebateDate.add(Calendar.MONTH, -1);
                calStartRebateDate.set(Calendar.DATE, 1);
                calStartRebateDate.set(Calendar.HOUR_OF_DAY, 0);
                calStartRebateDate.set(Calendar.MINUTE, 0);
                calStartRebateDate.set(Calendar.SECOND, 0);
                calStartRebateDate.set(Calendar.MILLISECOND, 0);
                
                if (calSaleYmd.getTimeInMillis() < calStartRebateDate.getTimeInMillis() || calSaleYmd.getTimeInMillis() > calToday7d.getTimeInMillis())
                {
                    alert(R.string.rebate_before_seven_day);
                    return;
                }
                
                // The row passes only when the FOTA status is non-empty and both the SI and ST
                // statuses are empty; otherwise the FOTA alert is shown and the method returns.
                if ("".equals(subInfo.getSoFotaChkSt())
                              || !"".equals(subInfo.getSoSiChkSt())
                              || !"".equals(subInfo.getSoStChkSt()))
                {
                    alert(R.string.rebate_alert_fota);
                    return;
                }
                
                // Counts only rows that passed every check above.
                requestCount++;
                
                JSONObject jo = new JSONObject();
                
                jo.put("ROW_CHK", subInfo.isChecked() ? "1" : "");
                jo.put("CHNL_SALE_SEQ", subInfo.getChnlSaleSeq());
                jo.put("SALE_YMD", subInfo.getSaleYmd());
                
                jaDetails.put(jo);
                
                // Each sent row must carry a valid attachment. Its sequence, file name, local path
                // and encoded image value go into the attachment array, keyed by the same
                // CHNL_SALE_SEQ as the detail entry.
                if (subInfo.isAttachValid())
                {
                    JSONObject joAttach = new JSONObject();
                    
                    joAttach.put("CHNL_SALE_SEQ", subInfo.getChnlSaleSeq());
                    joAttach.put("ATCH_FILE_SEQ", subInfo.getAtchFileSeq());
                    joAttach.put("ATCH_FILE_NM", subInfo.getNewFileName());
                    joAttach.put("ATCH_LOCL_PATH", subInfo.getNewFilePath());
                    joAttach.put("IMAGE_ENCODING_VALUE", subInfo.getNewFileEncodingValue());
                    
                    jaAttachs.put(joAttach);
                }
                else
                {
                    alert(R.string.rebate_no_attach);
                    return;
                }
            }
        }
        
        // The checks run in order: no qualifying row gives the no-data alert, then a list with no
        // row for which adapter.hasCheckedNorq is true gives the check-first alert, and only then
        // is the confirmation shown.
        if (requestCount == 0)
        {
            alert(R.string.common_no_data_save);
        }
        else if (!adapter.hasCheckedNorq())
        {
            alert(R.string.rebate_check_first);
        }
        else
        {
            showApplyConfirm(jaDetails, jaAttachs);
        }
    }
    
    /**
     * The arrays are final so the OK listener can send them; cancel has no listener, so the arrays
     * are simply dropped.
     */
    private void showApplyConfirm(final JSONArray jaDetails, final JSONArray jaAttachs)
    {
        new DmsDialog(R.string.rebate_apply_question
                       , R.string.common_ok
                       , R.string.common_cancel
                       , new View.OnClickListener()
                       {
                           @Override
                           public void onClick(View v)
                           {
                               requestRebateApply(jaDetails, jaAttachs);
                           }
                       }
                       , null)
                       .show(getSupportFragmentManager(), getString(R.string.rebate_apply_question));
    }
    
    private void showRebateInfoDialog()
    {
        new RebateDetailDialog(rebateInfo).show(getSupportFragmentManager(), "RebateDetailDialog");
    }
    
    /**
     * Disabling the tabs keeps a list reload from starting while the apply is pending.
     * onRebateApplyResult re-enables them.
     */
    private void requestRebateApply(JSONArray jaDetails, JSONArray jaAttachs)
    {
        totalCountButton.setClickable(false);
        nockCountButton.setClickable(false);
        ckokCountButton.setClickable(false);
        ckerCountButton.setClickable(false);
        
        HashMap<String, String> requestMap = new HashMap<String, String>();
        
        // Both arrays go as JSON text strings inside the string-valued request map.
        requestMap.put("DSDETAIL", jaDetails.toString());
        requestMap.put("DSDTLATTACH", jaAttachs.toString());
        
        new ConnectSEMPData(mContext)
                    .setOnSempResultListener(this)
                    .requestWeb(
                                   InterfaceList.REBATE.SET_SALE_REBA_DETAIL_LIST.ID
                                   , InterfaceList.REBATE.SET_SALE_REBA_DETAIL_LIST.CMD
                                   , requestMap);
        
        progressBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Resets all tab selections, marks only the given tab, disables the tabs, hides check-all and
     * empties the adapter. onRebateListResult then restores the clickable state and decides the
     * button visibility.
     */
    private void loadRebateList(String soChkSt, View selectedTab)
    {
        checkAllButton.setVisibility(View.GONE);
        
        totalCountButton.setSelected(false);
        nockCountButton.setSelected(false);
        ckokCountButton.setSelected(false);
        ckerCountButton.setSelected(false);
        
        totalCountButton.setClickable(false);
        nockCountButton.setClickable(false);
        ckokCountButton.setClickable(false);
        ckerCountButton.setClickable(false);
        
        selectedTab.setSelected(true);
        
        adapter.clear();
        
        HashMap<String, String> requestMap = new HashMap<String, String>();
        
        requestMap.put("SALE_YM", rebateInfo.getSaleYm());
        // The channel comes from the user's current role and the other keys from rebateInfo. The
        // three fields below are always sent empty, and soChkSt carries the tab filter.
        requestMap.put("CHNL_ID", userData.getInitData().getCurrentRole().chnlId);
        requestMap.put("SHOP_ID", rebateInfo.getShopId());
        requestMap.put("MODL_CD", rebateInfo.getModlCd());
        requestMap.put("PROD_CD", rebateInfo.getProdCd());
        requestMap.put("BRNC_ID", rebateInfo.getBrncId());
        requestMap.put("SO_CHK_REQ_ST", "");
        requestMap.put("REP_PROD_DIST_CHNL_TP", "");
        requestMap.put("REP_CHNL_POLC_GD", "");
        requestMap.put("SO_CHK_ST", soChkSt);
        
        new ConnectSEMPData(mContext)
                    .setOnSempResultListener(this)
                    .requestWeb(
                                   InterfaceList.REBATE.GET_SALES_REBATE_DETAIL_LIST.ID
                                   , InterfaceList.REBATE.GET_SALES_REBATE_DETAIL_LIST.CMD
                                   , requestMap);
        
        progressBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Runs on both success and failure. On failure no rows are added, so the list stays cleared.
     * Check-all and confirm are shown only when the adapter reports an entry for which
     * hasStateNorq is true. Any exception is only printed.
     */
    private void onRebateListResult(int requestType, boolean success, JSONObject jResult)
    {
        try
        {
            progressBar.setVisibility(View.GONE);
            
            totalCountButton.setClickable(true);
            nockCountButton.setClickable(true);
            ckokCountButton.setClickable(true);
            ckerCountButton.setClickable(true);
            
            if (success)
            {
                // The row list is parsed from the DATA object of the reply; a null or empty result
                // adds nothing.
                ArrayList<RebateSubInfo> rebateList = InterfaceParser.parseRebateSubList(jResult.getJSONObject("DATA"));
                
                if (rebateList != null && rebateList.size() > 0)
                {
                    adapter.addList(rebateList);
                }
            }
            
            if (adapter.hasStateNorq())
            {
                checkAllButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
            }
            else
            {
                checkAllButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onSempResult(int requestType, boolean success, JSONObject jResult)
    {
        // The base class sees every reply first; request IDs other than the two below are ignored
        // here.
        super.onSempResult(requestType, success, jResult);
            
        switch (requestType)
        {
            case InterfaceList.REBATE.GET_SALES_REBATE_DETAIL_LIST.ID:
                onRebateListResult(requestType, success, jResult);
                break;
            
            case InterfaceList.REBATE.SET_SALE_REBA_DETAIL_LIST.ID:
                onRebateApplyResult(requestType, success, jResult);
                break;
        }
    }

    /**
     * On success, the currently selected tab is clicked again so the list reloads with the same
     * filter. On failure the list is left unchanged, and no message is shown here.
     */
    private void onRebateApplyResult(int requestType, boolean success, JSONObject jResult)
    {
        progressBar.setVisibility(View.GONE);
        
        totalCountButton.setClickable(true);
        nockCountButton.setClickable(true);
        ckokCountButton.setClickable(true);
        ckerCountButton.setClickable(true);
        
        if (success)
        {
            alert(R.string.rebate_apply_success);
            
            if (nockCountButton.isSelected())
            {
                nockCountButton.performClick();
            }
            else if (ckokCountButton.isSelected())
            {
                ckokCountButton.performClick();
            }
            else if (ckerCountButton.isSelected())
            {
                ckerCountButton.performClick();
            }
            else
            {
                totalCountButton.performClick();
            }
        }
    }

    /**
     * Opens a detail dialog for the tapped row.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            // The row's item goes to the dialog. Refreshing on dismiss redraws the list and syncs
            // the check-all button with that item's current state.
            // The dialog is shown as its own class: the fragment manager refuses an anonymous one.
            RebateDetailDialog dialog = new RebateDetailDialog(adapter.getItem(position));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.show(getSupportFragmentManager(), "RebateDetailDialog");
        }
    };
}
