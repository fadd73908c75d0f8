/*
 * Renders each CostDetailInfo.SaleCostSubDtl as a grid of values from act_sales_cost_detail_item,
 * with a holder cached in the row's tag so recycled rows skip the fifteen findViewById lookups.
 * getView fills every field on every call. It formats the month with DateHelper.formatMonth, the
 * other dates with DateHelper.format and the amounts with DisplayUtil.formatMoney, while
 * quantities and rates are passed to setText as the item returns them. Row order follows the list
 * held by the base class, and the sequence number comes from the position alone.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.CostDetailInfo;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.ListBaseAdapter;

public class CostDetailAdapter extends ListBaseAdapter<CostDetailInfo.SaleCostSubDtl> {

	private final LayoutInflater inflater;
	private Context context;
	private int primaryColor;

	/**
	 * The inflater and the primary colour resource are resolved once here rather than per row.
	 */
	public CostDetailAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		primaryColor = this.context.getResources().getColor(R.color.primary);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CostDetailViewHolder holder = null;
		CostDetailInfo.SaleCostSubDtl costDetailInfo;

		// A new row gets its holder built and stored as the tag, and later reuse reads the same
		// holder back; findViewById returns null for an id missing from the layout, leaving that
		// holder field null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_sales_cost_detail_item, parent, false);
			holder = new CostDetailViewHolder();

			holder.seqView = (TextView) convertView.findViewById(R.id.tvSeq);
			holder.monthView = (TextView) convertView.findViewById(R.id.tvR0C1);
			holder.fromDateView = (TextView) convertView.findViewById(R.id.tvR0C3);
			holder.toDateView = (TextView) convertView.findViewById(R.id.tvR1C1);
			holder.targetQtyView = (TextView) convertView.findViewById(R.id.tvR1C3);
			holder.targetAmtView = (TextView) convertView.findViewById(R.id.tvR2C1);
			holder.achieveAmtView = (TextView) convertView.findViewById(R.id.tvR2C3);
			holder.actualQtyView = (TextView) convertView.findViewById(R.id.tvR3C1);
			holder.actualAmtView = (TextView) convertView.findViewById(R.id.tvR3C3);
			holder.rebateRateView = (TextView) convertView.findViewById(R.id.tvR4C1);
			holder.policyRateView = (TextView) convertView.findViewById(R.id.tvR4C3);
			holder.closeDateView = (TextView) convertView.findViewById(R.id.tvR5C1);
			holder.incentiveAmtView = (TextView) convertView.findViewById(R.id.tvR5C3);
			holder.confirmAmtView = (TextView) convertView.findViewById(R.id.tvR6C1);
			holder.completeDateView = (TextView) convertView.findViewById(R.id.tvR6C3);

			convertView.setTag(holder);

		} else {
			holder = (CostDetailViewHolder) convertView.getTag();
		}

		costDetailInfo = getItem(position);
		// The sequence is one-based and tied to the position, not the item: position 0 shows 1,
		// and reordering the list renumbers the rows.
		holder.seqView.setText(String.valueOf(position+1));
		// The month uses its own formatter, while the four day-level dates below share
		// DateHelper.format.
		holder.monthView.setText(DateHelper.formatMonth(costDetailInfo.getRebaYm()));
		holder.fromDateView.setText(DateHelper.format(costDetailInfo.getFrYmd()));
		holder.toDateView.setText(DateHelper.format(costDetailInfo.getToYmd()));
		// Quantities and rates go to setText unformatted, unlike the amounts, so they appear
		// exactly as the item holds them.
		holder.targetQtyView.setText(costDetailInfo.getTargQty());
		holder.targetAmtView.setText(DisplayUtil.formatMoney(costDetailInfo.getTargAmt()));
		holder.achieveAmtView.setText(DisplayUtil.formatMoney(costDetailInfo.getAchvGoalUnitIcnt()));
		holder.actualQtyView.setText(costDetailInfo.getActuQty());
		holder.actualAmtView.setText(DisplayUtil.formatMoney(costDetailInfo.getActuAmt()));
		holder.rebateRateView.setText(costDetailInfo.getRebtRt());
		holder.policyRateView.setText(costDetailInfo.getPolcRt());
		holder.closeDateView.setText(DateHelper.format(costDetailInfo.getClseYmd()));
		holder.incentiveAmtView.setText(DisplayUtil.formatMoney(costDetailInfo.getIncnAmt()));
		holder.confirmAmtView.setText(DisplayUtil.formatMoney(costDetailInfo.getConfAmt()));
		holder.completeDateView.setText(DateHelper.format(costDetailInfo.getCompDt()));

		// No field is set conditionally, so a recycled row never shows values from its previous
		// item.
		return convertView;
	}

	class CostDetailViewHolder {
		TextView seqView;
		TextView monthView;
		TextView fromDateView;
		TextView toDateView;
		TextView targetQtyView;
		TextView targetAmtView;
		TextView achieveAmtView;
		TextView actualQtyView;
		TextView actualAmtView;
		TextView rebateRateView;
		TextView policyRateView;
		TextView closeDateView;
		TextView incentiveAmtView;
		TextView confirmAmtView;
		TextView completeDateView;
	}
}
