/*
 * Backs an ExpandableListView of return registrations. Each group is a ReturnRegModel and its
 * children are the ReturnRegSerial entries from its getRrgiSubList. The listType value set through
 * setListType picks the group layout in getGroupView. In getChildView it also decides whether
 * serials show a checkbox (REQC), a pass/fail outcome (COMP) or a scan success/failure result.
 * Check flags live on the model and serial objects themselves, so the selection queries and bulk
 * setters all work on the list held in models, and each mutating method ends with
 * notifyDataSetChanged so the list rebinds. Checkbox clicks report whether everything is now
 * selected through the listener set with setOnStockListCheckedChangeListener.
 */
package com.dratefen.dms.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.dialog.InputAmountDialog;
import com.dratefen.dms.app.model.ReturnRegModel;
import com.dratefen.dms.app.model.ReturnRegSerial;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class ReturnRegAdapter extends BaseExpandableListAdapter {
    /**
     * Values for setListType. getGroupView gives REQ and BEFORE_DC_CONFIRM their own layouts,
     * shares one layout among DC_CONFIRM, REQC and REQC_NO_EDITABLE, and binds AFTER_REQC and COMP
     * the same way.
     */
    public static final int LIST_TYPE_REQ = 0x00;
    public static final int LIST_TYPE_BEFORE_DC_CONFIRM = 0x01;
    public static final int LIST_TYPE_DC_CONFIRM = 0x02;
    public static final int LIST_TYPE_REQC = 0x03;
    public static final int LIST_TYPE_REQC_NO_EDITABLE = 0x04;
    public static final int LIST_TYPE_AFTER_REQC = 0x05;
    public static final int LIST_TYPE_COMP = 0x06;

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * setList assigns the caller's list here directly, so the caller and the adapter share the
     * same list object and the same check flags.
     */
    private ArrayList<ReturnRegModel> models;
    /**
     * May stay null; checkbox clicks then still update the flags but report nothing.
     */
    private StockSelectAdapter.OnStockListCheckedChangeListener stockListener;
    /**
     * Defaults to REQ until setListType is called; a change only shows after the next rebind.
     */
    private int listType = LIST_TYPE_REQ;

    public ReturnRegAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        models = new ArrayList<ReturnRegModel>();
    }

    public void setOnStockListCheckedChangeListener(StockSelectAdapter.OnStockListCheckedChangeListener l) {
        stockListener = l;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * A null argument is ignored, which keeps the current list and skips the rebind.
     */
    public void setList(ArrayList<ReturnRegModel> list) {
        if (list != null) {
            models = list;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy, so edits made by the caller change what the adapter
     * shows.
     */
    public ArrayList<ReturnRegModel> getList() {
        return models;
    }

    public void addItem(ReturnRegModel model) {
        models.add(model);
        this.notifyDataSetChanged();
    }

    public void clear() {
        models.clear();
        notifyDataSetChanged();
    }

    /**
     * Checks exactly the serials whose error id is non-blank and unchecks all others. For example,
     * ids null, "  " and "E1" give false, false and true. Group flags are left unchanged.
     */
    public void checkAllFailItem() {
        for (ReturnRegModel m : getList()) {
            for (ReturnRegSerial s : m.getRrgiSubList()) {
                s.setChecked(s.getExupErrMsgId() != null && s.getExupErrMsgId().trim().length() > 0);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * In REQC mode selection is per serial, so only child flags are set. In every other mode only
     * group flags change.
     */
    public void setSelectAll(boolean checked) {
        if (listType == LIST_TYPE_REQC) {
            for (ReturnRegModel m : models) {
                for (ReturnRegSerial s : m.getRrgiSubList()) {
                    s.setChecked(checked);
                }
            }
        } else {
            for (ReturnRegModel m : models) {
                m.setChecked(checked);
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call and keeps the model order.
     */
    public ArrayList<ReturnRegModel> getSelectedGroupList() {
        ArrayList<ReturnRegModel> list = new ArrayList<ReturnRegModel>();
        for (ReturnRegModel model : models) {
            if (model.isChecked()) {
                list.add(model);
            }
        }

        return list;
    }

    public ArrayList<ReturnRegSerial> getSelectedChildList() {
        ArrayList<ReturnRegSerial> list = new ArrayList<ReturnRegSerial>();
        for (ReturnRegModel model : models) {
            for (ReturnRegSerial s : model.getRrgiSubList()) {
                if (s.isChecked()) {
                    list.add(s);
                }
            }
        }

        return list;
    }

    /**
     * Returns true for an empty list and stops at the first unchecked group.
     */
    public boolean isAllSelectedGroup() {
        boolean isAllChecked = true;

        for (ReturnRegModel model : models) {
            if (!model.isChecked()) {
                isAllChecked = false;
                break;
            }
        }

        return isAllChecked;
    }

    /**
     * The break only ends the scan of the current group, but the flag stays false, so the result
     * is the same. An empty list gives true.
     */
    public boolean isAllSelectedChild() {
        boolean isAllChecked = true;

        for (ReturnRegModel model : models) {
            for (ReturnRegSerial s : model.getRrgiSubList()) {
                if (!s.isChecked()) {
                    isAllChecked = false;
                    break;
                }
            }
        }

        return isAllChecked;
    }

    /**
     * Removing through the iterator avoids the ConcurrentModificationException that removing
     * inside a for-each loop would throw.
     */
    public void deleteSelectedGroupItems() {
        Iterator<ReturnRegModel> iterator = models.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().isChecked()) {
                iterator.remove();
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null sub-list counts as zero children. That is how getDcConfirmGroupView decides
        // whether to show the serial grid.
        return models.get(groupPosition).getRrgiSubList() != null
                ? models.get(groupPosition).getRrgiSubList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return models.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return models.get(groupPosition).getRrgiSubList().get(childPosition);
    }

    /**
     * All ids are 0 and hasStableIds is false, so the list view cannot follow rows by id across
     * data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = null;

        switch (listType) {
            case LIST_TYPE_REQ:
                v = getReqGroupView(groupPosition, isExpanded, convertView, parent);
                break;

            case LIST_TYPE_BEFORE_DC_CONFIRM:
                v = getBeforeDcConfirmGroupView(groupPosition, isExpanded, convertView, parent);
                break;

            case LIST_TYPE_DC_CONFIRM:
            case LIST_TYPE_REQC:
            case LIST_TYPE_REQC_NO_EDITABLE:
                v = getDcConfirmGroupView(groupPosition, isExpanded, convertView, parent);
                break;
            case LIST_TYPE_AFTER_REQC:
            case LIST_TYPE_COMP:
                v = getAfterReqcGroupView(groupPosition, isExpanded, convertView, parent);
                break;
        }

        return v;
    }

    /**
     * Read-only group row showing "product / model", the request and confirmed counts and a hidden
     * serial grid. The cast of parent to ExpandableListView calls expandGroup on every bind, so
     * the group is reopened each time the row is drawn.
     */
    private View getAfterReqcGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ModelViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_return_model, parent, false);
            holder = new ModelViewHolder();
            convertView.setTag(holder);

            holder.nameText = (TextView) convertView.findViewById(R.id.modelSeqNo);
            holder.reqCountText = (TextView) convertView.findViewById(R.id.modelReqCount);
            holder.serialLayout = convertView.findViewById(R.id.layoutRegSerialNo);
        } else {
            holder = (ModelViewHolder) convertView.getTag();
        }

        ReturnRegModel model = models.get(groupPosition);
        // For example, product "TV" and model "X1" give "TV / X1".
        holder.nameText.setText(new StringBuilder().append(model.getProdNm()).append(" / ")
                .append(model.getModlCd()).toString());

        // 회수 요청 수량, 회수 확정 수량
        DisplayUtil.setTextWithNumberTextColor(context.getString(R.string.return_reg_request_count,
                        model.getRbrnReqQty(), model.getOffcConfQty()),
                holder.reqCountText, Color.parseColor("#388EE5"));

        // 그리드 폼 스캔 뷰(시리얼 번호, 요청 수량) 감춤
        holder.serialLayout.setVisibility(View.GONE);

        // 그룹 확장
        ((ExpandableListView) parent).expandGroup(groupPosition);

        return convertView;
    }

    private View getDcConfirmGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ModelViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_return_model, parent, false);
            holder = new ModelViewHolder();
            convertView.setTag(holder);

            holder.nameText = (TextView) convertView.findViewById(R.id.modelSeqNo);
            holder.reqCountText = (TextView) convertView.findViewById(R.id.modelReqCount);
            holder.serialLayout = convertView.findViewById(R.id.layoutRegSerialNo);
        } else {
            holder = (ModelViewHolder) convertView.getTag();
        }

        ReturnRegModel model = models.get(groupPosition);

        // 틀린 모델명은 MODL_CD가 "WRONG"인 것으로 구분함
        if ("WRONG".equals(model.getModlCd())) {
            // Both branches set the text colour and the count visibility, because a recycled view
            // may still carry the state of the other case.
            holder.nameText.setText(model.getModlCd());
            holder.nameText.setTextColor(context.getResources().getColor(R.color.error_msg_color));
            holder.reqCountText.setVisibility(View.GONE);
        } else {
            holder.nameText.setText(new StringBuilder().append(model.getProdNm()).append(" / ")
                    .append(model.getModlCd()).toString());
            holder.nameText.setTextColor(context.getResources().getColor(R.color.textColorTc1));
            holder.reqCountText.setVisibility(View.VISIBLE);
        }

        // 회수 요청 수량, 회수 확정 수량
        DisplayUtil.setTextWithNumberTextColor(context.getString(R.string.return_reg_request_count,
                        model.getRbrnReqQty(), model.getOffcConfQty()),
                holder.reqCountText, Color.parseColor("#388EE5"));

        // 하위 항목이 없을 때만 그리드 폼 스캔 뷰(시리얼 번호, 요청 수량) 표시
        if (getChildrenCount(groupPosition) > 0) {
            // When serials exist they are listed as children, so the grid form is hidden.
            holder.serialLayout.setVisibility(View.GONE);
        } else {
            holder.serialLayout.setVisibility(View.VISIBLE);
        }

        // Only the two REQC types force the group open. DC_CONFIRM leaves expansion to the user.
        if (listType == LIST_TYPE_REQC || listType == LIST_TYPE_REQC_NO_EDITABLE) {
            // 그룹 확장
            ((ExpandableListView) parent).expandGroup(groupPosition);
        }

        return convertView;
    }

    /**
     * Editable group row with a checkbox, minus and plus buttons and a tappable count that opens
     * an amount dialog. All four handlers are replaced on each bind because convertView may
     * previously have been bound to another position. Each handler captures the final position of
     * this bind.
     */
    private View getReqGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
        ModelCheckViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_return_model_check, parent, false);
            holder = new ModelCheckViewHolder();
            convertView.setTag(holder);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.modelCheckbox);
            holder.typeText = (TextView) convertView.findViewById(R.id.modelType);
            holder.codeText = (TextView) convertView.findViewById(R.id.modelCd);
            holder.countLayout = (LinearLayout) convertView.findViewById(R.id.modelCountLayout);
            holder.decrementButton = (Button) convertView.findViewById(R.id.decrementButton);
            holder.incrementButton = (Button) convertView.findViewById(R.id.incrementButton);
            holder.countText = (TextView) convertView.findViewById(R.id.countText);
        } else {
            holder = (ModelCheckViewHolder) convertView.getTag();
        }

        ReturnRegModel model = models.get(position);

        // 틀린 모델명은 MODL_CD가 "WRONG"인 것으로 구분함
        holder.typeText.setText("WRONG".equals(model.getModlCd()) ? "" : model.getProdNm());
        holder.codeText.setText(model.getModlCd());
        holder.countText.setText(String.valueOf(model.getRbrnReqQty()));

        // The state is set before the click handler is replaced. setChecked does not fire an
        // OnClickListener, so binding never writes back to the model.
        holder.checkBox.setChecked(model.isChecked());
        final CheckBox checkBox = holder.checkBox;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state.
                models.get(position).setChecked(checkBox.isChecked());

                if (stockListener != null) {
                    stockListener.onCheckChanged(isAllSelectedGroup());
                }
            }
        });

        holder.decrementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clamps at zero: a quantity of 1 becomes 0, and 0 becomes -1, which is clamped
                // back to 0.
                int count = models.get(position).getRbrnReqQty() - 1;
                count = (count == 0 || count < 0) ? 0 : count;
                models.get(position).setRbrnReqQty(count);
                ReturnRegAdapter.this.notifyDataSetChanged();
            }
        });

        holder.incrementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps at 9999: 9999 becomes 10000, which is clamped back to 9999.
                int count = models.get(position).getRbrnReqQty() + 1;
                count = count > 9999 ? 9999 : count;
                models.get(position).setRbrnReqQty(count);
                ReturnRegAdapter.this.notifyDataSetChanged();
            }
        });

        holder.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.setClickDisableASec(view);
                InputAmountDialog dialog = new InputAmountDialog(context);
                dialog.setOnInputAmountCompleteListener(new InputAmountDialog.OnInputAmountCompleteListener() {
                    @Override
                    public void onInputAmountComplete(int amount) {
                        // Stores the dialog's amount and rebinds so the count text shows it.
                        models.get(position).setRbrnReqQty(amount);
                        ReturnRegAdapter.this.notifyDataSetChanged();
                    }
                });

                // The dialog is prefilled with the product name, the model code and the current
                // quantity.
                dialog.setDefaultData(models.get(position).getProdNm(),
                        models.get(position).getModlCd(),
                        models.get(position).getRbrnReqQty());
                // Requires context to be a BaseActivity; any other context fails this cast with a
                // ClassCastException.
                dialog.show(((BaseActivity) context).getSupportFragmentManager(), null);
            }
        });

        return convertView;
    }

    /**
     * Read-only version of the check layout. The checkbox and both buttons are hidden once, at
     * inflation, so this holder fills only the three text fields.
     */
    private View getBeforeDcConfirmGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        ModelCheckViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_return_model_check, parent, false);
            holder = new ModelCheckViewHolder();
            convertView.setTag(holder);

            holder.typeText = (TextView) convertView.findViewById(R.id.modelType);
            holder.codeText = (TextView) convertView.findViewById(R.id.modelCd);
            holder.countText = (TextView) convertView.findViewById(R.id.countText);

            convertView.findViewById(R.id.modelCheckbox).setVisibility(View.GONE);
            convertView.findViewById(R.id.decrementButton).setVisibility(View.GONE);
            convertView.findViewById(R.id.incrementButton).setVisibility(View.GONE);
        } else {
            holder = (ModelCheckViewHolder) convertView.getTag();
        }

        Util.setBackground(holder.countText, null);
        ReturnRegModel model = models.get(position);
        // 틀린 모델명은 MODL_CD가 "WRONG"인 것으로 구분함
        holder.typeText.setText("WRONG".equals(model.getModlCd()) ? "" : model.getProdNm());
        holder.codeText.setText(model.getModlCd());
        holder.countText.setText(String.valueOf(model.getRbrnReqQty()));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SerialViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_return_serial, parent, false);
            holder = new SerialViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.returnSerialCheckbox);
            holder.seqNoText = (TextView) convertView.findViewById(R.id.returnSerialSeqNo);
            holder.serialNoText = (TextView) convertView.findViewById(R.id.returnSerialNo);
            holder.errorMsgText = (TextView) convertView.findViewById(R.id.returnSerialErrorMsg);
            holder.resultText = (TextView) convertView.findViewById(R.id.returnSerialResult);
            convertView.setTag(holder);
        } else {
            holder = (SerialViewHolder) convertView.getTag();
        }

        // Reads the serial again from models instead of calling getChild; the cast is needed
        // because the list's element type is not shown as ReturnRegSerial.
        ReturnRegSerial s = (ReturnRegSerial) models.get(groupPosition).getRrgiSubList().get(childPosition);
        holder.serialNoText.setText(s.getSerlNo());

        // REQC일 때만 체크박스 표시
        if (listType == LIST_TYPE_REQC) {
            // In REQC mode the checkbox takes the place of the sequence number.
            holder.seqNoText.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(s.isChecked());
            final CheckBox checkBox = holder.checkBox;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ReturnRegSerial) models.get(groupPosition).getRrgiSubList().get(childPosition)).setChecked(checkBox.isChecked());

                    // Reports whether every serial in every group is now checked.
                    if (stockListener != null) {
                        stockListener.onCheckChanged(isAllSelectedChild());
                    }
                }
            });

            // A tap anywhere on the row is forwarded to the checkbox, so it toggles the box and
            // runs the same handler.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.performClick();
                }
            });
        } else {
            holder.seqNoText.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            // The sequence number is one-based; the third child shows 3.
            holder.seqNoText.setText(String.valueOf(childPosition + 1));
        }

        // In COMP mode the row shows pass or fail instead of a scan result. Only a getPodYn value
        // of exactly "Y" counts as a pass; null or any other value shows the fail text.
        if (listType == LIST_TYPE_COMP) {
            // 회수 처리 완료일 경우 에러처리에 신경쓰지 않음
            holder.errorMsgText.setVisibility(View.GONE);

            if ("Y".equals(s.getPodYn())) {
                // 회수 합격
                holder.resultText.setTextColor(context.getResources().getColor(R.color.textColorBlue));
                holder.resultText.setText(R.string.store_release_detail_dc_store_count);
            } else {
                // 회수 불합격
                holder.resultText.setTextColor(context.getResources().getColor(R.color.textColorRed));
                holder.resultText.setText(R.string.store_release_detail_dc_denial_count);
            }
        } else {
            // Uses the same non-blank test as checkAllFailItem, so the rows marked failed here are
            // the ones that method checks. The message shown comes from getMsgTxt, not from the
            // id.
            if (s.getExupErrMsgId() != null && s.getExupErrMsgId().trim().length() > 0) {
                holder.errorMsgText.setVisibility(View.VISIBLE);

                // 에러메시지가 있으면 표시해준다.
                holder.errorMsgText.setText(s.getMsgTxt());
                holder.resultText.setText(R.string.scan_result_fail);
                holder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_fail, 0, 0, 0);
            } else {
                holder.errorMsgText.setVisibility(View.GONE);
                holder.resultText.setText(R.string.scan_result_success);
                holder.resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i_scanlist_ok, 0, 0, 0);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; interaction goes only through the checkbox and the row
        // click handler set in REQC mode.
        return false;
    }

    /**
     * Holder stored in the view's tag so a recycled group row skips findViewById.
     */
    class ModelViewHolder {
        TextView nameText;
        TextView reqCountText;
        View serialLayout;
    }

    class ModelCheckViewHolder {
        CheckBox checkBox;
        TextView typeText;
        TextView codeText;
        LinearLayout countLayout;
        Button decrementButton;
        Button incrementButton;
        TextView countText;
    }

    class SerialViewHolder {
        CheckBox checkBox;
        TextView seqNoText;
        TextView serialNoText;
        TextView errorMsgText;
        TextView resultText;
    }

    public interface OnReleaseRegListCheckedChangeListener {
        void onCheckChanged(boolean isAllChecked);
    }
}
