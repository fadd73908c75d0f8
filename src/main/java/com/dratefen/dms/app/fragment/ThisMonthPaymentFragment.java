/*
 * Loads one month's payment table for the current channel and shows it as a list with a total.
 * onCreate sets up the list and posts requestPayment, and setDate supplies the year and month that
 * form BASE_YM. The listener passes a successful reply to showPayment, which fills the adapter,
 * numbers title rows, drops rows of one type and sets the sum text.
 */
package com.dratefen.dms.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.SalesManageDetailActivity;
import com.dratefen.dms.app.adapter.ThisMonthPaymentAdapter;
import com.dratefen.dms.app.common.SalesManageDetail;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThisMonthPaymentFragment implements SalesManageDetail {

    private SalesManageDetailActivity activity              = null;
    private ViewGroup           listLayout                  = null;
    private View                progressBar                 = null;
    private TextView            sumTextView                 = null;
    private ThisMonthPaymentAdapter adapter                 = null;

    /**
     * Set only by setDate; both start empty, so a request made before setDate sends an empty
     * BASE_YM.
     */
    private String              year                        = "";
    private String              month                       = "";

    @Override
    public void onCreate(SalesManageDetailActivity activity, Object data) {
        this.activity = activity;
        this.activity.setContentView(R.layout.act_sales_manage_detail_this_month_payment);
        this.activity.setTitleText(R.string.sales_this_month_payment_);

        sumTextView         = (TextView)this.activity.findViewById(R.id.sumTextView);
        progressBar         = this.activity.findViewById(R.id.progressbar);
        listLayout = (ViewGroup)this.activity.findViewById(R.id.listLayout);

        ListView listView = (ListView)this.activity.findViewById(R.id.listView);
        adapter = new ThisMonthPaymentAdapter(this.activity);
        listView.setAdapter(adapter);
        // Posting runs the request after the current main-thread work, so year and month are read
        // when it runs rather than during onCreate.
        listView.post(new Runnable() {

            @Override
            public void run() {
                requestPayment();
            }
        });

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setDate(String startDate, String endDate) {
        // startDate is stored as the year and endDate as the month; requestPayment joins them with
        // no separator.
        year = startDate;
        month = endDate;
    }

    private void requestPayment() {
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> data            = new HashMap<String, String>();
        data.put("CHNL_ID", UserData.getInstance().getInitData().getCurrentRole().chnlId);
        data.put("BASE_YM", year + month);

        ConnectSEMPData connectSEMPData = new ConnectSEMPData(activity);
        connectSEMPData.setOnSempResultListener(sempResultListener).requestWeb(InterfaceList.SALES_MANAGE.GET_REBA_MONTH_CMON_PAY_AMT_DATA.ID, InterfaceList.SALES_MANAGE.GET_REBA_MONTH_CMON_PAY_AMT_DATA.CMD, data);
    }

    private void showPayment(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("DATA");
            JSONArray table = data.getJSONArray("MAP_LIST");

            int count = table.length();

            // With zero rows nothing is added, and the empty layout is shown below.
            if(count > 0) {
                JSONObject sumObj = null;

                int index = 0;

                // Every row is added in server order. The last row with GBN "_4_" becomes the
                // summary, and each "_1_" row gets a running TITLE_INDEX from 1. Example: GBN
                // values _1_, _2_, _1_, _4_ give indexes 1 and 2 to the two _1_ rows and make the
                // fourth row the summary.
                for(int i = 0; i < table.length(); i++) {
                    JSONObject item = table.getJSONObject(i);
                    adapter.addItem(item);

                    if("_4_".equals(item.getString("GBN"))) {
                        sumObj = item;
                    }

                    if("_1_".equals(item.getString("GBN"))) {
                        item.put("TITLE_INDEX", ++index);
                    }
                }

                // When no "_4_" row exists, sumObj is null: the "_5_" rows are still removed and
                // the total is left blank.
                String ord = sumObj == null ? "" : sumObj.getString("ORD");
                String[] ords = ord.split("_");

                int sumIndex = this.adapter.getCount();

                // Walks backward so that removing a "_5_" row does not shift rows still to be
                // checked; "_4_" rows stay in the list.
                for(int i = sumIndex - 1; i > -1; i--) {
                    String _temp = adapter.getItem(i).getString("GBN");

                    if("_5_".equals(_temp)) {
                        adapter.removeItem(i);
                    }
                }

                adapter.notifyDataSetChanged();

                // The total shown is the summary row's C05 value.
                sumTextView.setText(sumObj == null ? "" : sumObj.getString("C05"));
            }

            // Judged after the removals, so a reply made only of "_5_" rows still shows the empty
            // layout.
            DisplayUtil.setResultEmptyLayout(activity, listLayout, adapter.getCount() == 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ConnectSEMPData.OnSempResultListener sempResultListener = new ConnectSEMPData.OnSempResultListener() {

        @Override
        public void onSempResult(int what, boolean resultOk, JSONObject resultData) {
            progressBar.setVisibility(View.GONE);

            if(InterfaceList.SALES_MANAGE.GET_REBA_MONTH_CMON_PAY_AMT_DATA.ID == what) {
                // A failed reply only hides the progress bar, and the list keeps what it had.
                if(resultOk) {
                    showPayment(resultData);
                }
            }
        }
    };

}
