/*
 * Shows shop return documents as rows with a status icon and name, an upload type icon, the
 * document number, the shop name and counts. The icons and the status name come from Util helpers
 * keyed by the document's handling state and upload type. The count area changes with that state:
 * completed documents show only the completed quantity, while other documents also show a fail
 * count when an upload type is present.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.ShopReturnInfo;
import com.dratefen.dms.app.util.ListBaseAdapter;
import com.dratefen.dms.app.util.Util;

public class ShopReturnListAdapter extends ListBaseAdapter<ShopReturnInfo>
{
    /**
     * The inflater and context are captured at construction; viewContext is what the status-name
     * lookup uses.
     */
    private final LayoutInflater inflater;
    private final Context viewContext;

    public ShopReturnListAdapter(Context context)
    {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewContext = context;
    }

    /**
     * Caches a row's child views; one instance is stored in each inflated row's tag.
     */
    class ShopReturnListHolder
    {
        ImageView statusImage;
        ImageView uploadTypeImage;
        TextView statusText;
        TextView unusedText;
        TextView docNoText;
        TextView locationInfoText;
        TextView successCountTitleText;
        TextView successCountText;
        LinearLayout failCountLayout;
        TextView failCountText;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent)
    {
        ShopReturnListHolder holder = null;

        if (rowView == null)
        {
            // Inflating with the parent and attachToRoot set to false applies the layout's own
            // layout parameters without adding the row to the parent here.
            rowView = inflater.inflate(R.layout.layout_item_store_release_list, parent, false);

            holder = new ShopReturnListHolder();
            holder.statusImage = (ImageView) rowView.findViewById(R.id.statusImageView);
            holder.uploadTypeImage = (ImageView) rowView.findViewById(R.id.uploadType);
            holder.statusText = (TextView) rowView.findViewById(R.id.statusTextView);
            holder.docNoText = (TextView) rowView.findViewById(R.id.docNoTextView);
            holder.locationInfoText = (TextView) rowView.findViewById(R.id.locationInfoTextView);
            holder.successCountTitleText = (TextView) rowView.findViewById(R.id.successCountTitleTextView);
            holder.successCountText = (TextView) rowView.findViewById(R.id.successCountTextView);
            holder.failCountLayout = (LinearLayout) rowView.findViewById(R.id.failCountLayout);
            holder.failCountText = (TextView) rowView.findViewById(R.id.failCountTextView);

            rowView.setTag(holder);
        }
        else
        {
            holder = (ShopReturnListHolder) rowView.getTag();
        }

        ShopReturnInfo item = getItem(position);

        // The status icon and the status name below are both keyed by the same handling state
        // value.
        Util.setRpoStateCodeImage(holder.statusImage, item.getDoHndlSt());
        Util.setUpldTpImage(holder.uploadTypeImage, item.getUpldTp());

        holder.statusText.setText(Util.getShopReturnStateName(viewContext, item.getDoHndlSt()));

        holder.docNoText.setText(item.getDoDocNo());
        holder.locationInfoText.setText(item.getShopNm());

        // A "COMP" state hides the fail count, shows the success title and shows the completed
        // quantity.
        if ("COMP".equals(item.getDoHndlSt()))
        {
            holder.failCountLayout.setVisibility(View.GONE);
            holder.successCountTitleText.setVisibility(View.VISIBLE);
            holder.successCountText.setText(item.getCompQty());
        }
        else
        {
            // For other states, a null upload type or one made only of spaces hides the fail count
            // and makes the success title INVISIBLE, so it keeps its space. Any non-blank upload
            // type shows both, along with the fail quantity.
            if (item.getUpldTp() == null || item.getUpldTp().trim().length() == 0)
            {
                holder.failCountLayout.setVisibility(View.GONE);
                holder.successCountTitleText.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.failCountLayout.setVisibility(View.VISIBLE);
                holder.successCountTitleText.setVisibility(View.VISIBLE);
                holder.failCountText.setText(item.getFailQty());
            }

            // The completed quantity is set in both cases, even when its title is invisible.
            holder.successCountText.setText(item.getCompQty());
        }

        return rowView;
    }
}
