/*
 * Builds one row per sales record for a list view and reuses recycled row views through a holder
 * kept in each view's tag. getView inflates the row layout only when no view is passed in and
 * caches its child views in the holder. It then fills in the sequence, model code, a formatted
 * item count, the date and the shop name from the record at that position.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.SalesStatusModel;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.ListBaseAdapter;

public class SalesStatusAdapter extends ListBaseAdapter<SalesStatusModel>
{

    /**
     * 생성자
     *
     * @param context context
     */
    public SalesStatusAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SalesStatusHolder holder;

        // A new row is inflated and its child views are looked up once; recycled rows skip
        // findViewById and get the holder back from the tag set below.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.act_sales_manage_list_item, null);
            holder = new SalesStatusHolder();

            holder.salesSeqText = (TextView) convertView.findViewById(R.id.salesSeqTextView);
            holder.itemText = (TextView) convertView.findViewById(R.id.itemTextView);
            holder.countText = (TextView) convertView.findViewById(R.id.countTextView);
            holder.dateText = (TextView) convertView.findViewById(R.id.dateTextView);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.shopNameTextView);
            holder.detailImage = (ImageView) convertView.findViewById(R.id.detailIamgeView);

            convertView.setTag(holder);
        }
        else
        {
            holder = (SalesStatusHolder) convertView.getTag();
        }

        try
        {
            SalesStatusModel model = list.get(position);

            // The image's tag records whether its entry animation has already run. The animation
            // therefore plays once, when a row view is first bound, and not again when that view
            // is recycled for other positions.
            if (holder.detailImage.getTag() == null)
            {
                holder.detailImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.badge_in));
                holder.detailImage.setTag(true);
            }

            holder.salesSeqText.setText(model.getSaleSeq());
            holder.itemText.setText(model.getModlCd());

            // The count is formatted as a number and inserted into the localized count string; the
            // helper then colors the number with the primary color.
            DisplayUtil.setTextWithNumberTextColor(
                    String.format(context.getString(R.string.sales_count_with_dea_number), DisplayUtil.formatNumber(model.getItemCnt())),
                    holder.countText,
                    context.getResources().getColor(R.color.primary));

            holder.dateText.setText(DateHelper.format(model.getSaleYmd()));
            holder.shopNameText.setText(model.getShopNm());
        }
        catch (Exception e)
        {
            // Any exception during binding is only printed, whether from a bad position or a
            // formatting failure. The row is still returned with whatever fields were set before
            // the failure.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the row's child views; one instance is stored in each inflated row's tag.
     */
    class SalesStatusHolder
    {
        private TextView salesSeqText = null;
        private TextView itemText = null;
        private TextView countText = null;
        private TextView dateText = null;
        private TextView shopNameText = null;
        private ImageView detailImage = null;
    }

}
