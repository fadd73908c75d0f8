/*
 * Binds StockStatusModel items to frag_sales_manage_stock_status_list_item rows, with a product
 * image loaded through the shared Universal Image Loader instance. The constructor builds one
 * DisplayImageOptions that every row reuses. getView caches subviews in a ViewHolder, plays a
 * badge animation on each newly inflated detail icon, then fills in the image, a slash-joined info
 * line, the model code and a formatted quantity. Any exception while binding is printed and the
 * row is returned as far as it got.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.StockStatusModel;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class StockStatusAdapter extends ListBaseAdapter<StockStatusModel> {
    private DisplayImageOptions displayOptions = null;

    public StockStatusAdapter(Context context) {
        super(context);

        // The no_photo drawable covers loading, empty URI and failure. Images are cached in memory
        // and on disk, EXIF rotation is applied, and RGB_565 stores 2 bytes per pixel instead of
        // ARGB_8888's 4, halving bitmap memory.
        this.displayOptions = new DisplayImageOptions.Builder()
                                                    .showImageOnLoading(R.drawable.no_photo)
                                                    .showImageForEmptyUri(R.drawable.no_photo)
                                                    .showImageOnFail(R.drawable.no_photo)
                                                    .cacheInMemory(true)
                                                    .cacheOnDisk(true)
                                                    .considerExifParams(true)
                                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                                    .build();
    }

    private class ViewHolder {
        private ImageView image = null;
        private ImageView detailImage = null;
        private TextView infoText = null;
        private TextView modelText = null;
        private TextView countText = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // With a null root the layout_* attributes on the XML root are ignored, and the list
            // supplies default layout params.
            convertView = View.inflate(context, R.layout.frag_sales_manage_stock_status_list_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imageView);
            holder.detailImage = (ImageView) convertView.findViewById(R.id.detailImageView);
            holder.infoText = (TextView) convertView.findViewById(R.id.infoText);
            holder.modelText = (TextView) convertView.findViewById(R.id.modelTextView);
            holder.countText = (TextView) convertView.findViewById(R.id.countTextView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            StockStatusModel model = list.get(position);

            // The tag starts null only on a newly inflated row, so badge_in plays once per view
            // and recycled rows never replay it.
            if (holder.detailImage.getTag() == null) {
                holder.detailImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.badge_in));
                holder.detailImage.setTag(true);
            }

            // An empty path starts no load and shows the placeholder.
            BaseActivity.getImageLoader().displayImage(model.getLargImgPath(), holder.image, displayOptions);

            StringBuffer infoBuffer = new StringBuffer();
            // Joins three fields as "name / group / color"; e.g. "TV", "55", "Black" give "TV / 55
            // / Black", and a null field appends as "null".
            infoBuffer.append(model.getProdNm()).append(" / ");
            infoBuffer.append(model.getModlGr()).append(" / ");
            infoBuffer.append(model.getProdColrNm());
            holder.infoText.setText(infoBuffer.toString());

            holder.modelText.setText(model.getModlCd());

            // Parses getiQty through Util.parseInt, formats the number with
            // DisplayUtil.formatNumber, inserts it into sales_number_dea, and colors the number
            // with the primary color.
            DisplayUtil.setTextWithNumberTextColor(String.format(context.getString(R.string.sales_number_dea),
                                                                DisplayUtil.formatNumber(Util.parseInt(model.getiQty()))),
                                                                holder.countText,
                                                                context.getResources().getColor(R.color.primary));
        }
        catch (Exception e) {
            // Printing and continuing keeps one bad item from breaking the list; the row may then
            // show stale values from a previous item.
            e.printStackTrace();
        }

        return convertView;
    }
}
