/*
 * Binds StockStatusDetailModel items to rows showing a serial number, with a top divider on the
 * first row only. Unless showAll is set, rows whose gubun is not exactly empty are kept in the
 * adapter but collapsed with GONE. getVisibleCount counts the rows that this filter leaves
 * showing.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.StockStatusDetailModel;
import com.dratefen.dms.app.util.ListBaseAdapter;

public final class StockStatusDetailAdapter extends ListBaseAdapter<StockStatusDetailModel> {
    /**
     * Defaults to false, so only items with an empty gubun show.
     */
    private boolean showAll = false;

    public StockStatusDetailAdapter(Context context) {
        super(context);
    }

    private class ViewHolder {
        private LinearLayout layout = null;
        private TextView serialText = null;
        private View divider = null;
        private View topDivider = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.act_sales_manage_detail_stock_status_list_item, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.topDivider = convertView.findViewById(R.id.topDivider);
            holder.serialText = (TextView) convertView.findViewById(R.id.serialTextView);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        StockStatusDetailModel model = list.get(position);
        // Set on every bind so that a recycled first row does not keep its divider at another
        // position.
        holder.topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        if (showAll) {
            holder.layout.setVisibility(View.VISIBLE);
        }
        else {
            // "".equals also treats a null gubun as hidden; hidden rows still count in getCount
            // and just take no height.
            holder.layout.setVisibility("".equals(model.getGubun()) ? View.VISIBLE : View.GONE);
        }

        holder.serialText.setText(model.getSerlNo());

        return convertView;
    }

    /**
     * Counts items with an empty gubun whatever showAll is; e.g. gubun values "", "A", "" give 2.
     */
    public int getVisibleCount() {
        int result = 0;

        for (StockStatusDetailModel model : list) {
            if (model.getGubun().isEmpty()) {
                result++;
            }
        }

        return result;
    }

    /**
     * Does not redraw; the caller must call notifyDataSetChanged for visible rows to reflect the
     * change.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
