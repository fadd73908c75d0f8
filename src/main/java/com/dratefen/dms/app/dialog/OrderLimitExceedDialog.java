package com.dratefen.dms.app.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shown when putResellerPo answers M004: the server's message and the models over their order
 * limit (the DATA rows).
 */
public class OrderLimitExceedDialog extends DialogFragment implements View.OnClickListener {

	private JSONArray data;
	private String errMessage;

	public OrderLimitExceedDialog() {
		// Needed by the framework to recreate the dialog.
		this(null, null);
	}

	/**
	 * data may be null, which shows the message alone.
	 */
	public OrderLimitExceedDialog(JSONArray data, String errMessage) {
		this.data = data == null ? new JSONArray() : data;
		this.errMessage = errMessage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.dialog_order_limit_exceed, container, false);

		((TextView) contentView.findViewById(R.id.orderLimitExceedMessageText)).setText(errMessage);
		((ListView) contentView.findViewById(R.id.exceedListview)).setAdapter(new ExceedAdapter(inflater));
		contentView.findViewById(R.id.orderLimitExceedOkButton).setOnClickListener(this);

		return contentView;
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}

	/**
	 * One row per DATA entry: the model code (or group) and name, then every quantity field of
	 * the row as "KEY: value", since the limit fields vary.
	 */
	private class ExceedAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		ExceedAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public JSONObject getItem(int position) {
			return data.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_order_limit_exceed_item, parent, false);
			}
			JSONObject row = getItem(position);
			if (row == null) {
				row = new JSONObject();
			}

			String model = row.optString("MODL_CD", row.optString("MODL_GR"));
			String name = row.optString("MODL_NM");
			if (name.length() > 0) {
				model = model + " " + name;
			}

			StringBuilder quantities = new StringBuilder();
			for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
				String key = keys.next();
				if (key.contains("QTY")) {
					if (quantities.length() > 0) {
						quantities.append(", ");
					}
					quantities.append(key).append(": ").append(row.optString(key));
				}
			}

			((TextView) convertView.findViewById(R.id.orderLimitExceedModelText)).setText(model);
			((TextView) convertView.findViewById(R.id.orderLimitExceedQtyText)).setText(quantities);
			return convertView;
		}
	}
}
