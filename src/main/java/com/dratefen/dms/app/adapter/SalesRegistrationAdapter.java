/*
 * Binds JSON sale rows to checkable list items in one of two modes chosen by setRegistrationMode.
 * Registration mode shows the checkbox, date, amount and any ERR_MSG, using a taller row when
 * there is an error. The other mode hides those and shows a margin view instead. The check state
 * is kept in each row's CHECK key: the checkbox listener writes it and isChecked and isAllChecked
 * read it, so it survives view recycling. getSerialPosition finds a row by its SERL_NO.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.ListBaseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesRegistrationAdapter extends ListBaseAdapter<JSONObject> {

    /**
     * True unless setRegistrationMode changes it; the new mode applies on the next getView.
     */
    private boolean registrationMode = true;

    /**
     * Pixel heights are read once in the constructor; getDimension returns a float that the cast
     * truncates.
     */
    private int listItemHeight = 0;
    private int resultItemHeight = 0;

    public SalesRegistrationAdapter(Context context) {
        super(context);
        listItemHeight = (int) context.getResources().getDimension(R.dimen.sales_regi_list_item_height);
        resultItemHeight = (int) context.getResources().getDimension(R.dimen.sales_regi_list_result_item_height);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RegistrationViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.act_sales_registration_list_item, null);
            holder = new RegistrationViewHolder();
            holder.contentLayout = (ViewGroup) view.findViewById(R.id.contentLayout);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            holder.marginView = view.findViewById(R.id.checkBoxMarginView);
            holder.serialText = (TextView) view.findViewById(R.id.serialTextView);
            holder.dateText = (TextView) view.findViewById(R.id.dateTextView);
            holder.modelText = (TextView) view.findViewById(R.id.modelTextView);
            holder.amountText = (TextView) view.findViewById(R.id.amountTextView);
            holder.errorMsgText = (TextView) view.findViewById(R.id.errorMsgTextView);
            view.setTag(holder);
        } else {
            holder = (RegistrationViewHolder) view.getTag();
        }

        try {
            final JSONObject item = list.get(position);

            if (registrationMode) {
                // optString returns "" for a missing key, so a missing ERR_MSG and an empty one
                // both take the short-row branch.
                if ("".equals(item.optString("ERR_MSG"))) {
                    // 에러 메시지가 없으면 Hide
                    holder.errorMsgText.setText("");
                    holder.errorMsgText.setVisibility(View.GONE);
                    // Every branch sets the height on the existing layout params, because a
                    // recycled view may carry the height from another row.
                    holder.contentLayout.getLayoutParams().height = listItemHeight;
                } else {
                    holder.errorMsgText.setText(item.optString("ERR_MSG"));
                    holder.errorMsgText.setVisibility(View.VISIBLE);
                    holder.contentLayout.getLayoutParams().height = resultItemHeight;
                }

                holder.checkBox.setVisibility(View.VISIBLE);
                holder.marginView.setVisibility(View.GONE);
                holder.amountText.setVisibility(View.VISIBLE);
                holder.modelText.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.VISIBLE);
                holder.amountText.setVisibility(View.GONE);
                holder.modelText.setVisibility(View.VISIBLE);
                holder.contentLayout.getLayoutParams().height = listItemHeight;
                holder.errorMsgText.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.GONE);
            }

            // Replaced on every bind so that a recycled checkbox writes CHECK into the item it now
            // shows. It is attached before setChecked below, so a state change made by that call
            // reaches this item's own handler.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    try {
                        item.put("CHECK", b);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    notifyDataSetChanged();
                }
            });

            holder.checkBox.setChecked(isChecked(item));
            holder.serialText.setText(item.optString("SERL_NO"));
            // SALE_YMD is converted from yyyyMMdd to yyyy-MM-dd and shown after " / ".
            holder.dateText.setText(" / " + DateHelper.convert(item.optString("SALE_YMD"), "yyyyMMdd", "yyyy-MM-dd"));
            holder.amountText.setText(DisplayUtil.formatMoney(item.optString("SALE_AMT")));

            String modelCode = item.optString("MODL_CD");
            holder.modelText.setText(modelCode);
            // Visibility depends only on whether MODL_CD is empty. The text is then replaced with
            // "PROD_CD / MODL_CD / PROD_COLR_NM", so a row without a model code hides that text
            // even when a product code exists.
            holder.modelText.setVisibility(!modelCode.equals("") ? View.VISIBLE : View.GONE);
            holder.modelText.setText(
                    new StringBuilder()
                            .append(item.optString("PROD_CD"))
                            .append(" / ")
                            .append(item.optString("MODL_CD"))
                            .append(" / ")
                            .append(item.optString("PROD_COLR_NM")).toString());
        } catch (Exception e) {
            // Any failure during binding is printed, and the view is returned as far as it was
            // bound.
            e.printStackTrace();
        }

        return view;
    }

    private boolean isChecked(JSONObject item) {
        // A missing or non-boolean CHECK value counts as unchecked.
        return item.optBoolean("CHECK", false);
    }

    public void setRegistrationMode(boolean mode) {
        registrationMode = mode;
    }

    /**
     * Returns false at the first unchecked row, and true for an empty list.
     */
    public boolean isAllChecked() {
        for (int i = 0; i < getCount(); i++) {
            if (!isChecked(getItem(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first index whose SERL_NO equals serial, or -1 if none does. serial must not be
     * null, since equals is called on it.
     */
    public int getSerialPosition(String serial) {
        for (int i = 0; i < list.size(); i++) {
            if (serial.equals(list.get(i).optString("SERL_NO"))) {
                return i;
            }
        }

        return -1;
    }

    private class RegistrationViewHolder {
        private ViewGroup contentLayout = null;
        private CheckBox checkBox = null;
        private View marginView = null;
        private TextView serialText = null;
        private TextView dateText = null;
        private TextView modelText = null;
        private TextView amountText = null;
        private TextView errorMsgText = null;
    }

}
