/*
 * Shows the notice board in one of two modes, chosen by whether the launching intent carries an
 * "id" extra: without it, a paged list of notices from the server; with it, one notice's title,
 * date and HTML body. Both modes send requests through ConnectSEMPData with this activity as
 * listener, and onSempResult routes each reply by request id to the list or detail handler. Read
 * notice ids live in a set loaded from Prefs. The set is saved when a detail loads and reloaded
 * when a detail opened from the list returns. While a request is pending the progress view is
 * visible, and the scroll listener uses that to avoid asking for another page.
 */
package com.dratefen.dms.app;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.util.L;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity{
    private static final String TAG = NoticeActivity.class.getSimpleName();
    /**
     * Rows expected per page; the scroll check compares it against the row count to tell whether
     * the last page was full.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * The same set instance is handed to the adapter, so adding an id here is seen by the list
     * until setReadIds swaps in a fresh set.
     */
    private Set<String> readIds;
    /**
     * One-based page index, advanced only by the scroll listener.
     */
    private int currentPage = 1;
    private ListView listView;
    private NoticeAdapter adapter;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is built only when handleIllegalCondition returns false; otherwise onCreate
        // leaves the content view unset.
        if(!handleIllegalCondition(savedInstanceState, userData, "MDMS0012"))
        {
            readIds = Prefs.getNoticeRead(this);
            // A missing "id" extra selects list mode; rows tapped in the list start this activity
            // again with "id" set, which selects detail mode.
            if (!getIntent().hasExtra("id"))
            {
                setContentView(R.layout.act_notice);
                setTitleBarText(R.string.act_notice);
                progressView = findViewById(R.id.progressBar);
                requestNoticeList(currentPage);
            }
            else
            {
                setContentView(R.layout.act_notice_detail);
                setTitleBarText(R.string.act_notice);
                TextView tvTitle = (TextView) findViewById(R.id.noticeTitle);
                TextView tvDate = (TextView) findViewById(R.id.regiDt);
                String regiDt = getIntent().getStringExtra("regiDt");
                tvTitle.setText(getIntent().getStringExtra("title"));
                tvDate.setText(regiDt);

                /* Notification을 통해 들어온 경우 NotificationManager를 사용해 알람 종료 처리 */
                    int notiId = getIntent().getIntExtra("param_notification_id", -1);

                    // The -1 default means no notification id was passed, so nothing is cancelled;
                    // any id of zero or more is cancelled and then announced by local broadcast.
                    if (notiId >= 0)
                    {
                        NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notiManager.cancel(notiId);

                        Intent intent = new Intent("ACTION_NOTIFICATION_CANCEL");
                        intent.putExtra("param_notification_id", notiId);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                // 마지막으로 읽은 공지 등록일(yyyyMMdd) update
                try{
                    // Stripping dashes from a yyyy-MM-dd string leaves an eight-digit yyyyMMdd
                    // number, so later dates compare greater as plain ints; a null or non-numeric
                    // regiDt throws and is swallowed below.
                    int regiDtInt = Integer.parseInt(regiDt.replaceAll("-", ""));
                    // The stored date only moves forward, so opening an older notice never lowers
                    // it.
                    if (regiDtInt > Prefs.getLastNoticeDt(mContext))
                    {
                        Prefs.setLastNoticeDt(mContext, regiDtInt);
                    }
                } catch (Exception e){
                    // 날짜 형식이 아니면 무시
                }

                // Must be looked up before requestNoticeDetail, which makes it visible.
                progressView = findViewById(R.id.progressBar);
                String id = getIntent().getStringExtra("id");

                requestNoticeDetail(id);
            }
        }

    }


    /**
     * Sends the notice id as BOAD_SEQ; the reply comes back through onSempResult to
     * handleDetailResult.
     */
    private void requestNoticeDetail(String noticeId) {

        L.i(TAG, "requestGetNoticeDetail");
        progressView.setVisibility(View.VISIBLE);

        Map<String, String> param = new HashMap<>();

        param.put("BOAD_SEQ", noticeId);

        new ConnectSEMPData(this).setOnSempResultListener(this)
                .requestWeb(InterfaceList.NOTICE.GET_NOTICE_DETAIL.ID, InterfaceList.NOTICE.GET_NOTICE_DETAIL.CMD, param);

    }

    /**
     * Shows the progress view before sending, which keeps the scroll listener from firing a second
     * page request until handleListResult hides it again.
     */
    private void requestNoticeList(int page){
        L.i(TAG, "requestGetNoticeList");
        progressView.setVisibility(View.VISIBLE);

        Map<String, String> param = new HashMap<>();

        param.put("BOAD_DIV", "DMS");
        param.put("NOW_PAGE_NUM", String.valueOf(PAGE_SIZE));
        param.put("UNIT_CNT", String.valueOf(page));

        new ConnectSEMPData(this).setOnSempResultListener(this)
                .requestWeb(InterfaceList.NOTICE.GET_NOTICE_LIST.ID, InterfaceList.NOTICE.GET_NOTICE_LIST.CMD, param);
    }

    @Override
    public void onSempResult(int requestId, boolean result, JSONObject obj) {
        super.onSempResult(requestId, result, obj);

        try{
            switch(requestId)
            {
                case InterfaceList.NOTICE.GET_NOTICE_LIST.ID:
                    handleListResult(requestId, result, obj);
                    break;
                case InterfaceList.NOTICE.GET_NOTICE_DETAIL.ID:
                    handleDetailResult(requestId, result, obj);
                    break;
                default:
                    // Unknown request ids throw into the catch below, which shows the same generic
                    // data-error alert as JSON parse failures from either handler.
                    throw new IllegalStateException("unhandled response occured");
            }
        } catch (Exception e){
            e.printStackTrace();
            alert(R.string.common_error_data_exception);
        }
    }

    private void handleDetailResult(int requestId, boolean result, JSONObject obj) throws JSONException {
        // Hidden before checking the result, so a failed reply does not leave the spinner up or
        // block further scroll requests.
        progressView.setVisibility(View.GONE);

        if(result)
        {
            // The id is marked read only after the body was fetched successfully, and the whole
            // set is saved at once.
            readIds.add(getIntent().getStringExtra("id"));
            Prefs.setNoticeRead(this,readIds);

            JSONObject data = obj.getJSONObject("DATA");
            JSONArray listData = data.getJSONArray("MAP_LIST");
            // Only the first MAP_LIST row is used; an empty array throws JSONException and ends in
            // the data-error alert.
            JSONObject map = listData.getJSONObject(0);

            showNoticeBody(map.getString("BOAD_TXT"));
        }
    }

    private void handleListResult(int requestId, boolean result, JSONObject obj) throws JSONException{
        progressView.setVisibility(View.GONE);

        if(result)
        {
            JSONObject data = obj.getJSONObject("DATA");
            JSONArray listData = data.getJSONArray("MAP_LIST");

            // The first successful page creates the adapter and wires the list; later pages are
            // appended to the same JSONArray and the list is told to redraw.
            if(listView == null)
            {
                adapter = new NoticeAdapter(getLayoutInflater(), listData, readIds);
                listView = (ListView) findViewById(R.id.lvNotice);
                listView.setEmptyView(findViewById(R.id.emptyView));
                listView.setAdapter(adapter);
                listView.setOnScrollListener(scrollListener);
                listView.setOnItemClickListener(itemClickListener);
            }
            else
            {
                adapter.appendItems(listData);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens a detail-mode NoticeActivity with the tapped row's ID, TITLE and REGI_DT; it is
     * started for a result so onActivityResult runs on return and refreshes the badges.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            JSONObject item = adapter.getJsonItem(position);
            Intent intent = new Intent(mContext, NoticeActivity.class);
            intent.putExtra("id", item.optString("ID"));
            intent.putExtra("title", item.optString("TITLE"));
            intent.putExtra("regiDt", item.optString("REGI_DT"));
            startActivityForResult(intent, 0);
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {}
        @Override
        public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCnt, int totalItemCnt)
        {
            // True when the last row is on screen, which includes an empty list or one whose rows
            // all fit.
            boolean eofReached = (firstVisibleItem + visibleItemCnt == totalItemCnt);

            if (progressView.getVisibility() != View.VISIBLE && eofReached)
            {
                // With 30 rows per page, a first page of 30 rows gives 1*30 <= 30 and page 2 is
                // requested; a first page of 12 rows gives 30 <= 12, so paging stops.
                if (currentPage * PAGE_SIZE <= adapter.getCount())
                {
                    currentPage++;
                    requestNoticeList(currentPage);
                }
            }
        }
    };

    /**
     * Adapter backed directly by the JSONArray from the first reply; appendItems grows that same
     * array in place.
     */
    private static class NoticeAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private JSONArray items;
        private Set<String> readIds;

        public NoticeAdapter(LayoutInflater inflater, JSONArray data, Set<String> readIds) {
            this.inflater = inflater;
            this.items = data;
            this.readIds = readIds;

        }

        public void appendItems(JSONArray data) {
            for (int i = 0; i < data.length(); i++) {
                this.items.put(data.optJSONObject(i));
            }
        }

        @Override
        public int getCount(){
            return items.length();
        }

        public JSONObject getJsonItem(int position)
        {
            return items.optJSONObject(position);
        }

        @Override
        public Object getItem(int position){
            return getJsonItem(position);
        }

        @Override
        public long getItemId(int position){
            // The position doubles as the row id, which holds because rows are only appended,
            // never removed or reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder holder;
            // A new row view is inflated only when there is none to recycle; its child views are
            // cached in a ViewHolder tag so reused rows skip the findViewById calls.
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.notice_list_child_item, parent, false);
                holder = new ViewHolder();
                holder.dateView = (TextView)convertView.findViewById(R.id.tvDate);
                holder.badgeView = convertView.findViewById(R.id.notiBadge);
                holder.contentView = (TextView)convertView.findViewById(R.id.tvContent);
                holder.layoutView = convertView.findViewById(R.id.layoutNotice);
                convertView.setTag(holder);
            } else{
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject item = getJsonItem(position);
            holder.dateView.setText(item.optString("REGI_DT"));
            holder.contentView.setText(item.optString("TITLE"));

            // The badge marks unread rows: it is hidden when the row's ID is in the read set and
            // shown otherwise.
            if(readIds.contains(item.optString("ID")))
            {
                holder.badgeView.setVisibility(View.GONE);
            } else
            {
                holder.badgeView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Swapping the set and notifying the adapter redraws every visible badge against the new
         * read state.
         */
        public void setReadIds(Set<String> readIds)
        {
            this.readIds = readIds;
            notifyDataSetChanged();
        }

        private class ViewHolder{
            TextView dateView;
            View badgeView;
            TextView contentView;
            View layoutView;
        }
    }

    private void showNoticeBody(String data) {
        WebView notiWebView = (WebView) findViewById(R.id.noticeWebView);
        // The notice body is server-provided HTML rendered as-is; the charset is given in the MIME
        // type.
        notiWebView.loadData(data, "text/html; charset=UTF-8", null);

        // Opens the page at 100 percent scale, while the settings below still let the user
        // pinch-zoom and use a wide viewport.
        notiWebView.setInitialScale(100);
        WebSettings wvs = notiWebView.getSettings();
        wvs.setBuiltInZoomControls(true);
        wvs.setSupportZoom(true);       //디폴트 값 true

        wvs.setUseWideViewPort(true);      //wide viewport 사용하도록 설정
    }


    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail activity saved its own copy of the read set to Prefs, so this activity's set
        // is stale and is reloaded before being handed to the adapter.
        readIds = Prefs.getNoticeRead(this);
        adapter.setReadIds(readIds);
    }
}
