/*
 * Binds a list of CartGroup objects to an animated expandable list, with one group row per
 * CartGroup and one child row per CartChild in that group's child list. The mode is fixed at
 * construction. Editable adapters show decrement, increment and tap-to-type quantity controls on
 * each child. Plain adapters hide the group check and date and show read-only child rows. Every
 * quantity edit updates the child, recalculates its group's total, sets the group's checked flag
 * from that total, redraws through notifyDataSetChanged and raises needSaveCount. The group list
 * is held by reference, so getOrderData returns the same objects the controls have edited.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.InputAmountDialog;
import com.dratefen.dms.app.dialog.InputAmountDialog.OnInputAmountCompleteListener;
import com.dratefen.dms.app.model.CartGroup;
import com.dratefen.dms.app.model.CartGroup.CartChild;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	protected static final String TAG = OrderAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	/**
	 * Either the caller's list or an empty one, so it is non-null after init. setOrderData
	 * iterates its argument before assigning it, so a null argument throws before this field can
	 * change.
	 */
	private ArrayList<CartGroup> groups;
	private Context context;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Set once in init and never changed afterwards, so a row inflated in one mode is never
	 * recycled into the other.
	 */
	private boolean editable;
	/**
	 * Starts false. Every quantity change in an editable child row sets it true, and only a call
	 * to setNeedSaveCount(false) clears it.
	 */
	private boolean needSaveCount = false;
	
	public OrderAdapter(Context context) {
		// Starts with an empty group list in editable mode. Data arrives later through
		// setOrderData.
		this(context, null, true);
	}
	
	public OrderAdapter(Context context, ArrayList<CartGroup> list, boolean editable) {
		init(context, list, editable);
	}

	private void init(Context context, ArrayList<CartGroup> list, boolean editable) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// A null list is replaced with an empty one so getGroupCount returns 0 instead of failing.
		if (list == null) {
			this.groups = new ArrayList<CartGroup>();	
		} else {
			this.groups = list;
		}
		// Shows the no_photo drawable while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk and decoded as RGB_565, at 2 bytes per pixel instead of 4.
		this.imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_photo)
		.showImageForEmptyUri(R.drawable.no_photo)
		.showImageOnFail(R.drawable.no_photo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		this.editable = editable;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildList().size();
	}

	@Override
	public CartGroup getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public CartChild getChild(int groupPosition, int childPosition) {
		return (CartChild) this.groups.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, and hasStableIds reports false, so the list does not tie an id
		// to a particular group after the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
    @Override  
    public boolean hasStableIds() {  
        return false;  
    }

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, 
			ViewGroup parent) {

		GroupHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.order_list_group_item, parent, false);

			holder = new GroupHolder();
			holder.checkItem = convertView.findViewById(R.id.checkItem);
			holder.expandItem = convertView.findViewById(R.id.expandItem);
			holder.goodDate = (TextView) convertView
					.findViewById(R.id.goodDate);
			holder.goodName = (TextView) convertView
					.findViewById(R.id.goodName);
			holder.goodPrice = (TextView) convertView
					.findViewById(R.id.goodPrice);
			holder.goodCount = (TextView) convertView
					.findViewById(R.id.goodCount);
			convertView.setTag(holder);
			
			// Visibility is set only when the row is first inflated. This is enough because
			// editable never changes, so every recycled group row already has these views hidden.
			if (!editable) {
				holder.checkItem.setVisibility(View.GONE);
				holder.goodDate.setVisibility(View.GONE);
			}
			
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		final CartGroup group = getGroup(groupPosition);
		
		// Copies the list's expanded state into the model on every bind.
		group.setExpand(isExpanded);
		
		// The badge_in animation plays on the expand indicator only the first time a given
		// CartGroup is bound. The flag stored on the group stops it replaying when the row scrolls
		// back or is rebound after notifyDataSetChanged.
		if (! group.animation) {
			Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.badge_in);
			holder.expandItem.startAnimation(animation1);
			group.animation = true;
		}

		// The selected state stands in for a checkbox. The tag is rewritten on every bind because
		// a recycled row may now show a different group.
		holder.checkItem.setSelected(group.isChecked());
		holder.checkItem.setTag(group);
		
		holder.expandItem.setSelected(isExpanded);
		
		holder.goodDate.setText(group.getSaveYmd());
		holder.goodName.setText(group.getModlGrNm());
		holder.goodPrice.setText(DisplayUtil.formatMoney(group.getGroupPrice()));
		// This is the total last computed by calculateGroupQty, which setOrderData and every
		// quantity edit call before redrawing.
		holder.goodCount.setText(String.valueOf(group.getGroupQty()));

		return convertView;
	}

	private class GroupHolder {
		View checkItem;
		View expandItem;
		TextView goodDate;
		TextView goodName;
		TextView goodPrice;
		TextView goodCount;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// The mode picks one of two layouts, each with its own holder type.
		if (editable) {
			return getEditableChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		} else {
			return getPlainChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}
	}
	
	private View getPlainChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.dialog_order_detail_child_item, parent, false);

			holder = new ChildHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.childThumbnail);
			holder.colorText = (TextView) convertView.findViewById(R.id.colorText);
			holder.modelCode = (TextView) convertView.findViewById(R.id.modelCode);
			holder.countText = (TextView) convertView.findViewById(R.id.countText);
			holder.divider = convertView.findViewById(R.id.childDiv);
			holder.body = convertView.findViewById(R.id.orderChildBody);
			
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		
		CartChild child = getChild(groupPosition, childPosition);
		
		// The first child gets the top background piece and all others get the middle piece.
		if (childPosition == 0) {
			holder.body.setBackgroundResource(R.drawable.bg_list2nd_top);
		} else {
			holder.body.setBackgroundResource(R.drawable.bg_list2nd_mdl);
		}
		
		// The divider shows only under the last child: with three children, childPosition 2 gives
		// 3 == 3 and the divider is visible. The count comes from the child's own group rather
		// than from groups, so each child must refer back to the group it sits in.
		if ( (child.getGroup().getChildList().size()) ==  (childPosition + 1)) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		
		// Thumbnail
		ImageLoader.getInstance().displayImage(child.getLargImgPath(), 
				holder.thumbnail, imageOptions);
		
		// A blank or whitespace-only color name, such as "  " trimmed to "", shows the
		// good_detail_etc string instead.
		String color = child.getProdColrNm().trim();
		holder.colorText.setText(TextUtils.isEmpty(color) ? context.getString(R.string.good_detail_etc) : color);
		holder.modelCode.setText(child.getModlCd());
		holder.countText.setText(Integer.toString(child.getModlQty()));
		holder.countText.setTag(child);

		return convertView;
	}
	
	private class ChildHolder {
		ImageView thumbnail;
		TextView colorText;
		TextView modelCode;
		TextView countText;
		View divider;
		View body;
	}

	private View getEditableChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildEditHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.order_list_child_item, parent, false);

			holder = new ChildEditHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.childThumbnail);
			holder.colorText = (TextView) convertView.findViewById(R.id.colorText);
			holder.modelCode = (TextView) convertView.findViewById(R.id.modelCode);
			holder.decrementButton = (Button) convertView.findViewById(R.id.decrementButton);
			holder.countText = (TextView) convertView.findViewById(R.id.countText);
			holder.incrementButton = (Button) convertView.findViewById(R.id.incrementButton);
			holder.deleteButton = (Button) convertView.findViewById(R.id.delItemButton);
			holder.divider = convertView.findViewById(R.id.childDiv);
			holder.body = convertView.findViewById(R.id.orderChildBody);
			
			convertView.setTag(holder);
		} else {
			holder = (ChildEditHolder) convertView.getTag();
		}
		
		final CartChild child = getChild(groupPosition, childPosition);
		
		if (childPosition == 0) {
			holder.body.setBackgroundResource(R.drawable.bg_list2nd_top);
		} else {
			holder.body.setBackgroundResource(R.drawable.bg_list2nd_mdl);
		}
		
		if ( (child.getGroup().getChildList().size()) ==  (childPosition + 1)) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		
		// Thumbnail
		ImageLoader.getInstance().displayImage(child.getLargImgPath(), 
					holder.thumbnail, imageOptions);
		
		String color = child.getProdColrNm().trim();
		holder.colorText.setText(TextUtils.isEmpty(color) ? context.getString(R.string.good_detail_etc) : color);
		holder.modelCode.setText(child.getModlCd());
		holder.countText.setText(Integer.toString(child.getModlQty()));
		holder.countText.setTag(child);
		
		// The buttons read their child from the tag at click time, so a recycled row acts on the
		// child it currently shows, not the one it was first inflated for.
		holder.decrementButton.setTag(child);
		holder.incrementButton.setTag(child);
		holder.decrementButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CartChild child = (CartChild) v.getTag();
				// Clamps at zero: a quantity of 1 becomes 0, and 0 stays 0.
				int tmp = child.getModlQty() - 1;
				if (tmp == 0 || tmp < 0) {
					tmp = 0;
				}
				child.setModlQty(tmp);
				// The group total is recalculated before its checked flag is set. A group whose
				// children all reach 0 becomes unchecked, and one with any positive child stays
				// checked.
				child.getGroup().calculateGroupQty();
				child.getGroup().setChecked(child.getGroup().getGroupQty() > 0);
				
				// Redraws the child counts along with the group row's total and check mark.
				notifyDataSetChanged();
				setNeedSaveCount(true);
			}
		});
		
		holder.incrementButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CartChild child = (CartChild) v.getTag();
				int tmp = child.getModlQty() + 1;
				// Caps at 9999: 9998 becomes 9999, and 9999 stays 9999.
				if (tmp > 9999) {
					tmp = 9999;
				}
				child.setModlQty(tmp);
				child.getGroup().calculateGroupQty();
				child.getGroup().setChecked(child.getGroup().getGroupQty() > 0);
				
				notifyDataSetChanged();
				setNeedSaveCount(true);
			}
		});
		
		holder.deleteButton.setTag(child);
		
		holder.countText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.setClickDisableASec(v);
				final CartChild cartChild = (CartChild) v.getTag();
				
				InputAmountDialog dialog = new InputAmountDialog(context)
						.setOnInputAmountCompleteListener(new OnInputAmountCompleteListener() {
							
							@Override
							public void onInputAmountComplete(int count) {
								// The entered count is stored as-is. The group is marked checked,
								// then the flag is recomputed from the new total, so only the
								// total decides the final state. For example, entering 0 when
								// every other child is also 0 leaves the group unchecked.
								cartChild.setModlQty(count);
								cartChild.getGroup().setChecked(true);
								cartChild.getGroup().calculateGroupQty();
								cartChild.getGroup().setChecked(cartChild.getGroup().getGroupQty() > 0);

								notifyDataSetChanged();
								setNeedSaveCount(true);
							}
						});
				// Prefills the dialog with the untrimmed color name, the model code and the
				// current quantity.
				dialog.setDefaultData(cartChild.getProdColrNm(), 
						cartChild.getModlCd(), cartChild.getModlQty());
				
				
				// Requires context to be a BaseActivity, because its support fragment manager
				// hosts the dialog.
				dialog.show(((BaseActivity)context).getSupportFragmentManager(), null);
			}
		});

		return convertView;
	}
	
	private class ChildEditHolder {
		ImageView thumbnail;
		TextView colorText;
		TextView modelCode;
		TextView countText;
		Button incrementButton;
		Button decrementButton;
		Button deleteButton;
		View divider;
		View body;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; all interaction goes through their buttons and count
		// text.
		return false;
	}

	public void setOrderData(ArrayList<CartGroup> goods) {
		// Totals are recalculated before the list is swapped in, so group rows show current sums.
		// goods must be non-null because it is iterated first.
		for (CartGroup g : goods) {
			g.calculateGroupQty();
		}
		
		// Keeps the caller's list itself rather than a copy.
		groups = goods;
		notifyDataSetChanged();
	}

	public ArrayList<CartGroup> getOrderData() {
		return groups;
	}

	public boolean isNeedSaveCount() {
		return needSaveCount;
	}

	public void setNeedSaveCount(boolean needSaveCount) {
		this.needSaveCount = needSaveCount;
	}

	public boolean isAllChecked() {
		// Returns false at the first unchecked group; an empty list yields true.
		boolean isAllChecked = false;
		for (int i = 0; i < groups.size(); i++) {
			if (! groups.get(i).isChecked()) {
				return isAllChecked;
			}
		}
		isAllChecked = true;
		return isAllChecked;
	}
	
	/**
	 * Sets only the group flags and leaves child quantities untouched.
	 */
	public void setCheckAll(boolean checked) {
		for (CartGroup group : groups) {
			group.setChecked(checked);
		}
		notifyDataSetChanged();
	}

}
