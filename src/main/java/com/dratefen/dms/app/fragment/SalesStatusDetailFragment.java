/*
 * Shows the detail rows of one sales record and lets the user cancel the rows they check. onCreate
 * builds the view from a SalesStatusModel, and loadSalesDetail asks the server for the rows, which
 * sempResultListener puts into the adapter and header. The cancel button needs at least one
 * checked row and a confirmation before requestCancelSales sends them. When the server accepts,
 * deleteCheckedSales drops those rows from the adapter and the local SalesInfo table, and the
 * activity finishes with RESULT_OK. Both requests share one listener, which tells them apart by
 * the interface ID passed as what.
 */
package com.dratefen.dms.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.SalesManageDetailActivity;
import com.dratefen.dms.app.adapter.SalesStatusDetailAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.common.SalesManageDetail;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.model.SalesStatusDetailModel;
import com.dratefen.dms.app.model.SalesStatusModel;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesStatusDetailFragment implements SalesManageDetail {

    private TextView            salesSeqTextView        = null;
    private TextView            totalSumTextView        = null;
    private TextView            dateTextView            = null;
    private TextView            shopTextView            = null;
    private View                progressBar             = null;
    private View                contentView             = null;
    private ListView            listView                = null;

    private SalesManageDetailActivity activity          = null;
    private SalesStatusDetailAdapter adapter            = null;
    /**
     * The record passed to onCreate: its sale sequence keys both requests and its sale date fills
     * the header. It stays null when onCreate gets no data.
     */
    private SalesStatusModel    model                   = null;

    @Override
    public void onCreate(SalesManageDetailActivity activity, Object data) {
        this.activity = activity;
        View v = View.inflate(activity, R.layout.act_sales_manage_detail_sales_status, null);
        activity.setContentView(v);
        activity.setTitleText(R.string.detail_history);

        progressBar             = v.findViewById(R.id.progressbar);
        contentView             = v.findViewById(R.id.topView);
        salesSeqTextView        = (TextView)v.findViewById(R.id.salesSeqTextView);
        dateTextView            = (TextView)v.findViewById(R.id.dateTextView);
        totalSumTextView        = (TextView)v.findViewById(R.id.totalSumTextView);
        shopTextView            = (TextView)v.findViewById(R.id.shopTextView);
        listView                = (ListView)v.findViewById(R.id.listView);

        v.findViewById(R.id.cancelButton).setOnClickListener(cancelClickListener);

        adapter                 = new SalesStatusDetailAdapter(activity);
        listView.setAdapter(adapter);

        View footerView = new View(activity);
        // A footer view drawn with the list line drawable gives the last row a bottom divider; its
        // height comes from DisplayUtil.DPFromPixel with 1.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.DPFromPixel(activity, 1)));
        footerView.setBackgroundResource(R.drawable.bg_list2nd_line);
        listView.addFooterView(footerView);

        // Without data the header stays blank and nothing is loaded, so the list stays empty and
        // the cancel button only shows the no-selection toast.
        if(data != null) {
            model = (SalesStatusModel)data;
            salesSeqTextView.setText(model.getSaleSeq());
            shopTextView.setText(model.getShopNm());

            try {
                loadSalesDetail(model.getSaleSeq());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With zero checked rows only a toast is shown; otherwise a confirmation dialog runs
     * requestCancelSales on OK, and Close does nothing.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.cancelButton) {
                if(getCheckedItems().size() == 0) {
                    DmsToast.makeText(activity, R.string.order_list_no_selected_rpo_item).show();
                } else {
                    DmsDialog dlg = new DmsDialog(activity.getString(R.string.sales_msg_do_u_sales_cancel), activity.getString(R.string.common_ok), activity.getString(R.string.common_close), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestCancelSales();
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dlg.show(activity.getSupportFragmentManager(), "");
                }
            }
        }
    };

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setDate(String startDate, String endDate) {
    }

    /**
     * On return from sales registration the result code is passed to this activity's caller and
     * the screen closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == Constant.REQUEST_CODE_SALES_REGISTRATION) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /**
     * Walks every adapter row in order and collects the checked ones; the cancel button uses only
     * the size of the result.
     */
    private ArrayList<SalesStatusDetailModel> getCheckedItems() {
        ArrayList<SalesStatusDetailModel> ret = new ArrayList<SalesStatusDetailModel>();

        for(int i = 0; i < adapter.getCount(); i++) {
            SalesStatusDetailModel model = adapter.getItem(i);

            if(model.isChecked()) {
                ret.add(model);
            }
        }

        return ret;
    }

    /**
     * Runs from the last index down so that removing a row does not shift rows not yet visited.
     * Example: with rows 0 to 3 and rows 1 and 2 checked, it removes row 2 and then row 1, and
     * returns their serial numbers in that reverse order. An exception on one row is printed and
     * the loop goes on.
     */
    private ArrayList<String> removeCheckedSerlNos() {
        ArrayList<String> ret = new ArrayList<String>();

        for(int i = adapter.getCount() - 1; i >= 0; i--) {
            try {
                SalesStatusDetailModel model = adapter.getItem(i);

                if(model.isChecked()) {
                    adapter.removeItem(model);
                    ret.add(model.getSerlNo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Removes the checked rows from the adapter first, then deletes the local SalesInfo rows with
     * the same serial numbers, then refreshes the list.
     */
    private void deleteCheckedSales() {
        ArrayList<String> delSerlNoList = removeCheckedSerlNos();
        String[] serlNoArray = new String[delSerlNoList.size()];

        DmsContract.SalesInfo.deleteSalesInfo(activity, delSerlNoList.toArray(serlNoArray));

        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the progress bar and asks for the detail rows of one sale, keyed by SALE_SEQ; the
     * reply arrives in sempResultListener under the GET_SALES_REPORT_DETAIL_LIST ID.
     */
    private void loadSalesDetail(String saleSeq) throws JSONException {
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> data            = new HashMap<String, String>();

        data.put("SALE_SEQ", saleSeq);

        ConnectSEMPData connectSEMPData = new ConnectSEMPData(activity);
        connectSEMPData.setOnSempResultListener(sempResultListener).requestWeb(InterfaceList.SALES_MANAGE.GET_SALES_REPORT_DETAIL_LIST.ID, InterfaceList.SALES_MANAGE.GET_SALES_REPORT_DETAIL_LIST.CMD, data);
    }

    /**
     * Builds one JSON object per checked row with the parent sale sequence, the row's serial and
     * product values, and the login's PRMT_ID, then sends them all as a single DEL_LIST string. If
     * building an item throws, the items already added are still sent.
     */
    private void requestCancelSales() {
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> data = new HashMap<String, String>();
        JSONArray items = new JSONArray();

        try {
            for(int i = 0; i < adapter.getCount(); i++) {
                SalesStatusDetailModel model = adapter.getItem(i);
                if (!model.isChecked()) continue;

                JSONObject item = new JSONObject();

                item.put("SALE_SEQ", this.model.getSaleSeq());
                item.put("SERL_NO", model.getSerlNo());
                item.put("PROD_CD", model.getProdCn());
                item.put("PRMT_ID", UserData.getInstance().getLoginData().userInfo.ledrPrmtId);

                items.put(item);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        data.put("DEL_LIST", items.toString());

        ConnectSEMPData connectSEMPData = new ConnectSEMPData(activity);
        connectSEMPData.setOnSempResultListener(sempResultListener).requestWeb(InterfaceList.SALES_MANAGE.DEL_SALES_REPORT.ID, InterfaceList.SALES_MANAGE.DEL_SALES_REPORT.CMD, data);
    }

    ConnectSEMPData.OnSempResultListener sempResultListener = new ConnectSEMPData.OnSempResultListener() {

        @Override
        public void onSempResult(int what, boolean resultOk, JSONObject resultData) {
            // Runs for either request, so the progress bar is hidden and the content shown
            // whatever the outcome or interface ID.
            progressBar.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

            if(InterfaceList.SALES_MANAGE.GET_SALES_REPORT_DETAIL_LIST.ID == what) {
                if(resultOk) {
                    try {
                        JSONObject data = resultData.getJSONObject("DATA");
                        adapter.setList(InterfaceParser.parseGetSalesStatusDetail(data));
                        // The header shows the date, then " / ", then the total line. The total is
                        // the number of detail rows now in the adapter, so three rows give a text
                        // built from "3" with that number coloured blue.
                        dateTextView.setText(DateHelper.format(model.getSaleYmd()) + " / ");
                        String strTotalSum = String.format(activity.getString(R.string.sales_desc_sales_total_number_dea), DisplayUtil.formatNumber(adapter.getCount()));
                        DisplayUtil.setTextWithNumberTextColor(strTotalSum, totalSumTextView, activity.getResources().getColor(R.color.textColorBlue));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if(InterfaceList.SALES_MANAGE.DEL_SALES_REPORT.ID == what) {
                if(resultOk) {
                    // Local deletion runs only after the server confirms the cancel; the activity
                    // then finishes with RESULT_OK, and the toast is shown after finish was
                    // called.
                    deleteCheckedSales();

                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();

                    DmsToast.makeText(activity, R.string.sales_msg_complete_sales_cancel).show();
                } else {
                    // On failure the server's ERROR_MSG is shown in a one-button dialog; if the
                    // reply lacks that key, the exception is only printed.
                    try {
                        DmsDialog dlg = new DmsDialog(resultData.getString("ERROR_MSG"), activity.getString(R.string.common_ok), null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {}
                        }, null);
                        dlg.show(activity.getSupportFragmentManager(), "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
