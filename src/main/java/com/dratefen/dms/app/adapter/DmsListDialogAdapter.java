/*
 * Backs a selectable list in a DmsListDialog. It holds check state in a boolean array parallel to
 * the item list, which setList seeds from each item's isSelected flag. The mode passed at
 * construction fixes the behaviour. With 0, a click clears every other row. With 20, the check
 * button is hidden and a click hands the item to the dismiss listener, then closes the dialog. Any
 * other mode toggles the clicked row, and 10 also uses the check-item layout. setList must run
 * before rows are drawn or getFirstCheckedIndex is called, since both index checkedArray.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class DmsListDialogAdapter extends ListBaseAdapter<DmsListModel> {
	private final LayoutInflater inflater;

	/**
	 * Indexed by list position and rebuilt only in setList, so the list contents and this array
	 * must change together.
	 */
	private boolean [] checkedArray;

	private int mode = 0;
	private final Context context;

	private DmsListDialog dialog;
	private DmsListDialog.OnListDissmissListener dismissListener;

	private int layoutResId;

	public DmsListDialogAdapter(Context context, int mode) {
		super(context);
		this.layoutResId = R.layout.dialog_common_list_radio_item;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.mode = mode;

		if (mode == 10) {
			this.layoutResId = R.layout.dialog_common_list_check_item;
		}
	}

	/**
	 * Used only by mode 20 clicks, which call dialog.dismiss directly, so the dialog must be set
	 * before a row is clicked in that mode.
	 */
	public void setDialogAndListener(DmsListDialog dialog, DmsListDialog.OnListDissmissListener listener) {
		this.dialog = dialog;
		this.dismissListener = listener;
	}

	@Override
	public void setList(ArrayList<DmsListModel> list) {
		checkedArray = new boolean[list.size()];
		for (int i = 0; i < list.size(); i++) {
			checkedArray[i] = list.get(i).isSelected();
		}
		super.setList(list);
	}

	public boolean [] getCheckedArray() {
		return checkedArray;
	}

	/**
	 * Returns 0 both when row 0 is checked and when nothing is checked: [false, false] gives 0.
	 */
	public int getFirstCheckedIndex() {
		for (int i = 0; i < checkedArray.length; i++) {
			if (checkedArray[i]) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		DmsListDialogViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			holder = new DmsListDialogViewHolder();
			holder.checkBox = (CompoundButton) convertView.findViewById(R.id.button);
			holder.contentView = (TextView) convertView.findViewById(R.id.contentText);
			// Captured once at inflation, before any per-item colour is applied, so a recycled row
			// can be restored to the layout's own colours.
			holder.defaultTextColors = holder.contentView.getTextColors();
			convertView.setTag(holder);

		} else {
			holder = (DmsListDialogViewHolder) convertView.getTag();
		}

		final DmsListModel model = getItem(position);
		holder.contentView.setSelected(checkedArray[position]);
		holder.checkBox.setChecked(checkedArray[position]);

		// A colour of -1 or 0 falls back to the saved defaults; any other value replaces them for
		// this row.
		if (model.getColor() != -1 && model.getColor() != 0) {
			holder.contentView.setTextColor(model.getColor());
		} else {
			holder.contentView.setTextColor(holder.defaultTextColors);
		}

		holder.contentView.setText(model.getName());
		holder.checkBox.setChecked(checkedArray[position]);
		holder.contentView.setSelected(checkedArray[position]);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mode == 0) {
					// Single choice: all flags are cleared, then the clicked row is checked, and
					// setItemChecked refreshes the list so the previous row redraws unchecked.
					Arrays.fill(checkedArray, false);
					setItemChecked(position, true);

				} else if (mode == 20) {
					// The listener gets a one-item list with the clicked model, and the dialog
					// closes whether or not a listener is set.
					if (dismissListener != null) {
						ArrayList<DmsListModel> list = new ArrayList<DmsListModel>();
						list.add(getItem(position));
						dismissListener.onDismiss(dialog, list);
					}
					dialog.dismiss();

				} else {
					// Each click flips just this row; this covers mode 10 and every mode other
					// than 0 and 20.
					setItemChecked(position, !checkedArray[position] ? true : false);
				}
			}
		});

		// Mode is assigned only in the constructor, so rows that hide the button here never need
		// it shown again.
		if (mode == 20) {
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void setItemChecked(int position, boolean check) {
		checkedArray[position] = check;
		notifyDataSetChanged();
	}

	class DmsListDialogViewHolder {
		CompoundButton checkBox;
		TextView contentView;
		ColorStateList defaultTextColors;
	}
}
