/*
 * Searches products by keyword, with optional filters for product type codes, registration date
 * range and a price ceiling, and lets the user send checked results to the cart or straight to
 * ordering. A click on a search button goes through clickListener into requestSearch, and the
 * server reply comes back through sempResultListener into handleSearchResult. Results arrive
 * PAGE_SIZE at a time into pendingGoods and move into the grid adapter BATCH_SIZE at a time as the
 * user scrolls; pulling at the end of the grid fetches the next page. searchInfoUpdater copies the
 * current filter values into the autocomplete view after each click and date change. Cart requests
 * use the same result listener, and isAddingToCart decides whether a good reply shows a toast or
 * opens the order screen.
 */
package com.dratefen.dms.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jauker.widget.BadgeView;
import com.dratefen.dms.app.adapter.SearchKeywordAdapter;
import com.dratefen.dms.app.adapter.SearchModelInfoAdapter;
import com.dratefen.dms.app.common.CommonAutoCompleteTextView;
import com.dratefen.dms.app.common.Constant;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.connect.ConnectSEMPData;
import com.dratefen.dms.app.connect.InterfaceList;
import com.dratefen.dms.app.connect.InterfaceParser;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.Keyword;
import com.dratefen.dms.app.model.SearchGoods;
import com.dratefen.dms.app.util.DisplayUtil;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.DmsToast;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    /**
     * Public and static, so it is readable without an instance; each lifecycle callback below
     * overwrites it, except onResume, which sets it only when userData is present.
     */
    public static int status = Constant.ActivityStatus.ON_DESTROY;

    private final static int MIN_QUERY_LENGTH = 2;
    public final static String PARAM_SEARCH_KEYWORD = "param_search_keyword";

    private CommonAutoCompleteTextView searchEditText;
    private Button goodsTypeButton;
    private TextView priceAllView, price2000View, price4000View, price6000View, price8000View;
    private SeekBar priceSeekBar;
    private TextView startDateView, endDateView;
    private View searchButton;
    private ListView keywordListView;
    private RelativeLayout searchConditionLayout, resultContainerLayout, emptyResultLayout;
    private PullToRefreshGridView resultGridView;
    private LinearLayout progressLayout;
    private BadgeView cartBadgeView2;
    private View clickBlocker;

    private final int DEFAULT_PAGE_NUMBER = 1;
    /**
     * With PAGE_SIZE at 120, BATCH_SIZE is 120 / 4 = 30, so one full page from the server is shown
     * in four steps of 30 cells.
     */
    private final int PAGE_SIZE = 120; // 한번에 서버에서 가져오는 모델 갯수
    private final int BATCH_SIZE = PAGE_SIZE / 4; // 한번에 화면에 보여줄 양

    /**
     * These levels are the SeekBar progress values 0 to 4; getPriceLimit turns the current
     * progress back into the ceiling string sent to the server.
     */
    private final int PRICE_LEVEL_ALL = 0;
    private final int PRICE_LEVEL_2000 = PRICE_LEVEL_ALL + 1;
    private final int PRICE_LEVEL_4000 = PRICE_LEVEL_ALL + 2;
    private final int PRICE_LEVEL_6000 = PRICE_LEVEL_ALL + 3;
    private final int PRICE_LEVEL_8000 = PRICE_LEVEL_ALL + 4;

    private SearchKeywordAdapter keywordAdapter = null;
    private SearchModelInfoAdapter goodsAdapter = null;
    /**
     * Set just before each cart request: true for the add-to-cart buttons, false for the order
     * button. handleAddToCartResult reads it to choose between a toast and opening the order
     * screen.
     */
    private boolean isAddingToCart = false; // 담기 or 주문

    /**
     * Holds items already fetched but not yet handed to the grid; its size plus the adapter count
     * is the total that isPageFull tests.
     */
    private ArrayList<SearchGoods> pendingGoods = new ArrayList<>();
    /**
     * Reset to false on every search started from the buttons, and set once the end of a list
     * longer than six cells is reached with nothing pending and the last page not full.
     */
    private boolean autoLoadTriggered = false;
    /**
     * Filled in onCreate with every entry selected; the selection flags feed buildProdCdParam,
     * getGoodsTypeLabel and the type choice dialog, so all three read the same state.
     */
    private ArrayList<InitData.ProdCdList> productCodes = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base-class check reports a bad state, creation stops here, before any layout is
        // set or view is bound.
        if (handleIllegalCondition(savedInstanceState, userData, "MDMS0001")) return;

        status = Constant.ActivityStatus.ON_CREATE;

        setContentView(R.layout.act_search);
        setTitleBarText(R.string.act_search);

        searchConditionLayout = (RelativeLayout) findViewById(R.id.searchConditionRelitiveLayout);
        searchEditText = (CommonAutoCompleteTextView) findViewById(R.id.goodSearchAutoText);
        goodsTypeButton = (Button) findViewById(R.id.goodsTypeButton);
        priceAllView = (TextView) findViewById(R.id.priceAllTextView);
        price2000View = (TextView) findViewById(R.id.price2000TextView);
        price4000View = (TextView) findViewById(R.id.price4000TextView);
        price6000View = (TextView) findViewById(R.id.price6000TextView);
        price8000View = (TextView) findViewById(R.id.price8000TextView);
        priceSeekBar = (SeekBar) findViewById(R.id.searchPriceSeekBar);
        startDateView = (TextView) findViewById(R.id.startDateTextView);
        endDateView = (TextView) findViewById(R.id.endDateTextView);
        searchButton = findViewById(R.id.searchButton);
        progressLayout = (LinearLayout) findViewById(R.id.progressLinearLayout);
        keywordListView = (ListView) findViewById(R.id.keywordListView);
        resultContainerLayout = (RelativeLayout) findViewById(R.id.resultContainerRelitiveLayout);
        emptyResultLayout = (RelativeLayout) findViewById(R.id.emptyRelativeLayout);
        resultGridView = (PullToRefreshGridView) findViewById(R.id.resultGridView);
        clickBlocker = findViewById(R.id.clickThief);

        cartBadgeView2 = (BadgeView) findViewById(R.id.cartCountBadgeView);
        // The second badge is set to the stored cart count at once, so it matches before any cart
        // reply arrives.
        Util.setBadgetView(cartBadgeView2, null);
        cartBadgeView2.setBadgeCount(userData.getBadgeCount());

        goodsTypeButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        priceAllView.setOnClickListener(clickListener);
        price2000View.setOnClickListener(clickListener);
        price4000View.setOnClickListener(clickListener);
        price6000View.setOnClickListener(clickListener);
        price8000View.setOnClickListener(clickListener);
        findViewById(R.id.doOrderButton).setOnClickListener(clickListener);
        findViewById(R.id.addBasketLayout).setOnClickListener(clickListener);
        findViewById(R.id.scanButton).setOnClickListener(clickListener);
        findViewById(R.id.buttonHome).setOnClickListener(clickListener);
        findViewById(R.id.openImageView).setOnClickListener(clickListener);
        findViewById(R.id.searchButton1).setOnClickListener(clickListener);

        searchEditText.addTextChangedListener(textWatcher);
        // The filter tests each inserted chunk as a whole: if any character falls outside the
        // pattern, such as a space, the whole chunk is replaced by an empty string, while
        // returning null keeps the text as typed.
        searchEditText.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String regex = "^[a-zA-Z0-9-+()/_]*$";

                        Matcher m = Pattern.compile(regex).matcher(source);
                        if (!m.matches()) {
                            return "";
                        }
                        return null; //keep original
                    }
                }
        });

        // Every type code starts selected, so the first search covers all types until the user
        // narrows them in the dialog.
        productCodes = Util.getProdCdList(mContext, true);
        for (InitData.ProdCdList code: productCodes) {
            code.setSelected(true);
        }
        goodsTypeButton.setText(getGoodsTypeLabel());

        resultGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Reaching the last visible cell shows the next batch while items are pending. isPageFull
        // also counts a zero total as full, but appendPendingGoods does nothing when nothing is
        // pending.
        resultGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (isPageFull() || pendingGoods.size() != 0) {
                    appendPendingGoods();
                } else if (!autoLoadTriggered && goodsAdapter.getCount() > 6) {
                    autoLoadTriggered = true;
                }
            }
        });
        // A pull at the end only becomes possible once appendPendingGoods enables PULL_FROM_END,
        // and requestSearch then asks for the page after the cells already in the adapter.
        resultGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                requestSearch();
            }
        });

        searchEditText.setDataLocation(2);
        searchEditText.setOnClickListener(clickListener);
        searchEditText.setOnSearchModelListener(searchModelListener);

        keywordAdapter = new SearchKeywordAdapter(mContext);
        keywordListView.setAdapter(keywordAdapter);
        keywordAdapter.setOnItemClickListener(keywordClickListener);

        goodsAdapter = new SearchModelInfoAdapter(mContext);
        resultGridView.setAdapter(goodsAdapter);

        DisplayUtil.setEditTextWithClearButton(mContext, searchEditText, (ImageButton) findViewById(R.id.loginClearIdButton), "defaultInputmode=english;");

        // Order matters here: initDefaultState fills the date views that searchInfoUpdater reads,
        // and handleSearchIntent comes last because it may click the search button, which needs
        // the adapters and listeners already in place.
        initDefaultState();
        loadKeywordList();
        searchInfoUpdater.run();
        handleSearchIntent(getIntent());

        // Focus is requested from a posted runnable, so it runs after onCreate has returned rather
        // than during it.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
            }
        }, 10);
    }

    /**
     * Builds a comma-separated list of quoted codes for the selected types, for example 'A','B'
     * when types A and B are selected. If any selected entry has an empty code, the whole result
     * is an empty string; with nothing selected it is also empty.
     */
    private String buildProdCdParam() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < productCodes.size(); i++) {
            InitData.ProdCdList prodCd = productCodes.get(i);
            if (prodCd.isSelected()) {
                if ("".equals(prodCd.getCode())) {
                    return "";
                }
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append("'").append(prodCd.getCode()).append("'");
            }
        }
        return result.toString();
    }

    /**
     * Joins the names of the selected types with ", ", for example "Phone, Tablet". A selected
     * entry with an empty code makes its own name the whole label, and any names gathered before
     * it are dropped.
     */
    private String getGoodsTypeLabel() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < productCodes.size(); i++) {
            InitData.ProdCdList prodCd = productCodes.get(i);
            if (prodCd.isSelected()) {
                if ("".equals(prodCd.getCode())) {
                    return prodCd.getName();
                }
                if (result.length() > 0) {
                    result.append(", ");
                }
                result.append(prodCd.getName());
            }
        }
        return result.toString();
    }

    @Override
    protected void onStop() {
        super.onStop();
        status = Constant.ActivityStatus.ON_STOP;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        status = Constant.ActivityStatus.ON_DESTROY;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (userData != null) {
            status = Constant.ActivityStatus.ON_RESUME;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        status = Constant.ActivityStatus.ON_PAUSE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a barcode scan with RESULT_OK clears the search box and reaches the base class. Other
        // results are not forwarded.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BARCODE) {
            searchEditText.setText("");
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean setBasketBadgeCount(int count) {
        // The base class decides whether the count changed. The second badge always takes the
        // stored count, but it only animates when that count changed and is not zero.
        boolean isChanged = super.setBasketBadgeCount(count);
        if (cartBadgeView2 != null) {
            cartBadgeView2.setBadgeCount(userData.getBadgeCount());
            if (isChanged && count != 0) {
                cartBadgeView2.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.badge_in));
            }
        }
        return isChanged;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying the keyword extra runs a search at once. Without it, the keyboard is
        // shown and the current text is selected so the user can type over it.
        if (intent.hasExtra(PARAM_SEARCH_KEYWORD)) {
            handleSearchIntent(intent);
        } else {
            Util.showSoftkeyboard(mContext, searchEditText);
            searchEditText.selectAll();
        }

        // A refresh request ends this instance and starts a new one, passing the keyword along
        // when there is one, so the new screen starts from its default state.
        if (intent.getBooleanExtra("refresh", false)) {
            finish();

            Intent refreshIntent = new Intent(this, SearchActivity.class);
            if (intent.getStringExtra(SearchActivity.PARAM_SEARCH_KEYWORD) != null)
                refreshIntent.putExtra(SearchActivity.PARAM_SEARCH_KEYWORD, intent.getStringExtra(SearchActivity.PARAM_SEARCH_KEYWORD));
            startActivity(refreshIntent);
        }
    }

    /**
     * A missing keyword does nothing and an empty one only shows a toast. Otherwise the filter
     * panel is collapsed first, so the search uses the default conditions from fillDefaultParams
     * rather than whatever the panel holds.
     */
    private void handleSearchIntent(Intent intent) {
        String keyword = intent.getStringExtra(PARAM_SEARCH_KEYWORD);
        if (keyword != null) {
            if ("".equals(keyword)) {
                DmsToast.makeText(SearchActivity.this, R.string.common_search_empty).show();
                return;
            }

            if (searchConditionLayout.getVisibility() == View.VISIBLE)
                findViewById(R.id.openImageView).performClick();

            searchEditText.setText(keyword);
            searchButton.performClick();
        }
    }

    /**
     * Moves at most one batch from pendingGoods into the grid. With 120 pending, three calls each
     * move 30 and keep the pull mode off. The fourth sees exactly 30 left, takes the else branch,
     * and finds 90 + 30 = 120, a multiple of PAGE_SIZE, so it enables pulling for the next page.
     * With 75 returned, the batches are 30, 30 and 15, and 75 is not a multiple, so pulling stays
     * off.
     */
    private void appendPendingGoods() {
        if (pendingGoods != null && pendingGoods.size() > 0) {
            if (pendingGoods.size() > BATCH_SIZE) {
                resultGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                goodsAdapter.addList(new ArrayList<>(pendingGoods.subList(0, BATCH_SIZE)));
                pendingGoods = new ArrayList<>(pendingGoods.subList(BATCH_SIZE, pendingGoods.size()));
            } else {
                // isPageFull is checked before the move, but it adds adapter and pending counts
                // together, so moving the items would not change the result.
                if (isPageFull()) {
                    resultGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    resultGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                goodsAdapter.addList(pendingGoods);
                pendingGoods.clear();
            }
        }
    }

    /**
     * True when the total fetched so far is an exact multiple of PAGE_SIZE: 120 or 240 give true,
     * 75 gives false, and 0 gives true.
     */
    private boolean isPageFull() {
        int totalModelCount = goodsAdapter.getCount() + pendingGoods.size();
        return totalModelCount % PAGE_SIZE == 0;
    }

    /**
     * Sets the filters to their defaults: no price ceiling, an end date of today, and a start date
     * that Util.getDateExpiration derives from today with an offset of -2. It also shows the
     * recent keyword list instead of results and empties the grid.
     */
    private void initDefaultState() {
        priceSeekBar.setProgress(PRICE_LEVEL_ALL);

        // 날짜 기본값 설정
        String today = Util.getToday("yyyy-MM-dd");
        startDateView.setText(Util.getDateExpiration(today, -2, "yyyy-MM-dd", "yyyy-MM-dd", 1));
        endDateView.setText(today);

        // Picking a date runs searchInfoUpdater again, so the autocomplete suggestions use the new
        // date range.
        Util.setPeriodTextview(getFragmentManager(), startDateView, endDateView, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                searchInfoUpdater.run();
            }
        });

        keywordListView.setVisibility(View.VISIBLE);
        resultContainerLayout.setVisibility(View.GONE);
        goodsAdapter.clear();
    }

    /**
     * Maps SeekBar progress to the ceiling sent as UNIT_PRC_TO: progress 3 gives "6000". Level 0,
     * or any value outside 0 to 4, gives an empty string, which is also what fillDefaultParams
     * sends for no ceiling.
     */
    private String getPriceLimit() {
        switch (priceSeekBar.getProgress()) {
            case PRICE_LEVEL_ALL:
                return "";

            case PRICE_LEVEL_2000:
                return "2000";

            case PRICE_LEVEL_4000:
                return "4000";

            case PRICE_LEVEL_6000:
                return "6000";

            case PRICE_LEVEL_8000:
                return "8000";

            default:
                return "";
        }
    }

    /**
     * One listener serves every button, including the disconnect layout added when offline. Each
     * click ends by running searchInfoUpdater, except the branches that return early, which skip
     * it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.setClickDisableASec(v);

            switch (v.getId()) {
                // The icon is chosen from the visibility before the toggle: an open panel gets the
                // open icon as it closes, and a closed panel gets the close icon as it opens.
                case R.id.openImageView:
                    Drawable openSearchDrawable = null;
                    if (searchConditionLayout.getVisibility() == View.VISIBLE) {
                        openSearchDrawable = getResources().getDrawable(R.drawable.i_search_detail_white_open);
                    } else {
                        openSearchDrawable = getResources().getDrawable(R.drawable.i_search_detail_white_close);
                    }

                    ((Button) findViewById(R.id.openImageView)).setCompoundDrawablesWithIntrinsicBounds(openSearchDrawable, null, null, null);

                    searchConditionLayout.setVisibility(searchConditionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;

                // All three ids start a new search from the first page. An empty keyword only
                // shows a message and closes the suggestion list. When offline, a disconnect
                // layout is added to the result container and no request is sent.
                case R.id.searchButton:
                case R.id.searchButton1:
                case R.id.refreshButton:
                    String keyword = searchEditText.getText().toString();
                    if (keyword.isEmpty() || keyword.length() < 1) {
                        DmsToast.makeText_2(SearchActivity.this, R.string.search_u_must_input_length_of_product_name_3_words, Toast.LENGTH_SHORT).show();
                        searchEditText.dismissDropDown();
                        return;
                    }

                    Util.hideSoftkeyboard(mContext, searchEditText);

                    if (!isOnline()) {
                        LinearLayout containerView = (LinearLayout) findViewById(R.id.resultContainerLinearLayout);
                        DisplayUtil.addDisconnectLayout(mContext, containerView, clickListener);
                        return;
                    }

                    LinearLayout containerView = (LinearLayout) findViewById(R.id.resultContainerLinearLayout);
                    DisplayUtil.removeDisconnectLayout(mContext, containerView);
                    progressLayout.setVisibility(View.VISIBLE);
                    // The adapter is cleared before requestSearch so that PAGE_FROM and PAGE_TO
                    // are computed from zero, giving 1 and 120.
                    autoLoadTriggered = false;
                    goodsAdapter.clear();
                    requestSearch();
                    break;

                case R.id.goodsTypeButton:
                    showGoodsTypeDialog();
                    break;

                case R.id.priceAllTextView:
                    priceSeekBar.setProgress(PRICE_LEVEL_ALL);
                    break;

                case R.id.price2000TextView:
                    priceSeekBar.setProgress(PRICE_LEVEL_2000);
                    break;

                case R.id.price4000TextView:
                    priceSeekBar.setProgress(PRICE_LEVEL_4000);
                    break;

                case R.id.price6000TextView:
                    priceSeekBar.setProgress(PRICE_LEVEL_6000);
                    break;

                case R.id.price8000TextView:
                    priceSeekBar.setProgress(PRICE_LEVEL_8000);
                    break;

                // The add-to-cart path shows a message when nothing is checked; otherwise it sends
                // the checked cells, and a good reply leaves the user on this screen.
                case R.id.addBasketLayout:
                case R.id.addBasketButton:
                    if (hasCheckedItems(true)) {
                        isAddingToCart = true;
                        requestAddToCart(buildCheckedGoodsJson());
                    }
                    break;

                // With items already in the cart, an empty selection opens the order screen at
                // once and a non-empty one is added first. With an empty cart, the user must check
                // something, and a message appears if nothing is checked. Both sending paths clear
                // isAddingToCart so a good reply opens the order screen.
                case R.id.doOrderButton:
                    if (userData.getBadgeCount() > 0) {
                        // XXX: 장바구니 수량이 한개 이상이면...
                        if (hasCheckedItems(false)) {
                            // XXX: 선택된 아이템이 있으면 장바구니 갯수 추가한 뒤, 바로 주문화면
                            isAddingToCart = false;
                            requestAddToCart(buildCheckedGoodsJson());
                        } else {
                            // XXX: 선택된 아이템이 없으면 즉시 주문화면
                            openOrderActivity();
                        }
                    } else {
                        // XXX: 장바구니 수량이 없으면...
                        if (hasCheckedItems(true)) {
                            // XXX: 선택된 아이템이 있으면 장바구니 갯수 추가한 뒤, 바로 주문화면
                            isAddingToCart = false;
                            requestAddToCart(buildCheckedGoodsJson());
                        }
                    }
                    break;

                case R.id.scanButton:
                    showBarcodeScanner();
                    break;

                // The two flags bring an existing home screen to the top and remove the screens
                // above it, and this screen finishes as well.
                case R.id.buttonHome:
                    Intent homeIntent = new Intent(mContext, MainActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                    SearchActivity.this.finish();
                    break;
            }

            searchInfoUpdater.run();
        }
    };

    /**
     * A search fired from the autocomplete view is sent through the search button, so it gets the
     * same empty-keyword check, online check and paging reset as a tap.
     */
    CommonAutoCompleteTextView.OnSearchModelListener searchModelListener = new CommonAutoCompleteTextView.OnSearchModelListener() {
        @Override
        public void onSearch(String keyword, boolean isAutoQuery) {
            searchButton.performClick();
        }
    };

    /**
     * Any non-empty text asks the autocomplete view for suggestions; the other two callbacks are
     * left empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 1) {
                searchEditText.request();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Tapping a recent keyword puts it in the search box and runs the search through the search
     * button, like a manual search.
     */
    AdapterView.OnItemClickListener keywordClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            searchEditText.setMode(20);
            Keyword keyword = (Keyword) keywordAdapter.getCustomItem(position);
            searchEditText.setText(keyword.getRcmdWord());
            searchButton.performClick();
        }
    };

    /**
     * Builds the same filter map that requestSearch sends, minus the channel ids, keyword and
     * paging, and hands it to the autocomplete view. When the panel is hidden, the default
     * conditions are used instead of the panel values.
     */
    Runnable searchInfoUpdater = new Runnable() {
        @Override
        public void run() {
            HashMap<String, String> searchInfo = new HashMap<>();
            if (searchConditionLayout.getVisibility() == View.VISIBLE) {
                searchInfo.put("PROD_CD", buildProdCdParam());
                searchInfo.put("REGI_DT_FROM", startDateView.getText().toString().replace("-", "-"));
                searchInfo.put("REGI_DT_TO", endDateView.getText().toString().replace("-", "-"));
                searchInfo.put("UNIT_PRC_TO", getPriceLimit());
            } else {
                fillDefaultParams(searchInfo);
            }
            searchEditText.setSearchInfo(searchInfo);
        }
    };

    /**
     * Replies with null data are dropped, except model-list replies, which always reach
     * handleSearchResult so the pull spinner and progress layout are reset even when the request
     * failed.
     */
    ConnectSEMPData.OnSempResultListener sempResultListener = new ConnectSEMPData.OnSempResultListener() {
        @Override
        public void onSempResult(int what, boolean success, JSONObject resultData) {
            if (resultData == null && what != InterfaceList.MODEL.GET_MODEL_LIST.ID)
                return;

            if (what == InterfaceList.MODEL.GET_MODEL_LIST.ID) {
                resultGridView.onRefreshComplete();
                handleSearchResult(resultData, success);
            } else if (what == InterfaceList.CART.PUT_CART_LIST.ID) {
                handleAddToCartResult(resultData, success);
            }
        }
    };

    /**
     * Loads the saved search words held by the autocomplete view into the keyword list; any
     * failure is printed and the list is left as it was.
     */
    private void loadKeywordList() {
        try {
            keywordAdapter.setList(searchEditText.getList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeSearchWord(long id) {
        searchEditText.removeSearchingWord(id);
    }

    /*
    상품그룹	    String	            상품그룹Seq
    장바구니수량	int	                장바구니 수량
     */
    private JSONArray buildCheckedGoodsJson() {
        // Each checked cell becomes one object with its model group and the default order quantity
        // from preferences. For example, two checked cells with a default of 1 give two objects,
        // each with MODL_QTY 1. Only cells already in the adapter are read, not items still
        // pending.
        JSONArray goodsList = new JSONArray();
        ArrayList<SearchGoods> goodsInfoList = goodsAdapter.getList();

        int defaultProductCount = Prefs.getOrderDetaultQuantity(this);

        for (SearchGoods goods: goodsInfoList) {
            if (goods.isCheck()) {
                JSONObject item = new JSONObject();
                try {
                    item.put("MODL_GR", goods.getModlGr());
                    item.put("MODL_QTY", defaultProductCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                goodsList.put(item);
            }
        }

        return goodsList;
    }

    /**
     * Stops at the first checked cell. The message appears only when nothing is checked and the
     * caller asks for it, which lets the order button test quietly.
     */
    private boolean hasCheckedItems(boolean isShowMessage) {
        ArrayList<SearchGoods> goodsList = goodsAdapter.getList();
        boolean hasChecked = false;
        for (SearchGoods goods: goodsList) {
            if (goods.isCheck()) {
                hasChecked = true;
                break;
            }
        }

        if (!hasChecked && isShowMessage) {
            DmsToast.makeText_2(SearchActivity.this, R.string.search_dont_selected_item_msg, Toast.LENGTH_SHORT).show();
        }
        return hasChecked;
    }

    private void openOrderActivity() {
        Intent orderIntent = OrderActivity.getIntent(mContext);
        startActivity(orderIntent);
    }

    /**
     * Fills the same keys as the open filter panel would: product codes from the current type
     * selection, a start date from today with an offset of -2, today as the end date, and an empty
     * price ceiling.
     */
    private void fillDefaultParams(HashMap<String, String> searchInfo) {
        String today = Util.getToday("yyyy-MM-dd");

        // XXX: 기본조건 설정
        searchInfo.put("PROD_CD", buildProdCdParam());
        searchInfo.put("REGI_DT_FROM", Util.getDateExpiration(today, -2, "yyyy-MM-dd", 1));
        searchInfo.put("REGI_DT_TO", today);
        searchInfo.put("UNIT_PRC_TO", "");
    }

    /**
     * Each call creates its own connection object, and the reply comes back through
     * sempResultListener.
     */
    private void requestSearch() {
        ConnectSEMPData searchData = new ConnectSEMPData(mContext);
        searchData.setOnSempResultListener(sempResultListener);

        String keyword = searchEditText.getText().toString();
        // The keyword is stored in the search history before sending, even if the request later
        // fails.
        searchEditText.addSearchingWord(keyword);
        searchEditText.dismissDropDown();

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("CHNL_ID", userData.getLoginData().userInfo.blngChnlId);
        paramMap.put("CHNL_BRNC_ID", userData.getLoginData().userInfo.blngChnlBrncId);
        paramMap.put("SRCH_WORD", keyword);

        if (searchConditionLayout.getVisibility() == View.VISIBLE) {
            paramMap.put("PROD_CD", buildProdCdParam());
            paramMap.put("REGI_DT_FROM", startDateView.getText().toString().replace("-", "-"));
            paramMap.put("REGI_DT_TO", endDateView.getText().toString().replace("-", "-"));
            paramMap.put("UNIT_PRC_TO", getPriceLimit());
        } else {
            fillDefaultParams(paramMap);
        }
        // The range runs on from the cells already in the adapter: with 120 shown, PAGE_FROM is
        // 121 and PAGE_TO is 240. Pending items are not counted, which works because a further
        // page can only be requested once pendingGoods is empty.
        paramMap.put("PAGE_FROM", String.valueOf(goodsAdapter.getCount() + 1)); // 1부터!
        paramMap.put("PAGE_TO", String.valueOf(goodsAdapter.getCount() + PAGE_SIZE)); // min(1, ) max(n) 사이의 데이타를 가져와라~~~

        searchData.requestWeb(InterfaceList.MODEL.GET_MODEL_LIST.ID, InterfaceList.MODEL.GET_MODEL_LIST.CMD, paramMap);
    }

    /**
     * Dialog rows use the same indexes as productCodes, so the checked array returned maps
     * straight back onto each entry's selection flag.
     */
    protected void showGoodsTypeDialog() {
        String title = getString(R.string.sales_goods_type);

        ArrayList<String> items = new ArrayList<>();
        SparseBooleanArray checkedItems = new SparseBooleanArray();

        for (int i = 0; i < productCodes.size(); i++) {
            InitData.ProdCdList prodCd = productCodes.get(i);
            items.add(prodCd.codeNm);
            checkedItems.put(i, prodCd.isSelected());
        }

        DmsChoiceDialog dialog = new DmsChoiceDialog(title, items, checkedItems, DmsChoiceDialog.DmsChoiceMode.MODE_MULTIPLE, true);
        dialog.setOnChoiceResultListener(new DmsChoiceDialog.OnChoiceResultListener() {
            @Override
            public void onChoiceResult(SparseBooleanArray checkedItems) {
                for (int i = 0; i < productCodes.size(); i++) {
                    InitData.ProdCdList prodCd = productCodes.get(i);
                    prodCd.setSelected(checkedItems.get(i));
                }
                goodsTypeButton.setText(getGoodsTypeLabel());
            }
        });

        dialog.show(getSupportFragmentManager(), title);
    }

    /**
     * Sends the checked items as one JSON array string together with the channel id of the current
     * role; the connection shows its own progress while the request runs.
     */
    private void requestAddToCart(JSONArray modelItems) {
        ConnectSEMPData orderData = new ConnectSEMPData(mContext);
        orderData.setOnSempResultListener(sempResultListener);

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("RESL_CHNL_ID", userData.getInitData().getCurrentRole().chnlId);
        paramMap.put("MODL_GR_LIST", modelItems.toString());

        orderData.setShowProgress(true);
        orderData.requestWeb(InterfaceList.CART.PUT_CART_LIST.ID, InterfaceList.CART.PUT_CART_LIST.CMD, paramMap);
    }

    /**
     * The progress layout is hidden on every reply. A failed reply changes nothing else, and any
     * exception, including one from a reply without a model list, is printed and leaves the screen
     * as it was.
     */
    private void handleSearchResult(JSONObject resultData, boolean success) {
        progressLayout.setVisibility(View.GONE);

        try {
            if (success) {
                // 모델 목록이 없으면 예외 발생
                resultData.getJSONObject("DATA").getJSONArray("MAP_LIST");
                keywordListView.setVisibility(View.GONE);

                if (searchConditionLayout.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.openImageView).performClick();
                }

                // The parsed page replaces pendingGoods outright. This loses nothing, because a
                // new page is only asked for once pendingGoods is empty or the grid has just been
                // cleared.
                pendingGoods = (ArrayList) InterfaceParser.parseSearchGoodsInformation(resultData);
                if (pendingGoods != null) {
                    if (pendingGoods.size() > 0) {
                        appendPendingGoods();
                    } else {
                        // An empty page after earlier results means the list is finished, so a
                        // message appears and pulling is switched off.
                        if (goodsAdapter.getCount() > 0) {
                            DmsToast.makeTextFromCharSequence(SearchActivity.this, SearchActivity.this.getString(R.string.common_no_more_data), Toast.LENGTH_SHORT).show();
                        }
                        resultGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                    // Whether the grid or the empty layout is shown depends on the adapter count
                    // after the first batch has been added, not on the size of the page.
                    if (goodsAdapter.getCount() > 0) {
                        resultContainerLayout.setVisibility(View.VISIBLE);
                        emptyResultLayout.setVisibility(View.GONE);
                    } else {
                        resultContainerLayout.setVisibility(View.GONE);
                        emptyResultLayout.setVisibility(View.VISIBLE);
                        DmsToast.makeText_2(mContext, R.string.search_empty_result_msg, Toast.LENGTH_SHORT).show();
                        Util.showSoftkeyboard(mContext, searchEditText);
                        searchEditText.selectAll();
                    }

                } else {
                    pendingGoods = new ArrayList<>();
                    alertProcessError();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cart badge is updated from TOT_MODL_GR_QTY before the error code is checked, so it
     * changes even on a failed add, as long as DATA carries the count. A missing key is printed
     * and nothing else happens.
     */
    private void handleAddToCartResult(JSONObject resultData, boolean success) {
        try {
            JSONObject dataObject = resultData.getJSONObject("DATA");
            String errorCode = resultData.getString("ERROR_CD");

            int badgeTotalCount = dataObject.getInt("TOT_MODL_GR_QTY");
            setBasketBadgeCount(badgeTotalCount);

            // On G000 the order screen is marked for refresh and the checks are cleared; then a
            // cart add shows a toast, with an animation on newer platforms, while an order opens
            // the order screen.
            if ("G000".equals(errorCode)) {
                OrderActivity.isNeedToRefresh = true;
                goodsAdapter.clearCheckedItems();

                if (isAddingToCart) {
                    // XXX: 장바구니 담기
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        // XXX: 롤리팝 이후 버전이면 애니매이션 실행
                        startCartStoreAnimation();
                    }
                    DmsToast.makeText_2(mContext, R.string.good_list_success_to_add_basket, Toast.LENGTH_SHORT).show();
                } else {
                    // XXX: 주문
                    openOrderActivity();
                }
            } else if ("M001".equals(errorCode)) {
                goodsAdapter.clearCheckedItems();
                if (isAddingToCart) {
                    // XXX: 장바구니 담기
                    DmsToast.makeText_2(mContext, R.string.good_list_already_in_cart, Toast.LENGTH_SHORT).show();
                } else {
                    // XXX: 주문
                    openOrderActivity();
                }
            } else {
                alert(R.string.good_detail_failed_add_basket);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers the screen with a view that blocks clicks while the cells fly to the cart. The
     * blocker is hidden when the last animation ends, or after 2000 ms in any case. With 10
     * checked cells, the last one starts at 540 ms and ends at 1140 ms.
     */
    public void startCartStoreAnimation() {
        if (goodsAdapter != null) {
            clickBlocker.setVisibility(View.VISIBLE);
            clickBlocker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickBlocker.setVisibility(View.GONE);
                }
            }, 2000);

            List<View> checkedItems = goodsAdapter.getCheckedViews();
            for (int i = 0; i < checkedItems.size(); i++) {
                View view = checkedItems.get(i);
                boolean isLast = (i + 1) == checkedItems.size();
                animateViewToCart(view, i, isLast);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateViewToCart(final View view, final int order, final boolean isLast) {
        // Each cell moves from its own hit rectangle to half the grid's center x and to the grid's
        // bottom edge, shrinking to nothing.
        final Rect hitRect = new Rect();
        Rect endRect = new Rect();
        view.getHitRect(hitRect);
        resultGridView.getHitRect(endRect);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setX(hitRect.left);
                view.setY(hitRect.top);
                // Once the animation ends, the cell is put back at its place, scale and depth, so
                // the grid looks as it did before.
                view.setZ(0);
                if (isLast) {
                    clickBlocker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(ObjectAnimator.ofFloat(view, View.X, hitRect.left, endRect.centerX() / 2))
                .with(ObjectAnimator.ofFloat(view, View.Y, hitRect.top, endRect.bottom))
                .with(ObjectAnimator.ofFloat(view, View.Z, 100f - order, 100f - order))
                .with(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0f))
                .with(ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0f));
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        // Starts are staggered by 60 ms per cell, so the cells leave one after another instead of
        // all at once.
        animatorSet.setStartDelay(order * 60);
        animatorSet.start();
    }
}
