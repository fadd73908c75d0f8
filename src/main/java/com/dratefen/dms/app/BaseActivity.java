/*
 * Abstract base for the app's screens, holding the shared title bar, the left slide-out menu, the
 * cart badges, the barcode and search launchers, logout and the login-timeout checks. onCreate
 * applies the saved locale, picks the slide transition and, on a fresh start, sets up the
 * process-wide image loader and takes the UserData singleton. onResume first checks the login
 * timeout, then on layouts that contain buttonLeftMenu builds the menu drawer once, expands the
 * group for the current screen and refreshes both badges. Clicks go through one onClick switch
 * that subclasses extend. A scan result travels from onActivityResult through lookupModelBySerial
 * and searchByModelGroup into startSearchActivity, while logout, timeout and lost session data all
 * end in clearUserDataAndStartIntro.
 */
package com.dratefen.dms.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jauker.widget.BadgeView;
import com.dratefen.dms.app.adapter.LnbMenuAdapter;
import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.ConnectSEMPData.OnSempResultListener;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.dialog.DmsChoiceDialog.OnChoiceResultListener;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.model.InitData.Role;
import com.dratefen.dms.app.model.LnbMenu;
import com.dratefen.dms.app.model.LnbMenu.LnbMenuChild;
import com.dratefen.dms.app.model.LnbMenu.LnbMenuItem;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.AppCrashReporter;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.L;
import com.dratefen.dms.app.util.ResourcesUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.dratefen.dms.app.widget.DmsToast;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.MenuDrawer.OnDrawerStateChangeListener;
import net.simonvt.menudrawer.MenuDrawer.Type;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메뉴, 바코드 등 공통기능
 */
public abstract class BaseActivity extends FragmentActivity implements OnSempResultListener {

	public static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Shared by every instance and set at most once per process by initImageLoader; it stays null
	 * until an onCreate runs without saved state.
	 */
	protected static ImageLoader imageLoader = null;

	/**
	 * Set to this activity in onCreate, so it is null before onCreate and is what dialogs, toasts
	 * and intents here use as their context.
	 */
	public Context mContext;
	public MenuDrawer mMenuDrawer = null;										// 좌측 메뉴박스
	/**
	 * Assigned only when onCreate receives no saved state, and cleared by
	 * clearUserDataAndStartIntro; handleLoginTimeout treats a null value as a lost session and
	 * sends the user back through the intro.
	 */
	protected UserData userData;

	private TextView titleTextView;												// 상단 타이틀바 텍스트
	private AnimatedExpandableListView menuListView;							// 좌측 메뉴리스트
	private LinearLayout menuFooterView;										// 좌측 메뉴리스트용 푸터
	private LnbMenu lnbMenu;													// 좌측 메뉴 관리자
	private LnbMenuAdapter lnbMenuAdapter;										// 좌측 메뉴 어댑터
	protected ImageButton mCloseButton;											// 메뉴오픈시 콘텐츠 영역에 배치하는 닫기버튼
	private View cartButtonView;												// 장바구니모양 표시하는 이미지버튼
	private View menuCartButtonView;											// 장바구니모양 표시하는 이미지버튼
	private BadgeView cartBadgeView;											// 뱃지 표시하는 셀
	private BadgeView menuCartBadgeView;										// 뱃지 표시하는 셀

	/**
	 * Only this code is acted on in this class's onActivityResult; the list and result scanner
	 * launchers below use REQUEST_CODE_BARCODE_LIST and REQUEST_CODE_SCAN_RESULT, whose results
	 * this class does not handle.
	 */
	protected final static int REQUEST_CODE_BARCODE = 99;						// 바코드 Scan결과 콜백 request
	protected final static int REQUEST_CODE_STOCK_SELECT = 11;					// 재고 선택 콜백 request
	protected final static int REQUEST_CODE_SCAN_RESULT = 22;					// SCAN 결과 콜백 request
	protected final static int REQUEST_CODE_STATE_SELECT = 33;					// 상태 선택 콜백 request
	protected final static int REQUEST_CODE_BARCODE_LIST = 999;					// 바코드 리스트 Scan결과

