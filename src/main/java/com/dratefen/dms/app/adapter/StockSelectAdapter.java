/*
 * Binds SearchedStock items to layout_item_stock_select rows, each with a checkbox that mirrors
 * and edits the item's checked flag. Checkbox changes, whether from the box itself or from a tap
 * anywhere on the row, update the model and tell an optional listener whether every item is now
 * checked. setSelectAll and getSelectedItemList act on the whole list through the same flags. The
 * list type given at construction is fixed; types 2 and 4 hide the serial number line.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.SearchedStock;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;

public class StockSelectAdapter extends ListBaseAdapter<SearchedStock> {
	private final LayoutInflater inflater;
	@SuppressWarnings("unused")
	private final Context hostContext;
	private OnStockListCheckedChangeListener checkedChangeListener;
	/**
	 * Compared in getView against 2 and 4 only; no other value changes the row.
	 */
	private int listType = 0;
    private ArrayList<String> addedSerialList;

	class ViewHolder {
		CheckBox checkBox;
		TextView modelTypeText;
		TextView modelNameText;
		TextView serialNoText;
	}

	public StockSelectAdapter(Context context, int listType) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		hostContext = context;
		this.listType = listType;
	}

    /**
     * Stores the caller's list and redraws the rows.
     */
    public void setAddedSerialList(ArrayList<String> list) {
        addedSerialList = list;
        notifyDataSetChanged();
    }

	public void setOnStockListCheckedChangeListener(OnStockListCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public void setSelectAll(boolean isSelectAll) {
		for (SearchedStock model : getList())
			model.setChecked(isSelectAll);

		notifyDataSetChanged();
	}

	public ArrayList<SearchedStock> getSelectedItemList() {
		ArrayList<SearchedStock> list = new ArrayList<SearchedStock>();

		for (SearchedStock model : getList())
			if (model.isChecked()) list.add(model);

		return list;
	}

	/**
	 * An empty list counts as all selected.
	 */
	public boolean isAllSelected() {
		for (SearchedStock model : getList())
			if (!model.isChecked()) return false;

		return true;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_stock_select, parent, false);
			holder = new ViewHolder();

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.stockCheckbox);
			holder.modelTypeText = (TextView) convertView.findViewById(R.id.stockModelType);
			holder.modelNameText = (TextView) convertView.findViewById(R.id.stockModelName);
			holder.serialNoText = (TextView) convertView.findViewById(R.id.stockModelSerialNo);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchedStock item = getItem(position);

		holder.modelTypeText.setText(item.getProdNm());
		holder.modelNameText.setText(item.getModlCd());
		holder.serialNoText.setText(item.getSerlNo());

		// A recycled view still carries the listener bound to its previous position
		holder.checkBox.setOnCheckedChangeListener(null);
		// The checked state is applied while no listener is attached. Otherwise the stale listener
		// would write this item's state into the previous item and notify the caller during a
		// plain bind.
		holder.checkBox.setChecked(item.isChecked());
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Looks the item up by the captured position, so the listener bound in this pass
				// updates the item this row now shows.
				getItem(position).setChecked(isChecked);
				if (checkedChangeListener != null) checkedChangeListener.onCheckChanged(isAllSelected());
			}
		});

        String serialNo = item.getSerlNo();

        // List types 2 and 4 hide the serial line and take the model code as serialNo instead.
        if (listType == 2 || listType == 4) {
            holder.serialNoText.setVisibility(View.GONE);
            serialNo = item.getModlCd();
        }

		final CheckBox checkBox = holder.checkBox;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the checkbox, which fires the checked-change listener above, so row taps
				// and box taps share one path.
				checkBox.performClick();
			}
		});

		return convertView;
	}

	public interface OnStockListCheckedChangeListener {
		public void onCheckChanged(boolean isAllChecked);
	}
}
