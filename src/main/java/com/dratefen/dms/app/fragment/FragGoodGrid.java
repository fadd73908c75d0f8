/*
 * Shows a pull-to-refresh grid of goods for one list type: "recent", "popular" or, for any other
 * value, newly released models. Each server request asks for a 120-row window. The parsed rows
 * wait in pendingList until appendPending hands them to the adapter 30 at a time, first on arrival
 * and then whenever the last grid item becomes visible, and once a full page has been shown,
 * pulling from the end requests the next window. Only "recent" loads when the view is created;
 * other types wait for a caller to run reqOrderModelList, and clearList resets paging for a
 * reload. Callers can also read the checked goods as JSON and play an add-to-cart animation over
 * them.
 */
package com.dratefen.dms.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dratefen.dms.app.BaseActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.adapter.GoodGridAdapter;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.OrderModel;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.widget.DmsToast;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragGoodGrid extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener,
		ConnectSEMPData.OnSempResultListener {

	private static final String TAG = FragGoodGrid.class.getSimpleName();
	private static final String ARG_URL_KEY = "ARG_URL";

	private String type;

	private InitData.Role role;
	private LayoutInflater inflater;

	private PullToRefreshGridView pullToRefreshGridView;
	private LinearLayout emptyLayout;
	private GridView gridView;
	private ImageButton upButton;
	private GoodGridAdapter adapter;

	private final int batchSize = 30; // 한번에 몇개씩 보여질 것인지
	private final int pageSize = 120; // 한번에 데이터를 총 몇개 가져올 것인지
	/**
	 * Rows already fetched but not yet given to the adapter; each parsed response replaces this
	 * list.
	 */
	private List<OrderModel> pendingList = new ArrayList<>();

	private int pageFrom = 1;
	/**
	 * Row window for the next request, moving as 1–120, then 121–240 and so on.
	 */
	private int pageTo = pageSize;

	// 마지막 Row 가 보이는지 여부
	private boolean autoLoadTriggered = false;

	private ProgressBarCircularIndeterminate progressBar;

	// 아이템 누를시 나타나는 버튼 클릭방어를 위해서
	private View clickThiefView;

	public static FragGoodGrid newInstance(String url) {
		FragGoodGrid fragment = new FragGoodGrid();
		Bundle args = new Bundle();
		args.putString(ARG_URL_KEY, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		type = bundle.getString(ARG_URL_KEY);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Without a current role, or if reading it throws, the fragment shows a toast and returns
		// no view, so none of the views below are bound.
		try {
			role = UserData.getInstance().getInitData().getCurrentRole();
			if (role == null) {
				throw new IllegalStateException("getCurrentRole() returns null");
			}
		} catch (Exception e) {
			DmsToast.makeText(getActivity(), R.string.storage_sto_has_no_storage, Toast.LENGTH_SHORT).show();
			return null;
		}

		View view = inflater.inflate(R.layout.frag_good_grid, container, false);
		this.inflater = inflater;
		bindViews(view);
		setupListeners();
		if ("recent".equals(type)) {
			reqOrderModelList();
		}
		return view;
	}

	private void bindViews(View view) {

		progressBar = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBar);

		pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.goodGridView);
		upButton = (ImageButton) view.findViewById(R.id.goodGridUpButton);
		emptyLayout = (LinearLayout) view.findViewById(R.id.goodGridEmptyLayout);
		// Found in the activity rather than in this fragment's view, so the host layout must
		// contain clickThief for the cart animation to work.
		clickThiefView = getActivity().findViewById(R.id.clickThief);
	}

	private void setupListeners() {
		gridView = pullToRefreshGridView.getRefreshableView();

		gridView.setEmptyView(emptyLayout);
		// setEmptyView may show the layout at once while there is no adapter, so it is hidden
		// again until the first response decides.
		emptyLayout.setVisibility(View.GONE);

		pullToRefreshGridView.setOnScrollListener(this);

		upButton.setOnClickListener(this);

		// 최초는 Pulltorefresh 기능을 막아둔다.
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshGridView.setOnRefreshListener(onRefreshListener);
		pullToRefreshGridView.setOnLastItemVisibleListener(onLastItemVisibleListener);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			upButton.setVisibility(View.GONE);
		} else {
			upButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goodGridUpButton: // 탑버튼 눌렀을때
			gridView.smoothScrollToPosition(0);
			break;
		}
	}

	/**
	 * With more than 30 rows pending, moves the first 30 and disables pulling, since rows still
	 * remain to show locally. Otherwise it moves them all and allows pulling from the end only if
	 * the page is full. For a 120-row reply: 30 are shown and 90 kept, then 30 more per last-item
	 * event. On the fourth event (30 pending, 90 shown) isPageFull gives (90+30)%120 == 0, so the
	 * next page can be pulled.
	 */
	private void appendPending() {
		if (pendingList != null) {
			if (pendingList.size() > 0) {
				if (pendingList.size() > batchSize) {
					pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);

					adapter.addData(pendingList.subList(0, batchSize));
					pendingList = pendingList.subList(batchSize, pendingList.size());
				} else {
					// 페이지가 꽉 찼다면 다음 페이지가 있을 수 있으므로 PULL_FROM_END 로 설정.
					if (isPageFull()) {
						pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					} else {
						pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
					}

					adapter.addData(pendingList);
					pendingList.clear();
				}
			}
		}
	}

	private boolean isPageFull() {
		// Counts shown plus pending rows: 240 counts as full and 200 does not. Zero also counts as
		// full.
		return (adapter.getData().size() + pendingList.size()) % pageSize == 0;
	}

	/**
	 * 선택된 아이템 JSONArray 리턴
	 */
	public JSONArray getSelectedItemJSONArr() {

		JSONArray modlList = null;
		if (adapter != null) {
			List<OrderModel> data = adapter.getData();
			if (data != null && data.size() != 0) {
				modlList = new JSONArray();

				// Every checked item gets the same default quantity. The method returns null when
				// there is no adapter or no data, and an empty array when nothing is checked.
				int orderCount = Prefs.getOrderDetaultQuantity(getActivity());
				for (int i = 0; i < data.size(); i++) {
					OrderModel orderModel = data.get(i);
					if (orderModel.isChecked()) {
						JSONObject orderObj = new JSONObject();
						try {
							orderObj.put("MODL_GR", orderModel.getModlGr());
							orderObj.put("MODL_QTY", orderCount);
						} catch (JSONException e) {
							e.printStackTrace();
							((BaseActivity) getActivity()).alertProcessError();
						}
						modlList.put(orderObj);
					}
				}
			}
		}

		return modlList;
	}

	public String getUrl() {
		return type;
	}

	// 체크박스를 초기화 시킨다.
	public void clearCheckBox() {
		adapter.clearCheckedItems();
	}

	// 어탭터가 만들어저 있는지 여부
	public boolean hasGoodList() {
		return adapter != null;
	}

	/**
	 * Nulling the adapter makes the next response build a new one, and the window goes back to
	 * 1–120; the caller still has to run reqOrderModelList to load again.
	 */
	public void clearList() {
		if (adapter != null) {
			adapter.removeAllData();
			adapter = null;

			emptyLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			pageFrom = 1;
			pageTo = pageSize;
		}
	}

	/**
	 * 데이터요청실행(최근상품,BEST상품,NEW상품)
	 */
	public void reqOrderModelList() {

		// The request code and command follow the type. onSempResult does not look at the code.
		int requestCode;
		String serviceMethod;

		if ("recent".equals(type)) {
			requestCode = InterfaceList.MODEL.GET_MODEL_BY_RECENT_ORDER.ID;
			serviceMethod = InterfaceList.MODEL.GET_MODEL_BY_RECENT_ORDER.CMD;

		} else if ("popular".equals(type)) {
			requestCode = InterfaceList.MODEL.GET_MODEL_BY_MOST_ORDER.ID;
			serviceMethod = InterfaceList.MODEL.GET_MODEL_BY_MOST_ORDER.CMD;
		} else {
			requestCode = InterfaceList.MODEL.GET_MODEL_BY_BRAND_NEW.ID;
			serviceMethod = InterfaceList.MODEL.GET_MODEL_BY_BRAND_NEW.CMD;
		}

		Map<String, String> params = new HashMap<>();

		// role is set in onCreateView, so this must not run before a view was created with a
		// current role.
		params.put("RESL_ID", role.chnlId);
		params.put("SHMT_RESL_ID", role.codeCd);
		params.put("PAGE_FROM", pageFrom + "");
		params.put("PAGE_TO", pageTo + "");

		ConnectSEMPData networkTask = new ConnectSEMPData(getActivity());
		networkTask.setOnSempResultListener(this);
		networkTask.requestWeb(requestCode, serviceMethod, params);
	}

	private void handleOrderResponse(JSONObject response) {

		try {
			progressBar.setVisibility(View.GONE);
			// The parsed rows replace pendingList outright rather than being added to it.
			pendingList = InterfaceParser.parseGetRecentOrderModelsResponse(response);
		} catch (Exception e) {
			((BaseActivity) getActivity()).alertProcessError();
			e.printStackTrace();
			// A parse failure returns before the window advances, so the next request asks for the
			// same rows again.
			return;
		}

		if (adapter == null) {
			adapter = new GoodGridAdapter(inflater, BaseActivity.getImageLoader());
			pullToRefreshGridView.setAdapter(adapter);
		}

		if (pendingList != null) {
			if (pendingList.size() > 0) {
				appendPending();
			} else {
				// An empty reply shows a toast only when rows are already shown; when there are
				// none, the empty layout appears below instead.
				if (adapter.getCount() > 0) {
					DmsToast.makeText(getActivity(), getString(R.string.common_no_more_data), Toast.LENGTH_SHORT).show();
				}

				pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
			}

			if (adapter.getCount() > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
			}

		} else {
			// A null parse result becomes an empty list so the size checks in isPageFull and the
			// last-item listener keep working.
			pendingList = new ArrayList<>();
			((BaseActivity) getActivity()).alertProcessError();
		}

		// Reached for every parsed reply, empty or null included, so the window moves on, for
		// example from 1–120 to 121–240.
		pageFrom = pageTo + 1;
		pageTo += pageSize;
	}

	PullToRefreshBase.OnRefreshListener<GridView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
		@Override
		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			reqOrderModelList();
		}
	};

	PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			// When nothing is pending and the page is partial, there is nothing left to show;
			// autoLoadTriggered is set the first time this happens with more than 6 rows (120 /
			// 20) listed. Otherwise appendPending releases the next batch. On a full page with
			// nothing pending that call does nothing, and pulling from the end is how more rows
			// load.
			if (!isPageFull() && pendingList.size() == 0) {
				if (!autoLoadTriggered) {
					if (adapter.getCount() > pageSize / 20) {
						autoLoadTriggered = true;
					}
				}
			} else {
				appendPending();
			}
		}
	};

	@Override
	public void onSempResult(int requestCode, boolean success, JSONObject resultData) {
		// Stops the refresh indicator and the spinner for failures too. A failed request leaves
		// the list unchanged.
		pullToRefreshGridView.onRefreshComplete();
		progressBar.setVisibility(View.GONE);

		if (success) {
			handleOrderResponse(resultData);
		}
	}

	/**
	 * 장바구니담기 애니메이션
	 */
	public void startCartStoreAnimation() {

		if (adapter != null) {

			// The click-blocking view hides after 2 seconds or when the last animation ends,
			// whichever comes first; with five checked items the last one ends at 4 × 60 + 600 =
			// 840 ms. With no checked views only the timer hides it.
			clickThiefView.setVisibility(View.VISIBLE);
			clickThiefView.postDelayed(new Runnable() {

				@Override
				public void run() {
					clickThiefView.setVisibility(View.GONE);
				}
			}, 2000);

			List<View> animationViews = adapter.getCheckedViews();
			for (int i = 0; i < animationViews.size(); i++) {
				boolean isLast = i + 1 == animationViews.size();
				animateCartItem(animationViews.get(i), i, isLast);
			}
		}
	}

	/**
	 * View.Z and setZ need API 21, which the annotation declares.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void animateCartItem(final View view, final int intervalMultiplier, final boolean isLast) {

		final Rect start = new Rect();
		final Rect end = new Rect();

		view.getHitRect(start);
		// Both rectangles are in their own parent's coordinates. The item flies from its own spot
		// toward half of the grid's horizontal center and down to the grid's bottom; a grid
		// spanning 0–800 sends it to x 200.
		gridView.getHitRect(end);

		AnimatorSet as = new AnimatorSet();
		Animator.AnimatorListener listener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Restores position, scale, depth and visibility so the cell looks normal again
				// once the flight ends.
				view.setVisibility(View.VISIBLE);
				view.setScaleX(1);
				view.setScaleY(1);
				view.setX(start.left);
				view.setY(start.top);
				view.setZ(0);

				if (isLast) {
					clickThiefView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		};

		// Items start 60 ms apart and keep a fixed depth of 100 minus their index, so earlier ones
		// draw above later ones while shrinking to nothing over 600 ms with acceleration.
		as.play(ObjectAnimator.ofFloat(view, View.X, start.left, end.centerX() / 2))
				.with(ObjectAnimator.ofFloat(view, View.Y, start.top, end.bottom))
				.with(ObjectAnimator.ofFloat(view, View.Z, 100 - intervalMultiplier, 100 - intervalMultiplier))
				.with(ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0))
				.with(ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0));
		as.setDuration(600);
		as.setInterpolator(new AccelerateInterpolator());
		as.setStartDelay(intervalMultiplier * 60);
		as.start();
		as.addListener(listener);
	}

}
