/*
 * Fetches the GET_REBA_MONTH_NON_TARG_QTY_DATA rows for the current role's channel and a base
 * month, lists them through a SalesDetailQuantityAdapter and shows the sum of their CNT values.
 * onCreate builds the screen and posts requestData, which reads the month pieces left by setDate.
 * The reply goes to sempListener, which clears the progress view and passes only a successful
 * reply for this transaction to showData.
 */
package com.dratefen.dms.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.SalesManageDetailActivity;
import com.dratefen.dms.app.adapter.SalesDetailQuantityAdapter;
import com.dratefen.dms.app.common.SalesManageDetail;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoTargetQuantityFragment implements SalesManageDetail {

	/** 컨텐츠 프로그래스 레이아웃. */
	private View progressView = null;
	/** 총계 텍스트뷰. */
	private TextView totalSumTextView = null;
	/** 검색결과 없음 디스플레이 레이아웃. */
	private ViewGroup emptyLayout = null;
	/** 목록영역 리스트뷰. */
	private ListView listView = null;
	/** 액티비티. */
	private SalesManageDetailActivity activity = null;
	/** 판매상세 목록 어댑터. */
	private SalesDetailQuantityAdapter adapter = null;
	/** 조회기준년월. */
	private String baseYearMonth = "";
	/** 조회기준년월 뒷부분. */
	private String baseMonthSuffix = "";

    ConnectSEMPData.OnSempResultListener sempListener = new ConnectSEMPData.OnSempResultListener() {
		
		@Override
		public void onSempResult(int tranId, boolean isSuccess, JSONObject result) {
			// Runs for every reply, successful or not, so the progress view made visible in
			// requestData does not stay on after an error.
			progressView.setVisibility(View.GONE);
            if (InterfaceList.SALES_MANAGE.GET_REBA_MONTH_NON_TARG_QTY_DATA.ID == tranId && isSuccess) {
                showData(result);
            }
		}

	};

	@Override
	public void onCreate(SalesManageDetailActivity activity, Object data) {
		this.activity = activity;
		View view = View.inflate(activity, R.layout.act_sales_manage_detail_no_target_quantity, null);
		activity.setContentView(view);
		activity.setTitleText(R.string.sales_no_target_qty);

		this.progressView = view.findViewById(R.id.progressbar);
		this.totalSumTextView = (TextView) view.findViewById(R.id.totalSumTextView);
		this.emptyLayout = (ViewGroup) view.findViewById(R.id.emptyLayout);
		this.listView = (ListView) view.findViewById(R.id.listView);
		// The adapter is attached while still empty; showData later appends rows to it one JSON
		// object at a time.
		this.adapter = new SalesDetailQuantityAdapter(activity);
		this.listView.setAdapter(this.adapter);

        // requestData is queued rather than called, so the values written by a setDate call made
        // after onCreate in the same UI-thread pass are read, not the initial field values.
        progressView.post(new Runnable() {
			@Override
			public void run() {
            	requestData();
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
	public void setDate(String yyyymm, String date) {
		baseYearMonth = yyyymm;
		baseMonthSuffix = date;
	}

	/**
	 * 목록 데이터 가져오기.
	 */
	private void requestData() {
		progressView.setVisibility(View.VISIBLE);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("CHNL_ID", UserData.getInstance().getInitData().getCurrentRole().chnlId);
		// Concatenation of the stored year-month and suffix, e.g. "201904" and "01" give
		// "20190401".
		param.put("BASE_YM", baseYearMonth + baseMonthSuffix);
		ConnectSEMPData sempData = new ConnectSEMPData(activity);
		// A fresh ConnectSEMPData per call; the listener is registered before requestWeb so the
		// reply is routed to sempListener.
		sempData.setOnSempResultListener(sempListener)
			.requestWeb(InterfaceList.SALES_MANAGE.GET_REBA_MONTH_NON_TARG_QTY_DATA.ID, InterfaceList.SALES_MANAGE.GET_REBA_MONTH_NON_TARG_QTY_DATA.CMD, param);
	}

	/**
	 * 목록 데이터 표시.
	 */
	private void showData(JSONObject result) {
		try {
			JSONObject dataObject = result.getJSONObject("DATA");
			JSONArray data = dataObject.getJSONArray("MAP_LIST");
			int totalSum =0;
			for (int i = 0; i < data.length(); i++) {
				JSONObject json = data.getJSONObject(i);
				adapter.addItem(json);
				// Rows without a numeric CNT count as 0 through optInt; e.g. CNT values 2 and 7
				// give a total of 9, which DisplayUtil.formatNumber then formats.
				totalSum += json.optInt("CNT");
			}
			totalSumTextView.setText(DisplayUtil.formatNumber(totalSum));
			// 검색결과 없음 표시
			DisplayUtil.setResultEmptyLayout(activity, emptyLayout, listView, data.length()==0);
		} catch (Exception e) {
			// Any failure, such as a missing DATA or MAP_LIST key, is only printed; the screen
			// keeps its earlier total and empty-state display.
			e.printStackTrace();
		}
	}

}
