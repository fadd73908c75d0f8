/*
 * Shows four quantity figures for one base month from the GET_REBA_MONTH_CONF_QTY_DATA
 * transaction: feature phone, smart phone, opening quantity and a total, taken from the FPOK,
 * SPOK, FTOK and TTOK fields of the first MAP_LIST row. onCreate binds the four text views and
 * posts requestData, which sends the current role's channel id and the month pieces from setDate.
 * sempListener hides the progress view and passes a successful reply to showData. The screen has
 * no list; only one row of the reply is read.
 */
package com.dratefen.dms.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.SalesManageDetailActivity;
import com.dratefen.dms.app.common.SalesManageDetail;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecongnitionQuantityFragment implements SalesManageDetail {

	/** 컨텐츠 프로그래스 레이아웃. */
	private View progressView = null;
	/** 총계 텍스트뷰. */
	private TextView totalSumTextView = null;
	/** 피처폰 텍스트뷰. */
	private TextView featurePhoneTextView = null;
	/** 스마트폰 텍스트뷰. */
	private TextView smartPhoneTextView = null;
	/** 개통수량 텍스트뷰. */
	private TextView openingQtyTextView = null;
	/** 액티비티. */
	private SalesManageDetailActivity activity = null;
	/** 조회기준년월. */
	private String baseYearMonth = "";
	/** 조회기준년월 뒷부분. */
	private String baseMonthSuffix = "";

	/** SEMP data listener */
	ConnectSEMPData.OnSempResultListener sempListener = new ConnectSEMPData.OnSempResultListener() {

		@Override
		public void onSempResult(int tranId, boolean isSuccess, JSONObject result) {
			// Cleared for any reply, including failures and other transaction ids; only a
			// successful GET_REBA_MONTH_CONF_QTY_DATA reply is displayed.
			progressView.setVisibility(View.GONE);
			if (InterfaceList.SALES_MANAGE.GET_REBA_MONTH_CONF_QTY_DATA.ID == tranId && isSuccess) {
				showData(result);
			}
		}

	};

	@Override
	public void onCreate(SalesManageDetailActivity activity, Object data) {
		this.activity = activity;
		View view = View.inflate(activity, R.layout.act_sales_manage_detail_recongnition_quantity, null);
		activity.setContentView(view);
		activity.setTitleText(R.string.sales_recongnition_qty);

		this.progressView = view.findViewById(R.id.progressbar);
		this.totalSumTextView = (TextView) view.findViewById(R.id.totalSumTextView);
		this.featurePhoneTextView = (TextView) view.findViewById(R.id.featurePhoneTextView);
		this.smartPhoneTextView = (TextView) view.findViewById(R.id.smartPhoneTextView);
		this.openingQtyTextView = (TextView) view.findViewById(R.id.openingQtyTextView);

		// Deferring the request to a later UI-thread turn lets setDate, if called right after
		// onCreate, supply BASE_YM before it is read.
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
		param.put("CHNL_ID", UserData.getInstance().getInitData().getCurrentRole().chnlId);// 채널ID
		// Year-month and suffix are joined as they are, e.g. "201905" and "31" become "20190531".
		param.put("BASE_YM", baseYearMonth + baseMonthSuffix);// 기준년월
		ConnectSEMPData sempData = new ConnectSEMPData(activity);
		sempData.setOnSempResultListener(sempListener)
			.requestWeb(InterfaceList.SALES_MANAGE.GET_REBA_MONTH_CONF_QTY_DATA.ID, InterfaceList.SALES_MANAGE.GET_REBA_MONTH_CONF_QTY_DATA.CMD, param);
	}

	/**
	 * 목록 데이터 표시.
	 */
	private void showData(JSONObject result) {
		try {
			JSONObject dataObject = result.getJSONObject("DATA");
			JSONArray data = dataObject.getJSONArray("MAP_LIST");
			// With an empty MAP_LIST nothing is set, so the four text views keep the text from the
			// layout; rows after the first are ignored.
			if(data.length() > 0) {
				// The total shown is TTOK from the reply, not a sum of the other three; optInt
				// turns a missing or non-numeric field into 0.
				JSONObject json = data.getJSONObject(0);
				// 피처폰
				featurePhoneTextView.setText(DisplayUtil.formatNumber(json.optInt("FPOK")));
				// 스마트폰
				smartPhoneTextView.setText(DisplayUtil.formatNumber(json.optInt("SPOK")));
				// 개통수량
				openingQtyTextView.setText(DisplayUtil.formatNumber(json.optInt("FTOK")));
				// 총계
				totalSumTextView.setText(DisplayUtil.formatNumber(json.optInt("TTOK")));
			}
		} catch (Exception e) {
			// A missing DATA or MAP_LIST only logs the stack trace; the screen then shows whatever
			// values it already held.
			e.printStackTrace();
		}
	}

}
