/*
 * Shows each ModlGrInfo in the list handed to the constructor as a color cell. At most one
 * position is drawn as selected: its container is selected, its checkbox checked and its text
 * given the primary color. setSelectedPosition moves that mark and redraws the grid.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.GoodDetailInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;

public class GoodDetailColorGridAdapter extends ListBaseAdapter<GoodDetailInfo.ModlGrInfo> {

	private final LayoutInflater		inflater;
	/**
	 * Starts at 0, so the first cell appears selected until setSelectedPosition is called. A value
	 * outside the list leaves no cell marked.
	 */
	private int selectedPosition = 0;

	public GoodDetailColorGridAdapter(Context context, ArrayList<GoodDetailInfo.ModlGrInfo> data) {
		super(context);
		// The list field inherited from ListBaseAdapter takes the caller's list object itself
		// rather than a copy.
		list = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodDetailColorViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.good_detail_good_color_grid_item, parent, false);
			holder = new GoodDetailColorViewHolder();
			holder.container = (ViewGroup) convertView.findViewById(R.id.layout);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.colorText = (TextView)convertView.findViewById(R.id.colorButtonText);
			convertView.setTag(holder);
		} else {
			holder = (GoodDetailColorViewHolder) convertView.getTag();
		}

		String color = list.get(position).getProdColrNm();
		// An empty color name is shown as the good_detail_etc string instead of a blank label.
		holder.colorText.setText(color.isEmpty() ? context.getString(R.string.good_detail_etc) : color);

		// Both branches set every state, because a recycled cell keeps the look of the position it
		// showed before.
		if(selectedPosition == position) {
			holder.container.setSelected(true);
			holder.checkBox.setChecked(true);
			holder.colorText.setTextColor(inflater.getContext().getResources().getColor(R.color.primary));
		}else {
			holder.container.setSelected(false);
			holder.checkBox.setChecked(false);
			holder.colorText.setTextColor(inflater.getContext().getResources().getColor(R.color.textColorTc1));
		}

		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	class GoodDetailColorViewHolder {
		ViewGroup container;
		CheckBox checkBox;
		TextView colorText;
	}
}
