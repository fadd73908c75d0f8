/*
 * Binds each ShopStoInfo item to a row of layout_item_store_release_list. getView inflates a row
 * only when the list offers no recycled view, keeps its subviews in a ViewHolder stored as the
 * view's tag, then rebinds every field from the item at that position. The row shows the status
 * and upload-type icons, the status name, the document number and the getToShopNm value. It also
 * shows counts whose layout depends on the handling state and the upload type.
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
import com.dratefen.dms.app.model.ShopStoInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

public class ShopStoListAdapter extends ListBaseAdapter<ShopStoInfo> {
	private final LayoutInflater inflater;
	@SuppressWarnings("unused")
	private final Context sourceContext;

	/**
	 * Holds the row's subviews so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	class ViewHolder {
		ImageView statusImage;
		ImageView uploadTypeImage;
		TextView statusText;
		TextView extraText;
		TextView docNoText;
		TextView locationInfoText;
		TextView successCountTitle;
		TextView successCountText;
		LinearLayout failCountLayout;
		TextView failCountText;
	}

	public ShopStoListAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sourceContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row's XML layout params resolve
            // against the list while the list itself attaches the row.
            convertView = inflater.inflate(R.layout.layout_item_store_release_list, parent, false);
            holder = new ViewHolder();

            holder.statusImage = (ImageView) convertView.findViewById(R.id.statusImageView);
            holder.uploadTypeImage = (ImageView) convertView.findViewById(R.id.uploadType);
            holder.statusText = (TextView) convertView.findViewById(R.id.statusTextView);
            holder.docNoText = (TextView) convertView.findViewById(R.id.docNoTextView);
            holder.locationInfoText = (TextView) convertView.findViewById(R.id.locationInfoTextView);
            holder.successCountTitle = (TextView) convertView.findViewById(R.id.successCountTitleTextView);
            holder.successCountText = (TextView) convertView.findViewById(R.id.successCountTextView);
            holder.failCountLayout = (LinearLayout) convertView.findViewById(R.id.failCountLayout);
            holder.failCountText = (TextView) convertView.findViewById(R.id.failCountTextView);

            convertView.setTag(holder);
        }
        else {
            // A recycled row still shows its previous item, so every text and visibility below is
            // set again on each path.
            holder = (ViewHolder) convertView.getTag();
        }

        ShopStoInfo item = getItem(position);

        Util.setRpoStateCodeImage(holder.statusImage, item.getSstoHndlSt());
        Util.setUpldTpImage(holder.uploadTypeImage, item.getUpldTp());
        holder.statusText.setText(item.getSstoHndlStNm());
        holder.docNoText.setText(item.getSstoDocNo());
        holder.locationInfoText.setText(item.getToShopNm());

        // Only a handling state of exactly "COMP" takes this branch, which hides the fail-count
        // block; a null state falls through to the else branch.
        if ("COMP".equals(item.getSstoHndlSt())) {
            holder.failCountLayout.setVisibility(View.GONE);
            holder.successCountTitle.setVisibility(View.VISIBLE);
            holder.successCountText.setText(item.getReqQty());
        }
        else {
            // An upload type that is null, empty or blank (e.g. "  ") hides the fail block and
            // makes the success title INVISIBLE, which keeps its space. Any other upload type
            // shows both and fills in getFailQty.
            if (item.getUpldTp() == null || item.getUpldTp().trim().length() == 0) {
                holder.failCountLayout.setVisibility(View.GONE);
                holder.successCountTitle.setVisibility(View.INVISIBLE);
            }
            else {
                holder.failCountLayout.setVisibility(View.VISIBLE);
                holder.successCountTitle.setVisibility(View.VISIBLE);
                holder.failCountText.setText(item.getFailQty());
            }

            holder.successCountText.setText(item.getReqQty());
        }

        return convertView;
	}
}
