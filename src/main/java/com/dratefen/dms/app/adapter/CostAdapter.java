/*
 * Binds a list of CostInfo.SaleCostAmtInfo items to rows inflated from act_sales_cost_item,
 * reusing recycled rows through a view holder kept in each row's tag. The code list given at
 * construction is searched by findCodeName to turn the item's rebaDiv code into a display name for
 * the detail line. Both amounts go through DisplayUtil.formatMoney.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.CommonCode;
import com.dratefen.dms.app.model.CostInfo;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;

public class CostAdapter extends ListBaseAdapter<CostInfo.SaleCostAmtInfo> {

	/**
	 * Code/name pairs searched in order on every bind; the adapter keeps the caller's list itself,
	 * not a copy of it.
	 */
	private ArrayList<CommonCode> codes;

	private final LayoutInflater inflater;

	public CostAdapter (Context context, ArrayList<CommonCode> codes) {
		super(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.codes = codes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CostViewHolder holder = null;
		CostInfo.SaleCostAmtInfo costInfo;

		// Views are looked up only when a row is first inflated; recycled rows take their holder
		// back from the tag, so every field must be rewritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_sales_cost_item, parent, false);
			holder = new CostViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.detailView = (TextView) convertView.findViewById(R.id.tvDetail);
			holder.firstMoneyView = (TextView) convertView.findViewById(R.id.tvFirstMoney);
			holder.secondMoneyView = (TextView) convertView.findViewById(R.id.tvSecondMoney);
			convertView.setTag(holder);

		} else {
			holder = (CostViewHolder) convertView.getTag();
		}

		costInfo = getItem(position);
		holder.titleView.setText(costInfo.getTitlNm());
		// The detail reads as period, slash, code name: period P with a code X that has no match
		// shows "P / X", and Java string concatenation turns a null period into the text null.
		holder.detailView.setText(costInfo.getPolcPeriod() + " / " + findCodeName(costInfo.getRebaDiv()));
		holder.firstMoneyView.setText(DisplayUtil.formatMoney(costInfo.getIncnAmt()));
		holder.secondMoneyView.setText(DisplayUtil.formatMoney(costInfo.getPreCnfmRebaAmt()));

		// Each bind re-tags both amount views with the current item, so a recycled row never
		// carries the item of the position it showed before.
		holder.firstMoneyView.setTag(costInfo);
		holder.secondMoneyView.setTag(costInfo);

		return convertView;
	}

	/**
	 * Returns the name of the first entry whose codeCd equals the argument, or the code itself
	 * when nothing matches, or an empty string for null so nothing follows the slash.
	 */
	private String findCodeName(String codeCd) {
		String result = codeCd;
		if (codeCd != null) {
			for (CommonCode commonCode : codes) {
				if (codeCd.equals(commonCode.codeCd)) {
					result = commonCode.codeNm;
					break;
				}
			}
		} else {
			result = "";
		}
		return result;
	}

	class CostViewHolder {
		TextView titleView;
		TextView detailView;
		TextView firstMoneyView;
		TextView secondMoneyView;
	}
}
