/*
 * Shows saved search keywords as rows with the keyword text and a close button. Tapping the text
 * forwards to an item-click listener supplied through setOnItemClickListener. Tapping close asks
 * the hosting search screen to delete the stored word by its id, then removes the item from this
 * adapter.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.SearchActivity;
import com.dratefen.dms.app.model.Keyword;
import com.dratefen.dms.app.util.ListBaseAdapter;

public class SearchKeywordAdapter extends ListBaseAdapter<Keyword>
{
    /**
     * Optional; clicks on the keyword text are ignored while it is null.
     */
    private AdapterView.OnItemClickListener itemClickListener = null;

    /**
     * 생성자
     *
     * @param context context
     */
    public SearchKeywordAdapter(Context context)
    {
        super(context);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l)
    {
        itemClickListener = l;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent)
    {
        View rowView = convertView;
        SearchKeywordHolder holder;

        // Inflates and caches child views only for a new row; a recycled row returns its holder
        // from the tag.
        if (rowView == null)
        {
            rowView = View.inflate(context, R.layout.search_keyword_model_name_item, null);
            holder = new SearchKeywordHolder();

            holder.modelNameView = (TextView) rowView.findViewById(R.id.modelNameTextView);
            holder.closeButton = (ImageButton) rowView.findViewById(R.id.closeButton);

            rowView.setTag(holder);
        }
        else
        {
            holder = (SearchKeywordHolder) convertView.getTag();
        }

        final Keyword keyword = list.get(position);

        holder.modelNameView.setText(keyword.getRcmdWord());
        // A new listener on each bind captures this call's position, so a recycled row reports the
        // keyword it currently shows.
        holder.modelNameView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null)
                {
                    // Passes the position as both the position and the id, with no parent view.
                    itemClickListener.onItemClick(null, convertView, position, position);
                }
            }
        });

        // Close first deletes the stored keyword through the host activity, which requires the
        // adapter's context to be that search screen or the cast throws. It then drops the item
        // from the adapter's list.
        holder.closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((SearchActivity) context).removeSearchWord(keyword.getId());
                removeItem(keyword);
            }
        });

        return rowView;
    }

    /**
     * Caches the keyword text view and close button of one row.
     */
    private class SearchKeywordHolder
    {
        private TextView modelNameView;
        private ImageButton closeButton;
    }

}
