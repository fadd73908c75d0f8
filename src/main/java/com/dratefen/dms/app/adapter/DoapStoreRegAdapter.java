/*
 * Adapts a list of DoapStoreRegModel rows for display, each showing a model code, a serial number
 * and, when the row has a non-blank error id, its error message. In request mode each row carries
 * a checkbox. Its state is written back to the model's checked flag, and the listener is told
 * whether every row is now checked. In completed mode the checkbox is replaced by a 1-based
 * sequence number. The bulk methods set checked flags across the whole inherited list, then call
 * notifyDataSetChanged so visible rows redraw from the models.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.DoapStoreRegModel;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoapStoreRegAdapter extends ListBaseAdapter<DoapStoreRegModel> {

    /**
     * Values for setListType. getView compares listType only against LIST_TYPE_REQ, so any other
     * value behaves like LIST_TYPE_COMP.
     */
    public static final int LIST_TYPE_REQ	= 0;
    public static final int LIST_TYPE_COMP	= 1;

    private final LayoutInflater		inflater;
    private final Context                   context;

    /**
     * Defaults to request mode, so rows show checkboxes until setListType changes it. The new mode
     * is read by getView at bind time, so it shows only when rows are redrawn.
     */
    private int listType = LIST_TYPE_REQ;

    /**
     * Optional: getView's click handler checks it for null before each call and passes it the
     * result of isAllSelected.
     */
    private StockSelectAdapter.OnStockListCheckedChangeListener checkedChangeListener;

    public DoapStoreRegAdapter(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * 전체 선택
     * @param isCheck
     */
    public void setSelectAll(boolean isCheck) {
        List<DoapStoreRegModel> list = getList();
        for (DoapStoreRegModel model : list) {
            model.setChecked(isCheck);
        }
        // Redraws so visible checkboxes pick up the new flags, because getView copies
        // model.isChecked() into each checkbox when binding.
        notifyDataSetChanged();
    }

    /**
     * 선택된 item list 반환
     * @return
     */
    public ArrayList<DoapStoreRegModel> getSelectedItemList() {
        // Items keep their list order. The result is a new list, so adding to or removing from it
        // does not change the adapter's rows.
        ArrayList<DoapStoreRegModel> itemList = new ArrayList<>();
        List<DoapStoreRegModel> list = getList();
        for (DoapStoreRegModel model : list) {
            if (model.isChecked()) {
                itemList.add(model);
            }
        }
        return itemList;
    }

    /**
     * 모든 목록 선택 여부 리턴
     * @return
     */
    public boolean isAllSelected() {
        // Starts true, so an empty list counts as all selected. The loop stops at the first
        // unchecked row.
        boolean isAll = true;
        List<DoapStoreRegModel> list = getList();
        for (DoapStoreRegModel model : list) {
            if (!model.isChecked()) {
                isAll = false;
                break;
            }
        }
        return isAll;
    }

    /**
     * 오류 없는 항목 수 리턴
     * @return
     */
    public int getSuccessCount() {
        int count = 0;
        List<DoapStoreRegModel> list = getList();
        for (DoapStoreRegModel model : list) {
            // An id made only of whitespace counts as no error: for example, " " trims to length 0
            // and is counted.
            if (model.getExupErrMsgId().trim().length() == 0) count++;
        }
        return count;
    }

    public void checkAllFailItem() {
        List<DoapStoreRegModel> list = getList();
        for (DoapStoreRegModel model : list) {
            // Leaves exactly the rows with a non-blank error id checked and clears the rest, so
            // getSelectedItemList called afterwards returns the failed rows.
            if(model.getExupErrMsgId().trim().length() > 0) {
                model.setChecked(true);
            }else{
                model.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * listview의 count CheckBox의 선택에 대한 callback을 위한 interface
     */
    public interface OnReleaseRegListCheckedChangeListener{
        void onCheckChanged(boolean isAllSelected);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DoapStoreRegViewHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_item_store_release_serial, parent, false);
            holder = new DoapStoreRegViewHolder();

            holder.checkBox = (CheckBox)convertView.findViewById(R.id.serialCheckbox);
            holder.seqNoText = (TextView)convertView.findViewById(R.id.serialSeqNo);
            holder.typeText = (TextView)convertView.findViewById(R.id.serialType);
            holder.prdtCdText = (TextView)convertView.findViewById(R.id.serialPrdtCd);
            holder.serialNoText = (TextView)convertView.findViewById(R.id.serialSerialNo);
            holder.errorMsgText = (TextView)convertView.findViewById(R.id.serialErrorMsg);
            convertView.setTag(holder);

        }else
            holder = (DoapStoreRegViewHolder)convertView.getTag();

        final DoapStoreRegModel model = getItem(position);
        // The sequence number is 1-based: position 0 shows "1".
        holder.seqNoText.setText(position + 1 + "");
        // Cleared on every bind because the view may be recycled from another row.
        holder.typeText.setText("");
        holder.prdtCdText.setText(model.getModlCd());
        holder.serialNoText.setText(model.getSerlNo());

        if(listType == LIST_TYPE_REQ) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.seqNoText.setVisibility(View.GONE);
            holder.checkBox.setChecked(model.isChecked());

            // Listeners are rebound on each bind, because a recycled view's old listener would
            // refer to a different position.
            final CheckBox checkBox = holder.checkBox;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click has already toggled the checkbox, so its new state is copied into
                    // the model before isAllSelected reads the models.
                    getItem(position).setChecked(checkBox.isChecked());
                    if(checkedChangeListener != null)
                        checkedChangeListener.onCheckChanged(isAllSelected());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the row goes through the checkbox's own click path,
                    // which toggles it and runs the listener above.
                    checkBox.performClick();
                }
            });

        }else{
            holder.checkBox.setVisibility(View.GONE);
            holder.seqNoText.setVisibility(View.VISIBLE);
        }

        // Visibility is set in both branches because a recycled view keeps whatever the previous
        // row set.
        if(model.getExupErrMsgId().trim().length() > 0) {
            holder.typeText.setVisibility(View.GONE);
            holder.errorMsgText.setVisibility(View.VISIBLE);
            holder.errorMsgText.setText(model.getExupErrMsg());

        }else {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.errorMsgText.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void handleSelection(int position) {
    }

    class DoapStoreRegViewHolder {
        CheckBox checkBox;
        TextView  prdtCdText;
        TextView  serialNoText;
        TextView  typeText;
        TextView  seqNoText;
        TextView  errorMsgText;
    }
}
