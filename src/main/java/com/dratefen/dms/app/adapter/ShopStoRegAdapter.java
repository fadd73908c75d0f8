/*
 * Binds ShopStoRegModel items to layout_item_store_release_serial rows and tracks per-item check
 * state for bulk selection. In LIST_TYPE_REQ mode each row shows a checkbox whose clicks write
 * into the model and report to a listener whether every item is now checked; in any other mode the
 * row shows a 1-based sequence number and ignores clicks. An item whose message ID is non-blank is
 * treated as failed: its row shows the message text, getSuccessCount skips it, and
 * checkAllFailItem selects it. Every helper reads the model list, so getMsgId must be non-null for
 * each item.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.ShopStoRegModel;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;

public class ShopStoRegAdapter extends ListBaseAdapter<ShopStoRegModel> {
	/**
	 * Only LIST_TYPE_REQ is tested in getView, so any other value, not only LIST_TYPE_COMP, gets
	 * the read-only layout.
	 */
	public static final int LIST_TYPE_REQ = 0;
	public static final int LIST_TYPE_COMP = 1;

	private final LayoutInflater inflater;
	@SuppressWarnings("unused")
	private final Context hostContext;
	/**
	 * Typed with StockSelectAdapter's interface; it is called after each checkbox click with the
	 * result of isAllSelected.
	 */
	private StockSelectAdapter.OnStockListCheckedChangeListener checkedChangeListener;
	private int listType = 0;

	class ViewHolder {
		CheckBox checkBox;
		TextView seqNoText;
		TextView typeText;
		TextView prdtCodeText;
		TextView serialNoText;
		TextView errorMsgText;
	}

	public ShopStoRegAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		hostContext = context;
	}

	public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public void setListType(int type) {
		listType = type;
	}

	/**
	 * Overwrites every item's flag and redraws, so checkboxes on visible rows follow the models.
	 */
	public void setSelectAll(boolean isSelectAll) {
		for (ShopStoRegModel model : getList())
			model.setChecked(isSelectAll);

		notifyDataSetChanged();
	}

	public ArrayList<ShopStoRegModel> getSelectedItemList() {
		ArrayList<ShopStoRegModel> list = new ArrayList<ShopStoRegModel>();

		for (ShopStoRegModel model : getList())
			if (model.isChecked()) list.add(model);

		return list;
	}

	/**
	 * Returns true for an empty list, since no item fails the check.
	 */
	public boolean isAllSelected() {
		for (ShopStoRegModel model : getList())
			if (!model.isChecked()) return false;

		return true;
	}

	/**
	 * Counts items with a blank message ID; e.g. IDs "", "E01", " " give 2.
	 */
	public int getSuccessCount() {
		int count = 0;

		for (ShopStoRegModel model : getList())
			if (model.getMsgId().trim().length() == 0) count++;

		return count;
	}

	/**
	 * Leaves exactly the failed items checked: IDs "", "E01" become unchecked and checked.
	 */
	public void checkAllFailItem() {
		for (ShopStoRegModel model : getList())
			model.setChecked(model.getMsgId().trim().length() > 0);

		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_store_release_serial, parent, false);
			holder = new ViewHolder();

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.serialCheckbox);
			holder.seqNoText = (TextView) convertView.findViewById(R.id.serialSeqNo);
			holder.typeText = (TextView) convertView.findViewById(R.id.serialType);
			holder.prdtCodeText = (TextView) convertView.findViewById(R.id.serialPrdtCd);
			holder.serialNoText = (TextView) convertView.findViewById(R.id.serialSerialNo);
			holder.errorMsgText = (TextView) convertView.findViewById(R.id.serialErrorMsg);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopStoRegModel item = getItem(position);

		// Converts the 0-based position to a 1-based label: position 0 shows "1".
		holder.seqNoText.setText((position + 1) + "");
		holder.typeText.setText(item.getProdNm() + " / ");
		holder.prdtCodeText.setText(item.getModlCd());
		holder.serialNoText.setText(item.getSerlNo());

		if (listType == LIST_TYPE_REQ) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.seqNoText.setVisibility(View.GONE);
			holder.checkBox.setChecked(item.isChecked());

			final CheckBox checkBox = holder.checkBox;
			// A click listener, unlike a checked-change listener, does not fire on the setChecked
			// call above, so binding a row never writes back or notifies. It is replaced on each
			// bind so it always targets the current position.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getItem(position).setChecked(checkBox.isChecked());
					if (checkedChangeListener != null) checkedChangeListener.onCheckChanged(isAllSelected());
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// performClick toggles the checkbox and runs its click listener, so tapping
					// the row behaves like tapping the box.
					checkBox.performClick();
				}
			});
		}
		else {
			holder.checkBox.setVisibility(View.GONE);
			holder.seqNoText.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(null);
			// setOnClickListener makes a view clickable even when given null, so clickability is
			// turned off afterwards.
			convertView.setClickable(false);
		}

		// A failed item shows its message text in place of the product name line.
		if (item.getMsgId().trim().length() > 0) {
			holder.typeText.setVisibility(View.GONE);
			holder.errorMsgText.setVisibility(View.VISIBLE);
			holder.errorMsgText.setText(item.getMsgTxt());
		}
		else {
			holder.typeText.setVisibility(View.VISIBLE);
			holder.errorMsgText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Not referenced by this adapter's own listener field, which uses
	 * StockSelectAdapter.OnStockListCheckedChangeListener.
	 */
	public interface OnReleaseRegListCheckedChangeListener {
		public void onCheckChanged(boolean isAllChecked);
	}
}
