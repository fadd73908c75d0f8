/*
 * Binds a list of ReleaseInfo records into rows of the store-release list layout, one row per item
 * from the ListBaseAdapter base. getView reuses a recycled row when it gets one, looks up its
 * child views only once and caches them in a holder stored as the row's tag. It then fills the row
 * from the item's handling state, upload type, document number and shop name. The handling state
 * and upload type together decide which count fields are shown.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.ReleaseInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

public class ReleaseListAdapter extends ListBaseAdapter<ReleaseInfo> {

    private final LayoutInflater inflater;
    /**
     * Kept so a state code can be turned into a display name through Util each time a row is
     * bound.
     */
    private final Context context;

    public ReleaseListAdapter(final Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReleaseListViewHolder viewHolder;

        // A new row is inflated only when there is no recycled view; a recycled row may still hold
        // an earlier item's values, so every view below is reset for the new item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_store_release_list, parent, false);
            viewHolder = new ReleaseListViewHolder();

            viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.statusImageView);
            viewHolder.uploadType = (ImageView) convertView.findViewById(R.id.uploadType);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.statusTextView);
            viewHolder.docNo = (TextView) convertView.findViewById(R.id.docNoTextView);
            viewHolder.locationInfo = (TextView) convertView.findViewById(R.id.locationInfoTextView);
            viewHolder.successCountTitle = (TextView) convertView.findViewById(R.id.successCountTitleTextView);
            viewHolder.successCount = (TextView) convertView.findViewById(R.id.successCountTextView);
            viewHolder.failCountLayout = (LinearLayout) convertView.findViewById(R.id.failCountLayout);
            viewHolder.failCount = (TextView) convertView.findViewById(R.id.failCountTextView);

            // The holder must be tagged here, because the else branch casts the tag back without a
            // check.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReleaseListViewHolder) convertView.getTag();
        }

        ReleaseInfo info = getItem(position);

        Util.setRpoStateCodeImage(viewHolder.statusImage, info.getDoHndlSt());
        Util.setUpldTpImage(viewHolder.uploadType, info.getUpldTp());
        viewHolder.statusText.setText(Util.getReleaseStateName(context, info.getDoHndlSt()));
        viewHolder.docNo.setText(info.getDoDocNo());
        viewHolder.locationInfo.setText(info.getShopNm());

        // Completed documents show the titled completed quantity and never the fail block.
        if ("COMP".equals(info.getDoHndlSt())) {
            viewHolder.failCountLayout.setVisibility(View.GONE);
            viewHolder.successCountTitle.setVisibility(View.VISIBLE);
            viewHolder.successCount.setText(info.getCompQty());
        } else {
            // In other states, a missing or blank upload type hides the fail block and makes the
            // success title INVISIBLE rather than GONE, so the number keeps its place; for
            // example, an upload type of "  " trims to length 0 and takes this path.
            if (info.getUpldTp() == null || info.getUpldTp().trim().length() == 0) {
                viewHolder.failCountLayout.setVisibility(View.GONE);
                viewHolder.successCountTitle.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.failCountLayout.setVisibility(View.VISIBLE);
                viewHolder.successCountTitle.setVisibility(View.VISIBLE);
                viewHolder.failCount.setText(info.getFailQty());
            }
            viewHolder.successCount.setText(info.getCompQty());
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip repeated findViewById
     * lookups.
     */
    class ReleaseListViewHolder {
        ImageView statusImage;
        ImageView uploadType;
        TextView statusText;
        TextView placeholderText;
        TextView docNo;
        TextView locationInfo;
        TextView successCountTitle;
        TextView successCount;
        LinearLayout failCountLayout;
        TextView failCount;
    }
}
