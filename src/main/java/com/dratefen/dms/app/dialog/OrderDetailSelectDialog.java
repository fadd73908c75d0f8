/*
 * Lets the user pick a warehouse role, DC, delivery type and shop from four lists, checking the
 * values passed in at the start. Role and DC rows come from the user's init data, and delivery and
 * shop rows come from whichever role is selected. Tapping a role refills the delivery and shop
 * lists. Tapping a role or a delivery type shows the shop list only when the checked delivery type
 * is SUPP. OK reads the checked rows back from the lists and passes them to the listener. The
 * cancel button, the back key and a touch outside each call onCancel.
 */
package com.dratefen.dms.app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dratefen.dms.app.R;
import com.dratefen.dms.app.adapter.OrderMasterAdapter;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.InitData.Dc;
import com.dratefen.dms.app.model.InitData.Delevery;
import com.dratefen.dms.app.model.InitData.Role;
import com.dratefen.dms.app.model.InitData.Shop;
import com.dratefen.dms.app.model.Name;
import com.dratefen.dms.app.model.UserData;

import java.util.ArrayList;

/**
 * Picks the order master data: warehouse role, DC, delivery type and, for the "SUPP" delivery
 * type, the shop. The delivery types and shops come from the chosen role.
 */
public class OrderDetailSelectDialog extends DialogFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * The delivery code for which a shop must be chosen; it is compared exactly.
	 */
	private static final String DELIVERY_SUPP = "SUPP";

	/**
	 * onResult gets null for any list with nothing checked, and always gets a null shop unless the
	 * delivery type is SUPP.
	 */
	public interface OnResultListener {
		void onResult(Role role, Dc dc, Delevery delivery, Shop shop);

		void onCancel();
	}

	/**
	 * The role, DC, delivery and shop fields only set the first checks; OK reads the lists, not
	 * these fields.
	 */
	private UserData userData;
	private Role role;
	private Dc dc;
	private Delevery delivery;
	private Shop shop;
	private OnResultListener listener;

	private ListView roleListView, dcListView, deliveryListView, shopListView;
	private OrderMasterAdapter roleAdapter, dcAdapter, deliveryAdapter, shopAdapter;
	private View shopLayout;

	public OrderDetailSelectDialog() {
		// Needed by the framework to recreate the dialog; without its user data it closes itself.
	}

	public OrderDetailSelectDialog(UserData userData, Role role, Dc dc, Delevery delivery, Shop shop,
			OnResultListener listener) {
		this.userData = userData;
		this.role = role;
		this.dc = dc;
		this.delivery = delivery;
		this.shop = shop;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (userData == null) {
			dismiss();
			return null;
		}
		View contentView = inflater.inflate(R.layout.dialog_order_detail_select, container, false);
		InitData initData = userData.getInitData();

		roleListView = (ListView) contentView.findViewById(R.id.dialogOrderMasterChnlBrncListView);
		dcListView = (ListView) contentView.findViewById(R.id.dialogOrderMasterDcCdcListView);
		deliveryListView = (ListView) contentView.findViewById(R.id.dialogOrderMasterDelvTpcListView);
		shopListView = (ListView) contentView.findViewById(R.id.dialogOrderMasterShopCdListView);
		shopLayout = contentView.findViewById(R.id.dialogOrderMasterShopCdLayout);

		// The delivery and shop rows come from the starting role, and are empty when that role is
		// null.
		roleAdapter = new OrderMasterAdapter(getActivity(), initData.roleList);
		dcAdapter = new OrderMasterAdapter(getActivity(), initData.dcList);
		deliveryAdapter = new OrderMasterAdapter(getActivity(), getDeliveryList(role));
		shopAdapter = new OrderMasterAdapter(getActivity(), getShopList(role));

		roleListView.setAdapter(roleAdapter);
		dcListView.setAdapter(dcAdapter);
		deliveryListView.setAdapter(deliveryAdapter);
		shopListView.setAdapter(shopAdapter);

		// Pre-checks the passed-in values before any listener is set, so no click handling runs
		// for them.
		roleAdapter.setItemChecked(roleListView, role);
		dcAdapter.setItemChecked(dcListView, dc);
		deliveryAdapter.setItemChecked(deliveryListView, delivery);
		shopAdapter.setItemChecked(shopListView, shop);

		// Only the role and delivery lists need a click listener, since only they change other
		// lists or the shop visibility.
		roleListView.setOnItemClickListener(this);
		deliveryListView.setOnItemClickListener(this);

		contentView.findViewById(R.id.dialogOrderMasterOkButton).setOnClickListener(this);
		contentView.findViewById(R.id.dialogOrderMasterCancelButton).setOnClickListener(this);

		// Heights are fixed after the adapters are filled, and the shop section starts hidden
		// unless the pre-checked delivery type is SUPP.
		fitHeight(roleListView);
		fitHeight(dcListView);
		fitHeight(deliveryListView);
		fitHeight(shopListView);
		updateShopVisibility();

		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == roleListView) {
			// A new role brings its own delivery types and shops; the earlier choices stay
			// checked where the new role has the same codes.
			Name oldDelivery = getChecked(deliveryListView, deliveryAdapter);
			Name oldShop = getChecked(shopListView, shopAdapter);
			Role newRole = (Role) roleAdapter.getItem(position);

			// Clearing the choices first stops an old checked position from pointing at a row of
			// the new lists.
			deliveryListView.clearChoices();
			shopListView.clearChoices();
			deliveryAdapter.setData(getDeliveryList(newRole));
			shopAdapter.setData(getShopList(newRole));
			deliveryAdapter.setItemChecked(deliveryListView, oldDelivery);
			shopAdapter.setItemChecked(shopListView, oldShop);
			fitHeight(deliveryListView);
			fitHeight(shopListView);
		}
		// Runs for taps on both lists, so choosing SUPP shows the shop list and choosing another
		// type hides it.
		updateShopVisibility();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialogOrderMasterOkButton:
				// A checked shop row is ignored unless the checked delivery type is SUPP.
				Delevery selectedDelivery = (Delevery) getChecked(deliveryListView, deliveryAdapter);
				Shop selectedShop = isShopNeeded(selectedDelivery) ? (Shop) getChecked(shopListView, shopAdapter) : null;
				if (listener != null) {
					listener.onResult((Role) getChecked(roleListView, roleAdapter),
							(Dc) getChecked(dcListView, dcAdapter), selectedDelivery, selectedShop);
				}
				dismiss();
				break;
			case R.id.dialogOrderMasterCancelButton:
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
				break;
		}
	}

	/**
	 * Back key or a touch outside.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) {
			listener.onCancel();
		}
	}

	private ArrayList<Delevery> getDeliveryList(Role role) {
		// Otherwise the role's own list object goes to the adapter.
		if (role == null || role.deleveryList == null) {
			return new ArrayList<Delevery>();
		}
		return role.deleveryList;
	}

	private ArrayList<Shop> getShopList(Role role) {
		if (role == null || role.shopList == null) {
			return new ArrayList<Shop>();
		}
		return role.shopList;
	}

	/**
	 * The checked item of a single-choice list, or null when nothing is checked.
	 */
	private Name getChecked(ListView listView, OrderMasterAdapter adapter) {
		int position = listView.getCheckedItemPosition();
		// The size check returns null for a checked position beyond the adapter's current rows.
		if (position == ListView.INVALID_POSITION || position >= adapter.getCount()) {
			return null;
		}
		return adapter.getItem(position);
	}

	private boolean isShopNeeded(Delevery delivery) {
		return delivery != null && DELIVERY_SUPP.equals(delivery.codeCd);
	}

	private void updateShopVisibility() {
		shopLayout.setVisibility(isShopNeeded((Delevery) getChecked(deliveryListView, deliveryAdapter))
				? View.VISIBLE : View.GONE);
	}

	/**
	 * The lists sit in one ScrollView, so each is as tall as all its rows.
	 */
	private void fitHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// Adds up the measured rows, then count - 1 dividers; 3 rows of 48px with a 2px divider
		// give 144 + 4 = 148, and an empty list gives 0. Padding is not counted.
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		height += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.getLayoutParams().height = height;
		listView.requestLayout();
	}
}
