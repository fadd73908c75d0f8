/*
 * Backs an expandable list whose groups are StorageStoRegModel entries and whose children are the
 * StorageStoRegSerial items in each group's getRstoSubList. The listType field, set through
 * setListType, picks the group binder and the child look. Request mode lets the user check groups
 * and edit each group's request quantity, REQC mode moves the checkboxes onto the serials, and the
 * other modes are read-only. Selection lives in the models' checked flags, so the select-all,
 * selected-list, all-selected and delete methods read or write those flags and then refresh. A
 * user tap reports through the listener whether everything of the checkable kind is now selected.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.InputAmountDialog;
import com.dratefen.dms.app.model.StorageStoRegModel;
import com.dratefen.dms.app.model.StorageStoRegSerial;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class StorageStoRegSerialAdapter extends BaseExpandableListAdapter {

	/**
	 * Screen modes read by getGroupView and getChildView. Only REQ shows checkboxes, on groups,
	 * and only REQC shows them, on serials.
	 */
	public static final int LIST_TYPE_REQ = 0;
	public static final int LIST_TYPE_BEFORE_DC_CONFIRM = 1;
	public static final int LIST_TYPE_DC_CONFIRM = 2;
	public static final int LIST_TYPE_REQC = 3; // 반환등록요청확인
	public static final int LIST_TYPE_REQC_NO_EDITABLE = 4; // 반환등록요청확인, 수정불가
	public static final int LIST_TYPE_AFTER_REQC = 5;
	public static final int LIST_TYPE_COMP = 6;

	/**
	 * Held by reference: setList keeps the caller's list itself, so quantity edits and deletions
	 * made here show up in that list too.
	 */
	private ArrayList<StorageStoRegModel> groupList;

	private final LayoutInflater inflater;
	private final Context context;

	private StockSelectAdapter.OnStockListCheckedChangeListener checkedChangeListener;

	private int listType = LIST_TYPE_REQ;

	/**
	 * Starts with an empty list so the counts and loops work before setList is called.
	 */
	public StorageStoRegSerialAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.groupList = new ArrayList<>();
	}

	@Override
	public int getGroupCount() {
		return groupList != null ? groupList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null sub list reports no children, which also makes
		// bindDcConfirmGroupView show its serial area.
		return groupList.get(groupPosition).getRstoSubList() != null ? groupList.get(groupPosition).getRstoSubList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getRstoSubList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child id is 0 and hasStableIds returns false, so ids carry no identity
		// for the rows.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {

		// Modes 2 to 4 share one binder, and modes 5 and 6 share another. An unknown listType
		// returns null, so only the constants above should be passed to setListType.
		switch (listType) {
			case LIST_TYPE_REQ:
				return bindCheckGroupView(position, isExpanded, convertView, parent);
			case LIST_TYPE_BEFORE_DC_CONFIRM:
				return bindBeforeDcGroupView(position, isExpanded, convertView, parent);
			case LIST_TYPE_DC_CONFIRM:
			case LIST_TYPE_REQC:
			case LIST_TYPE_REQC_NO_EDITABLE:
				return bindDcConfirmGroupView(position, isExpanded, convertView, parent);
			case LIST_TYPE_AFTER_REQC:
			case LIST_TYPE_COMP:
				return bindReturnGroupView(position, isExpanded, convertView, parent);
			default:
				break;
		}

		return null;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		SerialViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_return_serial, parent, false);

			viewHolder = new SerialViewHolder();
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.returnSerialCheckbox);
			viewHolder.seqNoText = (TextView) convertView.findViewById(R.id.returnSerialSeqNo);
			viewHolder.serialNoText = (TextView) convertView.findViewById(R.id.returnSerialNo);
			viewHolder.errorMsgText = (TextView) convertView.findViewById(R.id.returnSerialErrorMsg);
			viewHolder.resultText = (TextView) convertView.findViewById(R.id.returnSerialResult);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (SerialViewHolder) convertView.getTag();
		}

		final CheckBox checkBox = viewHolder.checkBox;
		// Read straight from the group's sub list at the position the list view asks for.
		final StorageStoRegSerial childItem = groupList.get(groupPosition).getRstoSubList().get(childPosition);

		viewHolder.serialNoText.setText(childItem.getSerlNo());

		// Only REQC shows a checkbox per serial. Other modes show a 1-based number, e.g. the third
		// child shows "3".
		if (listType == LIST_TYPE_REQC) {
			// 반환등록요청 확인 리스트

			viewHolder.seqNoText.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);

			viewHolder.checkBox.setChecked(childItem.isChecked());
			// The click copies the checkbox state into this serial and reports isAllSelectedChild,
			// which checks the serials of all groups, not only this one.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					groupList.get(groupPosition).getRstoSubList().get(childPosition).setChecked(checkBox.isChecked());
					if (checkedChangeListener != null) {
						checkedChangeListener.onCheckChanged(isAllSelectedChild());
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row taps go through the checkbox, so they update the model and notify the
					// listener the same way as a direct tap.
					checkBox.performClick();
				}
			});

		} else {

			viewHolder.seqNoText.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.seqNoText.setText((childPosition + 1) + "");
		}

		// In completed mode every serial shows the denial label in red, whatever its error id.
		if (listType == LIST_TYPE_COMP) {

			// 반환등록요청완료(확인) 리스트

			viewHolder.errorMsgText.setVisibility(View.GONE);
			viewHolder.resultText.setTextColor(context.getResources().getColor(R.color.textColorRed));
			viewHolder.resultText.setText(R.string.store_release_detail_dc_denial_count);

		} else {
			// A null or blank exupErrMsgId counts as success. Otherwise the message text and the
			// fail icon are shown.
			if (childItem.getExupErrMsgId() != null && childItem.getExupErrMsgId().trim().length() > 0) {
				viewHolder.errorMsgText.setVisibility(View.VISIBLE);
				viewHolder.errorMsgText.setText(childItem.getMsgTxt());

				viewHolder.resultText.setText(R.string.scan_result_fail);
				viewHolder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_fail, 0, 0, 0);
			} else {
				viewHolder.errorMsgText.setVisibility(View.GONE);
				viewHolder.resultText.setText(R.string.scan_result_success);
				viewHolder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_ok, 0, 0, 0);
			}

		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The list itself treats no child as selectable. In REQC mode, taps are handled by the row
		// click listener set in getChildView.
		return false;
	}

	public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	/**
	 * A null list is ignored and the current list stays. Otherwise the given list is kept as is
	 * and the view refreshed.
	 */
	public void setList(ArrayList<StorageStoRegModel> list) {
		if (list != null) {
			this.groupList = list;
			this.notifyDataSetChanged();
		}
	}

	public ArrayList<StorageStoRegModel> getList() {
		return groupList;
	}

	public void addItem(StorageStoRegModel item) {
		groupList.add(item);
		this.notifyDataSetChanged();
	}

	public void clear() {
		groupList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Checks serials whose exupErrMsgId is non-blank and unchecks the rest. Unlike getChildView,
	 * this expects every sub list and every error id to be non-null.
	 */
	public void checkAllFailItem() {

		for (StorageStoRegModel group : getList()) {
			for (StorageStoRegSerial child : group.getRstoSubList()) {
				child.setChecked(child.getExupErrMsgId().trim().length() > 0);
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * REQC selects the serial children, and all other modes select the groups, matching where each
	 * mode shows its checkboxes.
	 */
	public void setSelectAll(boolean checked) {

		if (listType == LIST_TYPE_REQC) {

			for (StorageStoRegModel group : groupList) {
				for (StorageStoRegSerial child : group.getRstoSubList()) {
					child.setChecked(checked);
				}
			}

		} else {
			for (StorageStoRegModel model : groupList) {
				model.setChecked(checked);
			}
		}

		this.notifyDataSetChanged();
	}

	public ArrayList<StorageStoRegModel> getSelectedGroupList() {
		ArrayList<StorageStoRegModel> result = new ArrayList<StorageStoRegModel>();
		for (StorageStoRegModel model : groupList) {
			if (model.isChecked()) {
				result.add(model);
			}
		}
		return result;
	}

	/**
	 * Collects checked serials from all groups, in group order and then child order.
	 */
	public ArrayList<StorageStoRegSerial> getSelectedChildList() {
		ArrayList<StorageStoRegSerial> result = new ArrayList<StorageStoRegSerial>();
		for (StorageStoRegModel group : groupList) {
			for (StorageStoRegSerial child : group.getRstoSubList()) {
				if (child.isChecked()) {
					result.add(child);
				}
			}
		}
		return result;
	}

	public boolean isAllSelectedGroup() {
		for (StorageStoRegModel model : groupList) {
			if (!model.isChecked()) {
				return false;
			}
		}

		return true;
	}

	public boolean isAllSelectedChild() {

		// The break leaves only the inner loop, but once the flag is false it never returns to
		// true, so the result holds. Empty groups or an empty list give true.
		boolean isAllSelected = true;

		for (StorageStoRegModel group : groupList) {
			for (StorageStoRegSerial child : group.getRstoSubList()) {
				if (!child.isChecked()) {
					isAllSelected = false;
					break;
				}
			}
		}

		return isAllSelected;
	}

	public void deleteSelectedGroupItems() {

		// Removing through the iterator is what allows deleting during the loop. Calling
		// groupList.remove here would make the next iterator step throw
		// ConcurrentModificationException.
		Iterator<StorageStoRegModel> iterator = groupList.iterator();
		while (iterator.hasNext()) {
			StorageStoRegModel model = iterator.next();
			if (model.isChecked()) {
				iterator.remove();
			}
		}

		this.notifyDataSetChanged();
	}

	public interface OnReleaseRegListCheckedChangeListener {
		void onCheckChanged(boolean allChecked);
	}

	// 체크박스 있는 반환요청 adapter
	private View bindCheckGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
		ModelCheckViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_return_model_check, parent, false);

			viewHolder = new ModelCheckViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.modelCheckbox);
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.modelType);
			viewHolder.cdText = (TextView) convertView.findViewById(R.id.modelCd);
			viewHolder.countLayout = (LinearLayout) convertView.findViewById(R.id.modelCountLayout);
			viewHolder.decrementButton = (Button) convertView.findViewById(R.id.decrementButton);
			viewHolder.incrementButton = (Button) convertView.findViewById(R.id.incrementButton);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.countText);

		} else {
			viewHolder = (ModelCheckViewHolder) convertView.getTag();
		}

		final int finalPosition = position;

		StorageStoRegModel childItem = groupList.get(finalPosition);

		// The placeholder model code "WRONG" blanks the product name and leaves only the code
		// visible.
		viewHolder.typeText.setText("WRONG".equals(childItem.getModlCd()) ? "" : childItem.getProdNm());
		viewHolder.cdText.setText(childItem.getModlCd());
		viewHolder.countText.setText(childItem.getRbrnReqQty() + "");

		// All listeners below are set again on every bind so a recycled row acts on its current
		// group.
		viewHolder.checkBox.setChecked(childItem.isChecked());
		final CheckBox checkBox = viewHolder.checkBox;
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				groupList.get(finalPosition).setChecked(checkBox.isChecked());
				if (checkedChangeListener != null) {
					checkedChangeListener.onCheckChanged(isAllSelectedGroup());
				}
			}
		});

		viewHolder.decrementButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Lowers the quantity by one but never below 0, e.g. 0 becomes -1 and is clamped
				// back to 0.
				int modifyValue = groupList.get(finalPosition).getRbrnReqQty() - 1;

				if (modifyValue == 0 || modifyValue < 0)
					modifyValue = 0;

				groupList.get(finalPosition).setRbrnReqQty(modifyValue);

				notifyDataSetChanged();
			}
		});

		viewHolder.incrementButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Raises the quantity by one up to 9999, e.g. 9999 stays 9999.
				int modifyValue = groupList.get(finalPosition).getRbrnReqQty() + 1;

				if (modifyValue > 9999)
					modifyValue = 9999;
				groupList.get(finalPosition).setRbrnReqQty(modifyValue);

				notifyDataSetChanged();
			}
		});

		viewHolder.countText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Util.setClickDisableASec(view);

				// Opens a dialog prefilled with the product name, model code and current quantity.
				// This code stores the amount it gets back as received and then refreshes.
				InputAmountDialog dialog = new InputAmountDialog(context).setOnInputAmountCompleteListener(new InputAmountDialog.OnInputAmountCompleteListener() {
					@Override
					public void onInputAmountComplete(int amount) {
						groupList.get(finalPosition).setRbrnReqQty(amount);
						notifyDataSetChanged();
					}
				});

				dialog.setDefaultData(groupList.get(finalPosition).getProdNm(), groupList.get(finalPosition).getModlCd(), groupList.get(finalPosition).getRbrnReqQty());
				// This cast needs the adapter to be built with a BaseActivity context, whose
				// fragment manager shows the dialog.
				dialog.show(((BaseActivity) context).getSupportFragmentManager(), null);
			}
		});

		return convertView;

	}

	/**
	 * Read-only form of the request row layout. The checkbox and buttons are hidden once at
	 * inflation, so those holder fields stay unset and no listeners are attached.
	 */
	private View bindBeforeDcGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
		ModelCheckViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_return_model_check, parent, false);

			viewHolder = new ModelCheckViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.typeText = (TextView) convertView.findViewById(R.id.modelType);
			viewHolder.cdText = (TextView) convertView.findViewById(R.id.modelCd);
			viewHolder.countText = (TextView) convertView.findViewById(R.id.countText);

			convertView.findViewById(R.id.modelCheckbox).setVisibility(View.GONE);
			convertView.findViewById(R.id.decrementButton).setVisibility(View.GONE);
			convertView.findViewById(R.id.incrementButton).setVisibility(View.GONE);

		} else {
			viewHolder = (ModelCheckViewHolder) convertView.getTag();
		}

		Util.setBackground(viewHolder.countText, null);
		StorageStoRegModel childItem = groupList.get(position);

		viewHolder.typeText.setText("WRONG".equals(childItem.getModlCd()) ? "" : childItem.getProdNm());
		viewHolder.cdText.setText(childItem.getModlCd());
		viewHolder.countText.setText(childItem.getRbrnReqQty() + "");

		return convertView;
	}

	/**
	 * Used for modes 2 to 4. The parent must be an ExpandableListView because the REQC modes force
	 * each group open while binding it.
	 */
	private View bindDcConfirmGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
		ModelViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_return_model, parent, false);
			viewHolder = new ModelViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.modelNameText = (TextView) convertView.findViewById(R.id.modelSeqNo);
			viewHolder.reqCountText = (TextView) convertView.findViewById(R.id.modelReqCount);
			viewHolder.serialLayout = convertView.findViewById(R.id.layoutRegSerialNo);

		} else {
			viewHolder = (ModelViewHolder) convertView.getTag();
		}

		StorageStoRegModel childItem = groupList.get(position);

		// The "WRONG" placeholder shows only the code, in the error color, and hides the request
		// count. The color and visibility are reset on each bind because rows are recycled.
		if ("WRONG".equals(childItem.getModlCd())) {
			viewHolder.modelNameText.setText(childItem.getModlCd());
			viewHolder.modelNameText.setTextColor(context.getResources().getColor(R.color.error_msg_color));
			viewHolder.reqCountText.setVisibility(View.GONE);
		} else {
			viewHolder.modelNameText.setText(childItem.getProdNm() + " / " + childItem.getModlCd());
			viewHolder.modelNameText.setTextColor(context.getResources().getColor(R.color.textColorTc1));
			viewHolder.reqCountText.setVisibility(View.VISIBLE);
		}
		// Fills the count text from rbrnReqQty and offcConfQty through the
		// return_reg_request_count format, passing the color to DisplayUtil.
		DisplayUtil.setTextWithNumberTextColor(context.getString(R.string.return_reg_request_count, childItem.getRbrnReqQty(), childItem.getOffcConfQty()), viewHolder.reqCountText, Color.parseColor("#388EE5"));

		// array list가 비어 있는 경우 layoutRegSerialNo(시리얼번호 영역)을 보여줌
		if (getChildrenCount(position) > 0) {
			viewHolder.serialLayout.setVisibility(View.GONE);
		} else {
			viewHolder.serialLayout.setVisibility(View.VISIBLE);
		}

		// 반환등록요청 확인 리스트는 고정으로 열기.
		if (listType == LIST_TYPE_REQC || listType == LIST_TYPE_REQC_NO_EDITABLE) {
			((ExpandableListView) parent).expandGroup(position);
		}

		return convertView;

	}

	/**
	 * Used for modes 5 and 6. It always hides the serial area and forces each group open while
	 * binding, so the parent must be an ExpandableListView.
	 */
	private View bindReturnGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
		ModelViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_return_model, parent, false);
			viewHolder = new ModelViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.modelNameText = (TextView) convertView.findViewById(R.id.modelSeqNo);
			viewHolder.reqCountText = (TextView) convertView.findViewById(R.id.modelReqCount);
			viewHolder.serialLayout = convertView.findViewById(R.id.layoutRegSerialNo);

		} else {
			viewHolder = (ModelViewHolder) convertView.getTag();
		}

		StorageStoRegModel childItem = groupList.get(position);

		viewHolder.modelNameText.setText(childItem.getProdNm() + " / " + childItem.getModlCd());
		DisplayUtil.setTextWithNumberTextColor(context.getString(R.string.return_reg_request_count, childItem.getRbrnReqQty(), childItem.getOffcConfQty()), viewHolder.reqCountText, Color.parseColor("#388EE5"));

		viewHolder.serialLayout.setVisibility(View.GONE);

		((ExpandableListView) parent).expandGroup(position);

		return convertView;

	}

	class ModelViewHolder {
		TextView modelNameText;
		TextView reqCountText;

		View serialLayout;
	}

	/**
	 * Shared by the editable and the read-only binder. The read-only binder fills only the three
	 * text fields.
	 */
	class ModelCheckViewHolder {
		CheckBox checkBox;
		TextView typeText;
		TextView cdText;
		LinearLayout countLayout;
		Button decrementButton;
		Button incrementButton;
		TextView countText;
	}

	/**
	 * Caches the views of one serial row, so recycled rows skip findViewById.
	 */
	class SerialViewHolder {
		CheckBox checkBox;
		TextView seqNoText;
		TextView serialNoText;
		TextView errorMsgText;
		TextView resultText;
	}
}
