/*
 * Backs an expandable yearly report list in which each group row shows a label and a count, and
 * each child row shows up to two month/count pairs. The data is a list of ThisYearReportGroupModel
 * objects whose getList() supplies the children, and both the getters and the view binders index
 * straight into it. Expanding and collapsing is left to the OnGroupClickListener set from outside.
 * The extends button forwards clicks to it and records which group was clicked, and the next bind
 * of that group compares the model's selected flag with the arrow icon's tag to choose which way
 * to rotate the icon.
 */
package com.dratefen.dms.app.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.ThisYearReportGroupModel;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.ArrayList;

public class ThisYearTotalReportAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	private ArrayList <ThisYearReportGroupModel> groups = null;
	private ExpandableListView.OnGroupClickListener groupClickListener = null;
	/**
	 * Position of the group whose extends button was last clicked, or -1 before any click. On bind
	 * only that group's icon is turned toward its new state, and every other group's icon is
	 * turned back to rest if it was flipped.
	 */
	private int selectedGroupPosition = -1;

	public ThisYearTotalReportAdapter(Context context){
		this.context = context;
		groups = new ArrayList <ThisYearReportGroupModel>();
	}

	
	/**
	 * Appends without notifying the list view, so the caller must call notifyDataSetChanged for
	 * the new group to show.
	 */
	public void addGourpItem(ThisYearReportGroupModel group){
		groups.add(group);
	}

	/**
	 * Replaces the backing list by reference, so later changes to newGroups show through. Like
	 * addGourpItem, it does not notify the view.
	 */
	public void setList(ArrayList<ThisYearReportGroupModel> newGroups) {
		groups = newGroups;
	}
	
	public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener){
		groupClickListener = listener;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getList().get(childPosition);
	}
	
	/**
	 * Ids are plain positions, which is why hasStableIds reports false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getList().size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		return groups.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false; 
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Turns the arrow from 0 to 180 degrees over 500 ms and marks it flipped in its tag at once
	 * rather than when the animation ends, so a rebind during the animation already sees it as
	 * flipped.
	 */
	private void rotateToExpanded(View view){
		ObjectAnimator objectAnimator = null;
		objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 180.0f);
		objectAnimator.setDuration(500);
		objectAnimator.setInterpolator(new DecelerateInterpolator());
		objectAnimator.start();
		
		view.setTag(true);
	}
	
	/**
	 * Animates from -180 to 0 degrees and clears the flipped tag. Because the angle increases in
	 * both this and rotateToExpanded, the icon keeps turning in the same direction back to rest.
	 */
	private void rotateToCollapsed(View view){
		ObjectAnimator objectAnimator = null;
		objectAnimator = ObjectAnimator.ofFloat(view, "rotation", -180.0f, 0.0f);
		objectAnimator.setDuration(500);
		objectAnimator.setInterpolator(new DecelerateInterpolator());
		objectAnimator.start();
		
		view.setTag(false);
	}
	
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
			ViewGroup parent) {
		GroupViewHolder holder = null;
		View v = convertView;
		
		// A new row gets a holder cached in its tag, and recycled rows reuse it. The icon's own
		// tag (its flipped state) therefore also carries over from whatever group the view showed
		// before.
		if (v == null) {
			v = View.inflate(context, R.layout.act_sales_manage_detail_this_year_report_list_group_item, null);
			holder = new GroupViewHolder();
			holder.labelTextView = (TextView) v.findViewById(R.id.labelTextView);
			holder.countTextView = (TextView) v.findViewById(R.id.countTextView);
			holder.extendsButton = (View) v.findViewById(R.id.extendsButton);
			holder.iconView = (ImageView) v.findViewById(R.id.iconView);
			v.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		final ThisYearReportGroupModel model = (ThisYearReportGroupModel) groups.get(groupPosition);
		holder.labelTextView.setText(model.getLabel());
		holder.countTextView.setText(model.getCount());
		// The listener is rebuilt on every bind so it captures this bind's groupPosition and
		// isExpanded. With no group listener set, a click does nothing, not even record the
		// selection.
		holder.extendsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (groupClickListener != null) {
					groupClickListener.onGroupClick(null, convertView, groupPosition, groupPosition);
					selectedGroupPosition = groupPosition;
					// Stores the expansion state from when the row was bound, before the listener
					// toggles it. Clicking a collapsed group stores false, so on the next bind the
					// still unflipped icon rotates to 180. Clicking it again while expanded stores
					// true, and the flipped icon rotates back to 0.
					model.setSelected(isExpanded);
				}
			}
		});
		
		// Animates only when the icon's tag disagrees with the model, so repeated binds of the
		// same row do not restart the animation.
		if (selectedGroupPosition == groupPosition) {
			boolean isFlipped = Boolean.TRUE.equals(holder.iconView.getTag());
			if (model.isSelected()) {
				if (isFlipped) {
					rotateToCollapsed(holder.iconView);
				}
			} else if (!isFlipped) {
				rotateToExpanded(holder.iconView);
			}
		} else { 
			Object animState = holder.iconView.getTag();	
			boolean isAnimated = false;
			if ( animState != null ) {
				isAnimated = (Boolean)animState;
				
				if ( isAnimated ) {
					holder.iconView.setTag(false);
					rotateToCollapsed(holder.iconView);
				}
			}
		}
		
		// The first group's count is shown in the pointRed color, and every other group's count
		// uses the primary text color.
		if (groupPosition == 0) {
			holder.countTextView.setTextColor(context.getResources().getColor(R.color.pointRed));
		} else {
			holder.countTextView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
		}
		
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		ChildViewHolder holder = null;
		
		if (view == null) {
			view = View.inflate(context, R.layout.act_sales_manage_detail_this_year_report_list_childe_item, null);
			
			holder = new ChildViewHolder();
			holder.topView = (View) view.findViewById(R.id.topView);
			holder.innerTopView = (View) view.findViewById(R.id.innerTopView);
			holder.contentLayout = (ViewGroup) view.findViewById(R.id.contentLayout);
			holder.label2TextView = (TextView) view.findViewById(R.id.label2TextView);
			holder.count2TextView = (TextView) view.findViewById(R.id.count2TextView);
			holder.label1TextView = (TextView) view.findViewById(R.id.label1TextView);
			holder.count1TextView = (TextView) view.findViewById(R.id.count1TextView);
			holder.innerBottomView = (View) view.findViewById(R.id.innerBottomView);
			holder.bottomView = (View) view.findViewById(R.id.bottomView);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
	
		// Any failure while binding, such as a child whose getCount2() is null, is printed, and
		// the row is returned with whatever was set before the failure.
		try {
			ThisYearReportGroupModel.ThisYearReportChildModel model = (ThisYearReportGroupModel.ThisYearReportChildModel) groups.get(groupPosition).getList().get(childPosition);
			// Top spacers show only above the first child and bottom spacers only below the last,
			// so a group's children look like one framed block. A group with a single child shows
			// both.
			holder.topView.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
			holder.innerTopView.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
			
			// The row height is reassigned on every bind through the view's existing LayoutParams,
			// using DisplayUtil.DPFromPixel(context, 25).
			holder.contentLayout.getLayoutParams().height = DisplayUtil.DPFromPixel(context, 25);
			holder.label1TextView.setText(model.getMonth1() + context.getString(R.string.month));
			holder.count1TextView.setText(model.getCount1());
			holder.label2TextView.setText(model.getMonth2() + context.getString(R.string.month));
			holder.count2TextView.setText(model.getCount2());
			
			// An empty second count hides the second pair with INVISIBLE rather than GONE, so the
			// first pair keeps its place in the row.
			if (!model.getCount2().isEmpty() == true) {
				holder.label2TextView.setVisibility(View.VISIBLE);
				holder.count2TextView.setVisibility(View.VISIBLE);
			} else {
				holder.label2TextView.setVisibility(View.INVISIBLE);
				holder.count2TextView.setVisibility(View.INVISIBLE);
			}
			
			holder.bottomView.setVisibility(childPosition == groups.get(groupPosition).getList().size() - 1 ? View.VISIBLE : View.GONE);
			holder.innerBottomView.setVisibility(childPosition == groups.get(groupPosition).getList().size() - 1 ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return view;
	}
	
	/**
	 * Caches the group row's subviews so findViewById runs only when a row is first inflated.
	 */
	private class GroupViewHolder {
		
		private TextView labelTextView = null;
		private TextView countTextView = null;
		private View extendsButton = null;
		private ImageView iconView = null;
	}
	
	private class ChildViewHolder {
		
		private View topView = null;
		private View innerTopView = null;
		private ViewGroup contentLayout = null;
		private TextView label1TextView = null;
		private TextView count1TextView = null;
		private TextView label2TextView = null;
		private TextView count2TextView = null;
		private View innerBottomView = null;
		private View bottomView = null;
	}
}
