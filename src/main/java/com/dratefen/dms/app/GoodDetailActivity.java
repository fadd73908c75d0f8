/*
 * Loads one model group from the server, shows it, lets the user build one order line per colour,
 * and posts those lines to the cart. onCreate reads MODL_GR, binds the views and requests the
 * detail, and onSempResult sends each reply to its handler by request id. bindDetail fills the
 * views, builds the colour grid and selects the first colour, which adds its order line. The
 * colour objects are the order lines themselves, so a count set on a colour is that line's count.
 * The two cart buttons set isOrderNow before requestPutCart, and handleCartResult reads it to
 * choose between a toast and the order screen.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.adapter.GoodDetailColorGridAdapter;
import com.dratefen.dms.app.adapter.GoodOrderCountListAdapter;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.GoodDetailStockDialog;
import com.dratefen.dms.app.model.GoodDetailInfo;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One model group: image, names, total stock, colours and one order line per chosen colour. The
 * lines go to the cart, or to the cart and then the order screen.
 */
public class GoodDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		GoodOrderCountListAdapter.OnGoodOrderCountListListener {

	/**
	 * Used both as the grid's column count and as the step in fitHeight, so 7 colours are measured
	 * as 3 rows (items 0, 3 and 6).
	 */
	private static final int COLOR_COLUMNS = 3;

	private String modlGr;
	/**
	 * Written by the cart buttons just before requestPutCart, and read later when the cart reply
	 * arrives or when no line has a count.
	 */
	private boolean isOrderNow = false;
	/**
	 * -1 means no colour is selected; onDeleteItem resets it when the selected colour's line is
	 * removed.
	 */
	private int selectedColorPosition = -1;

	private ImageView goodImage;
	private TextView nameText, codeText, descriptionText, stockText, totalCountText, totalAmountText;
	private GridView colorGridView;
	private ListView orderListView;
	private GoodDetailColorGridAdapter colorAdapter;
	private GoodOrderCountListAdapter orderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this returns true, the screen is not built and no request is sent.
		if (handleIllegalCondition(savedInstanceState, userData, "MDMS0001")) return;

		setContentView(R.layout.act_good_detail);
		setTitleBarText(R.string.act_good_detail);

