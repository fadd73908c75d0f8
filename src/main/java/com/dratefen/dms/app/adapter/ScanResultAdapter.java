/*
 * Lists scan results for serial numbers. It accepts a list of either of two scan record types and
 * shows the time, the serial number, success or failure with an icon, and an error message on
 * failure. setList replaces the whole backing list and triggers a redraw; getCount, getItem and
 * getView then read from that list. getView checks each item's runtime type to decide how to read
 * its success flag.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.DoapScanedSerial;
import com.dratefen.dms.app.model.ScanedSerial;

import java.util.ArrayList;

public class ScanResultAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    /**
     * Wildcard-typed so that a list of either record type can be passed; it starts empty, so
     * getCount returns 0 before setList is called.
     */
    private ArrayList<?> items = new ArrayList<Object>();

    public ScanResultAdapter(Context context)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the caller's list reference rather than a copy and tells the list view to redraw.
     */
    public void setList(ArrayList<?> data)
    {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are just positions, so an id follows the position and not the item when the list
        // changes.
        return position;
    }

    /**
     * Caches the four text views of a row; one instance is stored in each inflated row's tag.
     */
    class ScanResultHolder
    {
        TextView timeText;
        TextView serialNoText;
        TextView errorMsgText;
        TextView resultText;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent)
    {
        ScanResultHolder holder = null;

        if (rowView == null)
        {
            rowView = inflater.inflate(R.layout.layout_item_scan_result, parent, false);

            holder = new ScanResultHolder();
            holder.timeText = (TextView) rowView.findViewById(R.id.scanResultDateTime);
            holder.serialNoText = (TextView) rowView.findViewById(R.id.scanResultSerialNo);
            holder.errorMsgText = (TextView) rowView.findViewById(R.id.scanResultErrorMsg);
            holder.resultText = (TextView) rowView.findViewById(R.id.scanResultSuccesFail);

            rowView.setTag(holder);
        }
        else
        {
            holder = (ScanResultHolder) rowView.getTag();
        }

        // Items are typed as Object, so the branches below pick the record type at runtime. An
        // item of any other type leaves the recycled row's earlier texts in place.
        Object obj = getItem(position);

        if (obj instanceof ScanedSerial)
        {
            ScanedSerial item = (ScanedSerial) obj;

            holder.timeText.setText(item.getTime());
            holder.serialNoText.setText(item.getSerlNo());

            // For this record type, success is the string flag "S". Any other value, including
            // null, is shown as a failure with the record's error message.
            if ("S".equals(item.getrSuccYn()))
            {
                // On success the error text is set to GONE so the row shrinks. The failure
                // branches must set it VISIBLE again because rows are recycled.
                holder.errorMsgText.setVisibility(View.GONE);
                holder.resultText.setText(R.string.scan_result_success);
                holder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_ok, 0, 0, 0);
            }
            else
            {
                holder.errorMsgText.setVisibility(View.VISIBLE);
                holder.errorMsgText.setText(item.getrLogcErrMsg());
                holder.resultText.setText(R.string.scan_result_fail);
                holder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_fail, 0, 0, 0);
            }
        }
        else if (obj instanceof DoapScanedSerial)
        {
            DoapScanedSerial item = (DoapScanedSerial) obj;

            holder.timeText.setText(item.getTime());
            holder.serialNoText.setText(item.getSerlNo());

            // This record type exposes success as a boolean and its failure text through a
            // different getter.
            if (item.isSuccess())
            {
                holder.errorMsgText.setVisibility(View.GONE);
                holder.resultText.setText(R.string.scan_result_success);
                holder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_ok, 0, 0, 0);
            }
            else
            {
                holder.errorMsgText.setVisibility(View.VISIBLE);
                holder.errorMsgText.setText(item.getExupErrMsg());
                holder.resultText.setText(R.string.scan_result_fail);
                holder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_fail, 0, 0, 0);
            }
        }

        return rowView;
    }

}
