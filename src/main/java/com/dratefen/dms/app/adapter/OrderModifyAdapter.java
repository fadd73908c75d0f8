/*
 * Lists order lines held as JSON objects in a JSONArray, showing the image, color, model code and
 * quantity of each. The user can change the PO_QTY quantity with decrement and increment buttons
 * or by typing it into a dialog. Each edit writes PO_QTY straight into the displayed JSONObject
 * and redraws, so getData returns the edited array and getTotalQty sums the current values.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.InputAmountDialog;
import com.dratefen.dms.app.dialog.InputAmountDialog.OnInputAmountCompleteListener;
import com.dratefen.dms.app.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderModifyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Each element is expected to be a JSONObject with LARG_IMG_PATH, PROD_COLR_NM, MODL_CD and
	 * PO_QTY. For a missing key, optString gives an empty string and optInt gives 0.
	 */
	private JSONArray items;
	
	public OrderModifyAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = new JSONArray();
		// Uses the no_photo placeholder for loading, empty URI and failure, with memory and disk
		// caching and RGB_565 decoding.
		this.imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_photo)
		.showImageForEmptyUri(R.drawable.no_photo)
		.showImageOnFail(R.drawable.no_photo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.order_modify_item, parent, false);

			holder = new ItemViewHolder();
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.childThumbnail);
			holder.colorText = (TextView) convertView.findViewById(R.id.colorText);
			holder.modelCode = (TextView) convertView.findViewById(R.id.modelCode);
			holder.decrementButton = (Button) convertView.findViewById(R.id.decrementButton);
			holder.countText = (TextView) convertView.findViewById(R.id.countText);
			holder.incrementButton = (Button) convertView.findViewById(R.id.incrementButton);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		final JSONObject jsonobj = getItem(position);

		ImageLoader.getInstance().displayImage(jsonobj.optString("LARG_IMG_PATH"), holder.thumbnail, imageOptions);

		// A missing or blank color, after trimming, shows the good_detail_etc string.
		String color = jsonobj.optString("PROD_COLR_NM").trim();
		if (TextUtils.isEmpty(color)) {
			color = context.getString(R.string.good_detail_etc);
		}
		holder.colorText.setText(color);
		holder.modelCode.setText(jsonobj.optString("MODL_CD"));
		holder.countText.setText(jsonobj.optString("PO_QTY"));

		// The tags carry the row's JSONObject, so the listeners edit whichever item the recycled
		// row currently shows.
		holder.countText.setTag(jsonobj);
		holder.decrementButton.setTag(jsonobj);
		holder.incrementButton.setTag(jsonobj);
		holder.decrementButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject tmp = (JSONObject) v.getTag();
					// A missing PO_QTY counts as 0, and the result clamps at zero: 1 becomes 0,
					// and 0 stays 0.
					int val = tmp.optInt("PO_QTY") - 1;
					if (val == 0 || val < 0) {
						val = 0;
					}
					// Writes back into the same object held in items. put declares JSONException,
					// which is only printed here.
					tmp.put("PO_QTY", val);
					notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		holder.incrementButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONObject tmp = (JSONObject) v.getTag();
					int val = tmp.optInt("PO_QTY") + 1;
					// Caps at 9999, so 9999 stays 9999.
					if (val > 9999) {
						val = 9999;
					}
					tmp.put("PO_QTY", val);
					notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// The dialog gets the displayed color label, with the fallback applied, not the raw field.
		final String colorName = color;
		holder.countText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.setClickDisableASec(v);
				final JSONObject jsonargs = (JSONObject) v.getTag();

				InputAmountDialog dialog = new InputAmountDialog(context)
						.setOnInputAmountCompleteListener(new OnInputAmountCompleteListener() {

							@Override
							public void onInputAmountComplete(int count) {
								try {
									// The typed count replaces PO_QTY unchanged.
									jsonargs.put("PO_QTY", count);
									notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				
				dialog.setDefaultData(colorName, jsonargs.optString("MODL_CD"), jsonargs.optInt("PO_QTY"));
				// Context must be a BaseActivity so its support fragment manager can host the
				// dialog.
				dialog.show(((BaseActivity) context).getSupportFragmentManager(), null);
			}
		});

		return convertView;
	}

	public void setData(JSONArray items ) {
		// Null becomes an empty array so getCount returns 0.
		this.items = items == null ? new JSONArray() : items;
		notifyDataSetChanged();
	}
	
	/**
	 * Sums PO_QTY over all items, counting missing values as 0, and returns the result as text.
	 * For example, quantities 3 and 5 give "8", and an empty array gives "0".
	 */
	public String getTotalQty() {
		int total = 0;
		for (int i = 0; i < items.length(); i++) {
			total += items.optJSONObject(i).optInt("PO_QTY");
		}

		return String.valueOf(total);
	}
	
	public JSONArray getData() {
		return items;
	}
	
	private class ItemViewHolder {
		ImageView thumbnail;
		TextView colorText;
		TextView modelCode;
		TextView countText;
		Button incrementButton;
		Button decrementButton;
	}
}
