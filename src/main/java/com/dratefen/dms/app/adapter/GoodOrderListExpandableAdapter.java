/*
 * Feeds an animated expandable list in which each group row is a purchase order held as a
 * JSONObject and each child row is one of its order lines, kept in a parallel array of lists
 * indexed by group position. Groups are appended with addGroupItem, and child lists are attached
 * per slot through setChild, setChildList or addChildItem; clearData drops both and refreshes.
 * getGroupView binds the order header, the radio selection kept in selectedItem, the spinner
 * chosen by showProgressIndex, and a total summed from the loaded children. getRealChildView binds
 * each line through createDetailViewHolder and bindDetailItem, and state-icon taps go to an
 * OnGoodOrderListListener.
 */
package com.dratefen.dms.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 상품 발주 리스트 ExpandableListView 아답터
 * <p>
 * 상품 발주 리스트의 RPO 리스트를 보여주기 위하여 ExpandableListView를 이용한다.
 * <p>
 * RPO 리스트를 펼치면 각 RPO 별 상세 리스트를 보여준다. 이 때 RPO와 상세 리스트가 하나의 배열일 수 없고 서로 각자의 List로 데이터 관리되어야 한다.
 * 
 * 
 */
@SuppressLint("ResourceAsColor")
public class GoodOrderListExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Marker key written into each group JSONObject after its first bind, so the expand-icon
     * animation plays once per item; because it lives in the data, a recycled row showing an
     * already-seen item skips the animation.
     */
    private final String startAnimationKey = "IS_START_ANIMATION";

    private ArrayList<JSONObject> groupList = null;

    /**
     * Slot i holds the order lines of the i-th group; a null slot means the lines are not loaded,
     * which getRealChildrenCount reports as zero.
     */
    private ArrayList<JSONObject>[] childLists = null;

    private Context context;

    private ImageLoader imageLoader = null;

    /** 사용자가 선택한 PO */
    private int selectedItem = -1;

    /**
     * Group position whose row shows the progress spinner; -1 matches no position, so no spinner
     * is shown.
     */
    private int showProgressIndex = -1;

    /**
     * May stay null, in which case state-icon taps do nothing.
     */
    private OnGoodOrderListListener listener = null;

    /**
     * Callback for taps on a group's state icon, given the group position and that group's
     * JSONObject.
     */
    public interface OnGoodOrderListListener {
        void onStateButtonClick(int index, Object data);
    }

    public void setOnGoodOrderListListener(OnGoodOrderListListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list and array references, so later changes to them appear after
     * notifyDataSetChanged.
     */
    public GoodOrderListExpandableAdapter(Context context, ArrayList<JSONObject> groupList,
            ArrayList<JSONObject>[] childLists) {
        this.groupList = groupList;
        this.childLists = childLists;
        this.context = context;
        imageLoader = BaseActivity.getImageLoader();
    }

    /**
     * Starts with an empty group list and no child array; a setChildList call is needed before any
     * line can be added or counted.
     */
    public GoodOrderListExpandableAdapter(Context context) {
        super();
        this.groupList = new ArrayList<JSONObject>();
        this.context = context;
        imageLoader = BaseActivity.getImageLoader();
    }

    /**
     * Only stores the position; the spinner changes on the next getGroupView, so the caller must
     * refresh the list, and -1 hides it.
     */
    public void setShowProgressIndex(int index) {
        this.showProgressIndex = index;
    }

    public int getShowProgressIndex() {
        return this.showProgressIndex;
    }

    /**
     * Stores the position without refreshing; -1 means nothing is selected.
     */
    public void setSelectedItem(int position) {
        selectedItem = position;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * 데이터 삭제
     */
    public void clearData() {
        // Groups are emptied in place, which also empties a list passed to the constructor, while
        // the child array is dropped entirely, so setChildList must run again before lines are
        // added.
        if (groupList != null) {
            groupList.clear();
        }

        if (childLists != null) {
            for (int i = 0; i < childLists.length; i++) {
                if (childLists[i] != null) {
                    childLists[i] = null;
                }
            }
            childLists = null;
        }

        notifyDataSetChanged();
    }

    public void setGroupGoodImage(String imageUrl, ImageView imageView) {
        // A null or empty URL leaves the ImageView's current image untouched.
        if (imageUrl != null && !imageUrl.equals("")) {
            imageLoader.displayImage(imageUrl, imageView);
        }
    }

    public void setChildList(ArrayList<JSONObject>[] childLists) {
        this.childLists = childLists;
    }

    /**
     * Allocates count null slots; each slot needs a list from setChild or the keyed setChildList
     * before addChildItem can add to it.
     */
    public void setChildList(int count) {
        childLists = new ArrayList[count];
    }

    /**
     * 아답터에 데이터를 추가한다.
     */
    public void addGroupItem(JSONObject item) {
        if (groupList != null) {
            groupList.add(item);
        }
    }

    public void addChildItem(int groupPosition, JSONObject item) {
        // Ignored when no child array exists.
        if (childLists != null) {
            childLists[groupPosition].add(item);
        }
    }

    /**
     * Cached views of one order line row, built once per inflated child view and stored in its
     * tag.
     */
    private class PoDetailViewHolder {
        private TextView goodCdText;

        private ImageView goodImage;

        private TextView goodTypeText;

        private TextView goodColorText;

        private TextView goodCountText;

        private TextView poQtyText;

        private TextView unitPriceText;

        private TextView amountText;

        private View bottomBackground;

    }

    public class DetailViewHolder {
        public LinearLayout poDetailInfoLayout;

        public TextView rpoDateText;

        public TextView poQtyText;

        public TextView dcText;

        public TextView memoText;

        public TextView totalAmountText;
    }

    /**
     * Cached views of a group row; progressBar is looked up only while the row is the progress row
     * and is cleared again afterwards.
     */
    public class ViewHolder {
        public TextView poDateText;

        public TextView poNoText;

        public TextView poModelGrText;

        public View countContainerLayout;

        public TextView poQtyText;

        public TextView deliveryTypeText;

        public View deliveryTypeDivier;

        public TextView shopNameText;

        public ImageView poHndlStateImage;

        public TextView poHndlStateText;

        public ImageView listExpandImage;

        public RadioButton selectListRadioBtn;

        public ImageView goodImage;

        public ProgressBarCircularIndeterminate progressBar;

        private View poDetailLayout;

        private View lineDiv;

        private TextView headerLabelStatusDateText;

        private TextView dcText;

        private TextView rpoDateText;

        private TextView memoText;

        private TextView poQtyHeaderText;

        private TextView totalAmountText;

    }

    private PoDetailViewHolder createDetailViewHolder(View view) {
        PoDetailViewHolder holder = new PoDetailViewHolder();
        holder.goodCdText = (TextView) view.findViewById(R.id.goodCdText);
        holder.goodImage = ((ImageView) view.findViewById(R.id.goodImage));
        holder.goodTypeText = (TextView) view.findViewById(R.id.goodTypeText);
        holder.goodColorText = (TextView) view.findViewById(R.id.goodColorText);
        holder.goodCountText = ((TextView) view.findViewById(R.id.goodCountText));
        holder.poQtyText = (TextView) view.findViewById(R.id.poQtyText);

        holder.unitPriceText = (TextView) view.findViewById(R.id.unitPriceText);
        holder.amountText = (TextView) view.findViewById(R.id.amountText);
        holder.bottomBackground = view.findViewById(R.id.bottomBackground);

        return holder;
    }

    /**
     * Fills one line row and returns its amount, quantity times unit price widened to double:
     * PO_QTY 3 and PO_UNIT_PRC 1200 give 3600.0, shown as "￥ " plus the formatted value. A missing
     * key makes org.json throw JSONException, leaving later fields unbound.
     */
    private double bindDetailItem(PoDetailViewHolder holder, JSONObject item) throws JSONException {

        holder.goodCdText.setText(item.getString("MODL_NM"));

        String imageUrl = item.getString("LARG_IMG_PATH");
        // Falls back to the no_photo drawable so a recycled row does not keep the previous line's
        // picture.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            imageLoader.displayImage(imageUrl, holder.goodImage);
        }
        else {
            holder.goodImage.setImageResource(R.drawable.no_photo);
        }

        holder.goodTypeText.setText(item.getString("PROD_NM"));
        holder.goodColorText.setText(item.getString("PROD_COLR_NM"));
        int tempPoQty = item.getInt("PO_QTY");
        holder.goodCountText.setText(DisplayUtil.formatNumber(tempPoQty));
        // The count field gets the formatted quantity while poQtyText gets plain digits.
        holder.poQtyText.setText(Integer.toString(tempPoQty));
        int tempUnitPrice = item.getInt("PO_UNIT_PRC");
        holder.unitPriceText.setText(DisplayUtil.formatMoney(Integer.toString(tempUnitPrice)));

        double amount = tempPoQty * tempUnitPrice;

        holder.amountText.setText("￥ " + DisplayUtil.formatMoney(Double.toString(amount)));

        return amount;
    }

    /**
     * True once a slot holds a list, even an empty one; requires an existing child array and an
     * in-range position.
     */
    public boolean hasChildContents(int groupPosition) {
        return childLists[groupPosition] != null;
    }

    @Override
    public JSONObject getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {

        ViewHolder holder = null;

        // Inflates and caches views only for a new row; recycled rows reuse the holder from the
        // tag.
        if (groupView == null) {
            holder = new ViewHolder();
            groupView = View.inflate(context, R.layout.order_list_list_item, null);

            holder.selectListRadioBtn = ((RadioButton) groupView.findViewById(R.id.selectListRadioBtn));
            // Non-focusable children let the group row itself still receive the list's expand
            // clicks.
            holder.selectListRadioBtn.setFocusable(false);

            holder.goodImage = (ImageView) groupView.findViewById(R.id.goodImage);
            holder.goodImage.setFocusable(false);

            holder.poDateText = ((TextView) groupView.findViewById(R.id.poDateText));

            holder.poNoText = ((TextView) groupView.findViewById(R.id.poNoText));

            holder.poModelGrText = ((TextView) groupView.findViewById(R.id.poModelGrText));

            holder.countContainerLayout = groupView.findViewById(R.id.countContainerLayout);

            holder.poQtyText = ((TextView) groupView.findViewById(R.id.poQtyText));

            holder.deliveryTypeText = ((TextView) groupView.findViewById(R.id.deliveryTypeText));

            holder.deliveryTypeDivier = groupView.findViewById(R.id.deliveryTypeDivier);

            holder.shopNameText = ((TextView) groupView.findViewById(R.id.shopNameText));

            holder.poHndlStateImage = ((ImageView) groupView.findViewById(R.id.poHndlStateImage));

            holder.poHndlStateText = ((TextView) groupView.findViewById(R.id.poHndlStateText));

            holder.listExpandImage = ((ImageView) groupView.findViewById(R.id.listExpandImage));

            holder.poDetailLayout = groupView.findViewById((R.id.poDetailLayout));

            holder.lineDiv = groupView.findViewById(R.id.lineDiv);

            holder.dcText = ((TextView) groupView.findViewById(R.id.dcText));

            holder.headerLabelStatusDateText = (TextView) groupView.findViewById(R.id.headerLabelStatusDateText);
            holder.rpoDateText = ((TextView) groupView.findViewById(R.id.rpoDateText));

            holder.memoText = ((TextView) groupView.findViewById(R.id.memoText));

            holder.poQtyHeaderText = ((TextView) groupView.findViewById(R.id.poQtyHeaderText));

            holder.totalAmountText = ((TextView) groupView.findViewById(R.id.totalAmountText));

            groupView.setTag(holder);
        }
        else {
            holder = (ViewHolder) groupView.getTag();
        }

        // Shows the divider above every row except the first.
        if (groupPosition > 0) {
            holder.lineDiv.setVisibility(View.VISIBLE);
        }
        else {
            holder.lineDiv.setVisibility(View.GONE);
        }

        try {

            final JSONObject item = getGroup(groupPosition);

            // 최초 화면 로드시에만 Animation 처리
            if (!item.has(startAnimationKey)) {
                Animation rotate = AnimationUtils.loadAnimation(context, R.anim.badge_in);
                holder.listExpandImage.startAnimation(rotate);
                // Because the flag is stored in the JSON item, it survives row recycling and
                // resets only when the item object is replaced.
                item.put(startAnimationKey, true);
            }

            // Tapping the selected row's button clears the selection to -1 and tapping another
            // moves it there; the full refresh rebinds every row so only one button stays checked.
            holder.selectListRadioBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectedItem == groupPosition) {
                        selectedItem = -1;
                    }
                    else {
                        selectedItem = groupPosition;
                    }
                    notifyDataSetChanged();
                }
            });

            // Set on every bind because a recycled row keeps the previous row's checked state.
            holder.selectListRadioBtn.setChecked(groupPosition == selectedItem ? true : false);

            holder.poDateText.setText(DateHelper.setDateYyyyMMdd(item.getString("REGI_DT")));

            holder.poNoText.setText(item.getString("RPO_NO"));

            holder.poModelGrText.setText(item.getString("MODL_GR"));

            // optInt yields 0 when PO_QTY is absent or not numeric, whereas the header quantity
            // below uses getInt and throws.
            String poQty = Integer.toString(item.optInt("PO_QTY"));
            holder.poQtyText.setText(DisplayUtil.formatNumber(poQty));

            holder.deliveryTypeText.setText(item.getString("DIST_DELV_TP_NM"));

            String distDelvTp = item.getString("DIST_DELV_TP");

            // NORM deliveries show RS_SUB_BRNC_NM; other types show SHOP_NM unless it is an empty
            // string, then RS_SUB_BRNC_NM.
            if (Constant.DIST_DELV_TP.NORM.equals(distDelvTp)) {
                holder.shopNameText.setText(item.getString("RS_SUB_BRNC_NM"));
            }
            else {
                if ("".equals(item.getString("SHOP_NM"))) {
                    holder.shopNameText.setText(item.getString("RS_SUB_BRNC_NM"));
                }
                else {
                    holder.shopNameText.setText(item.getString("SHOP_NM"));
                }
            }

            // The name and its divider are visible only for type "SUPP"; every other type hides
            // the text chosen above.
            if ("SUPP".equals(item.getString("DIST_DELV_TP"))) {
                holder.shopNameText.setVisibility(View.VISIBLE);
                holder.deliveryTypeDivier.setVisibility(View.VISIBLE);
            }
            else {
                holder.shopNameText.setVisibility(View.GONE);
                holder.deliveryTypeDivier.setVisibility(View.GONE);
            }

            // Group 데이터를 가져와서 셋팅한다.
            Util.setRpoStateCodeImage(holder.poHndlStateImage, item.getString("RPO_HNDL_ST"));
            // The listener captures this bind's position and item, so a recycled row reports its
            // current data.
            holder.poHndlStateImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStateButtonClick(groupPosition, item);
                    }
                }
            });

            holder.poHndlStateText.setText(item.getString("RPO_HNDL_ST_NM"));

            // Group Expand에 따라 Child 항목을 처리한다.
            if (isExpanded && getRealChildrenCount(groupPosition) > 0) {
                holder.poDetailLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.poDetailLayout.setVisibility(View.GONE);
            }

            holder.headerLabelStatusDateText.setText(item.getString("RPO_HNDL_ST_NM"));
            holder.dcText.setText(item.getString("DC_NM"));

            // 상태별 날짜의 키를 만든다.
            String statusDateKey = String.format("%s_DT", item.getString("RPO_HNDL_ST"));

            // 해당 상태하에 날짜 데이터가 있으면 그 날짜를 없으면 등록일을 표시한다.
            String rpoDate = item.getString((!item.has(statusDateKey) ? "REGI_DT" : statusDateKey));
            holder.rpoDateText.setText(DateHelper.setDateYyyyMMdd(rpoDate));

            String memoText = item.getString("MEMO_TXT");

            // An empty memo shows the placeholder string instead of a blank line.
            if ("".equals(memoText)) {
                holder.memoText.setText(context.getResources().getString(R.string.order_list_empty_data));
            }
            else {
                holder.memoText.setText(memoText);
            }

            holder.poQtyHeaderText.setText(Integer.toString(item.getInt("PO_QTY")));
            // Each PO shows the total of its own loaded lines (quantity × unit price).
            double totalAmount = 0;
            for (int i = 0; i < getRealChildrenCount(groupPosition); i++) {
                totalAmount += getChild(groupPosition, i).getInt("PO_QTY") * getChild(groupPosition, i).getInt("PO_UNIT_PRC");
            }
            DisplayUtil.setMoneyText(holder.totalAmountText, String.valueOf(totalAmount), "￥");

        }
        catch (JSONException e) {
            // A JSONException stops binding mid-row, so fields after it keep whatever the reused
            // view held, while the spinner and expand icon below are still updated.
            e.printStackTrace();
        }

        // The spinner view is looked up only for the progress row, then hidden and released when
        // the row is rebound for another position.
        if (showProgressIndex == groupPosition) {
            holder.progressBar = (ProgressBarCircularIndeterminate) groupView.findViewById(R.id.progressBarInGroup);
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        else {
            if (holder != null && holder.progressBar != null) {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar = null;
            }
        }

        // Fold and unfold icons follow the current expand state on every bind.
        holder.listExpandImage.setImageResource(isExpanded ? R.drawable.btn_fold : R.drawable.btn_unfold);
        return groupView;
    }

    @Override
    public JSONObject getChild(int groupPosition, int childPosition) {
        // Returns null when no child array exists; otherwise the slot must hold a list and
        // childPosition must be in range.
        JSONObject object = null;
        if (childLists != null) {
            object = (JSONObject) childLists[groupPosition].get(childPosition);
        }
        return object;
    }

    public void setChild(int groupPosition, ArrayList<JSONObject> childList) {
        this.childLists[groupPosition] = childList;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Any exception, whether from a null array, a null slot or an out-of-range position,
        // leaves the count at 0.
        int count = 0;
        try {
            count = childLists[groupPosition].size();
        }
        catch (Exception e) {
        }
        return count;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within one group.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        PoDetailViewHolder detailHolder = null;

        if (convertView == null) {
            detailHolder = new PoDetailViewHolder();
            convertView = View.inflate(context, R.layout.order_list_list_detail_po_detail_item, null);
            detailHolder = createDetailViewHolder(convertView);
            convertView.setTag(detailHolder);
        }
        else {
            detailHolder = (PoDetailViewHolder) convertView.getTag();
        }

        try {
            // The bottom background appears only under the last line, marking the end of the
            // group's block.
            if (isLastChild) {
                detailHolder.bottomBackground.setVisibility(View.VISIBLE);

            }
            else {
                detailHolder.bottomBackground.setVisibility(View.GONE);
            }

            JSONObject poDetailInfo = getChild(groupPosition, childPosition);
            if (poDetailInfo != null) {
                bindDetailItem(detailHolder, poDetailInfo);
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids although group and child ids are plain positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Scans groups in order for an RPO_NO equal to groupKey; the first match gets the list and
     * triggers a refresh, while no match changes nothing and skips the refresh. Exceptions such as
     * a missing RPO_NO, a null groupKey or a null child array are caught and printed.
     */
    public void setChildList(String groupKey, ArrayList<JSONObject> childList) {

        try {

            for (int i = 0; i < groupList.size(); i++) {
                if (groupKey.equals(groupList.get(i).getString("RPO_NO"))) {
                    childLists[i] = childList;

                    notifyDataSetChanged();
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
