/*
 * Binds RebateInfo items from the ListBaseAdapter base into rows of six text fields. These are a
 * model code with product name, a sale month with the getRs value, a sale quantity, and three
 * further counts from getNockQty, getCkokQty and getCkerQty. Views are looked up once per inflated
 * row and reused through a holder kept in the row's tag.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.RebateInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;

public class RebateAdapter extends ListBaseAdapter<RebateInfo> {
	private final LayoutInflater inflater;
	
	public RebateAdapter(Context context) {
		super(context);
		// This gives the same inflater that LayoutInflater.from would return.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RebateViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_sales_rebate_item, parent, false);
			
			holder = new RebateViewHolder();
			holder.modelCode = (TextView) convertView.findViewById(R.id.tvModlCd);
			holder.modelDetail = (TextView) convertView.findViewById(R.id.tvModlDetail);
			holder.count = (TextView) convertView.findViewById(R.id.tvCount);
			holder.firstCount = (TextView) convertView.findViewById(R.id.tvFirstCount);
			holder.secondCount = (TextView) convertView.findViewById(R.id.tvSecondCount);
			holder.thirdCount = (TextView) convertView.findViewById(R.id.tvThirdCount);
			
			convertView.setTag(holder);
		} else {
			holder = (RebateViewHolder) convertView.getTag();
		}
		
		RebateInfo info = getItem(position);
		
		// Each pair of values shares one view, joined by " / ".
		holder.modelCode.setText(info.getModlCd() + " / " + info.getProdNm());
		holder.modelDetail.setText(info.getSaleYm() + " / " + info.getRs());
		holder.count.setText(info.getSaleQty());
		holder.firstCount.setText(info.getNockQty());
		holder.secondCount.setText(info.getCkokQty());
		holder.thirdCount.setText(info.getCkerQty());
		// Each of the three count views carries the bound RebateInfo in its tag. The tag is reset
		// on every bind because rows are recycled.
		holder.firstCount.setTag(info);
		holder.secondCount.setTag(info);
		holder.thirdCount.setTag(info);
		
		return convertView;
	}
	
	class RebateViewHolder {
		TextView modelCode;
		TextView modelDetail;
		TextView count;
		TextView firstCount;
		TextView secondCount;
		TextView thirdCount;
	}
}
