package com.dratefen.dms.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;

import java.util.ArrayList;

/**
 * Title plus a list of strings. In single mode a tap selects and delivers the result (see
 * DmsChoiceDialog$1); in multiple mode a tap toggles and the OK button delivers the result.
 * No anonymous class may live here: javac would name it DmsChoiceDialog$1, the name of the
 * item-click listener file.
 */
public class DmsChoiceDialog extends DialogFragment implements View.OnClickListener {

	public enum DmsChoiceMode {
		MODE_SINGLE,
		MODE_MULTIPLE
	}

	public interface OnChoiceResultListener {
		/**
		 * Indexed by list position: get(i) is true for each chosen item.
		 */
		void onChoiceResult(SparseBooleanArray selected);
	}

	private String title;
	private ArrayList<String> items;
	private SparseBooleanArray checked;
	/**
	 * When true, item 0 stands for "all" in multiple mode: toggling it sets every item the same,
	 * and unchecking any other item unchecks it.
	 */
	private boolean hasAllItem;

	DmsChoiceMode choiceMode;
	ChoiceAdapter choiceAdapter;
	OnChoiceResultListener onChoiceResultListener;

	public DmsChoiceDialog() {
		// Needed by the framework to recreate the dialog; without its items it closes itself.
	}

	public DmsChoiceDialog(String title, ArrayList<String> items, SparseBooleanArray checked, DmsChoiceMode mode) {
		this(title, items, checked, mode, false);
	}

	public DmsChoiceDialog(String title, ArrayList<String> items, SparseBooleanArray checked, DmsChoiceMode mode,
			boolean hasAllItem) {
		this.title = title;
		this.items = items;
		this.checked = checked;
		this.choiceMode = mode;
		this.hasAllItem = hasAllItem;
	}

	public void setOnChoiceResultListener(OnChoiceResultListener listener) {
		this.onChoiceResultListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (items == null) {
			dismiss();
			return null;
		}
		View contentView = inflater.inflate(R.layout.dialog_choice, container, false);

		((TextView) contentView.findViewById(R.id.dialogChoiceTitleText)).setText(title);

		ListView listView = (ListView) contentView.findViewById(R.id.dialogChoiceListView);
		choiceAdapter = new ChoiceAdapter(getActivity());
		listView.setAdapter(choiceAdapter);
		listView.setOnItemClickListener(new DmsChoiceDialog$1(this));

		// Only multiple mode needs a button to deliver the result.
		View okButton = contentView.findViewById(R.id.dialogChoiceOkButton);
		if (choiceMode == DmsChoiceMode.MODE_MULTIPLE) {
			okButton.setOnClickListener(this);
		} else {
			okButton.setVisibility(View.GONE);
		}

		return contentView;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialogChoiceOkButton) {
			if (onChoiceResultListener != null) {
				onChoiceResultListener.onChoiceResult(choiceAdapter.getChoiceResult());
			}
			dismiss();
		}
	}

	/**
	 * Holds the checked state of each row, starting from the array the caller passed.
	 */
	class ChoiceAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final boolean[] checkedArray;

		ChoiceAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			checkedArray = new boolean[items.size()];
			for (int i = 0; i < checkedArray.length; i++) {
				checkedArray[i] = checked != null && checked.get(i);
			}
			if (isAllMode() && checkedArray.length > 0 && checkedArray[0]) {
				setAll(true);
			}
		}

		private boolean isAllMode() {
			return hasAllItem && choiceMode == DmsChoiceMode.MODE_MULTIPLE;
		}

		private void setAll(boolean check) {
			for (int i = 0; i < checkedArray.length; i++) {
				checkedArray[i] = check;
			}
		}

		void selectItem(int position) {
			setAll(false);
			checkedArray[position] = true;
			notifyDataSetChanged();
		}

		void toggleItem(int position) {
			boolean check = !checkedArray[position];
			if (isAllMode() && position == 0) {
				setAll(check);
			} else {
				checkedArray[position] = check;
				if (isAllMode()) {
					// "All" is checked exactly when every other item is.
					boolean all = true;
					for (int i = 1; i < checkedArray.length; i++) {
						all &= checkedArray[i];
					}
					checkedArray[0] = all;
				}
			}
			notifyDataSetChanged();
		}

		SparseBooleanArray getChoiceResult() {
			SparseBooleanArray result = new SparseBooleanArray();
			for (int i = 0; i < checkedArray.length; i++) {
				result.put(i, checkedArray[i]);
			}
			return result;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(choiceMode == DmsChoiceMode.MODE_MULTIPLE
						? android.R.layout.simple_list_item_multiple_choice
						: android.R.layout.simple_list_item_single_choice, parent, false);
			}
			CheckedTextView textView = (CheckedTextView) convertView;
			textView.setText(items.get(position));
			textView.setChecked(checkedArray[position]);
			return convertView;
		}
	}
}
