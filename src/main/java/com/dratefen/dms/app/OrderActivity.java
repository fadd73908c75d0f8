/*
 * Shows an order list and lets the user check, edit, delete and submit groups of models, either
 * from the server cart or from one reseller purchase order passed in the intent. The mode follows
 * from whether the SELECTED_RPO_ITEM extra parses: null means cart mode, a parsed object means
 * quick order mode. Every server call goes through ConnectSEMPData with this activity as listener,
 * and onSempResult routes each response by interface ID to its handler. In cart mode, edited
 * quantities must be saved before leaving, ordering, opening the goods grid or deleting. The
 * pending action is stored in jobState, a save is sent, and onSaveCartResult runs the action once
 * the save succeeds. The adapter's notifyDataSetChanged override keeps the totals bar and the
 * select-all button in step with the list.
 */
package com.dratefen.dms.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.adapter.OrderAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.OrderDetailDialog;
import com.dratefen.dms.app.model.CartGroup;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.util.DateHelper;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 주문하기 화면
 */
public class OrderActivity extends BaseActivity {
	private static final String TAG = OrderActivity.class.getSimpleName();

	/**
	 * Public and static, so it can be set from outside this activity; onResume reloads the cart in
	 * cart mode while it is true, and onCreate or a successful cart list response clears it.
	 */
	public static boolean isNeedToRefresh = false;
	/**
	 * Request code used for every launch of GoodGridActivity from this screen.
	 */
	private static final int REQUEST_GOOD_GRID = 1001;

	private enum JobType {
		JOB_NONE,//작업이 없음
		JOB_BACK,//주문화면 나가기
		JOB_GOOD_GRID,//그리드 화면으로 진입
		JOB_ORDER,//주문하기
		JOB_DELETE//삭제
	}

	/**
	 * Leaves JOB_NONE only between a deferred action's save request and its response;
	 * onSaveCartResult sets it back on both success and failure.
	 */
	private JobType jobState = JobType.JOB_NONE;

	private AnimatedExpandableListView orderListView;
	private OrderAdapter adapter;
	private View progressBar;
	private TextView totalQtyView, totalPriceView;
	private View totalLayout, addGoodButton, selectAllButton, footerView;
	private View headerView;
	private View emptyView;
	/**
	 * Null means cart mode; otherwise it holds the purchase order from the intent and the screen
	 * works in quick order mode.
	 */
	private JSONObject selectedRpoItem;
	/**
	 * CART_SEQ objects waiting to go out in one delete request; filled by deleteItem and
	 * confirmDelete, sent at once or after the save, and set back to null once sent.
	 */
	private JSONArray pendingDeleteItems;
	/**
	 * These four selections are passed to OrderDetailDialog; role and dc get defaults in
	 * setupOrderList, quick order mode may override them, and delivery and shop stay null unless
	 * selectRoleAndDc finds a match.
	 */
	private InitData.Shop selectedShop;
	private InitData.Delevery selectedDelivery;
	private InitData.Dc selectedDc;
	private InitData.Role selectedRole;

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Hides the list's top layout when the last row comes into view, but only when more
			// than three rows are off screen. Example: 10 rows with 6 visible leaves 4 hidden, so
			// first row 4 (4 + 6 = 10) hides it; with 9 rows and 6 visible this returns at once.
			if ((totalItemCount - visibleItemCount) <= 3) return;
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				orderListView.hideTopLayout();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set-up stops here when the base check fails, so none of the views or requests below are
		// prepared in that case.
		if (handleIllegalCondition(savedInstanceState, userData, "MDMS0001")) return;

		setContentView(R.layout.act_order);
		setTitleBarText(R.string.act_order);

		// Must run before bindViews and setupOrderList, since setupOrderList and the branch below
		// call isCartMode, which reads this field.
		selectedRpoItem = parseSelectedRpo(getIntent());

