/*
 * Shows searched goods as cells of a three-column grid, each with a checkbox, image, name, price
 * and stock. Tapping any of the four content views opens the goods detail screen for that item's
 * model group. Each item's check flag lives in its model and is written by a checkbox click
 * listener. Every row view ever bound is remembered, so getCheckedViews can return the ones whose
 * checkbox is currently checked, and clearCheckedItems resets every model flag and redraws.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.GoodDetailActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.SearchGoods;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchModelInfoAdapter extends ListBaseAdapter<SearchGoods>
{

    /**
     * Holds every distinct row view that getView has returned, each added once. Because views are
     * recycled, its size follows the number of row views created, not the number of items.
     */
    private List<View> inflatedViews = new ArrayList<View>();

    /**
     * 생성자
     *
     * @param context context
     */
    public SearchModelInfoAdapter(Context context)
    {
        super(context);
    }

    /**
     * Clears every model flag, then redraws so the bound checkboxes pick up the false state in
     * getView.
     */
    public void clearCheckedItems()
    {
        for (SearchGoods g : getList())
        {
            g.setCheck(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SearchModelInfoHolder holder;
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.search_model_info_item, null);
            holder = new SearchModelInfoHolder();

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.searchModelItemLayout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.priceText = (TextView) convertView.findViewById(R.id.priceTextView);
            holder.stockText = (TextView) convertView.findViewById(R.id.stockTextView);
            holder.divider = convertView.findViewById(R.id.gridDiv);

            convertView.setTag(holder);
        }
        else
        {
            holder = (SearchModelInfoHolder) convertView.getTag();
        }

        final SearchGoods goods = list.get(position);

        // A new listener on each bind captures this position's goods, so a recycled view opens the
        // item it currently shows.
        View.OnClickListener detailClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, GoodDetailActivity.class);
                // The detail screen receives the model group under the "MODL_GR" key.
                intent.putExtra("MODL_GR", goods.getModlGr());
                context.startActivity(intent);
            }
        };

        holder.image.setOnClickListener(detailClickListener);
        holder.nameText.setOnClickListener(detailClickListener);
        holder.priceText.setOnClickListener(detailClickListener);
        holder.stockText.setOnClickListener(detailClickListener);

        // Only user clicks are listened to, so the setChecked call below does not write into any
        // model.
        bindCheckListener(goods, holder.checkBox);

        BaseActivity.getImageLoader().displayImage(goods.getLargImgPath(), holder.image);
        holder.checkBox.setChecked(goods.isCheck());
        holder.nameText.setText(goods.getModlGrNm());
        holder.priceText.setText(DisplayUtil.formatMoney(goods.getUnitPrc()));
        // Stock is an integer, converted to a string before number formatting.
        holder.stockText.setText(DisplayUtil.formatNumber(String.valueOf(goods.getPsiValI())));

        // The column is position % 3; for example, position 4 falls in column 1. Column 0 gets 14
        // of left outer padding, column 2 gets 14 of right outer padding, and column 1 gets 7 on
        // each inner side. Every column's inner layout gets 15 at top and bottom.
        if ((position % 3) == 0)
        {
            holder.itemLayout.setPadding(0, DisplayUtil.DPFromPixel(convertView.getContext(), 15), 0, DisplayUtil.DPFromPixel(
                    convertView.getContext(), 15));

            convertView.setPadding(DisplayUtil.DPFromPixel(convertView.getContext(), 14), 0, 0, 0);
        }
        else if ((position % 3) == 1)
        {
            holder.itemLayout.setPadding(DisplayUtil.DPFromPixel(convertView.getContext(), 7), DisplayUtil.DPFromPixel(
                    convertView.getContext(), 15), DisplayUtil.DPFromPixel(convertView.getContext(), 7), DisplayUtil.DPFromPixel(
                    convertView.getContext(), 15));

            convertView.setPadding(0, 0, 0, 0);
        }
        else
        {
            holder.itemLayout.setPadding(0, DisplayUtil.DPFromPixel(convertView.getContext(), 15), 0, DisplayUtil.DPFromPixel(
                    convertView.getContext(), 15));

            convertView.setPadding(0, 0, DisplayUtil.DPFromPixel(convertView.getContext(), 14), 0);
        }

        // Hides the divider on the last grid row. When the count is a multiple of three, the last
        // three positions are hidden: count 9 gives 5 < position, so positions 6 to 8. Otherwise
        // only the items after the last full row are hidden: count 10 gives 10 - 1 - 1 = 8 <
        // position, so only 9, and count 11 hides 9 and 10.
        if (getCount() % 3 == 0)
        {
            if (getCount() - 4 < position)
            {
                holder.divider.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (getCount() - getCount() % 3 - 1 < position)
            {
                holder.divider.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        // Each view is stored once, so getCheckedViews never returns the same view twice.
        if (!inflatedViews.contains(convertView))
        {
            inflatedViews.add(convertView);
        }

        return convertView;
    }

    private void bindCheckListener(final SearchGoods goods, final CheckBox checkBox)
    {
        checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goods.setCheck(checkBox.isChecked());
            }
        });
    }

    /**
     * Reads the checkbox state of the stored row views, not the model flags, and returns views
     * rather than items. The result keeps the order in which views were first bound, and null
     * entries are skipped.
     */
    public List<View> getCheckedViews()
    {
        ArrayList<View> list = new ArrayList<View>();
        for (int i = 0; i < inflatedViews.size(); i++)
        {
            View view = inflatedViews.get(i);
            if (view != null && ((SearchModelInfoHolder) view.getTag()).checkBox.isChecked())
            {
                list.add(view);
            }
        }

        return list;
    }

    /**
     * Caches one grid cell's child views, including the divider whose visibility depends on the
     * cell's row.
     */
    private class SearchModelInfoHolder
    {
        private LinearLayout itemLayout;
        private CheckBox checkBox;
        private ImageView image;
        private TextView nameText;
        private TextView priceText;
        private TextView stockText;
        private View divider;
    }

}
