/*
 * Lists the color and model lines chosen for a product, each with an order count the user can
 * lower, raise, type in or delete. Each change writes the new count into the ModlGrInfo item,
 * tells the optional OnGoodOrderCountListListener which position changed or was removed, and
 * redraws. The redraw recomputes each line's amount as unit price times count. selectedIndex marks
 * one line with a highlighted background and is shifted when lines above it are deleted.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.InputAmountDialog;
import com.dratefen.dms.app.model.GoodDetailInfo;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

public class GoodOrderCountListAdapter extends ListBaseAdapter<GoodDetailInfo.ModlGrInfo> {

	private final LayoutInflater inflater;
	private final Context context;

	/**
	 * Index of the highlighted line. It becomes -1 after the highlighted line is deleted, so no
	 * line matches it.
	 */
	private int selectedIndex = 0;
	public interface OnGoodOrderCountListListener {
		void onChangeItemCount(int position);
		void onDeleteItem(int position, String colorCd);
	}

	public OnGoodOrderCountListListener mOrderCountListListener;

	public GoodOrderCountListAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public void setOnGoodOrderCountListListener(OnGoodOrderCountListListener listener) {
		mOrderCountListListener = listener;
	}

	/**
	 * 계산 금액 계산하기.
	 * @param price
	 * @param orderCount
	 */
	public String calcAmount(double price, double orderCount) {
		// Multiplies in double and returns the result from Double.toString. For example, price
		// 1500 and count 3 give "4500.0", which getView passes to DisplayUtil.formatMoney.
		double total = orderCount * price;
		return Double.toString(total);
	}

	/**
	 * 선택된 아이템 조절
	 * @param selectedIndex
     */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodOrderCountViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_good_order_count_layout, parent, false);
			holder = new GoodOrderCountViewHolder();
			holder.colorText = (TextView) convertView.findViewById(R.id.colorText);
			holder.modelCodeText = (TextView) convertView.findViewById(R.id.modelCode);
			holder.decrementButton = (Button) convertView.findViewById(R.id.decrementButton);
			holder.countEditText = (EditText) convertView.findViewById(R.id.countText);
			holder.incrementButton = (Button) convertView.findViewById(R.id.incrementButton);
			holder.amountText = (TextView) convertView.findViewById(R.id.amountText);
			holder.deleteButton = (Button) convertView.findViewById(R.id.delItemButton);
			convertView.setTag(holder);
		} else {
			holder = (GoodOrderCountViewHolder) convertView.getTag();
		}

		String modelCode = list.get(position).getModlCd();
		String color = list.get(position).getProdColrNm();

		holder.colorText.setText(color.isEmpty() ? context.getString(R.string.good_detail_etc) : color);
		holder.modelCodeText.setText(modelCode);
		holder.countEditText.setText(Integer.toString(list.get(position).getOrderCnt()));

		// Each button carries its row position as a tag, reset on every bind, so a click on a
		// recycled button acts on the row the button now shows.
		holder.decrementButton.setTag(Integer.valueOf(position));
		holder.incrementButton.setTag(Integer.valueOf(position));

		holder.decrementButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = (Integer) v.getTag();
				int amount = list.get(i).getOrderCnt();

				amount--;
				// Clamps at zero: a count of 0 becomes -1 and is set back to 0.
				if (amount == 0 || amount < 0) amount = 0;

				list.get(i).setOrderCnt(amount);
				if(mOrderCountListListener != null) mOrderCountListListener.onChangeItemCount(i);
				notifyDataSetChanged();
			}
		});

		holder.incrementButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = (Integer) v.getTag();
				int amount = list.get(i).getOrderCnt();

				amount++;
				// Caps the count at 9999, so a count of 9999 stays 9999 after a click.
				if (amount > 9999) {
					amount = 9999;
				}
				list.get(i).setOrderCnt(amount);
				if (mOrderCountListListener != null) mOrderCountListListener.onChangeItemCount(i);
				notifyDataSetChanged();
			}
		});

		int orderCount = list.get(position).getOrderCnt();
		double price = list.get(position).getUnitPrc();
		String amount = calcAmount(price, orderCount);
		holder.amountText.setText(DisplayUtil.formatMoney(amount));

		holder.deleteButton.setTag(Integer.valueOf(position));
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.setClickDisableASec(v);
				int i = (Integer) v.getTag();
				// The color code is read before removeItem, since afterwards index i refers to the
				// following line. The listener still receives the old index.
				String colorCode = list.get(i).getProdColrCd();
				removeItem(i);
				if (mOrderCountListListener != null) mOrderCountListListener.onDeleteItem(i,colorCode);

				if(i == selectedIndex) {
					selectedIndex = -1;
				} else if (i < selectedIndex) {
					selectedIndex--;
				}

				DmsToast.makeText_2(context, R.string.good_detail_del_result, Toast.LENGTH_SHORT).show();
			}
		});

		holder.countEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.setClickDisableASec(v);
				
				InputAmountDialog amountDiaog = new InputAmountDialog(context).setOnInputAmountCompleteListener(new InputAmountDialog.OnInputAmountCompleteListener() {
					@Override
					public void onInputAmountComplete(int amount) {
						// Uses the position captured at bind time rather than a view tag.
						list.get(position).setOrderCnt(amount);
						if (mOrderCountListListener != null) mOrderCountListListener.onChangeItemCount(position);
						notifyDataSetChanged();
					}
				});

				amountDiaog.setDefaultData(list.get(position).getProdColrNm(), list.get(position).getModlCd(), list.get(position).getOrderCnt());
				// context must be a BaseActivity, because the dialog is shown through its support
				// fragment manager. Any other Context causes a ClassCastException here.
				amountDiaog.show(((BaseActivity) context).getSupportFragmentManager(), null);
			}
		});

		// Set in both branches because a recycled row keeps its earlier background.
		if(selectedIndex == position) {
			convertView.setBackgroundColor(Color.parseColor("#EFF0F6"));
		}else{
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		// getDimension returns a float that the cast truncates. The result is applied as left and
		// right padding on every bind.
		int padding = (int) context.getResources().getDimension(R.dimen.good_detail_list_layout_margin);
		convertView.setPadding(padding,0,padding,0);
		return convertView;
	}

	class GoodOrderCountViewHolder {
		TextView   colorText;           //색상명
		TextView   modelCodeText;       //모델 코드
		Button     decrementButton;     //주문 수량 감소 버튼
		EditText   countEditText;       //주문 수량
		Button     incrementButton;     //주문 수량 증가 버튼
		TextView   amountText;          //계산된 금액
		Button     deleteButton;        //삭제 버튼
	}
}