		bindViews();
		setupOrderList();
		// Cleared before the first load so the onResume that follows onCreate does not request the
		// cart list a second time.
		isNeedToRefresh = false;
		if (isCartMode()) {
			requestCartList();
		} else {
			//빠른 주문으로 진입
			requestResellerPoDetail(selectedRpoItem.optString("RPO_NO"));
			setTitleBarText(R.string.act_order_quick);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// userData can be null when onCreate returned early, so nothing below may use it then.
		if (userData == null) return;
		View cartButton = findViewById(R.id.commonMenuCartButton);
		if (isCartMode() && cartButton != null) {
			cartButton.setSelected(true);
		}
		// Reloads only when flagged, so returning to this screen does not refetch an unchanged
		// cart.
		if (isCartMode() && isNeedToRefresh) {
			requestCartList();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves edited counts when the screen leaves the foreground; jobState stays JOB_NONE here,
		// so the response runs no follow-up step.
		if (hasUnsavedCountChanges()) {
			saveCartList();
		}
	}

	@Override
	public void onBackPressed() {
		// With unsaved counts the back navigation waits: onSaveCartResult calls
		// super.onBackPressed only after the save succeeds, and on failure the screen stays open.
		if (hasUnsavedCountChanges()) {
			jobState = JobType.JOB_BACK;
			saveCartList();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Flattens every child of every group, checked or not, into MODL_CD and MODL_QTY pairs for
	 * PUT_CART_LIST; returns an empty array when there is no adapter or no data.
	 */
	private JSONArray buildCartModelList() {
		JSONArray array = new JSONArray();
		try {
			if (adapter != null && adapter.getOrderData().size() > 0) {
				ArrayList<CartGroup> data = adapter.getOrderData();
				for (int i = 0; i < data.size(); i++) {
					CartGroup group = data.get(i);
					ArrayList<CartGroup.CartChild> models = group.getChildList();
					for (int k = 0; k < models.size(); k++) {
						CartGroup.CartChild child = models.get(k);
						JSONObject json = new JSONObject();
						json.put("MODL_CD", child.getModlCd());
						json.put("MODL_QTY", child.getModlQty());
						array.put(json);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return array;
	}

	/**
	 * True only in cart mode with a non-empty list whose adapter reports changed counts; quick
	 * order mode never saves to the server.
	 */
	private boolean hasUnsavedCountChanges() {
		return (isCartMode() && adapter != null && adapter.getOrderData().size() > 0
				&& adapter.isNeedSaveCount());
	}

	private void saveCartList() {
		// The progress bar shown here is hidden again in onSaveCartResult.
		progressBar.setVisibility(View.VISIBLE);
		JSONArray array = buildCartModelList();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("RESL_CHNL_ID", userData.getInitData().getCurrentRole().chnlId);
		map.put("MODL_LIST", array.toString());
		ConnectSEMPData connData = new ConnectSEMPData(this);
		connData.setOnSempResultListener(this).requestWeb(InterfaceList.CART.PUT_CART_LIST.ID, InterfaceList.CART.PUT_CART_LIST.CMD, map);
	}

	private JSONObject parseSelectedRpo(Intent intent) {
		JSONObject object = null;
		try {
			// When the extra is missing or not valid JSON, the catch leaves object null, and a
			// null result puts the screen in cart mode.
			String jsonString = intent.getStringExtra("SELECTED_RPO_ITEM");
			L.d(TAG, "json=" + jsonString);
			object = new JSONObject(jsonString);
		} catch (Exception e) {
		}

		return object;
	}

	private void requestResellerPoDetail(String rpoNo) {
		if ("".equals(rpoNo)) return;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("RPO_NO", rpoNo);
		map.put("CHNL_ID", userData.getLoginData().userInfo.blngChnlId);
		ConnectSEMPData connData = new ConnectSEMPData(this);
		connData.setOnSempResultListener(this).requestWeb(InterfaceList.RESELLER_PO.GET_RESELLER_PO_SELECT_DETAIL.ID, InterfaceList.RESELLER_PO.GET_RESELLER_PO_SELECT_DETAIL.CMD, map);
	}

	private void requestCartList() {
		L.i(TAG, "requestGetCartList");
		// Hides totals and list while loading; bindCartList shows the list again and the adapter's
		// notifyDataSetChanged restores the totals bar.
		progressBar.setVisibility(View.VISIBLE);
		totalLayout.setVisibility(View.GONE);
		orderListView.setVisibility(View.GONE);
		InitData.Role mainRole = userData.getInitData().getCurrentRole();
		// No request is sent when the current role has no channel ID.
		if (mainRole != null && !TextUtils.isEmpty(mainRole.chnlId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("RESL_CHNL_ID", mainRole.chnlId);
			ConnectSEMPData connData = new ConnectSEMPData(this);
			connData.setOnSempResultListener(this).requestWeb(InterfaceList.CART.GET_CART_LIST.ID, InterfaceList.CART.GET_CART_LIST.CMD, params);
		}
	}

	@Override
	public void onSempResult(
			int method,
			boolean isSuccess,
			JSONObject json) {
		super.onSempResult(method, isSuccess, json);
		try {
			// Responses are routed by interface ID; an unlisted ID throws, and the catch turns
			// that and any handler exception into the data-error alert.
			switch (method) {
				case InterfaceList.CART.GET_CART_LIST.ID: {
					onCartListResult(method, isSuccess, json);
					break;
				}
				case InterfaceList.CART.DEL_CART_MODEL_LIST.ID: {
					onDelCartResult(method, isSuccess, json);
					break;
				}
				case InterfaceList.RESELLER_PO.GET_RESELLER_PO_SELECT_DETAIL.ID: {
					onResellerPoDetailResult(method, isSuccess, json);
					break;
				}
				case InterfaceList.CART.PUT_CART_LIST.ID: {
					onSaveCartResult(method, isSuccess, json);
					break;
				}
				default: {
					throw new IllegalStateException("unhandled response occured");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			alert(R.string.common_error_data_exception);
		}
	}

	/**
	 * Runs the deferred action only when the save succeeded, then resets jobState so a later
	 * save (such as the one in onPause) triggers nothing.
	 */
	private void onSaveCartResult(int method, boolean isSuccess, JSONObject json) throws Exception {
		progressBar.setVisibility(View.GONE);
		if (!isSuccess) {
			jobState = JobType.JOB_NONE;
			if (json != null) ConnectSEMPData.showDefaultErrorDialog(this, json);
			return;
		}
		// Clearing the flag first makes hasUnsavedCountChanges false for the step that follows, so
		// submitOrder or a delete does not start another save.
		adapter.setNeedSaveCount(false);
		switch (jobState) {
			case JOB_BACK:
				super.onBackPressed();
				break;
			case JOB_GOOD_GRID:
				startActivityForResult(new Intent(mContext, GoodGridActivity.class), REQUEST_GOOD_GRID);
				break;
			case JOB_ORDER:
				submitOrder();
				break;
			case JOB_DELETE:
				if (pendingDeleteItems != null && pendingDeleteItems.length() > 0) {
					requestDeleteCartModels(pendingDeleteItems);
				}
				// The queue is cleared whether or not a request went out.
				pendingDeleteItems = null;
				break;
		}
		jobState = JobType.JOB_NONE;
	}

	/**
	 * The delete response is passed to onCartListResult, which parses it as a cart list and
	 * rebinds the screen.
	 */
	private void onDelCartResult(int method, boolean isSuccess, JSONObject json) throws Exception {
		//다시 조회
		onCartListResult(method, isSuccess, json);
	}

	private void onResellerPoDetailResult(int method, boolean isSuccess, JSONObject json) throws Exception {
		progressBar.setVisibility(View.GONE);
		if (isSuccess) {
			// getString throws when REGI_DT is missing, and onSempResult then shows the data-error
			// alert; the reformatted date is handed to the parser with the response.
			String rpoDate = selectedRpoItem.getString("REGI_DT");
			rpoDate = DateHelper.setDateYyyyMMdd(rpoDate);
			ArrayList<CartGroup> list = InterfaceParser.parseGetResellerPoDetail(json, rpoDate);
			bindCartList(list);

			//팝업 하단 콤보박스 선택
			String roleCode = selectedRpoItem.optString("RS_SUB_BRNC_CD");
			String dc = selectedRpoItem.optString("DC_CD");
			String delivery = selectedRpoItem.optString("DIST_DELV_TP");
			String shop = selectedRpoItem.optString("SHOP_CD");
			// These purchase order codes preselect role, dc, delivery and shop for the order
			// dialog; on a failed response nothing is bound and the defaults stay.
			selectRoleAndDc(roleCode, dc, delivery, shop);

		}
	}

	private void selectRoleAndDc(String roleCode, String dc, String delivery, String shop) {
		// Takes the first role whose codeCd matches and looks for delivery and shop only inside
		// that role; dc is searched in the global list on its own. A code with no match leaves the
		// earlier value in place.
		ArrayList<InitData.Role> roleList = userData.getInitData().roleList;
		for (int i = 0; i < roleList.size(); i++) {
			InitData.Role role = roleList.get(i);
			if (roleCode.equals(role.codeCd)) {
				selectedRole = role;
				ArrayList<InitData.Delevery> deliveryList = role.deleveryList;
				for (int k = 0; k < deliveryList.size(); k++) {
					InitData.Delevery deliv = deliveryList.get(k);
					if (delivery.equals(deliv.codeCd)) {
						selectedDelivery = deliv;
						break;
					}
				}
				ArrayList<InitData.Shop> shopList = role.shopList;
				for (int k = 0; k < shopList.size(); k++) {
					InitData.Shop tempShop = shopList.get(k);
					if (shop.equals(tempShop.shopId)) {
						selectedShop = tempShop;
						break;
					}
				}
				break;
			}
		}

		ArrayList<InitData.Dc> dcList = userData.getInitData().dcList;
		for (int k = 0; k < dcList.size(); k++) {
			InitData.Dc tempDc = dcList.get(k);
			if (dc.equals(tempDc.codeCd)) {
				selectedDc = tempDc;
				break;
			}
		}
	}

	private void onCartListResult(int method, boolean isSuccess, JSONObject json) throws Exception {
		progressBar.setVisibility(View.GONE);
		if (isSuccess) {
			// Only a success clears the refresh flag, so after a failed load a flagged reload is
			// tried again on the next resume.
			isNeedToRefresh = false;
		}
		// An error whose ERROR_CD is M002 is not reported; its response is parsed and bound like a
		// success.
		if (!isSuccess && !"M002".equals(json.optString("ERROR_CD"))) {
			ConnectSEMPData.showDefaultErrorDialog(this, json);
		} else {
			ArrayList<CartGroup> list = InterfaceParser.parseGetCartList(json);
			bindCartList(list);
			// The badge counts groups, not the children inside them.
			setBasketBadgeCount(list.size());
		}
	}

	private void bindCartList(ArrayList<CartGroup> list) {
		// The adapter is created once; its notifyDataSetChanged override recomputes the totals and
		// syncs the select-all button on each data change.
		if (adapter == null) {
			adapter = new OrderAdapter(mContext) {
				@Override
				public void notifyDataSetChanged() {
					super.notifyDataSetChanged();
					calculateTotalValue();
					selectAllButton.setSelected(adapter.isAllChecked());
				}
			};
			orderListView.setAdapter(adapter);
			orderListView.setGroupIndicator(null);
			orderListView.setEmptyView(emptyView);
			if (list.size() > 0)
				orderListView.addFooterView(footerView);
		} else {
			//adapter 기존에 보던것과 신규옵션이 있다면
			//기존에 보던것과 동일한 셋팅을 해야한다. expand, selected 여부
			ArrayList<CartGroup> oldList = adapter.getOrderData();
			// Each new group copies expand and checked state from the first old group with the
			// same getModlGr value; groups with a new code keep the state the parser gave them.
			for (int i = 0; i < list.size(); i++) {
				CartGroup newGroup = list.get(i);
				for (int k = 0; k < oldList.size(); k++) {
					CartGroup oldGroup = oldList.get(k);
					String modlGr = newGroup.getModlGr();
					String oldGr = oldGroup.getModlGr();
					if (modlGr.equals(oldGr)) {
						newGroup.setExpand(oldGroup.isExpand());
						newGroup.setChecked(oldGroup.isChecked());
						break;
					}
				}
			}
		}

		if (list.size() > 0) {
			// The count check keeps the footer from being added twice, since the creation branch
			// above may already have added it.
			if (orderListView.getFooterViewsCount() == 0)
				orderListView.addFooterView(footerView);
		} else {
			if (orderListView.getFooterViewsCount() > 0)
				orderListView.removeFooterView(footerView);
		}

		orderListView.setVisibility(View.VISIBLE);
		// The expand loop runs after setOrderData so each position i refers to a group of the new
		// list.
		adapter.setOrderData(list);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isExpand())
				orderListView.expandGroup(i);
			else orderListView.collapseGroup(i);
		}
	}

	/**
	 * Sums quantity and price over checked groups only. Example: checked groups of qty 2 at 3000
	 * and qty 1 at 1500 plus an unchecked group of qty 5 give 3 and 4500. With no data the totals
	 * bar and footer are hidden.
	 */
	protected void calculateTotalValue() {
		if (adapter == null || adapter.getOrderData() == null || adapter.getOrderData().size() == 0) {
			totalLayout.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			return;
		}
		totalLayout.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);
		int totalQty = 0;
		int totalPrice = 0;
		ArrayList<CartGroup> list = adapter.getOrderData();
		for (CartGroup group : list) {
			if (!group.isChecked()) continue;
			totalQty += group.getGroupQty();
			totalPrice += group.getGroupPrice();
		}
		totalQtyView.setText(String.valueOf(totalQty));
		totalPriceView.setText(DisplayUtil.formatMoney(totalPrice));
	}

	private void setupOrderList() {
		selectedRole = userData.getInitData().getCurrentRole();
		// dcList must hold at least one entry here, or get(0) throws; quick order mode may replace
		// this choice in selectRoleAndDc.
		selectedDc = userData.getInitData().dcList.get(0);
		totalLayout.setVisibility(View.GONE);
		orderListView.setOnScrollListener(scrollListener);
		// The listener toggles groups with animation and returns true, so the list's own expand or
		// collapse does not also run.
		orderListView.setOnGroupClickListener(groupClickListener2);
		orderListView.addHeaderView(headerView);
		// Cart mode hides the cart button; quick order mode shows it and makes the add-goods
		// button invisible while keeping its space.
		if (isCartMode()) {
			findViewById(R.id.buttonCart).setVisibility(View.GONE);
		} else {
			addGoodButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.buttonCart).setVisibility(View.VISIBLE);
		}
	}

	private ExpandableListView.OnGroupClickListener groupClickListener2 = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
			if (orderListView.isGroupExpanded(groupPosition)) {
				orderListView.collapseGroupWithAnimation(groupPosition);
			} else {
				orderListView.expandGroupWithAnimation(groupPosition);
			}
			return true;
		}
	};

	@Override
	protected boolean setBasketBadgeCount(int itemCount) {
		boolean isChanged = false;
		// In cart mode the badge takes the server count as is; the return value tells whether it
		// differed from the stored count.
		if (isCartMode()) {
			//장바구니 모드에서는 서버 데이터를 보여주어야 한다.
			isChanged = userData.getBadgeCount() != itemCount;
			userData.setBadgeCount(itemCount);
			setBasketBadgeCountLnb(itemCount);
		} else {
			isChanged = super.setBasketBadgeCount(itemCount);
		}
		return isChanged;
	}

	private void bindViews() {
		orderListView = (AnimatedExpandableListView) findViewById(R.id.orderListView);
		progressBar = findViewById(R.id.progressBar);
		totalLayout = findViewById(R.id.layoutTotal);
		selectAllButton = findViewById(R.id.buttonSelectAll);
		totalQtyView = (TextView) findViewById(R.id.textTotalEa);
		totalPriceView = (TextView) findViewById(R.id.textTotalPrice);
		// Inflated against the list but not attached, so the header and footer can be added to it
		// later with the list's layout params.
		footerView = getLayoutInflater().inflate(R.layout.order_footer, orderListView, false);
		emptyView = findViewById(R.id.orderEmptyView);
		addGoodButton = findViewById(R.id.buttonAddGood);
		headerView = getLayoutInflater().inflate(R.layout.order_top, orderListView, false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.buttonOrderNow:
				// Ordering is deferred the same way as back navigation when counts are unsaved.
				if (hasUnsavedCountChanges()) {
					jobState = JobType.JOB_ORDER;
					saveCartList();
				} else {
					submitOrder();
				}
				break;
			case R.id.checkItem:
				toggleItemChecked(v);
				break;
			case R.id.buttonDelete:
				deleteCheckedItems();
				break;
			case R.id.buttonCancel:
				//주문하기도 가게 일단 장바구니에 던져넣는다.
				onBackPressed();
				break;
			case R.id.delItemButton:
				deleteItem(v);
				break;
			case R.id.buttonSelectAll:
				toggleSelectAll(v);
				break;
			case R.id.buttonAddGood:
				// Opening the goods grid waits for the save when counts are unsaved.
				if (hasUnsavedCountChanges()) {
					jobState = JobType.JOB_GOOD_GRID;
					saveCartList();
				} else {
					startActivityForResult(new Intent(mContext, GoodGridActivity.class), REQUEST_GOOD_GRID);
				}
				break;
		}
	}

	private void deleteItem(View v) {
		if (isCartMode()) {
			try {
				org.json.JSONObject json = new org.json.JSONObject();
				// The button's tag must hold the CartChild of its row.
				CartGroup.CartChild cartChild = (CartGroup.CartChild) v.getTag();
				if (pendingDeleteItems == null) pendingDeleteItems = new JSONArray();
				pendingDeleteItems.put(json.putOpt("CART_SEQ", cartChild.getCartSeq()));
				if (hasUnsavedCountChanges()) {
					jobState = JobType.JOB_DELETE;
					saveCartList();
				} else {
					// With nothing to save the delete goes out at once and the queue is cleared.
					requestDeleteCartModels(pendingDeleteItems);
					pendingDeleteItems = null;
				}
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		} else {
			//장바구니 모드가 아니믄 그냥 삭제
			CartGroup.CartChild cartChild = (CartGroup.CartChild) v.getTag();
			CartGroup group = cartChild.getGroup();
			ArrayList<CartGroup.CartChild> children = group.getChildList();
			children.remove(cartChild);
			if (children.size() == 0) {
				adapter.getOrderData().remove(group);
			} else {
				group.calculateGroupQty();
			}
			adapter.notifyDataSetChanged();
		}
	}

	private boolean isCartMode() {
		return selectedRpoItem == null;
	}

	private void submitOrder() {
		// Checks run in order: no data, no checked group, then a zero total. The zero check reads
		// the displayed total text, which calculateTotalValue sets on each notifyDataSetChanged.
		if (adapter == null || adapter.getOrderData() == null || adapter.getOrderData().size() == 0) {
			DmsToast.makeText(mContext, R.string.good_list_select_good_msg).show();
		} else {
			ArrayList<CartGroup> list = getCheckedGroups();
			if (!hasCheckedGroup()) {
				DmsToast.makeText(mContext, R.string.order_select_item_msg).show();
			} else if ("0".equals(totalQtyView.getText().toString())) {
				DmsToast.makeText(mContext, R.string.order_total_zero_msg).show();
			} else {
				showOrderDetailDialog(list);
			}
		}
	}

	private boolean hasCheckedGroup() {
		boolean hasValue = false;
		ArrayList<CartGroup> list = adapter.getOrderData();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked()) {
				hasValue = true;
				break;
			}
		}
		return hasValue;
	}

	private ArrayList<CartGroup> getCheckedGroups() {
		ArrayList<CartGroup> fullList = adapter.getOrderData();
		ArrayList<CartGroup> oderedList = new ArrayList<CartGroup>();
		for (int i = 0; i < fullList.size(); i++) {
			CartGroup group = fullList.get(i);
			if (group.isChecked()) {
				// A checked group with quantity zero is left out. Example: checked A with qty 3
				// and checked B with qty 0 give only A.
				if (group.getGroupQty() != 0) {
					oderedList.add(group);
				}
			}
		}
		return oderedList;
	}

	private void openOrderList() {
		startActivity(new Intent(mContext, OrderListActivity.class));
	}

	private void deleteCheckedItems() {
		if (adapter == null || adapter.getOrderData() == null) return;

		if (isCartMode()) {
			// Cart mode collects the CART_SEQ of every child in every checked group; with none it
			// shows the select-item toast.
			JSONArray array = new JSONArray();
			ArrayList<CartGroup> list = adapter.getOrderData();
			for (int i = 0; i < list.size(); i++) {
				CartGroup group = list.get(i);
				if (!group.isChecked()) continue;

				ArrayList<CartGroup.CartChild> childs = group.getChildList();
				for (int k = 0; k < childs.size(); k++) {
					try {
						array.put(new JSONObject().putOpt("CART_SEQ", childs.get(k).getCartSeq()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (array.length() > 0) {
				confirmDelete(array);
			} else {
				DmsToast.makeText_2(mContext, R.string.order_select_item_msg, Toast.LENGTH_SHORT).show();
			}
		} else {
			// Quick order mode only checks that some group is checked; confirmDelete with null
			// then removes the checked groups locally.
			ArrayList<CartGroup> list = adapter.getOrderData();
			boolean needRemove = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isChecked()) {
					needRemove = true;
					break;
				}
			}

			if (needRemove) {
				confirmDelete(null);
			} else {
				DmsToast.makeText_2(mContext, R.string.order_select_item_msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void confirmDelete(final JSONArray delArray) {
		DmsDialog dialog = new DmsDialog(
				R.string.good_detail_del_item_msg,
				R.string.common_ok,
				R.string.common_cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isCartMode()) {
							ArrayList<CartGroup> list = adapter.getOrderData();
							// Iterates backward so removing an entry does not shift the indices
							// still to be visited.
							for (int i = list.size() - 1; i >= 0; i--) {
								if (list.get(i).isChecked()) {
									list.remove(i);
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							// Merges into pendingDeleteItems, so rows queued while a save was
							// pending are sent in the same request. The queue is cleared once its
							// request is sent.
							if (pendingDeleteItems == null) {
								pendingDeleteItems = delArray;
							} else {
								for (int i = 0; i < delArray.length(); i++) {
									try {
										pendingDeleteItems.put(delArray.get(i));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							if (hasUnsavedCountChanges()) {
								jobState = JobType.JOB_DELETE;
								saveCartList();
							} else {
								requestDeleteCartModels(pendingDeleteItems);
								pendingDeleteItems = null;
							}
						}
					}
				},
				null
		);
		// The confirm message string also serves as the fragment tag.
		dialog.show(getSupportFragmentManager(), getString(R.string.good_detail_del_item_msg));
	}

	private void requestDeleteCartModels(JSONArray array) {
		L.i(TAG, "requestDelCartModelList");
		progressBar.setVisibility(View.VISIBLE);
		InitData.Role mainRole = userData.getInitData().getCurrentRole();
		// As in requestCartList, nothing is sent without a channel ID on the current role.
		if (mainRole != null && !TextUtils.isEmpty(mainRole.chnlId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("RESL_CHNL_ID", mainRole.chnlId);
			params.put("CART_MODL_LIST", array.toString());

			ConnectSEMPData connData = new ConnectSEMPData(this);
			connData.setOnSempResultListener(this).requestWeb(InterfaceList.CART.DEL_CART_MODEL_LIST.ID, InterfaceList.CART.DEL_CART_MODEL_LIST.CMD, params);
		}
	}

	private void toggleSelectAll(View v) {
		// Flips the button's selected state, then applies it to every row through the adapter.
		v.setSelected(!v.isSelected());
		if (adapter != null)
			adapter.setCheckAll(v.isSelected());
	}

	private void toggleItemChecked(View v) {
		// The checkbox tag must hold its CartGroup; notifyDataSetChanged then recomputes totals
		// and the select-all state.
		CartGroup group = (CartGroup) v.getTag();
		group.setChecked(!group.isChecked());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of this screen instead
	 * of stacking another copy on top.
	 */
	public static Intent getIntent(Context ctx) {
		Intent intent = new Intent(ctx, OrderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	private void showOrderDetailDialog(ArrayList<CartGroup> list) {
		String totalQty = totalQtyView.getText().toString();
		String totalPrice = totalPriceView.getText().toString();
		// The memo comes from the purchase order only in quick order mode; rpoYn is Y in cart mode
		// and N in quick order mode.
		String memo = isCartMode() ? "" : selectedRpoItem.optString("MEMO_TXT");
		String rpoYn = isCartMode() ? "Y" : "N";
		OrderDetailDialog dialog = new OrderDetailDialog(
				userData,
				list,
				selectedRole,
				selectedDc,
				selectedDelivery,
				selectedShop,
				totalQty,
				totalPrice,
				memo,
				rpoYn,
				orderDetailCloseListener
		);
		dialog.show(getSupportFragmentManager(), "OrderDetailDialog");
	}

	View.OnClickListener orderDetailCloseListener = new View.OnClickListener() {

		//팝업이 닫힐때 호출
		@Override
		public void onClick(View v) {
			if (isCartMode()) {
				//주문이 처리가 된 경우이므로
				int totalCount = adapter.getOrderData().size();
				int checkedCount = getCheckedGroups().size();
				int remainCount = totalCount - checkedCount;
				setBasketBadgeCount(remainCount);
			}
			// In both modes the order list opens and this screen finishes.
			openOrderList();
			finish();
		}
	};
}
