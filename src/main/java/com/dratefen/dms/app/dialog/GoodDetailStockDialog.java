/*
 * Builds and shows an AlertDialog that lists stock counts for each role of the current user, read
 * from a JSON object's MAP_LIST array. For each role in UserData's init data, show finds the first
 * MAP_LIST entry with that role's CHNL_BRNC_ID. It adds a row with that entry's PSI_VAL_I and adds
 * the value to the total shown at the bottom. Each row grows the list layout's height by one item,
 * up to a maximum taken from resources. The no-argument show reuses the object passed to the last
 * show(JSONObject).
 */
package com.dratefen.dms.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailStockDialog {

	private ArrayList<String> nameList = null;
	private int totalCount = 0;
	private Context context = null;
	private int maxHeight = 0;
	private JSONObject data = null;

	public GoodDetailStockDialog(Context context) {
		this.context = context;
		
		maxHeight = (int) context.getResources().getDimension(R.dimen.good_detail_stock_dialog_max_height);
	}
	
	/**
	 * Parses a fixed literal in the MAP_LIST layout that show reads; org.json's lenient parser
	 * accepts the unquoted keys and the single quotes.
	 */
	private JSONObject buildSampleJson() throws JSONException {
		String sampleJsonStr = "";
		sampleJsonStr += "{  MAP_LIST: [ { CHNL_BRNC_ID: 'CC0566837', PSI_VAL_I: 120 } ";
		sampleJsonStr += " ]  }";
		
		return new JSONObject(sampleJsonStr);
	}
	
	public void show() {
		show(data);
	}
	
	/**
	 * 다이얼로그 생성 
	 */
	public void show(JSONObject data) {
		// These are reset on each call so a second show does not add to the previous total.
		nameList = new ArrayList<String>();
		totalCount = 0;
		
		View contentView = View.inflate(context, R.layout.act_good_detail_stock, null);
		
		contentView.findViewById(R.id.goodDetailStockTitleTextView).setBackgroundColor(context.getResources().getColor(R.color.primary));
		
		// The builder shows the dialog first; the window background, width and gravity are then
		// set, and the content view is replaced.
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.BottomDialog_CommonDialog).show();
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
		// The width is the screen width minus a margin dimension, for example 1080 - 80 = 1000 px.
		dialog.getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels - (int) context.getResources().getDimension(R.dimen.dialog_margin_horizontal2);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setContentView(contentView);
		
		LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.goodDetailStockInfoLayout);
		ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.goodDetailStockInfoScrollView);
		
		try {
			// The object is stored before parsing, so show() reopens with it even when parsing
			// fails. A null argument makes getJSONArray throw; the catch below absorbs that,
			// leaving no rows and a total of 0.
			this.data = data;
			
			JSONArray list = data.getJSONArray("MAP_LIST");
			InitData.Role role = null;
			
			for(Iterator<InitData.Role> iter = UserData.getInstance().getInitData().roleList.iterator(); iter.hasNext(); ) {
				role = iter.next();
				
				int roleStockCount = getStockCount(list, role.chnlBrncId);
				// Only role ids count. With roles A and B and entries A 120 and C 5, the rows read
				// 120 and 0, and the total is 120.
				totalCount += roleStockCount;
				addGroupView(contentLayout, role.chnlBrncNm, DisplayUtil.formatNumber(roleStockCount));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		//총합계 삽입
		((TextView) dialog.findViewById(R.id.totalNumberTextView)).setText(String.valueOf(totalCount));
		
		dialog.findViewById(R.id.goodDetailCloseButton).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * roleId와 매칭되는 Role을 현재 사용자가 가진 Role 내에서 검색선택 
	 * @param roleId
	 * @return
	 */
	private InitData.Role findRole(String roleId) {
		InitData.Role role = null;
		
		for(Iterator<InitData.Role> iter = UserData.getInstance().getInitData().roleList.iterator(); iter.hasNext(); ) {
			role = iter.next();
			
			if(role.chnlBrncId.equals(roleId)) {
				return role;
			}
		}
		
		return null;
	}
	
	/**
	 * roleId와 매칭되는 첫 항목의 재고수를 반환 (없으면 0)
	 * @param dealerList
	 * @param roleId
	 * @return
	 * @throws JSONException
	 */
	private int getStockCount(JSONArray dealerList, String roleId) throws JSONException {
		// The first match wins, and later entries with the same id are ignored. An entry without
		// CHNL_BRNC_ID throws JSONException, which goes out to show's catch.
		for(int i = 0; i < dealerList.length(); i++) {
			JSONObject dealer = dealerList.getJSONObject(i); 
			
			// Role과 매핑되는 항목만 필터링 
			if(roleId.equals(dealer.getString("CHNL_BRNC_ID"))) {
				return dealer.getInt("PSI_VAL_I");
			}
		}
		
		return 0;
	}
	
	/**
	 * Group 높이가 최대 높이보다 작으면 항목 하나의 높이만큼 늘림
	 * 
	 * @param targetLayout
	 */
	private void adjustGroupHeight(ViewGroup targetLayout) {
		// The check comes before the add, so the height can pass the maximum by up to one item.
		// For example, at 280 with a maximum of 300 and items of 48, it becomes 328. The compound
		// assignment truncates the float dimension.
		if(maxHeight > targetLayout.getLayoutParams().height) {
			targetLayout.getLayoutParams().height += context.getResources().getDimension(R.dimen.dialog_item_height);
		}
	}
	
	private void addGroupView(ViewGroup targetLayout, String nameStr, String count) {
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.height = context.getResources().getDimensionPixelSize(R.dimen.dialog_item_height);
		layoutParam.gravity = Gravity.CENTER_VERTICAL;
		
		View contentView = View.inflate(context, R.layout.act_good_detail_stock_group, null);
		((TextView) contentView.findViewById(R.id.nameTextView)).setText(nameStr);
		((TextView) contentView.findViewById(R.id.countTextView)).setText(count);
		contentView.setLayoutParams(layoutParam);
		
		targetLayout.addView(contentView);
		
		adjustGroupHeight(targetLayout);
	}

	private void addItemView(ViewGroup targetLayout, String nameStr, int count) {
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.height = context.getResources().getDimensionPixelSize(R.dimen.dialog_item_height);
		layoutParam.gravity = Gravity.CENTER_VERTICAL;
		
		View contentView = View.inflate(context, R.layout.act_good_detail_stock_item, null);
		((TextView) contentView.findViewById(R.id.nameTextView)).setText(nameStr);
		((TextView) contentView.findViewById(R.id.countTextView)).setText(String.valueOf(count));
		contentView.setLayoutParams(layoutParam);
		
		targetLayout.addView(contentView);
	}

	private void addDivider(ViewGroup targetLayout) {
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.height = context.getResources().getDimensionPixelSize(R.dimen.common_divider_height);
		
		View contentView = new View(context);
		contentView.setLayoutParams(layoutParam);
		contentView.setBackgroundResource(R.color.listDiv);
		
		targetLayout.addView(contentView);
	}
}