	// 좌측 메뉴 그룹 클릭시 펼치기/접기
	private OnGroupClickListener groupClickListener = new OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition, long id) {
			if (menuListView.isGroupExpanded(groupPosition)) {
				menuListView.collapseGroupWithAnimation(groupPosition);
			} else {
				menuListView.expandGroupWithAnimation(groupPosition);
			}
			// Returning true consumes the click, so the list view's own expand and collapse does
			// not also run on top of the animated one.
			return true;
		}
	};

	/* android.app.Activity Override Method */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The locale is changed before super.onCreate so that resources loaded and views inflated
		// afterwards use it; UserData may be null on a cold start, and then the device locale
		// stays.
		if (UserData.getInstance() != null) {
			ResourcesUtil.changeLocale(this, UserData.getInstance().getSystemLocale());
		}
		super.onCreate(savedInstanceState);
		L.i(TAG, getClass().getSimpleName() + " : Create");

		// showRoleChoiceDialog sets slideRight to true, so returning to the main screen after a
		// role change animates the other way.
		if (getIntent() != null && getIntent().getBooleanExtra("slideRight", false)) {
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right_out);
		} else {
			overridePendingTransition(R.anim.slide_left, R.anim.slide_left_out);
		}

		mContext = this;

		// 회전시에는 호출되지않도록
		if (savedInstanceState == null) {
			// initImageLoader ignores repeated calls once the static loader exists, so each new
			// screen can call it without rebuilding the configuration.
			initImageLoader(this);
			userData = UserData.getInstance();
		}
	}

	/**
	 * Illegal 상태 업무 처리(인터넷 없음, 로그인 안함, 권한 없음)
	 *
	 * @param savedInstanceState
	 * @param userData
	 * @param authCode
	 * @return
	 */
	protected boolean handleIllegalCondition(Bundle savedInstanceState, UserData userData, String authCode) {
		// Returns true when the caller must stop setting up the screen. When offline it shows the
		// disconnected layout, and when an auth code is given but the user is not logged in or
		// lacks that right it finishes the activity. It returns false only when online and either
		// no auth code was given or the logged-in user holds it. A non-null savedInstanceState or
		// null userData leads to clearUserDataAndStartIntro and a true result, for example after
		// the activity is recreated.
		boolean result = true;
		// 회전시에는 호출되지않도록
		if (savedInstanceState == null && userData != null) {
			// 인터넷 체크
			if (!isOnline()) {
				setContentView(R.layout.act_intro_disconnected);
			} else {
				if (!TextUtils.isEmpty(authCode)) {
					if (!userData.isLogin()) {
						finish();
					} else if (!userData.hasAuth(authCode)) {
						DmsToast.makeText_2(mContext, R.string.login_dont_have_auth_msg, Toast.LENGTH_SHORT).show();
						finish();
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			}
		} else {
			// 데이터가 없는 경우 IntroActivity로 다시 갔다가 와야함.
			clearUserDataAndStartIntro();
		}
		return result;

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Runs after the subclass has set its content view in onCreate, so the title bar can be
		// found and raised above siblings that overlap it.
		super.onPostCreate(savedInstanceState);

		// 타이틀바가 백그라운드로 가지않도록
		bringTitleBarToFront();
	}

	/**
	 * 상단 장바구니 뱃지 설정
	 *
	 * @param badgeCount
	 * @return
	 */
	protected boolean setBasketBadgeCount(int badgeCount) {
		// True for any change, decreases included. The animation below only plays when the count
		// changed and the new count is not 0.
		boolean badgeChanged = userData.getBadgeCount() != badgeCount;
		// The count is stored in UserData before any view work, so onResume can restore it on
		// other screens even when this layout has no cart button.
		userData.setBadgeCount(badgeCount);
		// The lookup is retried on each call while the view is missing, and the badge is created
		// only once, then reused.
		if (cartButtonView == null) {
			cartButtonView = findViewById(R.id.buttonCart);
		}
		if (cartButtonView != null) {
			if (cartBadgeView == null) {
				cartBadgeView = Util.getBadgetView(mContext, cartButtonView);
			}
			cartBadgeView.setBadgeCount(badgeCount);
			// For example, going from 3 to 5 animates the badge and returns true, going from 5 to
			// 0 updates it silently but still returns true, and setting 5 again neither animates
			// nor reports a change.
			if (badgeChanged && badgeCount != 0) {
				cartBadgeView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.badge_in));
			}
		}
		// The menu badge is updated even when the title bar has no cart button, so both counts
		// stay in step.
		setBasketBadgeCountLnb(badgeCount);
		return badgeChanged;
	}

	/**
	 * 좌측 메뉴 장바구니 뱃지 설정
	 *
	 * @param badgeCount
	 */
	protected void setBasketBadgeCountLnb(int badgeCount) {
		// The menu cart button belongs to the drawer layout, so it may not be found before
		// onResume attaches the drawer; in that case nothing is drawn, and the next call looks it
		// up again.
		if (menuCartButtonView == null) {
			menuCartButtonView = findViewById(R.id.commonMenuCartButton);
		}
		if (menuCartButtonView != null) {
			if (menuCartBadgeView == null) {
				menuCartBadgeView = Util.getBadgetView(mContext, menuCartButtonView, 14);
			}
			menuCartBadgeView.setBadgeCount(badgeCount);
		}
	}

	/**
	 * dip to pixel
	 *
	 * @param dip 디피값
	 * @return pixel값
	 */
	protected int dip2Px(float dip) {
		// The cast truncates, so at a density of 1.5, 3 dip becomes 4.5 and is returned as 4
		// pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	/**
	 * 조직변경 버튼 표시
	 */
	protected void showCurrentStorageName() {
		// Does nothing until init data exists, and then shows the display name of the currently
		// selected role in the menu.
		if (userData != null && userData.getInitData() != null) {
			String codeNm = userData.getInitData().getCurrentRole().codeNm;
			setStorageName(codeNm);
		}
	}

	/**
	 * 좌측 메뉴 조직명 표시
	 */
	protected void setStorageName(String codeNm) {
		// Does nothing before the drawer exists; onResume calls showCurrentStorageName right after
		// attaching it, so the name appears on first open.
		if (mMenuDrawer != null) {
			TextView storageChangeButton = (TextView) mMenuDrawer.getMenuView().findViewById(R.id.commonMenuStorageNameButton);
			storageChangeButton.setText(codeNm);
		}
	}

	@SuppressLint("ResourceAsColor")
    @Override
	protected void onResume() {
		super.onResume();
		L.i(TAG, getClass().getSimpleName() + " : onResume");

		// The timeout check comes first so that a screen that is redirecting to the intro does not
		// go on to build its menu or read userData.
		if (handleLoginTimeout()) {
			return;
		}

		// MenuDrawer 초기화
		if (mMenuDrawer == null && findViewById(R.id.buttonLeftMenu) != null) {
			mMenuDrawer = MenuDrawer.attach(this, Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);
			mMenuDrawer.setDropShadowEnabled(false);
			mMenuDrawer.setMenuSize((int)getResources().getDimension(R.dimen.common_menu_size));
			mMenuDrawer.setMenuView(R.layout.common_menu);
			// A full-size black overlay, transparent at first, is added over the content and given
			// the id md__content__parent so that onDrawerSlide can find it and fade it in while
			// the menu moves.
			RelativeLayout dimOverlay = new RelativeLayout(mContext);
			dimOverlay.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			dimOverlay.setBackgroundColor(Color.BLACK);
			dimOverlay.setAlpha(0);
			dimOverlay.setId(R.id.md__content__parent);
			FrameLayout contentFrame = (FrameLayout) mMenuDrawer.findViewById(R.id.md__content);
			contentFrame.addView(dimOverlay);
			setupLnbMenu();
			mMenuDrawer.setOnDrawerStateChangeListener(new OnDrawerStateChangeListener() {
				@Override
				public void onDrawerStateChange(int oldState, int newState) {
					// The close button is created lazily on the first state change and is then
					// only shown or hidden, so it is added to the content frame once.
					if (mCloseButton == null) {
						mCloseButton = createCloseButton();
						((FrameLayout) mMenuDrawer.findViewById(R.id.md__content)).addView(mCloseButton);
					}
					// Opening hides the soft keyboard so it does not stay over the menu, and any
					// state other than fully open hides the close button.
					if (newState == MenuDrawer.STATE_OPEN) {
						mCloseButton.setVisibility(View.VISIBLE);
						View focusedView = getCurrentFocus();
						Util.hideSoftkeyboard(mContext, focusedView);
					} else {
						mCloseButton.setVisibility(View.GONE);
					}
				}

				@Override
				public void onDrawerSlide(float openRatio, int offsetPixels) {
					if (mMenuDrawer.getDrawerState() == MenuDrawer.STATE_OPENING) {
						View focusedView = getCurrentFocus();
						// 키보드 감추기
						Util.hideSoftkeyboard(mContext, focusedView);
					}
					// The overlay darkens at half the open ratio, so a half-open menu gives alpha
					// 0.25 and a fully open one at most 0.5; in settled states it is reset to
					// transparent.
					if (mMenuDrawer.getDrawerState() == MenuDrawer.STATE_CLOSING || mMenuDrawer.getDrawerState() == MenuDrawer.STATE_DRAGGING || mMenuDrawer.getDrawerState() == MenuDrawer.STATE_OPENING) {
						mMenuDrawer.findViewById(R.id.md__content__parent).setBackgroundColor(Color.BLACK);
						mMenuDrawer.findViewById(R.id.md__content__parent).setAlpha(openRatio / 2);

					} else {
						mMenuDrawer.findViewById(R.id.md__content__parent).setBackgroundColor(Color.BLACK);
						mMenuDrawer.findViewById(R.id.md__content__parent).setAlpha(0f);
					}
				}
			});
			showCurrentStorageName();
		}

		// 상단 LNB메뉴 동작
		if (mMenuDrawer != null) {
			// Runs on every resume so that returning to this screen by reorder-to-front shows its
			// own menu group, not the one left open by the previous screen.
			expandCurrentMenu();
		}
		// Only reached with userData non-null, because handleLoginTimeout returns true when it is
		// null.
		setBasketBadgeCount(userData.getBadgeCount());
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();

		L.i(TAG, getClass().getSimpleName() + " : onUserInteraction");
		// Checks the timeout on every touch or key event, so an expired session is noticed without
		// waiting for the next onResume.
		if (handleLoginTimeout()) {
			return;
		}
	}

	/**
	 * 슬라이딩 메뉴가 열릴때 중앙영역 왼쪽위에 배치되는 닫기버튼 프로그램적으로 생성
	 *
	 * @return
	 */
	protected ImageButton createCloseButton() {
		ImageButton closeButton = new ImageButton(mContext);
		// These are FrameLayout parameters because the button is added to the drawer's md__content
		// FrameLayout.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DisplayUtil.DPFromPixel(mContext, 5);
		lp.topMargin = DisplayUtil.DPFromPixel(mContext, 25);
		closeButton.setLayoutParams(lp);
		closeButton.setImageResource(R.drawable.menu_close);
		closeButton.setBackgroundResource(R.drawable.common_pressed);
		return closeButton;
	}

	/**
	 * 타이틀바가 백그라운드로 가지않도록
	 */
	private void bringTitleBarToFront() {
		View titleBarLayout = findViewById(R.id.titleBarLayout);
		if (titleBarLayout != null) {
			// bringToFront is applied only under a RelativeLayout parent, where siblings can
			// overlap the title bar.
			if (titleBarLayout.getParent() instanceof RelativeLayout) {
				titleBarLayout.bringToFront();
			}
		}
	}

    /* android.app.Activity Override Method End */

	/* LNB Menu 정리 Start */

	/**
	 * 좌측 메뉴 리스트 초기화
	 */
	@SuppressLint("InflateParams")
	private void setupLnbMenu() {
		// Menu data is rebuilt from userData and the current resources; this method is reached
		// only once per instance, from onResume's drawer setup.
		lnbMenu = userData.getLnbMenu(getResources());

		if (menuListView == null) {

			menuListView = (AnimatedExpandableListView) mMenuDrawer.getMenuView().findViewById(R.id.commonMenuListView);

			//리스트뷰 풋터 설정
			menuFooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_menu_footer, null);
			// The footer is added before setAdapter, since older Android versions reject footers
			// added after an adapter is set.
			menuListView.addFooterView(menuFooterView);
			
			lnbMenuAdapter = new LnbMenuAdapter(this);
			menuListView.setAdapter(lnbMenuAdapter);
			
			// A null indicator removes the default group arrow, so the adapter's own views mark
			// the expanded state.
			menuListView.setGroupIndicator(null);

			menuListView.setOnGroupClickListener(groupClickListener);
			lnbMenuAdapter.setMenuData(lnbMenu.getMenuList());
		}
		
		// addStoreStoMenu runs after the adapter holds the menu list, and notifyDataSetChanged
		// makes the list redraw with the added items.
		lnbMenu.addStoreStoMenu();
		lnbMenuAdapter.notifyDataSetChanged();
	}

	/**
	 * 현재 클래스에 해당하는 부분 펴기
	 */
	protected void expandCurrentMenu() {
		// Stays -1 when no child matches this screen, and then every group is left collapsed.
		int groupPosition = -1; // 현재 클래스가 속한 그룹 위치
		ArrayList<LnbMenuItem> menuList = lnbMenu.getMenuList();
		// 클래스에 따라서 열려있는 자식목록 체크
		for (int i = 0; i < menuList.size(); i++) {
			menuList.get(i).setOpened(false);
			// Every group is collapsed first so that only the current screen's group ends up open.
			// The match uses simple class names, so if the screen appears in several groups, all
			// of them are flagged but only the last one is expanded.
			menuListView.collapseGroup(i);
			for (int j = 0; j < menuList.get(i).getChildList().size(); j++) {
				LnbMenuChild child = menuList.get(i).getChildList().get(j);
				if (child.getClazz().getSimpleName().equals(this.getClass().getSimpleName())) {
					child.setOpened(true);
					menuList.get(i).setOpened(true);
					groupPosition = i;
				} else {
					child.setOpened(false);
				}
			}
		}
		// The adapter is told about the new opened flags before the expand, so the expanded group
		// draws with the highlighted child.
		lnbMenuAdapter.notifyDataSetChanged();
		if (groupPosition >= 0) {
			menuListView.expandGroup(groupPosition);
		}
	}

	/**
	 * LNB메뉴 하위메뉴 클릭에 대한 처리
	 *
	 * @param groupPosition
	 * @param childPosition
	 */
	public void onLnbMenuChildClick(int groupPosition, int childPosition) {
		Intent intent = new Intent();
		Class<?> clazz = null;

		try {
			// An out-of-range position or a missing entry throws, the exception is swallowed and
			// clazz stays null, which leads to the not-yet-available toast below.
			clazz = lnbMenuAdapter.getMenuData().get(groupPosition).getChildList().get(childPosition).getClazz();
		} catch (Exception ex) {

		}

		// Only for the group at position 2 is the child position passed on as the INDEX extra.
		if (groupPosition == 2) {
			intent.putExtra("INDEX", childPosition);
		}

		if (clazz == null) {
			DmsToast dmsToast = DmsToast.makeText(this, R.string.step2_msg_wait_for_develop);
			dmsToast.show();
		} else {
			// The menu closes without animation before the new screen starts, and the flags bring
			// an already open instance to the front instead of stacking a copy.
			mMenuDrawer.closeMenu(false);

			intent.setClass(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(intent);
		}
	}
	/* LNB Menu 정리 End */

	/* imageLoader init Start */

	/**
	 * UniversalLoad Image Loader 초기화
	 *
	 * @param context
	 */
	private synchronized static void initImageLoader(Context context) {
		// Synchronized and static, so concurrent first calls build the global ImageLoader
		// configuration at most once per process.
		if (imageLoader == null) {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
			// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below the UI thread.
			config.threadPriority(Thread.NORM_PRIORITY - 2);
			config.denyCacheImageMultipleSizesInMemory();
			config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			// 100 * 1024 * 1024 = 104,857,600 bytes on disk, with each cached file named by the
			// MD5 of its URI.
			config.diskCacheSize(100 * 1024 * 1024); // 100 Mb
			// LIFO loads the most recently requested images first, which favors the rows currently
			// on screen while scrolling.
			config.tasksProcessingOrder(QueueProcessingType.LIFO);
			// The same no_photo drawable is shown while loading, for an empty URI and on failure,
			// and images are cached both in memory and on disk by default.
			config.defaultDisplayImageOptions(new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_photo).showImageForEmptyUri(R.drawable.no_photo).showImageOnFail(R.drawable.no_photo).cacheOnDisk(true).cacheInMemory(true).build());
			if (Config.isDebug()) {
				config.writeDebugLogs();
			}
			ImageLoader.getInstance().init(config.build());
			imageLoader = ImageLoader.getInstance();
		}
	}

	/**
	 * ImageLoader 반환
	 *
	 * @return
	 */
	public static ImageLoader getImageLoader() {
		// Returns null until an activity has run initImageLoader.
		return imageLoader;
	}
    /* imageLoader init End */

	/* 상단 titleBar Start */
	/**
	 * 상단 바 텍스트 입력
	 */
	protected void setTitleBarText(int str) {
		setTitleBarText(getString(str));
	}

    /**
	 * 상단 바 텍스트 입력
	 */
	protected void setTitleBarText(String str) {
		// The title view is looked up once and cached, and the call does nothing on layouts
		// without textTitle.
		if (titleTextView == null) {
			titleTextView = (TextView) findViewById(R.id.textTitle);
		}
		if (titleTextView != null) {
			titleTextView.setText(str);
			// The title text color is reset on every call according to
			// Util.setTextColorByServerType.
			Util.setTextColorByServerType(titleTextView);
		}
	}

	/**
	 * 상단 바 텍스트 추출
	 *
	 * @return
	 */
	protected String getTitleBarText() {
		String result = "";
		// titleTextView is set only by setTitleBarText, so this returns an empty string until the
		// title has been set once.
		if (titleTextView != null) {
			result = titleTextView.getText().toString();
		}
		return result;
	}
    /* 상단 titleBar End */

	/* Activity Life cycle Log */
	@Override
	protected void onStart() {
		super.onStart();
		L.i(TAG, getClass().getSimpleName() + " : onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		L.i(TAG, getClass().getSimpleName() + " : onRestart");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		L.i(TAG, getClass().getSimpleName() + " : onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		L.i(TAG, getClass().getSimpleName() + " : onRestoreInstanceState");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		L.i(TAG, getClass().getSimpleName() + " : onNewIntent");
	}

	@Override
	protected void onPause() {
		super.onPause();
		L.i(TAG, getClass().getSimpleName() + " : onPause");
		// 로그인 타임아웃 체크 및 갱신
		Prefs.checkAndUpdateLoginTimeout(mContext, userData);
	}

	@Override
	protected void onStop() {
		super.onStop();
		L.i(TAG, getClass().getSimpleName() + " : onStop");
	}

	@Override
	protected void onDestroy() {
		L.i(TAG, getClass().getSimpleName() + " : onDestroy");
		super.onDestroy();
	}

	@Override
	public void finish() {
		// SDK 15 이하에서는 150ms 지연 후 종료
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					BaseActivity.super.finish();
					overridePendingTransition(R.anim.slide_right, R.anim.slide_right_out);
				}
			}, 150);
		} else {
			super.finish();
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right_out);
		}
	}

	@Override
	public void onBackPressed() {
		L.i(TAG, getClass().getSimpleName() + " : onBackPressed");
		// The back key first closes an open or opening menu, then tries to hide the soft keyboard,
		// and only leaves the screen when Util.hideSoftkeyboard returns false.
		if (mMenuDrawer != null && (mMenuDrawer.getDrawerState() == MenuDrawer.STATE_OPEN || mMenuDrawer.getDrawerState() == MenuDrawer.STATE_OPENING)) {
			mMenuDrawer.closeMenu();
		} else {
			if (!Util.hideSoftkeyboard(mContext, getCurrentFocus())) {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.i(TAG, getClass().getSimpleName() + " : onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

		switch (requestCode) {
			case REQUEST_CODE_BARCODE : // Barcode scan result
				// With RESULT_OK the scanner is expected to return an intent carrying SCAN_RESULT,
				// which is then looked up on the server.
				if (resultCode == RESULT_OK) {
					lookupModelBySerial(data.getStringExtra("SCAN_RESULT"));
				}
				break;
		}
	}

	/**
	 * onClick
	 * Fragment가 상위 Activity의 메소드를 호출하기 위해 public으로 선언
	 * 처리 코드는 각각의 Activity에서 작성하고
	 * 매번 super.onClick(view)를 호출하도록 한다.
	 *
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	public void onClick(final View view) {
		// Util.setClickDisableASec is called first on every click, before any branch runs.
		Util.setClickDisableASec(view);

		L.i(TAG, getClass().getSimpleName() + " : onClick class=" + view.getClass().getSimpleName());
		switch (view.getId()) {
			case R.id.disconnectedOk :
			case R.id.buttonTitleBack :
				onBackPressed();
				break;
			// Falls through into buttonHome after closing the menu. CLEAR_TOP with SINGLE_TOP
			// returns to the existing main screen and removes the screens above it.
			case R.id.homeButton :
				mMenuDrawer.closeMenu();
			case R.id.buttonHome :
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			case R.id.settingButton :
				mMenuDrawer.closeMenu(false);
				intent = new Intent(this, SettingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			case R.id.commonMenuChangeStorageButton :
				mMenuDrawer.closeMenu();
				showRoleChoiceDialog();
				break;
			case R.id.commonMenuBarcodeButton :
				// 권한이 있는 경우에만 가능
				if (userData.hasAuth("MDMS0001")) {
					mMenuDrawer.closeMenu(false);
					showBarcodeScanner();
				} else {
					DmsToast.makeText_2(mContext, R.string.login_dont_have_auth_msg, Toast.LENGTH_SHORT).show();
				}
				break;
			// Falls through into buttonCart, so both cart buttons open the same order screen.
			case R.id.commonMenuCartButton :
				mMenuDrawer.closeMenu(false);
			case R.id.buttonCart :
				startActivity(OrderActivity.getIntent(mContext));
				break;
			case R.id.commonMenuSearchButton :
				mMenuDrawer.closeMenu(false);
				startSearchActivity(null);
				// When this screen is already the search screen, the search field is focused and
				// its text selected so a new keyword replaces it.
				if (this instanceof SearchActivity) {
					EditText goodSearchAutoText = (EditText) findViewById(R.id.goodSearchAutoText);
					Util.showSoftkeyboard(mContext, goodSearchAutoText);
					goodSearchAutoText.selectAll();
				}

				break;
			case R.id.commonMenuLogoutButton :
				logOut();
				break;
			case R.id.buttonGuide :
				intent = new Intent(this, GuideActivity.class);
				// The guide image is chosen by the simple class name, and other screens open
				// GuideActivity without the extra.
				if("GoodGridActivity".equals(getClass().getSimpleName())){
					intent.putExtra("param_guide_resource_id", R.drawable.cm_help_ord);
				}else if("OrderListActivity".equals(getClass().getSimpleName())){
					intent.putExtra("param_guide_resource_id", R.drawable.cm_help_tra);
				}else if("OrderActivity".equals(getClass().getSimpleName())){
					intent.putExtra("param_guide_resource_id", R.drawable.cm_help_car);
				}else if("SalesRegistrationActivity".equals(getClass().getSimpleName())){
					intent.putExtra("param_guide_resource_id", R.drawable.cm_help_sell);
				}else if("ReleaseRegActivity".equals(getClass().getSimpleName())){
					intent.putExtra("param_guide_resource_id", R.drawable.cm_help_sto);
				}else if("ResultReportActivity".equals(getClass().getSimpleName())){
					intent.putExtra("param_guide_resource_id", R.drawable.cm_help_record);
				}
				startActivity(intent);
				break;
			case R.id.buttonLeftMenu :
				// mMenuDrawer exists here because onResume builds it on any layout containing
				// buttonLeftMenu.
				mMenuDrawer.openMenu();
				break;

			default :

				break;
		}
	}

	/**
	 * 로그인 타임아웃 체크
	 *
	 * @return
	 */
	private boolean handleLoginTimeout() {
		boolean result = true;
		if (userData == null) {
			if (!isFinishing()) {
			clearUserDataAndStartIntro();
			}
		} else if (userData.isLogin() && Prefs.checkAndUpdateLoginTimeout(mContext, userData)) {
			if (!isFinishing()) {
			DmsToast.makeText(this, R.string.common_login_timeout).show();
			clearUserDataAndStartIntro();
			result = true;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 조직 선택 다이얼로그 표시
	 */
	protected void showRoleChoiceDialog() {
		String dialogTitle = getString(R.string.order_master_chnl_brnc);
		ArrayList<String> list = new ArrayList<String>();
		// Names are added in roleList order, so a position in the dialog equals an index into
		// roleList.
		for (int i = 0; i < userData.getInitData().roleList.size(); ++i) {
			list.add(userData.getInitData().roleList.get(i).codeNm);
		}
		// 단일선택일경우 초기선택값 설정
		SparseBooleanArray selected = new SparseBooleanArray();
		// The current role is preselected in the single-choice dialog.
		selected.put(userData.getInitData().getCurrentRoleIndex(), true);
		DmsChoiceDialog dialog = new DmsChoiceDialog(dialogTitle, list, selected, DmsChoiceDialog.DmsChoiceMode.MODE_SINGLE);
		dialog.setOnChoiceResultListener(new OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray selected) {
                // Only the first selected position is used. For example, with role 0 current,
                // picking 2 saves roleList[2].codeCd to the preferences, makes 2 current and
                // returns to the main screen; picking 0 again changes nothing.
                int originalRoleIndex = userData.getInitData().getCurrentRoleIndex();
                ArrayList<Role> roleList = userData.getInitData().roleList;
                for (int i = 0; i < roleList.size(); i++) {
                    if (selected.get(i)) {
                        if (originalRoleIndex != i) {
                            Role role = roleList.get(i);
                            // 선택한 역할(role)로 변경하고 메인화면으로 가기
                            Prefs.setSettingRole(mContext, role.codeCd);
                            userData.getInitData().setCurrentRoleIndex(mContext, i);
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("slideRight", true);
                            startActivity(intent);
                        }
                        break;
                    }
                }
            }
        });
		dialog.show(getSupportFragmentManager(), dialogTitle);
	}

	public void showBarcodeScanner() {
		Intent intent = new Intent();
		// Launched with an implicit action, so the scan screen is resolved through intent filters,
		// and its result comes back with REQUEST_CODE_BARCODE.
		intent.setAction("com.dratefen.dms.app.SCAN");
		intent.putExtra("IS_BARCODE_LIST_MODE", false);
		intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE,PDF_417");
		startActivityForResult(intent, REQUEST_CODE_BARCODE);
	}

	public void showBarcodeListScanner(int stoReleaseMenuType, String doDocNo, ArrayList<String> storedScanSerialList) {
		Intent intent = new Intent();
		intent.setAction("com.dratefen.dms.app.SCAN");
		// List mode and the release menu type and document number go to the same scan action; the
		// result comes back with REQUEST_CODE_BARCODE_LIST.
		intent.putExtra("IS_BARCODE_LIST_MODE", true);
		intent.putExtra("param_store_release_menu_type", stoReleaseMenuType);
		intent.putExtra("param_do_doc_no", doDocNo);
		intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE,PDF_417");
		// The stored serial list is sent only when given, so the overload below passes null and
		// leaves it out.
		if (storedScanSerialList != null) {
			intent.putExtra("param_stored_serial_list", storedScanSerialList);
		}
		startActivityForResult(intent, REQUEST_CODE_BARCODE_LIST);
	}

	public void showBarcodeListScanner(int stoReleaseMenuType, String doDocNo) {
		showBarcodeListScanner(stoReleaseMenuType, doDocNo, null);
	}

	public void showBarcodeListScannerWithResult(int stoReleaseMenuType, String doDocNo, ArrayList<String> storedScanSerialList) {
		// Opens the result list screen directly, instead of the scanner, and expects
		// REQUEST_CODE_SCAN_RESULT.
		Intent intent = new Intent(this, ScanResultActivity.class);
		intent.putExtra("param_store_release_menu_type", stoReleaseMenuType);
		intent.putExtra("param_do_doc_no", doDocNo);
		if (storedScanSerialList != null) {
			intent.putExtra("param_stored_serial_list", storedScanSerialList);
		}
		startActivityForResult(intent, REQUEST_CODE_SCAN_RESULT);
	}

	public void showBarcodeListScannerWithResult(int stoReleaseMenuType, String doDocNo) {
		showBarcodeListScannerWithResult(stoReleaseMenuType, doDocNo, null);
	}

	/**
	 * SearchActivity 열기
	 * 
	 * @param keyword 검색어
	 */
	public void startSearchActivity(String keyword) {
		Intent intent = new Intent(mContext, SearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A null keyword sends no keyword, while the empty string that a failed serial lookup uses
		// is still sent as a keyword.
		if (keyword != null) {
			intent.putExtra("param_search_keyword", keyword);
		}
		// refresh is set whenever the static SearchActivity.status is anything other than
		// ON_DESTROY or ON_STOP.
		if(SearchActivity.status != Constant.ActivityStatus.ON_DESTROY && SearchActivity.status != Constant.ActivityStatus.ON_STOP){
			intent.putExtra("refresh", true);
		}
		startActivity(intent);
		
	}

	/**
	 * 로그아웃 다이얼로그 호출
	 */
	public void logOut() {
		DmsDialog logoutDialog;
		// Confirming runs the same cleanup path as a timeout, and cancel has no listener, so it
		// only closes the dialog.
		logoutDialog = new DmsDialog(R.string.common_menu_logout_msg, R.string.common_ok, R.string.common_cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearUserDataAndStartIntro();
			}
		}, null);
		logoutDialog.show(getSupportFragmentManager(), getString(R.string.common_menu_logout_msg));
	}

	/**
	 * 모든 데이터 clear 자료 동기화 데이터 clear
	 */
	protected void clearUserDataAndStartIntro() {
		L.i(TAG, getClass().getSimpleName() + " : clearUserDataAndStartIntro");
		// Failures while clearing the image caches are ignored so that the session data below is
		// still cleared.
		try {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		} catch (Exception e) {}
		// The singleton and this screen's reference are both dropped, and every row under the base
		// content URI is deleted, since no selection is passed.
		UserData.clearInstance();
		userData = null;
		getContentResolver().delete(DmsContract.BASE_CONTENT_URI, null, null);
		// The main screen itself goes to the intro and closes. Any other screen returns to the
		// main screen with IS_LOGOUT set, clearing the screens above it, and finishes.
		if (this instanceof MainActivity) {
			startActivity(new Intent(mContext, IntroActivity.class));
			finish();
		} else {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("IS_LOGOUT", true);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 확인 버튼만 가진 Dialog 표시
	 * 
	 * @param msgId
	 */
	public void alert(int msgId) {
		alert(msgId, null);
	}

	public void alert(int msgId, OnClickListener listener) {
		// A negative label id of 0 is passed, and the message text serves as the fragment tag.
		DmsDialog d = new DmsDialog(msgId, R.string.common_ok, 0, listener, null);
		d.show(getSupportFragmentManager(), getString(msgId));
	}

	public void alert(String msg) {
		alert(msg, null);
	}

	public void alert(String msg, OnClickListener listener) {
		// Here the negative label is null and the message string serves as the fragment tag.
		DmsDialog d = new DmsDialog(msg, this.getString(R.string.common_ok), null, listener, null);
		d.show(getSupportFragmentManager(), msg);
	}
	
	/**
	 * 프로세스 처리(개발)중 에러인 경우 처리
	 */
	public void alertProcessError() {
		alert(R.string.common_error_data_exception);
	}

	/**
	 * 받은 serialNo로 ModelCode를 가져와서 search페이지 모델그룹에 셋팅
	 * 
	 * @param serialNo
	 */
	private void lookupModelBySerial(String serialNo) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The serial is sent as SERL_NO, and a progress indicator is shown while the request is
		// pending.
		params.put("SERL_NO", serialNo);
		ConnectSEMPData connectSEMPData = new ConnectSEMPData(this);
		connectSEMPData.setShowProgress(true);
		connectSEMPData.setOnSempResultListener(new OnSempResultListener() {
			@Override
			public void onSempResult(int reqCode, boolean res, JSONObject data) {
				switch (reqCode) {
					case InterfaceList.MODEL.GET_SERIAL_MODEL_CD.ID :
						// On success the model group is read from the response; on failure the
						// search screen still opens, with an empty keyword.
						if (res) {
							searchByModelGroup(data);
						} else {
							startSearchActivity("");
						}
						break;
				}

			}
		});
		connectSEMPData.requestWeb(InterfaceList.MODEL.GET_SERIAL_MODEL_CD.ID, InterfaceList.MODEL.GET_SERIAL_MODEL_CD.CMD, params);
	}

	protected void requestErrorLog(String errorLog) {
		AppCrashReporter.requestErrorLog(mContext, errorLog, this);
	}

	/**
	 * 받은 JSONData에서 ModelGroup을 추출하고 search페이지로 ModelGroup을 조회조건으로 페이지 전환
	 * 
	 * @param data
	 */
	private void searchByModelGroup(JSONObject data) {
		String modelGroup = "";
		try {
			// Expects DATA.MAP_LIST[0].MODL_GR; for example,
			// {"DATA":{"MAP_LIST":[{"MODL_GR":"A"}]}} searches for "A". An empty MAP_LIST or a
			// missing key throws a JSONException, leaving "".
			JSONArray info = data.getJSONObject("DATA").getJSONArray("MAP_LIST");
			modelGroup = info.getJSONObject(0).getString("MODL_GR");
		} catch (JSONException e) {
			L.e(TAG, e.getMessage());
		} finally {
			// Because this runs in finally, the search screen opens whether or not parsing
			// succeeded.
			startSearchActivity(modelGroup);
		}
	}

    @Override
    public void onSempResult(int reqCode, boolean res, JSONObject data) {
        // The default listener only logs the request code and result; screens that need the data
        // override it.
        L.e(TAG, "onSempResult reqCode=" + reqCode + ", result=" + res);
    }

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Returns false when there is no active network, since getActiveNetworkInfo then returns
		// null. A network that is still connecting already counts as online.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	protected void showWaitForDevelopDialog() {
		// Shows a short toast, not a dialog, with the same message that onLnbMenuChildClick uses
		// for entries without a target screen.
		DmsToast dmsToast = DmsToast.makeText_2(mContext, R.string.step2_msg_wait_for_develop, Toast.LENGTH_SHORT);
		dmsToast.show();
	}
}
