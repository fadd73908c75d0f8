/*
 * Binds RebateSubInfo items into rows with a selectable check mark, a formatted date line, a
 * serial number and two status texts, coloring the first status by its code. The remaining methods
 * look only at items whose isEditable() is true. They report whether any such items exist, check
 * or uncheck all of them, and report whether all or any of them are checked. Check state lives on
 * each RebateSubInfo, so setCheckAllNorq redraws through notifyDataSetChanged.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.RebateSubInfo;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.ListBaseAdapter;

public class RebateDetailAdapter extends ListBaseAdapter<RebateSubInfo> {
	private final LayoutInflater inflater;
	private Context context;
	
	// color for the CKOK state
	private int checkedColor;

	public RebateDetailAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read once at construction and reused for every row.
		checkedColor = this.context.getResources().getColor(R.color.primary);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_sales_rebate_detail_item, parent, false);

			holder = new DetailViewHolder();
			holder.checkBox = convertView.findViewById(R.id.checkItem);
			holder.date = (TextView) convertView.findViewById(R.id.tvDate);
			holder.serial = (TextView) convertView.findViewById(R.id.tvSerial);
			holder.success = (TextView) convertView.findViewById(R.id.tvSuccess);
			holder.state = (TextView) convertView.findViewById(R.id.tvState);
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}

		RebateSubInfo info = getItem(position);

		// INVISIBLE rather than GONE keeps the check mark's space, so rows line up whether or not
		// they are editable.
		if (info.isEditable()) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.INVISIBLE);
		}
		
		holder.checkBox.setTag(info);
		holder.checkBox.setSelected(info.isChecked());
		
		// date
		String d = context.getString(R.string.rebate_detail_date, 
				DateHelper.format(info.getSaleYmd()), DateHelper.formatMonth(info.getRegiYm()));
		// Fills the rebate_detail_date template with the sale date from DateHelper.format and the
		// getRegiYm value from DateHelper.formatMonth.
		holder.date.setText(d);
		
		holder.serial.setText(info.getSerlNo());
		
		// Only the exact code "CKOK" gets checkedColor; any other value, null included, shows red.
		if ("CKOK".equals(info.getSoChkSt())) {
			holder.success.setTextColor(checkedColor);
		} else {
			holder.success.setTextColor(Color.RED);
		}
		holder.success.setText(info.getSoChkStNm());
		
		holder.state.setText(info.getSoChkReqStNm());

		return convertView;
	}

	class DetailViewHolder {
		View checkBox;
		TextView date;
		TextView serial;
		TextView success;
		TextView state;
	}
	
	/**
	 * Returns true at the first editable item and false for an empty list.
	 */
	public boolean hasStateNorq() {
		boolean hasNorq = false;
		for (int i = 0; i < getCount(); i++) {
			RebateSubInfo info = getItem(i);
			if (info.isEditable()) {
				hasNorq = true;
				break;
			}
		}
		return hasNorq;
	}
	
	/**
	 * Items that are not editable keep their checked flag.
	 */
	public void setCheckAllNorq(boolean checked) {
		for(int i = 0; i < getCount(); i++) {
			RebateSubInfo info = getItem(i);
			if (info.isEditable()) {
				info.setChecked(checked);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns false at the first unchecked editable item. With no editable items at all, it
	 * returns true.
	 */
	public boolean isCheckedAllNorq() {
		boolean isCheckedAll = false;
		for(int i = 0; i < getCount(); i++) {
			RebateSubInfo info = getItem(i);
			if (info.isEditable()) {
				if (! info.isChecked()) {
					return isCheckedAll;
				}
			}
		}
		isCheckedAll = true;
		
		return isCheckedAll;
	}
	
	/**
	 * True once any editable item is checked; checked items that are not editable are ignored.
	 */
	public boolean hasCheckedNorq() {
		boolean hasNorqChecked = false;
		for(int i = 0; i < getCount(); i++) {
			RebateSubInfo info = getItem(i);
			if (info.isEditable()) {
				if (info.isChecked()) {
					hasNorqChecked = true;
					break;
				}
			}
		}
		
		return hasNorqChecked;
	}
	
}