		// Sent as MODL_GR in both the detail and stock requests; it is null if the intent carries
		// no such extra.
		modlGr = getIntent().getStringExtra("MODL_GR");
		bindViews();
		requestModelDetail();
	}

	private void bindViews() {
		goodImage = (ImageView) findViewById(R.id.goodDetailImage);
		nameText = (TextView) findViewById(R.id.goodDetailNameText);
		codeText = (TextView) findViewById(R.id.goodDetailCodeText);
		descriptionText = (TextView) findViewById(R.id.detailMoreText);
		stockText = (TextView) findViewById(R.id.stockStateNo);
		colorGridView = (GridView) findViewById(R.id.goodDetailColorGrid);
		orderListView = (ListView) findViewById(R.id.goodDetailOrderList);
		totalCountText = (TextView) findViewById(R.id.goodDetailTotalCountText);
		totalAmountText = (TextView) findViewById(R.id.goodDetailTotalAmountText);

		colorGridView.setNumColumns(COLOR_COLUMNS);
		colorGridView.setOnItemClickListener(this);
		// The order adapter exists before any reply, so updateTotals can run now on an empty list
		// and show a count of 0; colorAdapter stays null until bindDetail.
		orderAdapter = new GoodOrderCountListAdapter(mContext);
		orderAdapter.setOnGoodOrderCountListListener(this);
		orderListView.setAdapter(orderAdapter);
		updateTotals();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.stockStateBtn:
				requestModelStock();
				break;

			case R.id.buttonShoppingCart:
				isOrderNow = false;
				requestPutCart();
				break;

			case R.id.buttonSaveToOrder:
				isOrderNow = true;
				requestPutCart();
				break;
		}
	}

	@Override
	public void onSempResult(int requestId, boolean result, JSONObject jo) {
		super.onSempResult(requestId, result, jo);
		switch (requestId) {
			case InterfaceList.MODEL.GET_MODEL_DETAIL.ID:
				handleDetailResult(result, jo);
				break;
			case InterfaceList.MODEL.GET_MODEL_STOCK_DETAIL.ID:
				handleStockResult(result, jo);
				break;
			case InterfaceList.CART.PUT_CART_LIST.ID:
				handleCartResult(result, jo);
				break;
		}
	}

	/**
	 * A colour tap shows its image and selects its order line, adding the line first if the colour
	 * has none.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectColor(position);
	}

	@Override
	public void onChangeItemCount(int position) {
		updateTotals();
	}

	/**
	 * The adapter has already removed the line. The colour starts again from the default count if
	 * it is chosen again.
	 */
	@Override
	public void onDeleteItem(int position, String colorCd) {
		ArrayList<GoodDetailInfo.ModlGrInfo> colors = colorAdapter.getList();
		// Resetting orderCnt to 0 is what makes selectColor apply the default quantity again; if
		// the removed colour was highlighted, the grid highlight is cleared too.
		for (int i = 0; i < colors.size(); i++) {
			if (TextUtils.equals(colorCd, colors.get(i).getProdColrCd())) {
				colors.get(i).setOrderCnt(0);
				if (i == selectedColorPosition) {
					selectedColorPosition = -1;
					colorAdapter.setSelectedPosition(-1);
				}
			}
		}
		// The list lost a row, so its fixed height is measured again.
		fitHeight(orderListView, 1, orderListView.getDividerHeight());
		updateTotals();
	}

	private void requestModelDetail() {
		// The detail request sends the current role's chnlId as RESL_ID and its codeCd as
		// SHMT_RESL_ID.
		InitData.Role role = userData.getInitData().getCurrentRole();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MODL_GR", modlGr);
		params.put("RESL_ID", role.chnlId);
		params.put("SHMT_RESL_ID", role.codeCd);

		new ConnectSEMPData(this).setOnSempResultListener(this)
				.setShowProgress(true)
				.requestWeb(InterfaceList.MODEL.GET_MODEL_DETAIL.ID, InterfaceList.MODEL.GET_MODEL_DETAIL.CMD, params);
	}

	private void requestModelStock() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MODL_GR", modlGr);
		// The stock request uses the login user's blngChnlId, not the current role.
		params.put("CHNL_ID", userData.getLoginData().userInfo.blngChnlId);

		new ConnectSEMPData(this).setOnSempResultListener(this)
				.setShowProgress(true)
				.requestWeb(InterfaceList.MODEL.GET_MODEL_STOCK_DETAIL.ID, InterfaceList.MODEL.GET_MODEL_STOCK_DETAIL.CMD, params);
	}

	/**
	 * Sends the lines with a count above zero as MODL_LIST. With none, order-now still opens the
	 * order screen when the cart holds goods.
	 */
	private void requestPutCart() {
		JSONArray modlList = new JSONArray();
		try {
			for (GoodDetailInfo.ModlGrInfo item : orderAdapter.getList()) {
				// Lines with a count of 0 or less are skipped; counts 2, 0 and 5 give two
				// MODL_LIST entries.
				if (item.getOrderCnt() > 0) {
					JSONObject model = new JSONObject();
					model.put("MODL_CD", item.getModlCd());
					model.put("MODL_QTY", item.getOrderCnt());
					modlList.put(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertProcessError();
			return;
		}

		if (modlList.length() == 0) {
			// With no line to send, the order-now button and a cart badge of 3 open the order
			// screen without a request, while the cart button only shows a toast.
			if (isOrderNow && userData.getBadgeCount() > 0) {
				goToOrder();
			} else {
				DmsToast.makeText(mContext, R.string.good_list_select_good_msg).show();
			}
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		// MODL_LIST is the array as JSON text, one {"MODL_CD", "MODL_QTY"} object per line.
		params.put("RESL_CHNL_ID", userData.getInitData().getCurrentRole().chnlId);
		params.put("MODL_LIST", modlList.toString());

		new ConnectSEMPData(this).setOnSempResultListener(this)
				.setShowProgress(true)
				.requestWeb(InterfaceList.CART.PUT_CART_LIST.ID, InterfaceList.CART.PUT_CART_LIST.CMD, params);
	}

	private void handleDetailResult(boolean result, JSONObject jo) {
		// A failed request has already shown its error dialog.
		if (!result) return;
		try {
			// A parse failure ends in the catch and shows the process error instead of a
			// half-filled screen.
			bindDetail(InterfaceParser.parseGetGoodDetailInfoResponse(jo));
		} catch (Exception e) {
			e.printStackTrace();
			alertProcessError();
		}
	}

	private void bindDetail(GoodDetailInfo info) {
		// Only the first ModlCdInfo is shown, and its display name falls back to dcomModlNm when
		// empty; without one, the code text shows modlGr.
		if (info.getModlCdInfo() != null && info.getModlCdInfo().size() > 0) {
			GoodDetailInfo.ModlCdInfo modlCdInfo = info.getModlCdInfo().get(0);
			String name = modlCdInfo.getDcomDispModlNm();
			nameText.setText(TextUtils.isEmpty(name) ? modlCdInfo.getDcomModlNm() : name);
			codeText.setText(modlCdInfo.getDcomModlCd());
			descriptionText.setText(modlCdInfo.getModlDescTxt());
		} else {
			codeText.setText(modlGr);
		}

		int stock = 0;
		// The stock shown is the first PSI entry's quantity, or 0 when there is none.
		if (info.getModlPo2PsiInfo() != null && info.getModlPo2PsiInfo().size() > 0) {
			stock = info.getModlPo2PsiInfo().get(0).getQty();
		}
		stockText.setText(DisplayUtil.formatNumber(stock));

		ArrayList<GoodDetailInfo.ModlGrInfo> colors = info.getModlGrInfo();
		// A null colour list becomes empty, so the adapter and fitHeight still work and the grid's
		// height becomes its padding.
		if (colors == null) {
			colors = new ArrayList<GoodDetailInfo.ModlGrInfo>();
		}
		// Each detail reply builds a new grid adapter, and the grid is measured only after the
		// adapter is set.
		colorAdapter = new GoodDetailColorGridAdapter(mContext, colors);
		colorGridView.setAdapter(colorAdapter);
		fitHeight(colorGridView, COLOR_COLUMNS, colorGridView.getVerticalSpacing());

		// Selecting colour 0 adds its order line, so a loaded model starts with one line at the
		// default quantity.
		if (colors.size() > 0) {
			selectColor(0);
		} else {
			colorAdapter.setSelectedPosition(-1);
		}
	}

	private void selectColor(int position) {
		GoodDetailInfo.ModlGrInfo item = colorAdapter.getItem(position);
		selectedColorPosition = position;
		colorAdapter.setSelectedPosition(position);
		getImageLoader().displayImage(item.getLargImgPath(), goodImage);

		// Selecting a colour again finds its line with indexOf instead of adding a second one. A
		// new line keeps any positive count it already has; otherwise it takes the default
		// quantity from Prefs.
		int index = orderAdapter.getList().indexOf(item);
		if (index < 0) {
			if (item.getOrderCnt() <= 0) {
				item.setOrderCnt(Prefs.getOrderDetaultQuantity(mContext));
			}
			orderAdapter.addItem(item);
			// addItem puts the new line last, so its index is count - 1.
			index = orderAdapter.getCount() - 1;
			fitHeight(orderListView, 1, orderListView.getDividerHeight());
		}
		orderAdapter.setSelectedIndex(index);
		updateTotals();
	}

	private void updateTotals() {
		int count = 0;
		double amount = 0;
		// Example: 2 at 1500.0 and 3 at 1000.0 give count 5 and amount 6000.0, passed to
		// formatMoney as the text "6000.0".
		for (GoodDetailInfo.ModlGrInfo item : orderAdapter.getList()) {
			count += item.getOrderCnt();
			amount += item.getOrderCnt() * item.getUnitPrc();
		}
		totalCountText.setText(getString(R.string.good_detail_count_with_ge, count));
		totalAmountText.setText(DisplayUtil.formatMoney(Double.toString(amount)));
	}

	private void handleStockResult(boolean result, JSONObject jo) {
		if (!result) return;
		try {
			// A reply without a DATA object throws here and shows the process error instead of the
			// dialog.
			new GoodDetailStockDialog(mContext).show(jo.getJSONObject("DATA"));
		} catch (Exception e) {
			e.printStackTrace();
			alertProcessError();
		}
	}

	private void handleCartResult(boolean result, JSONObject jo) {
		// A network error has already shown its dialog and calls back without a reply.
		if (jo == null) return;
		try {
			// On success the basket badge is set to TOT_MODL_GR_QTY from the reply's DATA.
			if (result) {
				// Tells the order screen to reload its cart.
				OrderActivity.isNeedToRefresh = true;
				setBasketBadgeCount(jo.getJSONObject("DATA").getInt("TOT_MODL_GR_QTY"));
				if (isOrderNow) {
					goToOrder();
				} else {
					DmsToast.makeText_2(mContext, R.string.good_list_success_to_add_basket, Toast.LENGTH_SHORT).show();
				}
			} else if ("M001".equals(jo.getString("ERROR_CD"))) {
				// Already in the cart: order-now still goes on to the order screen.
				if (isOrderNow) {
					goToOrder();
				} else {
					DmsToast.makeText_2(mContext, R.string.good_list_already_in_cart, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any other error code shows a failure alert whichever button was used.
				alert(R.string.good_detail_failed_add_basket);
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertProcessError();
		}
	}

	private void goToOrder() {
		Intent intent = OrderActivity.getIntent(mContext);
		startActivity(intent);
	}

	/**
	 * The grid and the list sit in one ScrollView, so each is made as tall as all its rows.
	 */
	private void fitHeight(AbsListView view, int columns, int spacing) {
		// The height is the padding plus one measured item per row, plus the spacing between rows.
		// Example: 7 items, 3 columns, 100px items, spacing 10 and no padding give 100 + 110 + 110
		// = 320. Only each row's first item is measured, and the view must already have its
		// adapter.
		ListAdapter adapter = view.getAdapter();
		int height = view.getPaddingTop() + view.getPaddingBottom();
		for (int i = 0; i < adapter.getCount(); i += columns) {
			View item = adapter.getView(i, null, view);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight() + (i > 0 ? spacing : 0);
		}
		// Setting the height in place works only when the view already has layout params, which an
		// inflated view has.
		view.getLayoutParams().height = height;
		view.requestLayout();
	}
}
