/*
 * Home dashboard with buttons that open the app's other screens. It requests dashboard data once
 * at creation and fills the notice line, cart badge and order count from the reply. The notice
 * date and order count are cached in latestNoticeDate and userData, so onResume can redraw them
 * without a new request. Replies come back through onSempResult, which routes them by request id.
 * It also forwards a launch to a screen named in its intent, handles logout in onNewIntent, and
 * needs two back presses to exit.
 */
package com.dratefen.dms.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.model.DashBoard;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;

import java.util.HashMap;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	private static final String logTag = MainActivity.class.getSimpleName();
	
	private LinearLayout bodyLayout;
	private TextView notiTitleText, notiDetailText, orderListText;
	private View notiBadgeView;
	/**
	 * True for three seconds after the first back press; a second press in that window exits.
	 */
	private boolean backPressedOnce = false;
	/**
	 * Newest notice date as an int of its digits; it stays zero until a dashboard reply sets it,
	 * and updateNotiBadge does nothing while it is zero.
	 */
	private int latestNoticeDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(handleIllegalCondition(savedInstanceState, userData, null)) return;
		
		// The tutorial opens on top, but the setup below still runs underneath it.
		if(!Prefs.isTutorialSeen(this)) {
			Intent iTutorial = new Intent(this, TutorialActivity.class);
			startActivity(iTutorial);
		}
		
		setContentView(R.layout.act_main);					
		setTitleBarText(R.string.act_main);
		initViews();
		initLayout(); // 대시보드 버튼들 초기화
		requestDashBoardData();
		
		// With CLASS_NAME set, the named activity in this package is started on top and receives
		// all of this intent's extras, while the dashboard stays below it.
		String className = getIntent().getStringExtra("CLASS_NAME");
		if(!TextUtils.isEmpty(className)) {
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), className);
			intent.putExtras(getIntent());
			startActivity(intent);
		}		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Logout reopens the intro screen, drops the cached user data and finishes this screen.
		if(intent.getBooleanExtra("IS_LOGOUT", false)) {
			Intent iIntro = new Intent(this, IntroActivity.class);
			startActivity(iIntro);
			UserData.clearInstance();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(userData != null) {
			updateNotiBadge();
			updateOrderListText();
		}
	}

	/**
	 * Nothing is sent when there is no role or its channel id is empty; the reply is handled by
	 * handleCartCountResult.
	 */
	private void requestCartCount() {
		L.i(logTag, "requestGetCartCount");
		InitData.Role roleInfo =  userData.getInitData().getCurrentRole();
		if(roleInfo != null && !TextUtils.isEmpty(roleInfo.chnlId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("RESL_CHNL_ID", roleInfo.chnlId);
			ConnectSEMPData reqData = new ConnectSEMPData(this);
			reqData.setOnSempResultListener(this)
				   .requestWeb(InterfaceList.CART.GET_CART_COUNT.ID, InterfaceList.CART.GET_CART_COUNT.CMD, params);
		}
	}
	
	// 대시보드 요청 수행
	private void requestDashBoardData() {
		// With no role or an empty channel id no request is made, and the dashboard keeps its
		// initial texts.
		InitData.Role roleInfo =  userData.getInitData().getCurrentRole();
		if(roleInfo != null && !TextUtils.isEmpty(roleInfo.chnlId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("CHNL_ID", roleInfo.chnlId);
			params.put("CHNL_BRNC_ID", roleInfo.chnlBrncId);
			ConnectSEMPData reqData = new ConnectSEMPData(this);
			reqData.setOnSempResultListener(this)
				   .requestWeb(InterfaceList.MAIN.GET_DASHBOARD_DATA.ID, InterfaceList.MAIN.GET_DASHBOARD_DATA.CMD, params);
		}
	}
	
	// 화면 뷰 참조 설정
	private void initViews() {
		bodyLayout = (LinearLayout) findViewById(R.id.layoutBody);
		notiTitleText = (TextView) findViewById(R.id.textNotiTitle);
		notiDetailText = (TextView) findViewById(R.id.textNotiDetail);
		orderListText = (TextView) findViewById(R.id.textOrderListDetail);
		notiBadgeView = findViewById(R.id.notiBadge);
	}
	
	private void initLayout() {	
		// The layout animation set here plays when bodyLayout is next laid out.
		playEntranceAnimation(bodyLayout);
		findViewById(R.id.buttonHome).setVisibility(View.GONE);
	}

	@Override
	public void onSempResult(int requestId, boolean result, JSONObject jo) {
		super.onSempResult(requestId, result, jo);
		
		try {
			if(requestId == InterfaceList.CART.GET_CART_COUNT.ID) {
				handleCartCountResult(requestId, result, jo);
			} else if(requestId == InterfaceList.MAIN.GET_DASHBOARD_DATA.ID) {
				handleDashBoardResult(requestId, result, jo);
			} else {
				// Unknown ids throw so they reach the same catch as parse errors and show the
				// generic data-error alert.
				throw new IllegalStateException("unhandled response occured");
			}
		} catch(Exception e) {
			e.printStackTrace();
			alert(getString(R.string.common_error_data_exception));
		}
	}
	
	private void handleCartCountResult(int requestId, boolean result, JSONObject jo)
			throws Exception {
		if(result) {
			// Only the group count drives the badge; the total model quantity is just logged. A
			// failed result changes nothing.
			JSONObject data = jo.getJSONObject("DATA");
			int totModlGrQty = data.getInt("TOT_MODL_GR_QTY"); // 모델 그룹 종류 수
			int totModlQty = data.getInt("TOT_MODL_QTY"); // 총 장바구니 모델 수량
			L.d(logTag, "responseGetCartCount groupCount=" + totModlGrQty 
					+ ", itemCount="+ totModlQty);
			setBasketBadgeCount(totModlGrQty);
		}
	}
	
	private void handleDashBoardResult(int requestId, boolean result, JSONObject jo)
			throws Exception {
		// Set before the result check, so this text with the user's name shows even when the
		// request failed or no notice exists.
		notiDetailText.setText(getString(R.string.main_notification_detail,
				userData.getLoginData().userInfo.userNm));
		if(result) {
			DashBoard dashBoard = InterfaceParser.parseGetDashBoard(jo);
			try {
				// Each section reads only the first list element; an empty list skips that section.
				DashBoard.AlarmInfo alarmInfo = dashBoard.alarmInfo.get(0);				
				if(alarmInfo != null) {
					notiTitleText.setText(alarmInfo.regiDt);
					notiDetailText.setText(alarmInfo.title);
					notiDetailText.setTag(alarmInfo);
					try {
						// Hyphens are stripped and the rest parsed as an int so it can be compared
						// with the last-read value in Prefs; a parse failure keeps the previous
						// value.
						latestNoticeDate = Integer.parseInt(alarmInfo.regiDt.replaceAll("-", ""));
					} catch(Exception e) { }
					
					updateNotiBadge();
				}
			} catch(Exception e) {}
			try {
				DashBoard.CartInfo cartInfo = dashBoard.cartInfo.get(0);
				if(cartInfo != null) {
					setBasketBadgeCount(cartInfo.totModlGrQty);
				}
			} catch(Exception e) {}
			try {
				DashBoard.SummeryInfo orderInfo = dashBoard.summeryInfo.get(0);
				if(orderInfo != null) {
					// Stored on userData so onResume can redraw the order text later.
					userData.setTotalOrderCount(orderInfo.totCnt);
					updateOrderListText();
				}
							
			} catch(Exception e) {}
		}
	}

	private void updateNotiBadge() {		
		// Visibility is left as it is while no notice date is known; otherwise the badge shows
		// only when the newest notice is later than the last-read date in Prefs.
		if(latestNoticeDate > 0) {
			int lastReadNoticeDate = Prefs.getLastNoticeDt(mContext);
			if(latestNoticeDate > lastReadNoticeDate ) {
				notiBadgeView.setVisibility(View.VISIBLE);
			} else {
				notiBadgeView.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateOrderListText() {
		int totalOrderCount = userData.getTotalOrderCount();
		// A count of zero or more is shown as prefix with today's MM.dd, a space, the count in the
		// point colour, then the suffix; for 12 the span covers characters 0 to 2. A negative
		// count shows the first-use text instead.
		if(totalOrderCount >= 0) {
			int pointColor = getResources().getColor(R.color.pointYellow);
			String totalOrderCountText = String.valueOf(totalOrderCount);
			Spannable spanOrderCount = new SpannableString(totalOrderCountText);
			spanOrderCount.setSpan(new ForegroundColorSpan(pointColor),
					0, totalOrderCountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			String orderListTextPrefix = getString(R.string.main_order_list_detail_prefix,
					Util.getToday("MM.dd"));
			String orderListTextSuffix = getString(R.string.main_order_list_detail_suffix);					
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder()
									           .append(orderListTextPrefix)
									           .append(" ")
									           .append(spanOrderCount)
									           .append(orderListTextSuffix);
			orderListText.setText(ssbuilder);
		} else {
			orderListText.setText(getString(R.string.main_order_list_first_detail,
										Util.getToday("MM.dd")));
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()) {			
			case R.id.buttonNoti:				
				Intent noticeIntent = new Intent(mContext, NoticeActivity.class);		
				startActivity(noticeIntent);
				break;
				
			case R.id.buttonGoodList:										
				Intent goodGridIntent = new Intent(mContext, GoodGridActivity.class);								
				startActivity(goodGridIntent);
				break;
				
			case R.id.buttonOrderList:										
				Intent orderListIntent = new Intent(mContext, OrderListActivity.class);								
				startActivity(orderListIntent);
				break;

			case R.id.buttonStockManage:										
				Intent stockIntent  = new Intent(mContext, StoreListActivity.class);							
				startActivity(stockIntent);
				break;
				
			case R.id.buttonStockIn:		
				Intent stockInIntent = new Intent(mContext, StoreListActivity.class);								
				startActivity(stockInIntent);
				break;

			case R.id.buttonStockOut:		
				Intent releaseListIntent = new Intent(mContext, ReleaseListActivity.class);								
				startActivity(releaseListIntent);
				break;

			case R.id.buttonSalesManage:		
				Intent salesStatusIntent = new Intent(mContext, SalesStatusActivity.class);								
				startActivity(salesStatusIntent);
				break;

			case R.id.buttonSalesScan:
				Intent salesRegistrationIntent = new Intent(mContext, SalesRegistrationActivity.class);								
				startActivity(salesRegistrationIntent);
				break;

			case R.id.buttonResultReport:
				Intent resultReportListIntent = new Intent(mContext, ResultReportActivity.class);								
				startActivity(resultReportListIntent);
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// An open or opening drawer is closed first, without counting as a back press.
		if(mMenuDrawer != null && (mMenuDrawer.getDrawerState() == MenuDrawer.STATE_OPEN ||
				mMenuDrawer.getDrawerState() == MenuDrawer.STATE_OPENING)) {
			mMenuDrawer.closeMenu();
		}else if(!backPressedOnce) {
			backPressedOnce = true;
			DmsToast.makeText_2(mContext, R.string.main_finish_ask,
					Toast.LENGTH_SHORT).show();
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				public void run() {
					backPressedOnce = false;
				}
			};
			// The flag resets after 3000 ms, so only a second press within three seconds exits,
			// and exiting also clears the cached user data.
			handler.postDelayed(r, 3000);
		} else {
			UserData.clearInstance();
			super.onBackPressed();
		}
	}
	
	/**
	 * Each child fades from transparent to opaque over 300 ms while sliding down over 200 ms from
	 * one of its own heights above its place.
	 */
	private void playEntranceAnimation(LinearLayout layout) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.3f);
		controller.setInterpolator(new DecelerateInterpolator(0.8f));

		layout.setLayoutAnimation(controller);
	}

}
