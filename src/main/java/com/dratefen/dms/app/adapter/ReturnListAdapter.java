/*
 * Binds ReturnInfo records into rows, reusing the store-release list layout and the same
 * holder-in-tag recycling as the release list adapter. Each row shows the status icon, the state
 * name, the document number and a two-line location made of the sub-branch name and the stock
 * detail division name. Which quantities appear, and under which titles, depends on the stock
 * detail division and the handling state. For that reason the count titles are rewritten on each
 * bind rather than taken from the layout.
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
import com.dratefen.dms.app.model.ReturnInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

public class ReturnListAdapter extends ListBaseAdapter<ReturnInfo> {

    private final LayoutInflater inflater;
    private final Context context;

    public ReturnListAdapter(final Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnListViewHolder viewHolder;

        if (convertView == null) {
            // Same row layout as the release list; the fail count title is looked up as well
            // because return rows relabel it.
            convertView = inflater.inflate(R.layout.layout_item_store_release_list, parent, false);
            viewHolder = new ReturnListViewHolder();

            viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.statusImageView);
            viewHolder.uploadType = (ImageView) convertView.findViewById(R.id.uploadType);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.statusTextView);
            viewHolder.docNo = (TextView) convertView.findViewById(R.id.docNoTextView);
            viewHolder.locationInfo = (TextView) convertView.findViewById(R.id.locationInfoTextView);
            viewHolder.successCountTitle = (TextView) convertView.findViewById(R.id.successCountTitleTextView);
            viewHolder.successCount = (TextView) convertView.findViewById(R.id.successCountTextView);
            viewHolder.failCountLayout = (LinearLayout) convertView.findViewById(R.id.failCountLayout);
            viewHolder.failCountTitle = (TextView) convertView.findViewById(R.id.failCountTitleTextView);
            viewHolder.failCount = (TextView) convertView.findViewById(R.id.failCountTextView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReturnListViewHolder) convertView.getTag();
        }

        ReturnInfo info = getItem(position);

        Util.setRpoStateCodeImage(viewHolder.statusImage, info.getDoHndlSt());
        Util.setUpldTpImage(viewHolder.uploadType, info.getUpldTp());
        viewHolder.statusText.setText(Util.getReturnStateName(context, info.getDoHndlSt()));
        viewHolder.docNo.setText(info.getDoDocNo());
        // The newline puts the two names on separate lines in one view.
        viewHolder.locationInfo.setText(info.getDcSubBrncNm() + "\n" + info.getStkDetlDivNm());

        // Division "IG04" has just two cases: completed, or any other state, which shows the
        // requested quantity with the title hidden.
        if ("IG04".equals(info.getStkDetlDiv())) {

            // Completed rows show getCompQty under the store title and getDiscRefuQty under the
            // denial title.
            if ("COMP".equals(info.getDoHndlSt())) {
                viewHolder.failCountLayout.setVisibility(View.VISIBLE);
                viewHolder.successCountTitle.setVisibility(View.VISIBLE);
                viewHolder.successCountTitle.setText(R.string.store_list_store);
                viewHolder.failCountTitle.setText(R.string.return_list_denial);
                viewHolder.successCount.setText(info.getCompQty());
                viewHolder.failCount.setText(info.getDiscRefuQty());
            } else {
                viewHolder.failCountLayout.setVisibility(View.GONE);
                viewHolder.successCountTitle.setVisibility(View.INVISIBLE);
                viewHolder.successCount.setText(info.getReqQty());
            }
        } else {

            if ("COMP".equals(info.getDoHndlSt())) {
                viewHolder.failCountLayout.setVisibility(View.VISIBLE);
                viewHolder.successCountTitle.setVisibility(View.VISIBLE);
                viewHolder.successCountTitle.setText(R.string.store_list_store);
                viewHolder.failCountTitle.setText(R.string.return_list_denial);
                viewHolder.successCount.setText(info.getCompQty());
                viewHolder.failCount.setText(info.getDiscRefuQty());
            } else if ("REQC".equals(info.getDoHndlSt())) {
                viewHolder.failCountLayout.setVisibility(View.VISIBLE);
                viewHolder.successCountTitle.setVisibility(View.VISIBLE);
                viewHolder.successCountTitle.setText(R.string.store_release_success);
                viewHolder.failCountTitle.setText(R.string.store_release_fail);
                viewHolder.successCount.setText(info.getReqQty());
                viewHolder.failCount.setText(info.getFailQty());
            } else if ("SEND".equals(info.getDoHndlSt())) {
                viewHolder.failCountLayout.setVisibility(View.GONE);
                viewHolder.successCountTitle.setVisibility(View.INVISIBLE);
                viewHolder.successCount.setText(info.getReqQty());
            } else {
                viewHolder.failCountLayout.setVisibility(View.GONE);
                viewHolder.successCountTitle.setVisibility(View.VISIBLE);
                viewHolder.successCountTitle.setText(R.string.return_list_request);
				viewHolder.successCount.setText(info.getRbrnReqQty());
            }
        }

        return convertView;
    }

    /**
     * Same as the release holder plus failCountTitle, which this adapter relabels for each state.
     */
    class ReturnListViewHolder {
        ImageView statusImage;
        ImageView uploadType;
        TextView statusText;
        TextView placeholderText;
        TextView docNo;
        TextView locationInfo;
        TextView successCountTitle;
        TextView successCount;
        LinearLayout failCountLayout;
        TextView failCountTitle;
        TextView failCount;
    }
}
