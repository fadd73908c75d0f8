/*
 * Supplies the side navigation menu to an animated expandable list, where each group is a
 * LnbMenuItem and its children come from that item's child list. setMenuData swaps the whole list
 * and refreshes. Group rows show an icon, a title and a plus/minus indicator when the item has
 * children; child rows forward taps to the hosting BaseActivity's onLnbMenuChildClick with both
 * positions. Items marked opened are drawn bold in the group's own text color, all others in
 * normal weight with textColorTc2.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.LnbMenu.LnbMenuChild;
import com.dratefen.dms.app.model.LnbMenu.LnbMenuItem;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;

import java.util.ArrayList;

/**
 * <pre>
 * LNB Menu Custom Adapter
 * </pre>
 */
public class LnbMenuAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<LnbMenuItem> menuData;

    public LnbMenuAdapter(Context context) {
        // Starts empty so every count is zero before setMenuData is called.
        this.menuData = new ArrayList<LnbMenuItem>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return menuData.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Expects every menu item to return a non-null child list.
        return menuData.get(groupPosition).getChildList().size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public LnbMenuItem getGroup(int groupPosition) {
        return menuData.get(groupPosition);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public LnbMenuChild getChild(int groupPosition, int childPosition) {
        return (LnbMenuChild) menuData.get(groupPosition).getChildList().get(childPosition);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        // Ids are bare positions and the whole menu can be swapped, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Child taps are handled by the click listener on each child's container layout rather
        // than the list's child-click callback.
        return false;
    }

    public void setMenuData(ArrayList<LnbMenuItem> data) {
        // Keeps the given list itself, so getMenuData returns the same object and edits made
        // through it need another refresh.
        menuData = data;
        notifyDataSetChanged();
    }

    public ArrayList<LnbMenuItem> getMenuData() {
        return menuData;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LnbMenuGroupViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_lnb_menu, parent, false);
            viewHolder = new LnbMenuGroupViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iconImgeView);
            viewHolder.title = (TextView) convertView.findViewById(R.id.commonMenuTitle);
            viewHolder.expandIcon = (ImageView) convertView.findViewById(R.id.commonMenuExpandIcon);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (LnbMenuGroupViewHolder) convertView.getTag();
        }

        final LnbMenuItem group = getGroup(groupPosition);
        viewHolder.title.setText(group.getTitle());

        // INVISIBLE rather than GONE keeps the indicator's space, so titles stay aligned whether
        // or not an item has children.
        if (group.hasChild()) {
            viewHolder.expandIcon.setVisibility(View.VISIBLE);
            if (isExpanded) {
                viewHolder.expandIcon.setImageResource(R.drawable.i_lnb_minus);
            }
            else {
                viewHolder.expandIcon.setImageResource(R.drawable.i_lnb_plus);
            }
        }
        else {
            viewHolder.expandIcon.setVisibility(View.INVISIBLE);
        }

        // The span wraps the title just set, so the bold or normal style covers its full length.
        Spannable span = new SpannableStringBuilder(viewHolder.title.getText());
        if (group.isOpened()) {
            viewHolder.title.setTextColor(context.getResources().getColor(group.getResTextColor()));
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.textColorTc2));
            span.setSpan(new StyleSpan(Typeface.NORMAL), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        viewHolder.title.setText(span);
        viewHolder.icon.setImageResource(group.getResIcon());

        return convertView;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        LnbMenuChildViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_lnb_menu_child, parent, false);
            viewHolder = new LnbMenuChildViewHolder();
            viewHolder.containerLayout = (ViewGroup) convertView.findViewById(R.id.containerLayout);
            viewHolder.childIcon = (ImageView) convertView.findViewById(R.id.commonMenuChildIcon);
            viewHolder.childTitle = (TextView) convertView.findViewById(R.id.commonMenuChildTitle);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (LnbMenuChildViewHolder) convertView.getTag();
        }

        final LnbMenuItem group = getGroup(groupPosition);
        final LnbMenuChild child = getChild(groupPosition, childPosition);

        viewHolder.childTitle.setText(child.getTitle());

        // Set on every bind so a recycled row reports its current positions; the cast requires the
        // adapter's context to be a BaseActivity.
        viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivity) context).onLnbMenuChildClick(groupPosition, childPosition);
            }
        });

        Spannable span = new SpannableStringBuilder(viewHolder.childTitle.getText());
        // An opened child takes its parent group's text color, not a color of its own.
        if (child.isOpened()) {
            viewHolder.childTitle.setTextColor(context.getResources().getColor(group.getResTextColor()));
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        else {
            viewHolder.childTitle.setTextColor(context.getResources().getColor(R.color.textColorTc2));
            span.setSpan(new StyleSpan(Typeface.NORMAL), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        viewHolder.childTitle.setText(span);

        return convertView;
    }

    /**
     * <pre>
     * LNB Menu Child Cell ViewHolder Class
     * </pre>
     */
    private class LnbMenuChildViewHolder {

        ViewGroup containerLayout;

        ImageView childIcon;

        TextView childTitle;
    }

    /**
     * <pre>
     * LNB Menu Group Cell ViewHolder Class
     * </pre>
     */
    private class LnbMenuGroupViewHolder {

        ImageView icon;

        TextView title;

        ImageView expandIcon;
    }
}
