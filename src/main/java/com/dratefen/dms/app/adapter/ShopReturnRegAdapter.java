/*
 * Lists serial items for shop return registration in one of two modes chosen by setListType.
 * Request mode shows a checkbox per row and keeps its state in the model; complete mode shows a
 * 1-based sequence number and disables row clicks. Bulk helpers select or clear all items, select
 * exactly the failed ones, collect the selected items and count successes. An item counts as
 * failed when its error message id is non-blank after trimming. In request mode, each checkbox
 * click updates the model and reports to the registered listener whether every item is now
 * checked.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.model.ShopReturnRegModel;
import com.dratefen.dms.app.util.ListBaseAdapter;

import java.util.ArrayList;

public class ShopReturnRegAdapter extends ListBaseAdapter<ShopReturnRegModel>
{
    /**
     * Mode values for setListType; request mode is the default.
     */
    public static final int LIST_TYPE_COMP = 1;
    public static final int LIST_TYPE_REQ = 0;
    private final LayoutInflater inflater;
    private final Context viewContext;
    private int listType = LIST_TYPE_REQ;    // 리스트 타입
    /**
     * Receives the all-checked state after each checkbox click in request mode; it may be null.
     */
    private StockSelectAdapter.OnStockListCheckedChangeListener checkChangeListener;

    public ShopReturnRegAdapter(Context context)
    {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewContext = context;
    }

    class ShopReturnRegHolder
    {
        CheckBox checkBox;
        TextView seqNoText;
        TextView typeText;
        TextView prdtCodeText;
        TextView serialNoText;
        TextView errorMsgText;
    }

    /**
     * 아답터 전체 선택/해제
     *
     * @param flag 전체 선택/해제 여부
     */
    public void setSelectAll(boolean flag)
    {
        // Sets the flag on every model, then redraws so the visible checkboxes reflect it.
        for (ShopReturnRegModel i : getList())
        {
            i.setChecked(flag);
        }

        notifyDataSetChanged();
    }

    /**
     * 아답터 아템 중 선택된 아템 가져오기
     *
     * @return 선택된 아템 리스트
     */
    public ArrayList<ShopReturnRegModel> getSelectedItemList()
    {
        // Keeps list order; an empty adapter gives an empty list.
        ArrayList<ShopReturnRegModel> result = new ArrayList<ShopReturnRegModel>();

        for (ShopReturnRegModel i : getList())
        {
            if (i.isChecked())
            {
                result.add(i);
            }
        }

        return result;
    }

    /**
     * 전체 선택되있는지 확인 아템리스트 갯수만큼 선택되있으면 true
     *
     * @return 전체 선택 여부
     */
    public boolean isAllSelected()
    {
        // Stops at the first unchecked item; an empty list returns true.
        for (ShopReturnRegModel i : getList())
        {
            if (!i.isChecked())
            {
                return false;
            }
        }

        return true;
    }

    /**
     * 성공한 item의 갯수를 반환한다.
     */
    public int getSuccessCount()
    {
        // An item counts as a success when its error message id is blank after trimming, the
        // reverse of the test in checkAllFailItem and getView. For example, ids "", " " and "E1"
        // give a count of 2.
        int result = 0;

        for (ShopReturnRegModel data : getList())
        {
            if (data.getExupErrMsgId().trim().length() == 0)
            {
                result++;
            }
        }

        return result;
    }

    /**
     * 실패한 아템들만 선택한다.
     */
    public void checkAllFailItem()
    {
        // Sets every item's flag, so previously checked successful items are cleared as well.
        for (ShopReturnRegModel data : getList())
        {
            if (data.getExupErrMsgId().trim().length() > 0)
            {
                data.setChecked(true);
            }
            else
            {
                data.setChecked(false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent)
    {
        ShopReturnRegHolder holder = null;

        if (rowView == null)
        {
            rowView = inflater.inflate(R.layout.layout_item_store_release_serial, parent, false);

            holder = new ShopReturnRegHolder();
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.serialCheckbox);
            holder.seqNoText = (TextView) rowView.findViewById(R.id.serialSeqNo);
            holder.typeText = (TextView) rowView.findViewById(R.id.serialType);
            holder.prdtCodeText = (TextView) rowView.findViewById(R.id.serialPrdtCd);
            holder.serialNoText = (TextView) rowView.findViewById(R.id.serialSerialNo);
            holder.errorMsgText = (TextView) rowView.findViewById(R.id.serialErrorMsg);

            rowView.setTag(holder);
        }
        else
        {
            holder = (ShopReturnRegHolder) rowView.getTag();
        }

        ShopReturnRegModel item = getItem(position);

        // The sequence is position + 1, so the first row shows 1.
        holder.seqNoText.setText("" + (position + 1));
        // The separator is attached to the product text, so hiding typeText for failed items
        // removes both the product and the slash while the model code stays.
        holder.typeText.setText(item.getProd() + " / ");
        holder.prdtCodeText.setText(item.getModlCd());
        holder.serialNoText.setText(item.getSerlNo());

        if (listType == LIST_TYPE_REQ)
        {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.seqNoText.setVisibility(View.GONE);

            // The checkbox state comes from the model. Only a click listener is used, so this call
            // does not write back.
            holder.checkBox.setChecked(item.isChecked());

            final CheckBox checkBox = holder.checkBox;

            // On click, it reads the item again by position and writes the checkbox's new state
            // into it. It then reports whether all items are now checked.
            holder.checkBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getItem(position).setChecked(checkBox.isChecked());

                    if (checkChangeListener != null)
                    {
                        checkChangeListener.onCheckChanged(isAllSelected());
                    }
                }
            });

            // A tap anywhere on the row is passed to the checkbox, which toggles and runs the same
            // listener.
            rowView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    checkBox.performClick();
                }
            });
        }
        else
        {
            holder.checkBox.setVisibility(View.GONE);
            holder.seqNoText.setVisibility(View.VISIBLE);

            // Complete mode clears the row listener and clickability, because a recycled row may
            // still carry the request-mode listener.
            rowView.setOnClickListener(null);
            rowView.setClickable(false);
        }

        // Failed items replace the type text with their message text.
        if (item.getExupErrMsgId().trim().length() > 0)
        {
            holder.typeText.setVisibility(View.GONE);

            holder.errorMsgText.setVisibility(View.VISIBLE);
            holder.errorMsgText.setText(item.getMsgTxt());
        }
        else
        {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.errorMsgText.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * 리스트 타입 지정
     */
    public void setListType(int listType)
    {
        // Takes effect on the next getView call; this method does not trigger a redraw.
        this.listType = listType;
    }

    /**
     * Callback shape that receives whether every item is checked.
     */
    public interface OnReleaseRegListCheckedChangeListener
    {
        public void onCheckChanged(boolean isAllChecked);
    }

    /**
     * Registers the callback invoked from request-mode checkbox clicks; null disables it.
     */
    public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener l)
    {
        checkChangeListener = l;
    }

    private void noOpAction(int position)
    {

    }
}
