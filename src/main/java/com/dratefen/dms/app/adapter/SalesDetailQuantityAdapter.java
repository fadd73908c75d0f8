/*
 * Lists one label and one formatted count per JSON row from the ListBaseAdapter list. The last row
 * gets its own divider colour, and the other rows get the normal list divider colour.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.ListBaseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesDetailQuantityAdapter extends ListBaseAdapter<JSONObject> {

    public SalesDetailQuantityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DetailViewHolder holder;

        if (view == null) {
            // Inflated with a null parent, so the row's layout params come from the list view
            // rather than from the XML root.
            view = View.inflate(context, R.layout.act_sales_manage_detail_quantity_list_item, null);
            holder = new DetailViewHolder();
            holder.labelText = (TextView) view.findViewById(R.id.labelTextView);
            holder.countText = (TextView) view.findViewById(R.id.countTextView);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            holder = (DetailViewHolder) view.getTag();
        }

        JSONObject item = list.get(position);

        // getString and getInt throw if CHLD_CODE_NM or CNT is missing or has the wrong type. The
        // exception is printed and the row is returned as far as it was bound.
        try {
            holder.labelText.setText(item.getString("CHLD_CODE_NM"));
            holder.countText.setText(DisplayUtil.formatNumber(item.getInt("CNT")));

            // The divider colour is set in both branches, because a recycled view may come from
            // the last position.
            if (position == list.size() - 1) {
                // 마지막 아이템
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.sales_bottom_divider));
            } else {
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.listDiv));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    private class DetailViewHolder {
        private TextView labelText = null;
        private TextView countText = null;
        private View divider = null;
    }
}
