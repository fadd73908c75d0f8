/*
 * Shows the serial-level rows of a release registration, each a ReleaseRegModel, in one of two
 * modes chosen by setListType. In request mode each row has a checkbox bound to the model's
 * checked flag, and a click anywhere on the row toggles it. In completed mode rows show a sequence
 * number instead and take no clicks. The checked flags live on the models, so bulk operations loop
 * over getList() and call notifyDataSetChanged to redraw. A row whose trimmed error message id is
 * non-empty counts as failed: it shows the message text and is left out of getSuccessCount.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.ReleaseRegModel;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;

public class ReleaseRegAdapter extends ListBaseAdapter<ReleaseRegModel> {

    public static final int LIST_TYPE_REQ = 0;
    public static final int LIST_TYPE_COMP = 1;

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Called after each checkbox click with whether every item is now checked; it may stay null,
     * and the click handler checks for that.
     */
    private StockSelectAdapter.OnStockListCheckedChangeListener checkedChangeListener;

    /**
     * Read on every getView, so after a change the rows already on screen need a redraw to switch
     * mode.
     */
    private int listType = LIST_TYPE_REQ;

    public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setListType(int type) {
        listType = type;
    }

    public void setSelectAll(boolean isSelectAll) {
        for (ReleaseRegModel item : getList()) {
            item.setChecked(isSelectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a fresh list of the checked models in list order; it is empty when nothing is
     * checked.
     */
    public ArrayList<ReleaseRegModel> getSelectedItemList() {
        ArrayList<ReleaseRegModel> tmpList = new ArrayList<ReleaseRegModel>();

        for (ReleaseRegModel item : getList()) {
            if (item.isChecked()) {
                tmpList.add(item);
            }
        }

        return tmpList;
    }

    /**
     * Returns true for an empty list, since no item fails the check.
     */
    public boolean isAllSelected() {
        for (ReleaseRegModel item : getList()) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public int getSuccessCount() {
        int successCount = 0;
        for (ReleaseRegModel item : getList()) {
            if (item.getExupErrMsgId().trim().length() == 0) {
                successCount++;
            }
        }

        return successCount;
    }

    /**
     * Rewrites every flag: failed items become checked and successful ones unchecked, so error ids
     * "", "E1", "" leave the three items unchecked, checked, unchecked.
     */
    public void checkAllFailItem() {
        for (ReleaseRegModel item : getList()) {
            item.setChecked(item.getExupErrMsgId().trim().length() > 0);
        }
        notifyDataSetChanged();
    }

    public ReleaseRegAdapter(final Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReleaseRegViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_store_release_serial, parent, false);
            viewHolder = new ReleaseRegViewHolder();

            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.serialCheckbox);
            viewHolder.seqNo = (TextView) convertView.findViewById(R.id.serialSeqNo);
            viewHolder.type = (TextView) convertView.findViewById(R.id.serialType);
            viewHolder.productCode = (TextView) convertView.findViewById(R.id.serialPrdtCd);
            viewHolder.serialNo = (TextView) convertView.findViewById(R.id.serialSerialNo);
            viewHolder.errorMsg = (TextView) convertView.findViewById(R.id.serialErrorMsg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReleaseRegViewHolder) convertView.getTag();
        }

        final ReleaseRegModel item = getItem(position);

        // The sequence number is 1-based, so position 0 shows "1".
        viewHolder.seqNo.setText((position + 1) + "");
        viewHolder.type.setText(item.getProd() + " / ");
        viewHolder.productCode.setText(item.getModlCd());
        viewHolder.serialNo.setText(item.getSerlNo());

        if (listType == LIST_TYPE_REQ) {
            final CheckBox checkBox = viewHolder.checkBox;
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.seqNo.setVisibility(View.GONE);
            viewHolder.checkBox.setChecked(item.isChecked());
            // The listener is replaced on every bind, so a recycled checkbox writes to the item at
            // its current position, not to the one it was first created for.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getItem(position).setChecked(checkBox.isChecked());
                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckChanged(isAllSelected());
                    }
                }
            });

            // A row click is handed to the checkbox, which toggles it and runs the listener above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.performClick();
                }
            });
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.seqNo.setVisibility(View.VISIBLE);
            // Clearing the listener alone would leave a row bound earlier in request mode
            // clickable, so clickability is turned off explicitly.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }

        // Failed items swap the product type text for the message text.
        if (item.getExupErrMsgId().trim().length() > 0) {
            viewHolder.type.setVisibility(View.GONE);
            viewHolder.errorMsg.setVisibility(View.VISIBLE);
            viewHolder.errorMsg.setText(item.getMsgTxt());
        } else {
            viewHolder.type.setVisibility(View.VISIBLE);
            viewHolder.errorMsg.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ReleaseRegViewHolder {
        CheckBox checkBox;
        TextView seqNo;
        TextView type;
        TextView productCode;
        TextView serialNo;
        TextView errorMsg;
    }

    public interface OnReleaseRegListCheckedChangeListener {
        public void onCheckChanged(boolean allSelected);
    }

}
