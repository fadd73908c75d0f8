/*
 * Lists month numbers as Integer items and highlights the one equal to selectedMonth with white
 * text and a circular indicator. setSelected stores the value and calls notifyDataSetChanged, so
 * every visible row rebinds and only the matching one stays highlighted.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.wdullaer.materialdatetimepicker.date.TextViewWithCircularIndicator;

public class DmsMonthPickerAdapter extends ListBaseAdapter<Integer> {
	/**
	 * -1 means no selection, since it matches no item unless the list itself holds -1.
	 */
	private int selectedMonth = -1;
	
	public DmsMonthPickerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DmsMonthPickerViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dialog_common_month_picker_list_item, null);
			holder = new DmsMonthPickerViewHolder();
			holder.monthView = (TextViewWithCircularIndicator) convertView.findViewById(R.id.text);
			convertView.setTag(holder);

		} else {
			holder = (DmsMonthPickerViewHolder) convertView.getTag();
		}

		Integer model = list.get(position);
		holder.monthView.setText(String.valueOf(model.intValue()));

		// Both branches set colour and indicator because a recycled row may still carry the
		// highlight of its last month; after setSelected(3), only the row holding 3 turns white.
		if (selectedMonth == model.intValue()) {
			holder.monthView.setTextColor(context.getResources().getColor(R.color.textColorWhite));
			holder.monthView.drawIndicator(true);
		} else {
			holder.monthView.setTextColor(context.getResources().getColor(R.color.textColorTc1));
			holder.monthView.drawIndicator(false);
		}

		return convertView;
	}

	public void setSelected(int month) {
		selectedMonth = month;
		notifyDataSetChanged();
	}
	
	public int getSelected() {
		return selectedMonth;
	}
	
	class DmsMonthPickerViewHolder {
		private TextViewWithCircularIndicator monthView;
	}
}
