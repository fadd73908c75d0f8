/*
 * Shows a full-screen confirmation screen for a cart order. The screen lists the cart groups in an
 * animated expandable list under a header that shows the chosen role, DC, delivery type, optional
 * shop and a memo field. When it opens, it immediately opens OrderDetailSelectDialog; cancelling
 * that first selection closes this screen, while later edits only update the header. Submitting
 * checks the selections, builds one master row and one detail row per cart child with a positive
 * quantity, and sends them with CART_YN through ConnectSEMPData. sempResultListener then either
 * runs the success callback and closes, or routes the error to a dialog.
 */
package com.dratefen.dms.app.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.adapter.OrderAdapter;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.ConnectSEMPData.OnSempResultListener;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.model.CartGroup;
import com.dratefen.dms.app.model.CartGroup.CartChild;
import com.dratefen.dms.app.model.InitData.Dc;
import com.dratefen.dms.app.model.InitData.Delevery;
import com.dratefen.dms.app.model.InitData.Role;
import com.dratefen.dms.app.model.InitData.Shop;
import com.dratefen.dms.app.model.LoginData;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailDialog extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Set in onCreate and used for toasts and for the support fragment manager that shows child
	 * dialogs, so these calls assume the fragment is attached.
	 */
	private FragmentActivity activity = null;
	private ConnectSEMPData sempConnection = null;

	/**
	 * Supplies the login data whose user id is written into every master and detail row, and is
	 * passed on to the selection dialog.
	 */
	private UserData userData;
	private ArrayList<CartGroup> cartGroups;
	/**
	 * Current selections: updateSelections overwrites them whenever the selection dialog returns,
	 * and submitOrder's checks and buildMasterArray read them.
	 */
	private Role role;
	private Dc dc;
	private Delevery delivery;
	private Shop shop;
	/**
	 * Preformatted strings shown as they are in the footer; they are not recalculated from
	 * cartGroups.
	 */
	private String totalNumber;
	private String totalPrice;
	private String memo;
	/**
	 * Sent unchanged as the CART_YN request parameter.
	 */
	private String cartYn;

	private View rootView, headerView;

	private AnimatedExpandableListView orderList;
	private EditText memoEditText;

	/**
	 * Invoked with a null view after a successful order, just before this dialog dismisses itself.
	 */
	private View.OnClickListener successCallback;

	public OrderDetailDialog() {
		// Needed by the framework to recreate the dialog; without its cart it closes itself.
	}

	/**
	 * All order state arrives through this constructor rather than through fragment arguments, so
	 * only an instance built here has the cart it needs.
	 */
	public OrderDetailDialog(UserData userData,
			ArrayList<CartGroup> cartGroups, Role role, Dc dc,
			Delevery delivery, Shop shop, String totalNumber, String totalPrice,
			String memo, String cartYn, View.OnClickListener successCallback) {
		this.userData = userData;
		this.cartGroups = cartGroups;
		this.role = role;
		this.dc = dc;
		this.delivery = delivery;
		this.shop = shop;
		this.totalNumber = totalNumber;
		this.totalPrice = totalPrice;
		this.memo = memo;
		this.cartYn = cartYn;
		this.successCallback = successCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		// STYLE_NO_FRAME with a Holo Light theme lets the inflated layout supply its own title bar
		// and buttons.
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Holo_Light);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment built by the no-argument constructor has no cart, so it dismisses itself and
		// returns no view.
		if (cartGroups == null) {
			dismiss();
			return null;
		}
		// Keeps the keyboard hidden on open, and pans the window rather than resizing it when the
		// memo field takes focus.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		rootView = inflater.inflate(R.layout.dialog_order_detail, container,
				false);
		rootView.findViewById(R.id.orderDetailButtonLayout).setBackgroundColor(
				getResources().getColor(R.color.primary));
		// Brings the title bar above the list so that scrolling content does not draw over it.
		rootView.findViewById(R.id.titleBar).bringToFront();

		orderList = (AnimatedExpandableListView) rootView.findViewById(R.id.orderListView);

		// 리스트 헤더 초기화
		headerView = inflater.inflate(R.layout.dialog_order_detail_header,
				orderList, false);
		// The header is added before setAdapter, so the selection summary and memo scroll along
		// with the items.
		orderList.addHeaderView(headerView);

		// The group indicator is removed and group clicks are intercepted, so expansion runs
		// through the animated methods instead of the default toggle.
		orderList.setGroupIndicator(null);
		orderList.setOnScrollListener(scrollListener);
		orderList.setOnGroupClickListener(groupClickListener);

		// 리스트 어댑터 초기화
		OrderAdapter adapter = new OrderAdapter(getActivity(), cartGroups, false);
		orderList.setAdapter(adapter);

		memoEditText = (EditText) headerView.findViewById(R.id.orderMemoTextView);
		
		// Prefills the memo; buildMasterArray later reads whatever text the field holds at submit
		// time, not the memo string passed in.
		memoEditText.setText(memo);
		
		memoEditText.setText(memo);
	
		
		((TextView) rootView.findViewById(R.id.totalNumberTextView))
				.setText(totalNumber);
		((TextView) rootView.findViewById(R.id.totalPriceTextView))
				.setText(totalPrice);
		// Fills the header from the constructor selections; any of them may be null, which leaves
		// its text view unchanged.
		updateSelections(role, dc, delivery, shop);

		
		rootView.findViewById(R.id.orderDetailCloseButton).setOnClickListener(
				this);
		rootView.findViewById(R.id.orderDetailBack).setOnClickListener(this);
		rootView.findViewById(R.id.orderDetailOrderButton).setOnClickListener(
				this);
		
		headerView.findViewById(R.id.orderEdit1).setOnClickListener(this);
		headerView.findViewById(R.id.orderEdit2).setOnClickListener(this);

		// Opens the selection dialog at once with dismissOnCancel true, so cancelling this first
		// selection closes the order screen too.
		showSelectDialog(true);

		return rootView;
	}

	/**
	 * Stores the selections and reflects them in the header. A non-null shop shows the shop row
	 * and the second edit button, while a null shop hides the shop row and shows the first edit
	 * button; both buttons open the same selection dialog.
	 */
	private void updateSelections(Role role, Dc dc, Delevery delivery, Shop shop) {
		this.role = role;
		this.dc = dc;
		this.delivery = delivery;
		this.shop = shop;

		if (this.role != null) {
			((TextView) headerView.findViewById(R.id.selectWarehouseTextView))
					.setText(this.role.codeNm);
		}
		if (this.dc != null) {
			((TextView) headerView.findViewById(R.id.selectDCTextView))
					.setText(this.dc.codeNm);
		}
		if (this.delivery != null) {
			((TextView) headerView.findViewById(R.id.deliveryTypeTextView))
					.setText(this.delivery.codeNm);
		}
		if (this.shop != null) {
			((TextView) headerView.findViewById(R.id.selectStoreTextView))
					.setText(this.shop.getName());
			headerView.findViewById(R.id.shopLayout).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.orderEdit1).setVisibility(View.GONE);
			headerView.findViewById(R.id.orderEdit2).setVisibility(View.VISIBLE);
		} else {
			headerView.findViewById(R.id.shopLayout).setVisibility(View.GONE);
			headerView.findViewById(R.id.orderEdit1).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.orderEdit2).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both close controls dismiss. Both edit buttons reopen selection with dismissOnCancel
		// false, so cancelling an edit keeps the current choices.
		switch (v.getId()) {
		case R.id.orderDetailBack:
		case R.id.orderDetailCloseButton:
			dismiss();
			break;
		case R.id.orderDetailOrderButton:
			submitOrder();
			break;
		case R.id.orderEdit1:
		case R.id.orderEdit2:
			showSelectDialog(false);
			break;
		}
	}

	/**
	 * The selection dialog starts from the current selections; onResult replaces all four at once,
	 * including any it returns as null.
	 */
	private void showSelectDialog(final boolean dismissOnCancel) {
		OrderDetailSelectDialog orderDetailSelectDialog = new OrderDetailSelectDialog(
				userData, role, dc, delivery, shop,
				new OrderDetailSelectDialog.OnResultListener() {

					@Override
					public void onResult(Role role, Dc dc, Delevery delivery,
							Shop shop) {
						updateSelections(role, dc, delivery, shop);
					}

					@Override
					public void onCancel() {
						if (dismissOnCancel)
							dismiss();
					}
				});
		orderDetailSelectDialog.show(activity.getSupportFragmentManager(),
				"OrderDetailSelectDialog");
	}

	/**
	 * Checks run in a fixed order and only the first missing item is reported. For example, with
	 * role set but dc null, the DC message shows and nothing is sent. A shop is required only when
	 * the delivery code is "SUPP".
	 */
	private void submitOrder() {
		// Check Role, DC, Delivery, and Shop
		if (role == null) {
			DmsToast.makeText(activity, R.string.order_select_role_msg).show();
		} else if (dc == null) {
			DmsToast.makeText(activity, R.string.order_select_dc_msg).show();
		} else if (delivery == null) {
			DmsToast.makeText(activity, R.string.order_select_delivery_msg)
					.show();
		} else if ("SUPP".equals(delivery.codeCd)
				&& shop == null) {
			DmsToast.makeText(activity, R.string.order_select_shop_msg).show();
		} else {
			try {
				sendOrderRequest();
			} catch (JSONException e) {
				e.printStackTrace();
				showErrorMessage(R.string.common_error_data_exception);
			}
		}
	}

	/**
	 * Both arrays are built before the request and serialized as strings into form parameters
	 * alongside cartYn; the response arrives later at sempResultListener.
	 */
	private void sendOrderRequest() throws JSONException {
		JSONArray masterArr = buildMasterArray();
		JSONArray detailArr = buildDetailArray();

		Map<String, String> params = new HashMap<>();
		params.put("DSMASTER", masterArr.toString());
		params.put("DSDETAIL", detailArr.toString());
		params.put("CART_YN", cartYn);

		new ConnectSEMPData(activity).setShowProgress(true)
				.setOnSempResultListener(sempResultListener)
				.requestWeb(InterfaceList.RESELLER_PO.PUT_RESELLER_PO.ID, InterfaceList.RESELLER_PO.PUT_RESELLER_PO.CMD, params);
	}

	private JSONArray buildDetailArray() throws JSONException {
		// The same session user id is stamped on every detail row.
		String sessUserId = userData.getLoginData().userInfo.userId;

		JSONArray details = new JSONArray();

		for (int i = 0; i < cartGroups.size(); i++) {
			CartGroup cartGroup = cartGroups.get(i);
			ArrayList<CartChild> cartChildren = cartGroup.getChildList();

			for (int j = 0; j < cartChildren.size(); j++) {
				CartChild cartChild = cartChildren.get(j);
				// Children with a quantity of zero or less are skipped, so a group whose children
				// have quantities 2, 0 and 1 yields two detail rows. If no child is positive, the
				// array is empty and is still sent.
				if (cartChild.getModlQty() > 0) {
					JSONObject detail = new JSONObject();
					detail.put("ROW_STS", "INS");
					detail.put("RPO_NO", "");
					detail.put("RPO_HNDL_ST", Constant.RPO_HNDL_ST.REQ);
					detail.put("RPO_HNDL_ST_OLD", "");
					detail.put("MODL_CD", cartChild.getModlCd());
					detail.put("PROD_CD", cartChild.getProdCd());
					detail.put("MODL_GR", cartGroup.getModlGr());
					detail.put("PO_REQ_QTY", "0");
					detail.put("PO_QTY", cartChild.getModlQty());
					detail.put("MEMO_TXT", "");
					detail.put("SESS_USER_ID", sessUserId);
					detail.put("B2B_UNIT_PRC", "");

					details.put(detail);
				}
			}
		}

		return details;
	}

	/**
	 * Runs only after submitOrder has confirmed that role, dc and delivery are non-null. Shop may
	 * be null and is then sent as an empty shop code, and the single master object is wrapped in a
	 * one-element array.
	 */
	private JSONArray buildMasterArray() throws JSONException {
		LoginData loginData = userData.getLoginData();

		JSONObject master = new JSONObject();
		master.put("ROW_STS", "INS");
		master.put("RPO_NO", "");
		master.put("DIST_CHNL_DIV", "");
		master.put("TO_PROD_DIST_CHNL_TP", "");
		master.put("FR_DC_ID", "");
		master.put("AUTO_REQC", "true");
		master.put("BATCH_YN", "N");
		master.put("DC_CD", dc.codeCd);
		master.put("RS_ID", role.chnlId);
		master.put("RS_SUB_BRNC_CD", role.codeCd);
		master.put("SHOP_CD", shop == null ? "" : shop.shopId);
		master.put("CHNL_POLC_GD", role.chnlPolcGd);
		master.put("RPO_HNDL_ST", Constant.RPO_HNDL_ST.REQ);
		master.put("RPO_PEND_RESN_CD", "");
		// The memo is read from the edit field at submit time, so the user's edits are included.
		master.put("MEMO_TXT", memoEditText.getText().toString());
		master.put("DIST_DELV_TP", delivery.codeCd);
		master.put("SESS_USER_ID", loginData.userInfo.userId);
		master.put("DIST_CHNL_TP", "");
		master.put("B2B_CUST_NM", "");
		master.put("B2B_CUST_CNTC_NM", "");
		master.put("B2B_CUST_PHON_NO", "");
		master.put("B2B_CUST_ADDR_TXT", "");
		master.put("ATCH_FILE_SEQ", "");
		master.put("APRV_DOC_SEQ", "");

		JSONArray masterArr = new JSONArray();
		masterArr.put(master);
		return masterArr;
	}

	private ExpandableListView.OnGroupClickListener groupClickListener = new OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returning true consumes the click, so the list's own expand handling does not also
			// run.
			if (orderList.isGroupExpanded(groupPosition)) {
				orderList.collapseGroupWithAnimation(groupPosition);
			} else {
				orderList.expandGroupWithAnimation(groupPosition);
			}
			return true;
		}
	};

	private OnSempResultListener sempResultListener = new OnSempResultListener() {

		@Override
		public void onSempResult(int request, boolean isSucceed,
				JSONObject result) {

			// Only the order submission request is expected here; any other request id throws.
			switch (request) {
			case InterfaceList.RESELLER_PO.PUT_RESELLER_PO.ID:
				responsePutResellerPo(request, isSucceed, result);
				break;
			default:
				throw new IllegalStateException("unhandled response occured");
			}
		}
	};

	/**
	 * A failure with a null result shows nothing. Error code "M004" sends the DATA array and
	 * ERROR_MSG to OrderLimitExceedDialog, and every other code goes to the default error dialog.
	 * optString yields empty strings for absent keys.
	 */
	protected void responsePutResellerPo(int request, boolean isSucceed,
			JSONObject result) {
		if (isSucceed) {
			if (successCallback != null) {
				successCallback.onClick(null);
			}
			dismiss();
		} else if (result != null) {
			String errorCode = result.optString("ERROR_CD");
			String errorMsg = result.optString("ERROR_MSG");

			if ("M004".equals(errorCode)) {
				showOrderLimitExceed(result.optJSONArray("DATA"), errorMsg);
			} else {
				ConnectSEMPData.showDefaultErrorDialog(getActivity(), result);
			}
		}
	}

	private void showOrderLimitExceed(JSONArray products, String msg) {
		OrderLimitExceedDialog dialog = new OrderLimitExceedDialog(products,
				msg);
		dialog.show(activity.getSupportFragmentManager(),
				"OrderLimitExceedDialog");
	}

	/**
	 * The message string is also used as the fragment tag.
	 */
	private void showErrorMessage(int resId) {
		DmsDialog dialog = new DmsDialog(resId, R.string.common_ok, 0, null,
				null);
		dialog.show(activity.getSupportFragmentManager(),
				activity.getString(resId));
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView absListView, int i) {
		
		}
		
		@Override
		public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			// i is the first visible position and the header is position 0, so the keyboard hides
			// once the header holding the memo field has scrolled fully out of view.
			if(i > 0) {
				Util.hideSoftkeyboard(getActivity(), memoEditText);
			}
		}
	};
}
