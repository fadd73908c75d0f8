/*
 * Shows stock details for one model and splits its records across three tabs. onCreate fills the
 * header from a StockStatusModel and calls requestStockDetail, which sends model values and the
 * current role's channel data. sempResultListener reads two named tables from the reply.
 * RESL_DETAIL rows go to a flat list and, grouped by type code, to an expandable list; RESL_CNT
 * fills the total, possible and impossible counts. The All and Possible tabs share the flat list,
 * told apart by the adapter's showAll flag, while the Impossible tab shows the grouped list; each
 * tab click clears the matching adapter and fetches the data again.
 */
package com.dratefen.dms.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.SalesManageDetailActivity;
import com.dratefen.dms.app.adapter.StockStatusDetailAdapter;
import com.dratefen.dms.app.adapter.StockStatusDetailExpandableAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.common.SalesManageDetail;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.model.StockStatusDetailGroupModel;
import com.dratefen.dms.app.model.StockStatusDetailModel;
import com.dratefen.dms.app.model.StockStatusModel;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockStatusDetailFragment implements SalesManageDetail {

    /**
     * Tab indices passed to selectTab; only whether they equal each other matters.
     */
    private final int           tabAll                  = 0;
    private final int           tabPossible             = 1;
    private final int           tabImpossible           = 2;
    private final String        separator               = " / ";

    private TextView            modelTextView           = null;
    private TextView            infoTextView            = null;
    private TextView            totalStockTextView      = null;
    private TextView            possibleStockTextView   = null;
    private TextView            impossibleStockTextView = null;
    private TextView            allTabButton            = null;
    private TextView            possibleTabButton       = null;
    private TextView            impossibleTabButton     = null;

    private View                progressBar             = null;
    private ViewGroup           emptyLayout             = null;
    private View                possibleListLayout      = null;
    private TextView            possibleCountTextView   = null;
    private ListView            listView                = null;
    private View                impossibleListLayout    = null;
    private ExpandableListView  expandableListView      = null;

    private SalesManageDetailActivity activity          = null;
    private StockStatusDetailAdapter adapter            = null;
    private StockStatusDetailExpandableAdapter expandableAdapter = null;
    private StockStatusModel    model                   = null;

    @Override
    public void onCreate(SalesManageDetailActivity activity, Object data) {
        this.activity = activity;
        View v = View.inflate(activity, R.layout.act_sales_manage_detail_stock_status, null);
        activity.setContentView(v);
        activity.setTitleText(R.string.detail_history);

        modelTextView           = (TextView)v.findViewById(R.id.modelTextView);
        infoTextView            = (TextView)v.findViewById(R.id.infoTextView);
        totalStockTextView      = (TextView)v.findViewById(R.id.totalStockTextView);
        allTabButton            = (TextView)v.findViewById(R.id.allTabButton);
        possibleStockTextView   = (TextView)v.findViewById(R.id.possibleStockTextView);
        impossibleStockTextView = (TextView)v.findViewById(R.id.impossibleStockTextView);
        possibleTabButton       = (TextView)v.findViewById(R.id.possibleTabButton);
        impossibleTabButton     = (TextView)v.findViewById(R.id.impossibleTabButton);
        progressBar             = v.findViewById(R.id.progressbar);
        emptyLayout             = (ViewGroup)v.findViewById(R.id.emptyLayout);
        possibleListLayout      = v.findViewById(R.id.possibleListLayout);
        impossibleListLayout    = v.findViewById(R.id.impossibleListLayout);
        possibleCountTextView   = (TextView)v.findViewById(R.id.possibleCountTextView);
        listView                = (ListView)v.findViewById(R.id.listView);
        expandableListView      = (ExpandableListView)v.findViewById(R.id.expandableListView);

        allTabButton.setOnClickListener(tabClickListener);
        impossibleTabButton.setOnClickListener(tabClickListener);
        possibleTabButton.setOnClickListener(tabClickListener);

        // Returning true consumes every group click, so the list never expands or collapses a
        // group by itself; the listener opens every group in code after each load, and they stay
        // open.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The OK button and the three count layouts share the tab listener, and each count layout
        // acts like its matching tab button.
        v.findViewById(R.id.okButton).setOnClickListener(tabClickListener);
        v.findViewById(R.id.totalStockLayout).setOnClickListener(tabClickListener);
        v.findViewById(R.id.possibleStockLayout).setOnClickListener(tabClickListener);
        v.findViewById(R.id.impossibleStockLayout).setOnClickListener(tabClickListener);

        expandableAdapter       = new StockStatusDetailExpandableAdapter(activity);
        expandableListView.setAdapter(expandableAdapter);

        adapter                 = new StockStatusDetailAdapter(activity);
        listView.setAdapter(adapter);

        // Selects the Possible tab and then hides its list again, so nothing shows until the first
        // reply lets updateEmptyView choose between the list and the empty layout.
        selectTab(tabPossible);
        possibleListLayout.setVisibility(View.GONE);

        if(data != null) {
            model = (StockStatusModel)data;

            modelTextView.setText(model.getModlCd());

            // Builds the info line as product code, model group and colour name joined by " / ",
            // for example "A / B / C".
            StringBuffer info = new StringBuffer();
            info.append(model.getProdCd() + separator);
            info.append(model.getModlGr() + separator);
            info.append(model.getProdColrNm());
            infoTextView.setText(info.toString());

            // Without data the header stays blank and nothing is requested.
            requestStockDetail();
        }
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // OK closes the screen. Every other branch switches tab, resets that tab's adapter and
            // reloads from the server instead of filtering the rows already held.
            if(v.getId() == R.id.okButton) {
                activity.finish();
            } else if(v.getId() == R.id.totalStockLayout || v.getId() == R.id.allTabButton) {
                selectTab(tabAll);

                // The All tab never shows the empty layout; the flat adapter is cleared and set to
                // show every row before the reload refills it.
                emptyLayout.setVisibility(View.GONE);
                adapter.clear();
                adapter.setShowAll(true);
                adapter.notifyDataSetChanged();
                requestStockDetail();
            } else if(v.getId() == R.id.possibleTabButton || v.getId() == R.id.possibleStockLayout) {
                selectTab(tabPossible);

                // updateEmptyView here judges the rows held before the clear below; the reply
                // calls it again once the new rows are in.
                updateEmptyView();
                adapter.clear();
                adapter.setShowAll(false);
                adapter.notifyDataSetChanged();
                requestStockDetail();
            } else if(v.getId() == R.id.impossibleTabButton || v.getId() == R.id.impossibleStockLayout) {
                selectTab(tabImpossible);

                updateEmptyView();
                // Only the grouped adapter is cleared here; the flat adapter keeps its rows until
                // the reply replaces them.
                expandableAdapter.clear();
                requestStockDetail();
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

    /**
     * Passes a sales-registration result code on to this activity's caller without closing the
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == Constant.REQUEST_CODE_SALES_REGISTRATION) {
            activity.setResult(resultCode);
        }
    }

    @Override
    public void setDate(String startDate, String endDate) {
    }

    /**
     * Starts a new group from its first item. The type code, type name, sale date and model code
     * all come from that item, which also becomes the group's first child.
     */
    private StockStatusDetailGroupModel toGroupModel(StockStatusDetailModel item) {
        StockStatusDetailGroupModel ret = new StockStatusDetailGroupModel();

        ret.setGubun(item.getGubun());
        ret.setGubunNm(item.getGubunNm());
        ret.setDate(item.getSaleYmd());
        ret.setModlGr(item.getModlCd());
        ret.addItem(item);

        return ret;
    }

    /**
     * Adds the item to the group whose type code equals gubun, or starts a new group at the end.
     * The scan does not stop early, so if two groups shared a code the last one would be used.
     * Example: items with codes RSTO, RSGI, RSTO give the groups RSTO with 2 items and RSGI with
     * 1, ordered by first appearance.
     */
    private void addToGroup(String gubun, StockStatusDetailModel model, ArrayList<StockStatusDetailGroupModel> arrayList) {
        int foundIdx = -1;

        for(int i = 0; i < arrayList.size(); i++) {
            StockStatusDetailGroupModel target = arrayList.get(i);

            if(gubun.equals(target.getGubun())) {
                foundIdx = i;
            }
        }

        if(foundIdx == -1) {
            arrayList.add(toGroupModel(model));
        } else {
            arrayList.get(foundIdx).addItem(model);
        }
    }

    /**
     * On the Possible tab, emptiness is judged by the flat list's visible rows. On the Impossible
     * tab it is judged by the expandable list's group count; the All tab always hides it.
     */
    private void updateEmptyView() {
        if(possibleTabButton.isSelected()) {
            boolean isEmpty = adapter.getVisibleCount() == 0;
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            possibleListLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        } else {
            boolean isEmpty = !allTabButton.isSelected() && expandableAdapter.getGroupCount() == 0;
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks exactly one tab button as selected. The flat list layout is visible for both All and
     * Possible, and the grouped layout only for Impossible.
     */
    private void selectTab(int index) {
        allTabButton.setSelected(index == tabAll);
        possibleTabButton.setSelected(index == tabPossible);
        impossibleTabButton.setSelected(index == tabImpossible);

        possibleListLayout.setVisibility(index == tabPossible || index == tabAll ? View.VISIBLE : View.GONE);
        impossibleListLayout.setVisibility(index == tabImpossible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the request from the model's distribution centre, product, model and channel policy
     * values and from the current role's channel ID and branch. All three tabs use the same
     * request.
     */
    private void requestStockDetail() {
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> data            = new HashMap<String, String>();
        UserData userData                       = UserData.getInstance();

        data.put("FR_DC_ID", model.getFrDcId());
        data.put("RESL_ID", userData.getInitData().getCurrentRole().chnlId);
        data.put("RESL_BRNC_ID", userData.getInitData().getCurrentRole().chnlBrncId);
        data.put("RESL_BRNC_NM", userData.getInitData().getCurrentRole().chnlBrncNm);
        data.put("PROD_DIST_CHNL_TP", model.getRepProdDistChnlTp());
        data.put("PROD_CD", model.getProdCd());
        data.put("MODL_GR", model.getModlGr());
        data.put("MODL_CD", model.getModlCd());
        data.put("CHNL_POLC_GD", model.getRepChnlPolcGd());

        ConnectSEMPData connectSEMPData = new ConnectSEMPData(activity);
        connectSEMPData.setOnSempResultListener(sempResultListener).requestWeb(InterfaceList.SALES_MANAGE.GET_RESL_MAST_DETAIL_LIST.ID, InterfaceList.SALES_MANAGE.GET_RESL_MAST_DETAIL_LIST.CMD, data);
    }

    ConnectSEMPData.OnSempResultListener sempResultListener = new ConnectSEMPData.OnSempResultListener() {

        @Override
        public void onSempResult(int what, boolean resultOk, JSONObject resultData) {
            progressBar.setVisibility(View.GONE);
            // The list view is made visible on every reply, but whether its layout shows is left
            // to selectTab and updateEmptyView.
            listView.setVisibility(View.VISIBLE);

            try {
                if(InterfaceList.SALES_MANAGE.GET_RESL_MAST_DETAIL_LIST.ID == what) {
                    if(resultOk) {
                        // DATA is an array of named tables, each handled by its NAME. Tables with
                        // other names are ignored, so the two known tables may arrive in either
                        // order.
                        JSONArray table = resultData.getJSONArray("DATA");

                        for(int i = 0; i < table.length(); i++) {
                            JSONObject data = table.getJSONObject(i);

                            if("RESL_DETAIL".equals(data.optString("NAME"))) {
                                ArrayList<StockStatusDetailModel> list = InterfaceParser.parseGetStockStatusDetailList(data);

                                ArrayList<StockStatusDetailGroupModel> expandableList = new ArrayList<StockStatusDetailGroupModel>();

                                // Only rows of types RSGI, RSTO and DRGR are grouped for the
                                // Impossible tab; rows of any other type appear only in the flat
                                // list, which gets every parsed row.
                                for(StockStatusDetailModel item : list) {
                                    if("RSGI".equals(item.getGubun())) {
                                        addToGroup("RSGI", item, expandableList);
                                    } else if("RSTO".equals(item.getGubun())) {
                                        addToGroup("RSTO", item, expandableList);
                                    } else if("DRGR".equals(item.getGubun())) {
                                        addToGroup("DRGR", item, expandableList);
                                    }
                                }

                                adapter.setList(list);
                                expandableAdapter.setList(expandableList);

                                // Groups are expanded right after setList, since the group click
                                // listener stops the user from opening them.
                                for(int j = 0; j < expandableList.size(); j++) {
                                    expandableListView.expandGroup(j);
                                }

                                updateEmptyView();
                            } else if("RESL_CNT".equals(data.optString("NAME"))) {
                                JSONArray mapList = data.getJSONArray("MAP_LIST");

                                // Each MAP_LIST row overwrites the same views, so the last row's
                                // counts are the ones shown; optInt gives 0 when a quantity key is
                                // missing.
                                for(int j = 0; j < mapList.length(); j++) {
                                    JSONObject map = mapList.getJSONObject(j);
                                    int totalStock = map.optInt("ALL_QTY");

                                    int possibleStock = map.optInt("ACT_QTY");
                                    int impossibleStock = map.optInt("NACT_QTY");

                                    totalStockTextView.setText(DisplayUtil.formatNumber(totalStock));
                                    possibleStockTextView.setText(DisplayUtil.formatNumber(possibleStock));

                                    // The possible count appears twice: plainly in the header, and
                                    // in a formatted list heading with its number in the primary
                                    // colour.
                                    String text = String.format(activity.getString(R.string.sales_count_dea_with_number_and_bracket), DisplayUtil.formatNumber(possibleStock));
                                    DisplayUtil.setTextWithNumberTextColor(text, possibleCountTextView, activity.getResources().getColor(R.color.primary));

                                    impossibleStockTextView.setText(DisplayUtil.formatNumber(impossibleStock));
                                }
                            }
                        }
                    }
                }
            } catch(Exception e) {
                // A parse error is only printed; views already updated keep their new values and
                // the rest stay as they were.
                e.printStackTrace();
            }
        }
    };

}
