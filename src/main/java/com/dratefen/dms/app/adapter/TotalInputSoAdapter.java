/*
 * Shows total input sales records as list rows, each with a formatted date, a model group and a
 * serial number. ListBaseAdapter supplies the backing list and context, and this class only binds
 * rows.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.TotalInputSoModel;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

import java.sql.Date;

public class TotalInputSoAdapter extends ListBaseAdapter<TotalInputSoModel>{

	public TotalInputSoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// Inflates and caches the subviews once per row view, and recycled rows reuse the holder
		// from the tag.
		if (view == null) {
			view = View.inflate(context, R.layout.act_sales_manage_detail_total_input_so_list_item, null);
			
			holder = new ViewHolder();
			holder.contentLayout = (ViewGroup) view.findViewById(R.id.contentLayout);
			holder.dateModelTextView = (TextView) view.findViewById(R.id.dateModelTextView);
			holder.serialNoTextView = (TextView) view.findViewById(R.id.serialNoTextView);
			holder.typeTextView = (TextView) view.findViewById(R.id.typeTextView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		TotalInputSoModel model = list.get(position);

		// The sale date string goes through Util.parseDouble and is cast to long, because
		// java.sql.Date takes epoch milliseconds. The formatted date and the model group are
		// joined with three spaces. Any exception here is only printed, and the row's texts stay
		// as they were.
		try {
			Date date = new Date((long)Util.parseDouble(model.getSaleYmd()));
			holder.dateModelTextView.setText(DateHelper.format("yyyy-MM-dd", date) + "   " + model.getModlGr());
			holder.serialNoTextView.setText(model.getSerlNo());
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
	private class ViewHolder {
		
		private ViewGroup contentLayout = null;
		private TextView dateModelTextView = null;
		private TextView serialNoTextView = null;
		private TextView typeTextView = null;
	}
}
