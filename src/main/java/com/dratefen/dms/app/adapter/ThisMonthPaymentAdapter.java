/*
 * Renders a monthly payment summary from JSONObject rows, styling each row by its "GBN" code as a
 * title row, a shaded header row, a middle row or a closing bottom row. getView reads the row from
 * the inherited list and applies the matching style method, which sets backgrounds, visibility,
 * alignment and colors. It then fills the title and three columns from "C01" to "C03". Each style
 * method sets the visibility of all seven optional views, so a recycled row shows only the current
 * style. A row with an unknown GBN gets no style call and keeps whatever its view last had.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.util.ListBaseAdapter;

import org.json.JSONObject;

public class ThisMonthPaymentAdapter extends ListBaseAdapter<JSONObject> {
	
	public ThisMonthPaymentAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PaymentViewHolder holder;
		
		if(convertView == null){
			// Inflated with a null parent, so the row root's layout parameters are not resolved
			// against the list.
			convertView = View.inflate(context, R.layout.act_sales_mange_detail_this_month_payment_list_item, null);
			holder = new PaymentViewHolder();
			
			holder.topLabelText = (TextView)convertView.findViewById(R.id.topLabelTextView);
			holder.titleText = (TextView)convertView.findViewById(R.id.titleTextView);
			holder.contentsLayout = (View)convertView.findViewById(R.id.contentsLayout);
			holder.column1Text = (TextView)convertView.findViewById(R.id.columns1TextView);
			holder.column2Text = (TextView)convertView.findViewById(R.id.columns2TextView);
			holder.column3Text = (TextView)convertView.findViewById(R.id.columns3TextView);
			holder.topDividerView = convertView.findViewById(R.id.topDividerView);
			holder.dividerView = convertView.findViewById(R.id.divider);
			holder.bottomMarginView = convertView.findViewById(R.id.bottomMarginView);
			holder.gridBottomMarginView = convertView.findViewById(R.id.gridBottomMarginView);
			holder.rowLayout = convertView.findViewById(R.id.layout);
			
			convertView.setTag(holder);
		}else{
			holder = (PaymentViewHolder)convertView.getTag();
		}
		
		// Any JSON error, such as a missing key, is printed and the row is returned as far as it
		// was filled.
		try {
			JSONObject item = list.get(position);
			
			//gbn : _1_ 당월집계제목 , _2_ 입출금총액 , _3_전자세금계산서 , _4_ 비고
			if("_1_".equals(item.getString("GBN"))){
				
				// 당월 집계
				applyTopRowStyle(holder);
				
				// TITLE_INDEX is zero-padded to two digits, so 3 becomes "03"; a missing or
				// non-numeric value throws, and the text columns below are then left unset.
				holder.topLabelText.setText(String.format("%02d", item.getInt("TITLE_INDEX")));
				
			}else if("_2_".equals(item.getString("GBN"))){
				
				// 입출금 총액
				applyHighlightRowStyle(holder);
				
			}else if("_3_".equals(item.getString("GBN"))){
				
				// 전자 세금 계산서
				applyMiddleRowStyle(holder);
				
			}else if("_4_".equals(item.getString("GBN"))){
				
				// 비고
				applyBottomRowStyle(holder);
				
			}
						
			// C01 fills both the title and the first column, but only one of them is visible in
			// any styled row: title rows hide the column grid and the other rows hide the title.
			holder.titleText.setText(item.getString("C01"));
			holder.column1Text.setText(item.getString("C01"));
			holder.column2Text.setText(item.getString("C02"));
			holder.column3Text.setText(item.getString("C03"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return convertView;
	}
	
	/**
	 * Shows the title and label and hides the column grid and every divider and margin; column
	 * colors are left alone because the grid is hidden.
	 */
	private void applyTopRowStyle(PaymentViewHolder holder){
		holder.rowLayout.setBackgroundResource(R.drawable.sales_background_month_payment_list_top);
		holder.titleText.setVisibility(View.VISIBLE);
		holder.topLabelText.setVisibility(View.VISIBLE);
		
		holder.contentsLayout.setVisibility(View.GONE);
		holder.gridBottomMarginView.setVisibility(View.GONE);
		holder.contentsLayout.setBackgroundResource(R.drawable.sales_background_month_payment_list_top);
		holder.topDividerView.setVisibility(View.GONE);
		holder.bottomMarginView.setVisibility(View.GONE);
		holder.dividerView.setVisibility(View.GONE);
	}
	
	/**
	 * Shaded, centered columns in a secondary text color, with dividers both above and below.
	 */
	private void applyHighlightRowStyle(PaymentViewHolder holder){
		holder.rowLayout.setBackgroundResource(R.drawable.sales_background_month_payment_list_middle);
		holder.titleText.setVisibility(View.GONE);
		holder.topLabelText.setVisibility(View.GONE);
		
		holder.contentsLayout.setVisibility(View.VISIBLE);
		holder.contentsLayout.setBackgroundResource(R.drawable.sales_background_month_payment_list_middle);
		holder.topDividerView.setVisibility(View.VISIBLE);
		holder.bottomMarginView.setVisibility(View.GONE);
		holder.dividerView.setVisibility(View.VISIBLE);
		holder.gridBottomMarginView.setVisibility(View.GONE);
		
		holder.column1Text.setBackgroundColor(Color.parseColor("#F8F9FD"));
		holder.column2Text.setBackgroundColor(Color.parseColor("#F8F9FD"));
		holder.column3Text.setBackgroundColor(Color.parseColor("#F8F9FD"));
		
		holder.column1Text.setGravity(Gravity.CENTER);
		holder.column2Text.setGravity(Gravity.CENTER);
		holder.column3Text.setGravity(Gravity.CENTER);
		
		holder.column1Text.setTextColor(context.getResources().getColor(R.color.textColorTc3));
		holder.column2Text.setTextColor(context.getResources().getColor(R.color.textColorTc3));
		holder.column3Text.setTextColor(context.getResources().getColor(R.color.textColorTc3));
	}
	
	/**
	 * White columns with the first one left-aligned and the two value columns right-aligned, in
	 * the main text color, with a divider below only.
	 */
	private void applyMiddleRowStyle(PaymentViewHolder holder){
		holder.rowLayout.setBackgroundResource(R.drawable.sales_background_month_payment_list_middle);
		holder.titleText.setVisibility(View.GONE);
		holder.topLabelText.setVisibility(View.GONE);
		
		holder.contentsLayout.setVisibility(View.VISIBLE);
		holder.contentsLayout.setBackgroundResource(R.drawable.sales_background_month_payment_list_middle);
		holder.bottomMarginView.setVisibility(View.GONE);
		holder.topDividerView.setVisibility(View.GONE);
		holder.dividerView.setVisibility(View.VISIBLE);
		holder.gridBottomMarginView.setVisibility(View.GONE);
		
		holder.column1Text.setBackgroundColor(Color.parseColor("#FFFFFF"));
		holder.column2Text.setBackgroundColor(Color.parseColor("#FFFFFF"));
		holder.column3Text.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		holder.column1Text.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		holder.column2Text.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		holder.column3Text.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		
		holder.column1Text.setTextColor(context.getResources().getColor(R.color.textColorTc1));
		holder.column2Text.setTextColor(context.getResources().getColor(R.color.textColorTc1));
		holder.column3Text.setTextColor(context.getResources().getColor(R.color.textColorTc1));
	}
	
	/**
	 * Closes the block with the bottom background and both margin views; the first column is
	 * centered and the value columns are right-aligned.
	 */
	private void applyBottomRowStyle(PaymentViewHolder holder){
		holder.rowLayout.setBackgroundResource(R.drawable.sales_background_month_payment_list_bottom);
		holder.titleText.setVisibility(View.GONE);
		holder.topLabelText.setVisibility(View.GONE);
		
		holder.contentsLayout.setVisibility(View.VISIBLE);
		holder.contentsLayout.setBackgroundResource(R.drawable.sales_background_month_payment_list_bottom);
		holder.bottomMarginView.setVisibility(View.VISIBLE);
		holder.topDividerView.setVisibility(View.GONE);
		holder.dividerView.setVisibility(View.VISIBLE);
		holder.gridBottomMarginView.setVisibility(View.VISIBLE);
		
		holder.column1Text.setBackgroundColor(Color.parseColor("#FFFFFF"));
		holder.column2Text.setBackgroundColor(Color.parseColor("#FFFFFF"));
		holder.column3Text.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		holder.column1Text.setGravity(Gravity.CENTER);
		holder.column2Text.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		holder.column3Text.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		
		holder.column1Text.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
		holder.column2Text.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
		holder.column3Text.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
	}
	
	/**
	 * Built once per inflated row and kept in its tag; each field maps to one child view id.
	 */
	private class PaymentViewHolder {
		
		private View rowLayout = null;
		
		private TextView topLabelText = null;
		private TextView titleText = null;
		
		private View contentsLayout = null;
		private TextView column1Text = null;
		private TextView column2Text = null;
		private TextView column3Text = null;
		private View topDividerView = null;
		private View dividerView = null;
		private View gridBottomMarginView = null;
		
		private View bottomMarginView = null;
	}

}
