/*
 * Binds the serial rows of a release request to a list row layout, showing each item's product,
 * model code, serial number and a result label. The check state of each row lives on its model, so
 * setSelectAll, getSelectedItemList and isAllSelected read and write the same flags that getView
 * shows. setListType chooses between a checkable request mode and a read-only numbered mode. An
 * item with a non-blank msgId counts as a failure: its message replaces the product text,
 * checkAllFailItem selects it, and getSuccessCount leaves it out.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.StorageStoRegModel;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;

/**
 * 입출고 - 출고요청등록 - 출고 시리얼번호 등록 리스트 아답터 클래스
 */
public class StorageStoRegAdapter extends ListBaseAdapter<StorageStoRegModel> {

	/**
	 * Values for listType. Any value other than LIST_TYPE_REQ draws rows in the read-only numbered
	 * form.
	 */
	public static final int LIST_TYPE_REQ = 0;
	public static final int LIST_TYPE_COMP = 1;

	private final LayoutInflater inflater;
	private final Context context;

	private StockSelectAdapter.OnStockListCheckedChangeListener checkedChangeListener;

	private int listType = LIST_TYPE_REQ;

	/**
	 * Compared only with "N", and only in request mode, where it decides whether an item with an
	 * empty stoGrYn shows the not-confirmed label.
	 */
	private String toDiffCompYn;

	public StorageStoRegAdapter(Context context) {
		super(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setListType(int listType, String diffCompYn) {
		this.listType = listType;
		this.toDiffCompYn = diffCompYn;
	}

	/**
	 * Writes the flag onto every model and then refreshes, so rows bound afterwards show the new
	 * state through isChecked.
	 */
	public void setSelectAll(boolean checked) {

		for (StorageStoRegModel model : getList()) {
			model.setChecked(checked);
		}

		this.notifyDataSetChanged();
	}

	public ArrayList<StorageStoRegModel> getSelectedItemList() {
		ArrayList<StorageStoRegModel> result = new ArrayList<StorageStoRegModel>();
		for (StorageStoRegModel model : getList()) {
			if (model.isChecked()) {
				result.add(model);
			}
		}
		return result;
	}

	/**
	 * Returns true for an empty list, since no item fails the check.
	 */
	public boolean isAllSelected() {
		for (StorageStoRegModel model : getList()) {
			if (!model.isChecked()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Counts items whose msgId is empty after trimming, so an id made only of spaces still counts
	 * as a success. Every item needs a non-null msgId here.
	 */
	public int getSuccessCount() {
		int count = 0;

		for (StorageStoRegModel model : getList()) {
			if (model.getMsgId().trim().length() == 0)
				count += 1;
		}

		return count;
	}

	/**
	 * Replaces any earlier selection. For example, ids "E1", "" and " " leave only the first item
	 * checked.
	 */
	public void checkAllFailItem() {
		for (StorageStoRegModel model : getList()) {
			model.setChecked(model.getMsgId().trim().length() > 0);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_store_release_serial, parent, false);

			holder = new ItemViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.serialCheckbox);
			holder.seqNoText = (TextView) convertView.findViewById(R.id.serialSeqNo);
			holder.typeText = (TextView) convertView.findViewById(R.id.serialType);
			holder.prdtCdText = (TextView) convertView.findViewById(R.id.serialPrdtCd);
			holder.serialNoText = (TextView) convertView.findViewById(R.id.serialSerialNo);
			holder.errorMsgText = (TextView) convertView.findViewById(R.id.serialErrorMsg);
			holder.resultText = (TextView) convertView.findViewById(R.id.storageStoSerialResult);

			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		final StorageStoRegModel item = getItem(position);

		// Shows a 1-based number, e.g. position 0 shows "1". Request mode hides this view.
		holder.seqNoText.setText((position + 1) + "");
		holder.typeText.setText(item.getProdNm() + " / ");
		holder.prdtCdText.setText(item.getModlCd());
		holder.serialNoText.setText(item.getSerlNo());

		if (listType == LIST_TYPE_REQ) {

			// Cleared first because a recycled row may still hold another item's label, and the
			// empty-stoGrYn case with toDiffCompYn not "N" sets nothing.
			holder.resultText.setText("");
			if ("Y".equals(item.getStoGrYn())) {
				holder.resultText.setText(R.string.store_release_serial_confirm);
			} else if ("N".equals(item.getStoGrYn())) {
				holder.resultText.setText(R.string.store_release_serial_reject);
			} else if ("".equals(item.getStoGrYn())) {
				if ("N".equals(toDiffCompYn)) {
					holder.resultText.setText(R.string.store_release_serial_not_confirm);
				}
			}

			holder.checkBox.setVisibility(View.VISIBLE);
			holder.seqNoText.setVisibility(View.GONE);

			holder.checkBox.setChecked(item.isChecked());
			final CheckBox checkBox = holder.checkBox;
			// Set again on every bind so a recycled row acts on its current position. The click
			// copies the checkbox state into the model, and the listener gets isAllSelected.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					getItem(position).setChecked(checkBox.isChecked());
					if (checkedChangeListener != null) {
						checkedChangeListener.onCheckChanged(isAllSelected());
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap anywhere on the row goes through the checkbox click, so the model
					// update and the listener call run the same way as a direct tap.
					checkBox.performClick();
				}
			});
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.seqNoText.setVisibility(View.VISIBLE);

			// Here any stoGrYn other than "Y" or "N", null included, shows the not-confirmed
			// label.
			if ("N".equals(item.getStoGrYn())) {
				holder.resultText.setText(R.string.store_release_serial_reject);
			} else if ("Y".equals(item.getStoGrYn())) {
				holder.resultText.setText(R.string.store_release_serial_confirm);
			} else {
				holder.resultText.setText(R.string.store_release_serial_not_confirm);
			}
		}
		// Both visibilities are set on every bind because rows are recycled.
		if (item.getMsgId().trim().length() > 0) {
			holder.typeText.setVisibility(View.GONE);
			holder.errorMsgText.setVisibility(View.VISIBLE);
			holder.errorMsgText.setText(item.getMsgTxt());
		} else {
			holder.typeText.setVisibility(View.VISIBLE);
			holder.errorMsgText.setVisibility(View.GONE);
		}

		return convertView;
	}

	public String getToDiffCompYn() {
		return toDiffCompYn;
	}

	public void setToDiffCompYn(String toDiffCompYn) {
		this.toDiffCompYn = toDiffCompYn;
	}

	class ItemViewHolder {
		CheckBox checkBox;
		TextView seqNoText;
		TextView typeText;
		TextView prdtCdText;
		TextView serialNoText;
		TextView errorMsgText;
		TextView resultText;
	}

	public interface OnReleaseRegListCheckedChangeListener {
		void onCheckChanged(boolean allChecked);
	}
}
