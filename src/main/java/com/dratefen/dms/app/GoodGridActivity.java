/*
 * Shows a three-page goods grid under a tab strip, lets the user put checked goods in the cart or
 * go straight to ordering, and keeps a cart badge current. Tab taps and page changes both update
 * the tab checks, so one tab stays checked. A page with no goods list yet starts its download when
 * selected. Cart buttons send the current page's selection through requestPutCart. The reply
 * arrives later in onSempResult, where handleCartResult uses the remembered isOrderNow and
 * currentFragment.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.jauker.widget.BadgeView;
import com.dratefen.dms.app.adapter.GoodGridPagerAdapter;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.fragment.FragGoodGrid;
import com.dratefen.dms.app.model.OrderModel;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsTabLayout;
import com.dratefen.dms.app.widget.DmsToast;
import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodGridActivity extends BaseActivity {
	private static final String logTag = GoodGridActivity.class.getSimpleName();

	/**
	 * Page indexes for setCurrentItem, in the same order as tabLayouts is filled in initViews.
	 */
	public static final int TAB_RECENT = 0;
	public static final int TAB_POPULAR = 1;
	public static final int TAB_NEW = 2;
	
	private DmsTabLayout[] tabLayouts = new DmsTabLayout[3];	
	private ViewPager viewPager;
	private GoodGridPagerAdapter pagerAdapter;
	private BadgeView cartBadge;
	private FragGoodGrid currentFragment;
	/**
	 * Set by the button that starts a cart request and read again when the reply arrives, so it
	 * decides whether a successful add opens the order screen or only shows a toast.
	 */
	private boolean isOrderNow = false;			
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(handleIllegalCondition(savedInstanceState, userData, "MDMS0001")) return;
		
		setContentView(R.layout.act_good_grid);
		setTitleBarText(R.string.act_good_grid);
		initViews();				 
		setupPagerAndCartBadge();
		// Simulates a tap on the first tab so the recent tab is checked and the pager is moved to
		// it at start.
		onClick(tabLayouts[0]);
	}
	
	@Override
	protected boolean setBasketBadgeCount(int badgeCount) {
		boolean isChanged = super.setBasketBadgeCount(badgeCount);
		// cartBadge stays null until setupPagerAndCartBadge runs; the pop-in animation plays only
		// when the count changed and is not zero.
		if(cartBadge != null) {
			cartBadge.setBadgeCount(userData.getBadgeCount());
			if(isChanged && badgeCount != 0) cartBadge.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.badge_in));
		}
		return isChanged;
	}	
	
	private void initViews() {		
		tabLayouts[0] = (DmsTabLayout) findViewById(R.id.tabRecent);
		tabLayouts[1] = (DmsTabLayout) findViewById(R.id.tabPopular);
		tabLayouts[2] = (DmsTabLayout) findViewById(R.id.tabNew);
		viewPager = (ViewPager) findViewById(R.id.viewPager);			
	}
	
	private void setupPagerAndCartBadge() {
		// With three pages and a limit of three on each side, no page is torn down while swiping.
		viewPager.setOffscreenPageLimit(tabLayouts.length);
		pagerAdapter = new GoodGridPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		cartBadge = (BadgeView) findViewById(R.id.cartCountBadgeView);
		Util.setBadgetView(cartBadge, null);
		updateBadgeCount(userData.getBadgeCount());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()) {
			case R.id.buttonSearch:
				Intent searchIntent = new Intent(mContext, SearchActivity.class);
				startActivity(searchIntent);
				break;
			
			case R.id.buttonBarcode:
				showBarcodeScanner();
				break;

			case R.id.buttonSaveToCart:				
				isOrderNow = false;
				addSelectedGoodsToCart();
				break;

			case R.id.buttonOrderNow:
				isOrderNow = true;
				addSelectedGoodsToCart();
				break;

			case R.id.goodThumbnail:
				OrderModel goodInfo = (OrderModel) v.getTag();
				Intent intent = new Intent(mContext, GoodDetailActivity.class);
				intent.putExtra("MODL_GR", goodInfo.getModlGr());
				startActivity(intent);
				break;
				
			case R.id.tabRecent:
				// Tab taps check the tab here; when the page changes, onPageSelected then runs
				// checkTabAt with the same index.
				selectTab((DmsTabLayout) v);
				viewPager.setCurrentItem(TAB_RECENT);							
				break;

			case R.id.tabPopular:
				selectTab((DmsTabLayout) v);
				viewPager.setCurrentItem(TAB_POPULAR);
				break;
								
			case R.id.tabNew:
				selectTab((DmsTabLayout) v);
				viewPager.setCurrentItem(TAB_NEW);
				break;				
		}
	}
	
	@Override
	public void onSempResult(int requestId, boolean result, JSONObject jo) {
		super.onSempResult(requestId, result, jo);
		switch(requestId) {
			case InterfaceList.CART.PUT_CART_LIST.ID:
				handleCartResult(result, jo);
				break;
		}
	}
	
	private void selectTab(DmsTabLayout layout) {
		tabLayouts[0].setChecked(false);
		tabLayouts[1].setChecked(false);
		tabLayouts[2].setChecked(false);
		layout.setChecked(true);
	}
	
	/**
	 * An index outside 0 to 2 leaves every tab unchanged.
	 */
	private void checkTabAt(int index) {
		switch(index) {
		case 0:
			tabLayouts[0].setChecked(true);
			tabLayouts[1].setChecked(false);
			tabLayouts[2].setChecked(false);
			break;

		case 1:
			tabLayouts[0].setChecked(false);
			tabLayouts[1].setChecked(true);
			tabLayouts[2].setChecked(false);
			break;
								
		case 2:
			tabLayouts[0].setChecked(false);
			tabLayouts[1].setChecked(false);
			tabLayouts[2].setChecked(true);
			break;
		}
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {		
			checkTabAt(position);
			final FragGoodGrid fragGoodGrid = pagerAdapter
					.getItem(viewPager.getCurrentItem());
			if (!fragGoodGrid.hasGoodList()) {
				fragGoodGrid.reqOrderModelList(); // 상품 정보 다운로드 시작
			}
		}
	};	
	
	private void updateBadgeCount(int count) {
		cartBadge.setBadgeCount(count);		
	}
	
	// 선택된 상품을 장바구니에 담거나, 바로 주문 시 선택 상품이 없으면 주문 화면으로 이동
	private void addSelectedGoodsToCart() {	
		// Remembered so the reply clears the checkboxes of the page the request came from, even if
		// the user swipes before it arrives.
		currentFragment = pagerAdapter
							.getItem(viewPager.getCurrentItem());
		JSONArray valuesMODLGR = currentFragment.getSelectedItemJSONArr();
		
		// An empty selection stops here with a toast unless it is an order-now tap with a cart
		// count above zero. For example, order-now with nothing checked and a badge of 2 opens the
		// order screen below, while save-to-cart with nothing checked always toasts.
		if((valuesMODLGR == null || valuesMODLGR.length() == 0)
				&& (!isOrderNow || userData.getBadgeCount() <= 0)) {
			DmsToast.makeText(mContext, R.string.good_list_select_good_msg).show();
			return;
		}
		
		if(isOrderNow && (valuesMODLGR == null || valuesMODLGR.length() <= 0)) {
			goToOrder();
			return;
		}
		
		requestPutCart(valuesMODLGR);	
	}
	
	private void goToOrder() {
		Intent intent = OrderActivity.getIntent(mContext);
		startActivity(intent);
	}
	
	//장바구니에 상품 추가 API
	private void requestPutCart(JSONArray MODLGR) {
		HashMap<String, String> params = new HashMap<String, String>();		
		// The reply comes back through onSempResult under PUT_CART_LIST.ID.
		params.put("RESL_CHNL_ID", userData.getInitData().getCurrentRole().chnlId);
		params.put("MODL_GR_LIST", MODLGR.toString());
		
		ConnectSEMPData reqData = new ConnectSEMPData(this);
		reqData.setOnSempResultListener(this)
			   .setShowProgress(true)
			   .requestWeb(InterfaceList.CART.PUT_CART_LIST.ID, InterfaceList.CART.PUT_CART_LIST.CMD, params);
	}
	
	private void handleCartResult(boolean result, JSONObject jo) {
		try {			
			if(result) {
				OrderActivity.isNeedToRefresh = true;
				if(currentFragment != null) {
					currentFragment.clearCheckBox();
				}
				// The badge counts model groups, so the group total from DATA is what it shows.
				int groupCount = jo.getJSONObject("DATA").getInt("TOT_MODL_GR_QTY");				
				setBasketBadgeCount(groupCount);
				if(isOrderNow) {
					goToOrder();
				} else {
					if(currentFragment!=null) {
						// The cart animation runs only above API 21.
						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ) {
							currentFragment.startCartStoreAnimation();
						}
					}
					DmsToast.makeText_2(mContext, R.string.good_list_success_to_add_basket,
							Toast.LENGTH_SHORT).show();
				}
			} else {	
				// Error code M001 shows the already-in-cart toast and clears the checkboxes, and
				// order-now still proceeds to the order screen; any other error shows a failure
				// alert.
				if("M001".equals(jo.getString("ERROR_CD"))) {
					if(currentFragment != null) {
						currentFragment.clearCheckBox();
					}
					if(isOrderNow) {
						goToOrder();
					} else {
						DmsToast.makeText_2(mContext, R.string.good_list_already_in_cart, Toast.LENGTH_SHORT).show();
					}
				} else {
					alert(R.string.good_detail_failed_add_basket);
				}
			}
		} catch(Exception e) {
			alertProcessError();			
			L.e(e);
		}		
	}
}
