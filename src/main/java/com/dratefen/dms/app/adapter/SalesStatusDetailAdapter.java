/*
 * Shows the detail lines of a sale as rows with a checkbox, serial number, product/model/color
 * text and a formatted sale amount. Each row's checked state is kept in its model, so the state
 * survives view recycling. getView reuses rows through a holder in the view tag and attaches a new
 * checkbox listener on every call.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.SalesStatusDetailModel;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.ListBaseAdapter;

public class SalesStatusDetailAdapter extends ListBaseAdapter<SalesStatusDetailModel>
{
    /**
     * 생성자
     *
     * @param context context
     */
    public SalesStatusDetailAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SalesStatusDetailHolder holder;

        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.act_sales_manage_detail_sales_status_item, null);
            holder = new SalesStatusDetailHolder();

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.itemNoText = (TextView) convertView.findViewById(R.id.itemNoTextView);
            holder.typeAndModelText = (TextView) convertView.findViewById(R.id.typeAndModelTextView);
            holder.amountText = (TextView) convertView.findViewById(R.id.amountTextView);

            convertView.setTag(holder);
        }
        else
        {
            holder = (SalesStatusDetailHolder) convertView.getTag();
        }

        final SalesStatusDetailModel model = list.get(position);

        // The listener is replaced before setChecked runs below. Any callback from that call
        // therefore writes this position's own value into this position's model, not into the
        // model of the position the recycled row showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                model.setChecked(isChecked);
            }

        });

        holder.checkBox.setChecked(model.isChecked());
        holder.itemNoText.setText(model.getSerlNo());
        // Joins three model fields with slashes, so product, model name and color appear as "A / B
        // / C".
        holder.typeAndModelText.setText(String.format("%s / %s / %s", model.getProdCn(), model.getModlNm(), model.getProdColrNm()));
        holder.amountText.setText(DisplayUtil.formatMoney(model.getSaleAmt()));

        return convertView;
    }

    /**
     * Holds the row's child views so that recycled rows avoid repeated lookups.
     */
    private class SalesStatusDetailHolder
    {
        private CheckBox checkBox = null;
        private TextView itemNoText = null;
        private TextView typeAndModelText = null;
        private TextView amountText = null;
    }

}
