/*
 * Loads and shows one month's additional recognition quantities for the current channel inside a
 * SalesManageDetailActivity. onCreate builds the screen, attaches the adapter and a description
 * footer, then posts requestData so the request runs after the current UI pass. requestData sends
 * CHNL_ID and BASE_YM, built from the year and month given to setDate. The reply comes back
 * through sempListener, which passes only a successful reply to this request on to showResult.
 * showResult adds each row to the adapter, sums the CNT values into the total label and switches
 * to the empty layout when there are no rows.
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

public class AddRecongnitionQuantityFragment implements SalesManageDetail{

	// 로딩 프로그레스바 
	private View progressBar= null;
	
	// 총계 텍스트
	private TextView totalSumTextView = null;
	
	// 리스트뷰가 비었을때 사용될 레이아웃 
	private ViewGroup emptyLayout = null;
	// 리스트뷰 
	private ListView listView = null;
	
	// 선택되어진 년,월 
	private String year = "";
	/**
	 * requestData joins year and month exactly as stored, so year "2015" with month "03" sends
	 * BASE_YM "201503"; any zero padding must already be in month.
	 */
	private String month ="";
	
	// 부모액티비티 
	private SalesManageDetailActivity detailActivity =null;
	// 어탭터 
	private SalesDetailQuantityAdapter quantityAdapter =null;
	
	@Override
	public void onCreate(SalesManageDetailActivity activity, Object viewGroupObj) {
		detailActivity = activity;		
		
		View childView = View.inflate(activity, R.layout.act_sales_manage_detail_add_recongnition, null);
		activity.setContentView(childView);

		activity.setTitleText(R.string.sales_add_recongnition_qty);
		
		progressBar = (View) childView.findViewById(R.id.progressbar);
		totalSumTextView = (TextView) childView.findViewById(R.id.totalSumTextView);
		emptyLayout = (ViewGroup) childView.findViewById(R.id.emptyLayout);
		listView = (ListView) childView.findViewById(R.id.listView);

		quantityAdapter = new SalesDetailQuantityAdapter(activity);
		listView.setAdapter(quantityAdapter);
		
		View footerView =View.inflate(activity, R.layout.act_sales_manage_detail_add_recongnition_desc, null);
		listView.addFooterView(footerView);
		
		//start
		progressBar.post(new Runnable() {			
			@Override
			public void run() {
				// Because this runs from the post, a setDate call made right after onCreate on the
				// main thread is already stored when BASE_YM is built.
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
	public void setDate(String year, String month) {
		this.year = year;
		this.month = month;
	}
		
	ConnectSEMPData.OnSempResultListener sempListener = new ConnectSEMPData.OnSempResultListener() {		
		@Override
		public void onSempResult(int requestCode, boolean success, JSONObject resultData) {
			// The spinner is hidden for every result, including failures and other request codes;
			// a failed request leaves the list and total as they were.
			progressBar.setVisibility(View.GONE);
						
			if(InterfaceList.SALES_MANAGE.GET_REBA_MONTH_ADD_CONF_QTY_DATA.ID == requestCode){
				if(success){
					showResult(resultData);
				}				
			}
		}
	};
	
	private void requestData() {
	
		progressBar.setVisibility(View.VISIBLE);
		
		HashMap<String, String> params = new HashMap<String, String>();
		// The current role is read without a null check, so a role must already be selected before
		// this runs.
		params.put("CHNL_ID", UserData.getInstance().getInitData().getCurrentRole().chnlId);
		params.put("BASE_YM", year + month);
			
		ConnectSEMPData networkTask = new ConnectSEMPData(detailActivity);

		networkTask.setOnSempResultListener(sempListener);
		networkTask.requestWeb(InterfaceList.SALES_MANAGE.GET_REBA_MONTH_ADD_CONF_QTY_DATA.ID, InterfaceList.SALES_MANAGE.GET_REBA_MONTH_ADD_CONF_QTY_DATA.CMD, params);
	}
	
	/**
	 * 데이터 결과 표시
	 * @param result
	 */
	private void showResult(JSONObject result){
		try {
			JSONArray list = result.getJSONObject("DATA").getJSONArray("MAP_LIST");
			
			int totalSum = 0;
			for(int i = 0; i < list.length(); i++){
				JSONObject data = list.getJSONObject(i);
				quantityAdapter.addItem(data);
				// optInt yields 0 for a missing or non-numeric CNT, so such rows are listed but
				// add nothing: CNT values 3, 5 and none give a total of 8.
				totalSum+=data.optInt("CNT");
			}								
			totalSumTextView.setText(DisplayUtil.formatNumber(totalSum));
			// 결과에 따른 화면 처리 
			DisplayUtil.setResultEmptyLayout(detailActivity, emptyLayout, listView, list.length() == 0);			
			
		} catch (Exception e) {
			// A reply without DATA.MAP_LIST ends up here, and rows added before a failing row stay
			// in the adapter while the total is left unchanged.
			e.printStackTrace();
		}
	}
}
