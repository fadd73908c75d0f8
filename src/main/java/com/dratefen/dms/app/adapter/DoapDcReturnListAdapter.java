/*
 * Shows one row per DoapDcReturnInfo in the layout_item_store_release_list layout, choosing the
 * status image, status text and count fields from the item's getDrgrHndlSt value. The holder
 * cached in the row's tag lets recycled rows skip lookups. getView then resets visibility and text
 * for the branch that matches the current state. Images and the status name come from Util
 * helpers, while the counts shown depend on whether the state is COMP, REQC, SEND or anything
 * else.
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
import com.dratefen.dms.app.model.DoapDcReturnInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

public class DoapDcReturnListAdapter extends ListBaseAdapter<DoapDcReturnInfo> {
    private final LayoutInflater inflater;
	private final Context context;

	public DoapDcReturnListAdapter(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoapDcReturnViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_store_release_list, parent, false);
			holder = new DoapDcReturnViewHolder();

			holder.statusImageView = (ImageView) convertView.findViewById(R.id.statusImageView);
	        holder.uploadTypeView = (ImageView) convertView.findViewById(R.id.uploadType);
			holder.statusTextView = (TextView) convertView.findViewById(R.id.statusTextView);
			holder.docNoView = (TextView) convertView.findViewById(R.id.docNoTextView);
			holder.locationInfoView = (TextView) convertView.findViewById(R.id.locationInfoTextView);
			holder.successCountTitleView = (TextView) convertView.findViewById(R.id.successCountTitleTextView);
			holder.successCountView = (TextView) convertView.findViewById(R.id.successCountTextView);
			holder.failCountLayout = (LinearLayout) convertView.findViewById(R.id.failCountLayout);
			holder.failCountTitleView = (TextView) convertView.findViewById(R.id.failCountTitleTextView);
			holder.failCountView = (TextView) convertView.findViewById(R.id.failCountTextView);

			convertView.setTag(holder);

		} else {
			holder = (DoapDcReturnViewHolder) convertView.getTag();
		}

		DoapDcReturnInfo item = getItem(position);
		Util.setRpoStateCodeImage(holder.statusImageView, item.getDrgrHndlSt());
        Util.setUpldTpImage(holder.uploadTypeView, item.getUpldTp());
		holder.statusTextView.setText(Util.getReturnStateName(context, item.getDrgrHndlSt()));
		holder.docNoView.setText(item.getDoDocNo());
        // The location line is hidden on every row.
        holder.locationInfoView.setVisibility(View.GONE);

		// Constant-first equals keeps a null state from throwing and sends it through to the final
		// branch.
		if ("COMP".equals(item.getDrgrHndlSt())) {
			// Every branch sets failCountLayout visibility explicitly, since a recycled row may
			// come from a REQC row that showed it.
			holder.failCountLayout.setVisibility(View.GONE);
			holder.successCountTitleView.setVisibility(View.VISIBLE);
			holder.successCountTitleView.setText(R.string.store_list_store);
			holder.failCountTitleView.setText(R.string.return_list_denial);
			// COMP shows the completed quantity under the store title; the refusal title and
			// quantity are also written into the fail row, which this branch keeps hidden.
			holder.successCountView.setText(item.getCompQty());
			holder.failCountView.setText(item.getDiscRefuQty());

		} else if("REQC".equals(item.getDrgrHndlSt())) {
			// REQC is the only state that shows the fail row, pairing the requested and failed
			// quantities under the success and fail titles.
			holder.failCountLayout.setVisibility(View.VISIBLE);
			holder.successCountTitleView.setVisibility(View.VISIBLE);
			holder.successCountTitleView.setText(R.string.store_release_success);
			holder.failCountTitleView.setText(R.string.store_release_fail);
			holder.successCountView.setText(item.getReqQty());
			holder.failCountView.setText(item.getFailQty());

		} else if ("SEND".equals(item.getDrgrHndlSt())) {
			// SEND shows only the requested quantity under the store title, and the fail row's
			// texts are not rewritten while that row is hidden.
			holder.failCountLayout.setVisibility(View.GONE);

			holder.successCountTitleView.setText(R.string.store_list_store);
			holder.successCountTitleView.setVisibility(View.VISIBLE);
			holder.successCountView.setText(item.getReqQty());

		} else {
			// Any other state, null included, shows the return request title with getRbrnReqQty.
			holder.failCountLayout.setVisibility(View.GONE);

			holder.successCountTitleView.setVisibility(View.VISIBLE);
			holder.successCountTitleView.setText(R.string.return_list_request);
			holder.successCountView.setText(item.getRbrnReqQty());
		}

		return convertView;
	}

	class DoapDcReturnViewHolder {
		ImageView statusImageView;
		ImageView uploadTypeView;
		TextView statusTextView;
		TextView reserveView;
		TextView docNoView;
		TextView locationInfoView;
		TextView successCountTitleView;
		TextView successCountView;
		LinearLayout failCountLayout;
		TextView failCountTitleView;
		TextView failCountView;
	}
}
