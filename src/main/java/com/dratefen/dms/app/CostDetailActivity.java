/*
 * Shows one sales incentive row passed in the intent, with its amounts and program name, plus a
 * detail list loaded per tab. onCreate reads the row and program codes, binds views, fills the
 * header, then clicks the tab named by TabIndex so its list loads. Each tab sends the same key
 * fields of the row to its own service, and onSempResult hands both reply codes to
 * handleDetailResult, which appends the rows. While a request is pending both tabs are
 * unclickable, so one detail request runs at a time.
 */
package com.dratefen.dms.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.CostDetailAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.CostDetailDialog;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.CostDetailInfo;
import com.dratefen.dms.app.model.CostInfo;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 판매장려금 상세
 */

public class CostDetailActivity extends BaseActivity {

    private static final String className = CostDetailActivity.class.getSimpleName();
    private TextView modelCodeText;
    private TextView modelDetailText;
    private TextView customerRebateText;
    private TextView beforeConfirmText;
    private TextView nowConfirmText;
    private TextView confirmAmountText;
    private View progressBar;
    private ListView detailListView;
    private View customerRebateButton;
    private View beforeConfirmButton;
    private CostDetailAdapter adapter;

    private CostInfo.SaleCostAmtInfo costInfo;
    /**
     * Program codes used only to turn the row's REBA_DIV code into a display name.
     */
    private ArrayList<CommonCode> rebaDivCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (handleIllegalCondition(savedInstanceState, userData, "MDMS0020")) return;

        setContentView(R.layout.act_sales_cost_detail);

        setTitleBarText(R.string.common_menu_cost_performance_detail);

        // Order matters. The first call reads the intent data and codes, the second binds the
        // views, and showCostInfoAndSetupList needs both.
        readCostInfoAndCodes();
        initViews();
        showCostInfoAndSetupList();

        // 1 opens the before-confirm tab; any other value, including a missing extra, opens the
        // customer rebate tab. performClick goes through the tab's normal click handling, so the
        // first list loads the same way a tap does.
        int tabIndex = getIntent().getIntExtra("TabIndex", 0);

