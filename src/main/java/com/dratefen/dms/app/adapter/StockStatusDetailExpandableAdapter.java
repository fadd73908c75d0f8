/*
 * Feeds an ExpandableListView with StockStatusDetailGroupModel groups, each holding a list of
 * StockStatusDetailModel children. Group rows show the group name and a bracketed count; child
 * rows show a serial number. IDs are plain positions and children cannot be selected. setList, add
 * and clear change the group list and then notify the view so it re-queries counts and rows.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.StockStatusDetailGroupModel;
import com.dratefen.dms.app.model.StockStatusDetailModel;
import com.dratefen.dms.app.util.DisplayUtil;

import java.util.ArrayList;

public class StockStatusDetailExpandableAdapter extends BaseExpandableListAdapter {
    private Context context = null;
    /**
     * Starts empty. After setList it is the caller's own list object, so add and clear also change
     * that list.
     */
    private ArrayList<StockStatusDetailGroupModel> groups = null;

    private class ChildViewHolder {
        private TextView itemCodeText = null;
        private View divider = null;
    }

    private class GroupViewHolder {
        private TextView titleText = null;
        private TextView countText = null;
    }

    public StockStatusDetailExpandableAdapter(Context context) {
        this.context = context;
        this.groups = new ArrayList<>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's list, so out-of-range positions throw instead of
        // returning null.
        return groups.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A position-based ID changes whenever items move, which is why hasStableIds returns
        // false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dialog_stock_status_detail_list_group_item, null);
            holder = new GroupViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.countText = (TextView) convertView.findViewById(R.id.countTextView);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        StockStatusDetailGroupModel model = groups.get(groupPosition);

        try {
            holder.titleText.setText(model.getGubunNm());
            // Fills sales_count_dea_with_number_and_bracket with getCount and colors the number
            // blue. String.format's IllegalFormatException is an IllegalArgumentException, so a
            // format mismatch lands in the second catch.
            DisplayUtil.setTextWithNumberTextColor(String.format(context.getString(R.string.sales_count_dea_with_number_and_bracket),
                                                                model.getCount()),
                                                                holder.countText,
                                                                context.getResources().getColor(R.color.sales_stock_item_blue));
        }
        catch (NullPointerException e) {
            // Either failure is printed and the group row is returned with whatever text it
            // already had.
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only display a serial and take no selection.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dialog_stock_status_detail_list_child_item, null);
            holder = new ChildViewHolder();
            holder.itemCodeText = (TextView) convertView.findViewById(R.id.itemCdTextView);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }
        else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The cast assumes every child in a group's list is a StockStatusDetailModel; any other
        // type throws ClassCastException.
        StockStatusDetailModel model = (StockStatusDetailModel) groups.get(groupPosition).getList().get(childPosition);
        holder.itemCodeText.setText(model.getSerlNo());

        return convertView;
    }

    public void setList(ArrayList<StockStatusDetailGroupModel> list) {
        groups = list;
        notifyDataSetChanged();
    }

    public void add(StockStatusDetailGroupModel model) {
        groups.add(model);
        notifyDataSetChanged();
    }

    public void clear() {
        // Skips a null list, which setList can install.
        if (groups != null) {
            groups.clear();
            notifyDataSetChanged();
        }
    }
}