        switch (tabIndex) {
            case 1:
                beforeConfirmButton.performClick();
                break;
            default:
                customerRebateButton.performClick();
                break;
        }
    }

    private void readCostInfoAndCodes() {
        // Must be present, since showCostInfoAndSetupList and every detail request read it without
        // a null check.
        costInfo = (CostInfo.SaleCostAmtInfo) getIntent().getSerializableExtra("CostAmtInfo");
        rebaDivCodes = DmsContract.Codes.queryCodes(mContext, "POLC_SALE_PROG_DIV", true);
    }

    private void showCostInfoAndSetupList() {

        modelCodeText.setText(costInfo.getTitlNm());

        // An unknown program code is shown as the code itself, and a null one as an empty string.
        String modelDetail = costInfo.getPolcPeriod() + " / " + lookupProgramName(costInfo.getRebaDiv());
        modelDetailText.setText(modelDetail);

        customerRebateText.setText(DisplayUtil.formatMoney(costInfo.getIncnAmt()));
        beforeConfirmText.setText(DisplayUtil.formatMoney(costInfo.getPreCnfmRebaAmt()));
        nowConfirmText.setText(DisplayUtil.formatMoney(costInfo.getCurrCnfmRebaAmt()));
        confirmAmountText.setText(DisplayUtil.formatMoney(costInfo.getConfAmt()));

        // The adapter starts empty; each tab request clears it and its reply fills it.
        adapter = new CostDetailAdapter(mContext);

        detailListView.setAdapter(adapter);
        detailListView.setEmptyView(findViewById(R.id.costDetailEmptyLayout));
    }

    /**
     * Returns the name of the first code whose codeCd matches, the code itself when none matches,
     * or an empty string for null.
     */
    private String lookupProgramName(String rebaDiv) {

        if (rebaDiv != null) {

            for (CommonCode code : rebaDivCodes) {
                if (rebaDiv.equals(code.codeCd)) {
                    rebaDiv = code.codeNm;
                    break;
                }
            }
        }  else rebaDiv = "";

        return rebaDiv;
    }

    private void initViews() {

        progressBar = findViewById(R.id.progressBar);
        modelCodeText = (TextView) findViewById(R.id.tvModlCd);
        modelDetailText = (TextView) findViewById(R.id.tvModlDetail);
        customerRebateText = (TextView) findViewById(R.id.tvCustomerRebate);
        beforeConfirmText = (TextView) findViewById(R.id.tvBeforeConfirm);
        nowConfirmText = (TextView) findViewById(R.id.tvNowConfrim);
        confirmAmountText = (TextView) findViewById(R.id.tvConfirmAmount);
        customerRebateButton = findViewById(R.id.buttonCustomerRebate);
        beforeConfirmButton = findViewById(R.id.buttonBeforeConfirm);
        detailListView = (ListView) findViewById(R.id.costDetailListView);
    }

    /**
     * Only the two tab ids start a request; both send the same parameters and differ only in
     * request code and service.
     */
    public void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCustomerRebate:
                requestDetailList(v, InterfaceList.COST.GET_SALES_COST_DETAIL_SUB_LIST.ID
                        , InterfaceList.COST.GET_SALES_COST_DETAIL_SUB_LIST.CMD);
                break;
            case R.id.buttonBeforeConfirm:
                requestDetailList(v, InterfaceList.COST.GET_SALES_COST_DETAIL_BEFORE_COST_LIST.ID
                        , InterfaceList.COST.GET_SALES_COST_DETAIL_BEFORE_COST_LIST.CMD);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.costDetailInfoButton:
                showCostInfoDialog();
                break;
            default:
                break;
        }
    }

    private void showCostInfoDialog() {
        CostDetailDialog dialog = new CostDetailDialog(costInfo);
        dialog.show(getSupportFragmentManager(), null);

    }

    private void requestDetailList(View v, int requestCode, String serviceName) {

        // Both tabs lose selection and become unclickable until handleDetailResult restores them,
        // so a second tap cannot start an overlapping request. The list is cleared so rows of the
        // old tab never mix with the new.
        customerRebateButton.setSelected(false);
        beforeConfirmButton.setSelected(false);
        customerRebateButton.setClickable(false);
        beforeConfirmButton.setClickable(false);
        v.setSelected(true);
        adapter.clear();

        HashMap<String, String> params = new HashMap<String, String>();
        // Key fields copied from the row passed in the intent; both tabs send the same set.
        params.put("CLSE_NO", costInfo.getClseNo());
        params.put("POLC_ID", costInfo.getPolcId());
        params.put("ITEM_NO", costInfo.getItemNo());
        params.put("SECN_ITEM_NO", costInfo.getSecnItemNo());
        params.put("CHNL_ID", costInfo.getChnlId());
        params.put("REBA_YM", costInfo.getRebaYm());
        params.put("CLSE_YMD", costInfo.getClseYmd());
        params.put("ACTU_TO_YMD", costInfo.getActuToYmd());

        new ConnectSEMPData(mContext)
                .setOnSempResultListener(this)
                .requestWeb(requestCode, serviceName, params);

        progressBar.setVisibility(View.VISIBLE);
    }

    private void handleDetailResult(int requestCode, boolean success, JSONObject jsonObject) {
        try {
            progressBar.setVisibility(View.GONE);
            // Tabs become clickable again on success and failure alike, since this runs before the
            // success check.
            customerRebateButton.setClickable(true);
            beforeConfirmButton.setClickable(true);

            if (success) {
                CostDetailInfo detailInfo = InterfaceParser.parseCostDetailList(jsonObject);
                ArrayList<CostDetailInfo.SaleCostSubDtl> lists = detailInfo.saleCostSubDtl;

                // An empty or missing list adds nothing, leaving the cleared list to show the
                // empty layout.
                if (lists != null && lists.size() > 0) {
                    adapter.addList(lists);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSempResult(int requestCode, boolean success, JSONObject jsonObject) {
        super.onSempResult(requestCode, success, jsonObject);

        switch (requestCode) {
            case InterfaceList.COST.GET_SALES_COST_DETAIL_SUB_LIST.ID:
            // Both tab replies share one handler; which tab is shown is kept by the selected state
            // set at request time.
            case InterfaceList.COST.GET_SALES_COST_DETAIL_BEFORE_COST_LIST.ID:
                handleDetailResult(requestCode, success, jsonObject);
                break;
            default:
                break;
        }
    }
}
