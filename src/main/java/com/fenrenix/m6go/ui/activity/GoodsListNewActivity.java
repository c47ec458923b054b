/*
 * Shows a paged grid of goods fetched from one of two server endpoints, with each request built
 * according to the screen named by the "from" extra: a keyword search, a catalog, a brand, or a
 * ready list of scanned goods carried in the intent. The first load, a new intent,
 * pull-to-refresh, load-more, a sort change, applying the filter, submitting a search and picking
 * a brand each reset or advance the shared paging fields, fill a JsonObject and call queryGoods or
 * queryKeywordGoods. onGoodsLoaded then replaces the shown list when refreshing is set and appends
 * to it otherwise. For catalog lists a side drawer, opened only by its button, offers age,
 * country, brand and packaging filters taken from the category loaded by loadCategoryParams.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Brand;
import com.fenrenix.m6go.entity.Category_test;
import com.fenrenix.m6go.entity.Grade;
import com.fenrenix.m6go.entity.GuessLike;
import com.fenrenix.m6go.entity.Madein;
import com.fenrenix.m6go.entity.Packaging;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.entity.SearchGoodsBrands;
import com.fenrenix.m6go.ui.adapter.GoodsListM2Adapter;
import com.fenrenix.m6go.ui.adapter.GuessListAdapter;
import com.fenrenix.m6go.ui.adapter.SearchGoodsAdapter2;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, refresh and item-click listener. fromPage is the switch every
 * request path reads, so changing it, as applying the filter and picking a brand both do, changes
 * how later refreshes and load-more requests are built.
 */
public class GoodsListNewActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	protected static final String TAG = GoodsListNewActivity.class
			.getSimpleName();

	// Filter panel inside the drawer
	private LinearLayout filterPanel;
	/**
	 * Shown instead of filterPanel while filterState is 2001; updateFilterHeader flips the two.
	 */
	private RelativeLayout subFilterPanel;
	private TextView filterTitle;
	private Button filterLeftButton;
	private Button filterRightButton;
	LinearLayout ageLayout;
	private LinearLayout madeinLayout;
	private LinearLayout brandLayout;
	TextView ageText;
	TextView madeinText;
	TextView brandText;
	private ListView filterList;
	/**
	 * One adapter serves all four sub pages; refreshFilterList hands it the list for the current
	 * filterStep.
	 */
	GoodsListM2Adapter filterAdapter;

	private ImageView sortIcon;

	private View defaultSortIndicator;
	private View salesSortIndicator;
	private View priceSortIndicator;
	private View appraiseSortIndicator;

	private LinearLayout defaultSortLayout;
	private LinearLayout priceSortLayout;
	private LinearLayout salesSortLayout;
	private LinearLayout appraiseSortLayout;

	RelativeLayout searchLayout;

	LinearLayout brandHeaderLayout;
	TextView headerText;

	LinearLayout packagingLayout;
	private GuessListAdapter guessAdapter;
	RelativeLayout drawerContent;
	ProgressBar footerProgress;
	TextView footerText;
	ProgressBar guessFooterProgress;
	private TextView guessFooterText;
	TextView packagingText;

	private TextView searchButton;
	Category_test category;
	String keyword;
	// Page that opened this list
	String fromPage;
	private int catalogId;
	private JsonObject queryParams;
	GridViewWithHeaderAndFooter goodsGrid;
	SwipeRefreshLayout refreshLayout;
	private int brandId;
	private String title;
	LinearLayout scanFooter;
	GridViewWithHeaderAndFooter guessGrid;
	RelativeLayout guessLayout;
	DrawerLayout drawerLayout;
	EditText searchEdit;
	private SearchGoodsAdapter2 goodsAdapter;
	private TextView focusHolder;
	// 2000: main filter page, 2001: sub filter page
	int filterState = 2000;
	// 3000: age, 3001: country, 3002: brand, 3003: packaging
	int filterStep = 1000;
	// 0: default, 1000: price ascending, 1001: price descending, 1003: sales, 1005: appraise
	private int sortMode = 0;
	/**
	 * Sent as "orderby" in every request: empty for the default order, otherwise one of the values
	 * set in onClick, such as "price_asc".
	 */
	private String orderBy = "";
	/**
	 * Offset of the next page. Catalog lists ask for 19 items at offset 0 and 20 after that, while
	 * loadMore always advances by 20, so the second catalog request starts at 20.
	 */
	int pageStart = 0;
	private int goodsSourceType = 0;
	/**
	 * The list shown in the goods grid; onGoodsLoaded replaces or extends it, and onItemClick
	 * indexes into it.
	 */
	List<SearchGoods> searchGoods = new ArrayList<>();
	List<SearchGoods> goodsListTemp = new ArrayList<>();
	private List<SearchGoods> goodsListBuffer = new ArrayList<>();
	/**
	 * Set to 1 once the drawer filter is applied; from then on refresh and load-more for catalog
	 * lists also send the age, packaging and country ids.
	 */
	private int filterApplied = 0;
	/**
	 * Each entry holds a Boolean under "selected" and a Brand under "brand". Choosing an entry
	 * whose brand id is 0 empties selectedBrandIds and shows "全部".
	 */
	List<Map<String, Object>> brandItems = new ArrayList<>();
	Grade grade = new Grade();
	Madein madein = new Madein();
	Packaging packaging = new Packaging();
	/**
	 * Comma-separated brand ids sent as "brandIds" for catalog lists, for example "12,34"; empty
	 * when nothing or the id-0 entry is chosen.
	 */
	private String selectedBrandIds = "";

	/**
	 * Set by the search paths; nothing in this class reads it back.
	 */
	boolean searchTriggered = false;
	/**
	 * False stops loadMore; set from the size of each loaded page in onGoodsLoaded and
	 * onGuessLoaded.
	 */
	boolean hasMore = true;
	/**
	 * True while a load-more request is pending; onRefresh ignores pulls during it and
	 * cancelPendingLoad uses it to take back the offset step.
	 */
	boolean loadingMore = false;
	/**
	 * When true, onGoodsLoaded replaces searchGoods with the new page instead of appending it.
	 */
	boolean refreshing = false;
	/**
	 * Chooses the blocking loading dialog over the pull spinner in queryGoods and
	 * queryKeywordGoods.
	 */
	boolean firstPage = true;
	/**
	 * While non-empty, onItemClick shifts goods positions past the brand row by one;
	 * onBrandSelected indexes into it.
	 */
	ArrayList<SearchGoodsBrands> brandList = new ArrayList<>();
	/**
	 * Grows across pages, because onGuessLoaded only appends to it.
	 */
	private ArrayList<GuessLike> guessList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_activity);

		fromPage = getIntent().getStringExtra("from");
		title = getIntent().getStringExtra("title");
		// Must follow reading "from", since it branches on fromPage.
		readIntentExtras();
		initTitleBar();
		// initViews looks up every view that initListeners then attaches listeners to, so the two
		// must run in this order.
		initViews();
		initListeners();
		// queryParams has to exist before loadFromSource adds properties to it.
		queryParams = new JsonObject();
		firstPage = true;
		loadFromSource(fromPage);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only intents carrying "from" or "title" reload; if either value is empty the current
		// list is left as it is.
		if (intent.hasExtra("from") || intent.hasExtra("title")) {
			fromPage = intent.getStringExtra("from");
			title = intent.getStringExtra("title");
			if (TextUtils.isEmpty(fromPage) || TextUtils.isEmpty(title)) {
				return;
			}
			// Only the catalog id and the keyword are re-read here; for other sources the values
			// from earlier intents are kept.
			if ("TypeFragment".equals(fromPage)) {
				catalogId = intent.getExtras().getInt("catalogId");
			} else if ("AutoSearchActivity".equals(fromPage)) {
				keyword = intent.getStringExtra("keyword");
			}
			// A missing "brandIds" extra gives 0.
			brandId = intent.getIntExtra("brandIds", 0);
			goodsGrid.setSelection(0);
			setTitleText(title);
			// Reload the data from the first page
			pageStart = 0;
			refreshing = true;
			firstPage = true;
			queryParams = new JsonObject();
			// Cleared so onItemClick maps grid positions one to one again.
			brandList.clear();
			loadFromSource(fromPage);
		}
	}

	/**
	 * Reads only the extras the current source needs; a source not named here leaves catalogId,
	 * brandId and keyword at their earlier values.
	 */
	private void readIntentExtras() {
		if ("AutoSearchActivity".equals(fromPage)) {
			keyword = getIntent().getStringExtra("keyword");

		} else if ("TypeFragment".equals(fromPage)) {
			catalogId = getIntent().getExtras().getInt("catalogId");

		} else if ("BrandFragment".equals(fromPage)) {
			// Brand lists also carry a root catalog id, which is sent as "catalogId" next to the
			// brand.
			brandId = getIntent().getExtras().getInt("brandIds");
			catalogId = getIntent().getExtras().getInt("rootCatalogId");
		}
	}

	@Override
	public void initTitleBar() {
		setTitleText(title);
		setLeftButton("", new TitleLeftClickListener(this));
		// The search, scan and brand branches of loadFromSource hide this button again.
		setRightButton("筛选", new FilterClickListener(this));
	}

	@Override
	public void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The goods grid and the guess grid each get their own footer inflated from the same
		// layout, because a view can have only one parent.
		View guessFooter = inflater.inflate(R.layout.list_footer_view, null);
		View guessHeader = inflater.inflate(R.layout.guess_header_view, null);

		View footerView = inflater.inflate(R.layout.list_footer_view, null);

		ViewScaleUtil.scale(guessHeader, M6go.screenWidthScale);
		ViewScaleUtil.scale(guessFooter, M6go.screenWidthScale);
		ViewScaleUtil.scale(footerView, M6go.screenWidthScale);

		footerProgress = (ProgressBar) footerView.findViewById(R.id.loadingPB);
		footerText = (TextView) footerView.findViewById(R.id.tv);
		footerText.setTextColor(Color.parseColor("#979797"));

		guessFooterProgress = (ProgressBar) guessFooter
				.findViewById(R.id.loadingPB);
		guessFooterText = (TextView) guessFooter.findViewById(R.id.tv);
		guessFooterText.setTextColor(Color.parseColor("#979797"));

		scanFooter = (LinearLayout) findViewById(R.id.bottom_hint_layout);

		guessLayout = (RelativeLayout) findViewById(R.id.guess_layout);
		guessGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.guess_grid);
		guessGrid.addFooterView(guessFooter);
		guessGrid.addHeaderView(guessHeader);
		guessAdapter = new GuessListAdapter(this);
		guessGrid.setAdapter(guessAdapter);
		// A transparent ColorDrawable hides the press highlight on grid items.
		guessGrid.setSelector(new ColorDrawable(0));

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(
				android.R.color.holo_red_dark,
				android.R.color.holo_red_light);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContent = (RelativeLayout) findViewById(R.id.drawer_content);

		searchEdit = (EditText) findViewById(R.id.search_box);

		defaultSortLayout = (LinearLayout) findViewById(R.id.default_sort);
		priceSortLayout = (LinearLayout) findViewById(R.id.price_sort);
		salesSortLayout = (LinearLayout) findViewById(R.id.sales_sort);
		appraiseSortLayout = (LinearLayout) findViewById(R.id.appraise_sort);

		defaultSortIndicator = findViewById(R.id.default_sort_indicator);
		salesSortIndicator = findViewById(R.id.sales_sort_indicator);
		priceSortIndicator = findViewById(R.id.price_sort_indicator);
		appraiseSortIndicator = findViewById(R.id.appraise_sort_indicator);

		goodsGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.goods_grid);
		goodsGrid.addFooterView(footerView);

		focusHolder = (TextView) findViewById(R.id.focus_holder);

		// Created here but attached to the grid only in initGoodsGrid, which initListeners calls.
		goodsAdapter = new SearchGoodsAdapter2(this);

		brandHeaderLayout = (LinearLayout) findViewById(R.id.header_layout);
		headerText = (TextView) findViewById(R.id.brand_header);

		filterPanel = (LinearLayout) findViewById(R.id.filter_content);
		subFilterPanel = (RelativeLayout) findViewById(R.id.sub_filter_content);
		filterTitle = (TextView) findViewById(R.id.title_text);
		filterLeftButton = (Button) findViewById(R.id.left_button);
		filterRightButton = (Button) findViewById(R.id.right_button);

		ageLayout = (LinearLayout) findViewById(R.id.age_layout);
		madeinLayout = (LinearLayout) findViewById(R.id.madein_layout);
		brandLayout = (LinearLayout) findViewById(R.id.brand_layout);

		ageText = (TextView) findViewById(R.id.age_text);
		madeinText = (TextView) findViewById(R.id.madein_text);
		brandText = (TextView) findViewById(R.id.brand_text);

		filterList = (ListView) findViewById(R.id.filter_list);

		sortIcon = (ImageView) findViewById(R.id.sort_icon);

		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);

		filterAdapter = new GoodsListM2Adapter(this);

		packagingLayout = (LinearLayout) findViewById(R.id.packaging_layout);
		packagingText = (TextView) findViewById(R.id.packaging_text);

		searchButton = (TextView) findViewById(R.id.search_action);
	}

	@Override
	public void initListeners() {
		initGoodsGrid();
		// The drawer cannot be opened by swiping
		drawerLayout.setEnabled(false);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		// The drawer always starts on the main filter page.
		filterPanel.setVisibility(View.VISIBLE);
		subFilterPanel.setVisibility(View.GONE);

		defaultSortLayout.setOnClickListener(this);
		priceSortLayout.setOnClickListener(this);
		salesSortLayout.setOnClickListener(this);
		appraiseSortLayout.setOnClickListener(this);
		filterLeftButton.setOnClickListener(this);
		filterRightButton.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		madeinLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		packagingLayout.setOnClickListener(this);

		searchButton.setOnClickListener(this);

		// Keep the focus away from the search box
		focusHolder.setFocusable(true);
		focusHolder.setFocusableInTouchMode(true);
		// The hidden holder takes focus so the search box does not get it when the screen opens.
		focusHolder.requestFocus();

		filterList.setAdapter(filterAdapter);
		filterList.setOnItemClickListener(new FilterItemClickListener(this));

		searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));

		goodsGrid.setOnScrollListener(new GoodsScrollListener(this));
		goodsGrid.setSelector(new ColorDrawable(0));
		guessGrid.setOnScrollListener(new GuessScrollListener(this));
		guessGrid.setOnItemClickListener(this);
	}

	private void initGoodsGrid() {
		registerForContextMenu(goodsGrid);
		goodsGrid.setAdapter(goodsAdapter);
		goodsGrid.setOnItemClickListener(this);
	}

	/**
	 * Called with fromPage on create and on each new intent; source must not be null because
	 * equals is called on it.
	 */
	private void loadFromSource(String source) {
		if (source.equals("AutoSearchActivity")) {
			LogUtil.log(TAG, source);
			searchTriggered = true;
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			searchLayout.setVisibility(View.VISIBLE);
			hideRightButton();
			searchEdit.setText(keyword);

			// Keyword searches give the page size as "rows", while catalog and brand requests use
			// "num".
			queryParams.addProperty("searchtype", "");
			queryParams.addProperty("keywords", keyword);
			queryParams.addProperty("rows", 20);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			// The full search request and the keyword are stored under "condition" and
			// "scondition".
			PreferencesUtil.putPreferences("condition", queryParams.toString());
			PreferencesUtil.putPreferences("scondition", keyword);
			LogUtil.log(TAG, "从商品搜索跳转过来提交的Jo:" + queryParams);
			queryKeywordGoods(queryParams);

		} else if (source.equals("TypeFragment")) {
			searchLayout.setVisibility(View.GONE);
			com.umeng.analytics.MobclickAgent.onEvent(this, "ProductListEnter");
			// Only catalog lists unlock the filter drawer; every other branch keeps it locked
			// closed.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			queryParams.addProperty("catalogId", catalogId);
			// The first catalog page asks for 19 items and later pages for 20; onGoodsLoaded uses
			// the same 19 to decide whether more pages exist.
			if (pageStart == 0) {
				queryParams.addProperty("num", 19);
			} else {
				queryParams.addProperty("num", 20);
			}
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			LogUtil.log(TAG, "jo:" + queryParams);
			queryGoods(queryParams);
			// The catalog's filter parameters are requested next to the first page of goods.
			loadCategoryParams();

		} else if (source.equals("ScanningCodeActivity")) {
			searchLayout.setVisibility(View.GONE);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			hideRightButton();
			// Scanned goods arrive whole in the intent, so no request is made and paging is
			// switched off.
			searchGoods = (List<SearchGoods>) getIntent().getSerializableExtra("goods_list");
			footerText.setText("本次探险已经结束，没有更多内容了呢！");
			showGoods(searchGoods);
			hasMore = false;
			scanFooter.setVisibility(View.VISIBLE);
			brandHeaderLayout.setVisibility(View.GONE);
		} else if (source.equals("BrandFragment")) {
			searchLayout.setVisibility(View.GONE);
			brandHeaderLayout.setVisibility(View.VISIBLE);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			hideRightButton();
			queryParams.addProperty("brandIds", brandId);
			queryParams.addProperty("catalogId", catalogId);
			queryParams.addProperty("num", 20);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			queryGoods(queryParams);
		}
	}

	// Pull-to-refresh callback
	@Override
	public void onRefresh() {
		// A pull that comes while another request is marked as pending is ignored.
		if (refreshing || loadingMore) {
			return;
		}
		// With firstPage false, queryGoods keeps the pull spinner instead of showing the loading
		// dialog.
		firstPage = false;
		refreshing = true;
		hasMore = true;
		pageStart = 0;
		// A new object, so no key from the earlier request carries over into this one.
		queryParams = new JsonObject();
		if (fromPage.equals("AutoSearchActivity")) {
			// The keyword is read again from the search box, so a keyword edited but not yet
			// submitted is used.
			keyword = searchEdit.getText().toString().trim();
			PreferencesUtil.getPreferences("scondition", keyword);
			queryParams.addProperty("searchtype", "");
			queryParams.addProperty("keywords", keyword);
			queryParams.addProperty("rows", 20);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			LogUtil.log(TAG, "下拉时搜索提交的参数" + queryParams);
			queryKeywordGoods(queryParams);

		} else if (fromPage.equals("TypeFragment")) {
			// Filter ids are sent only after the filter was applied: food categories send age and
			// packaging, toy categories send age only, and every category sends the country.
			if (filterApplied != 0) {
				if (category.isFood == 1) {
					queryParams.addProperty("ageParamId", grade.ageParamId);
					queryParams.addProperty("packagingId", packaging.packagingId);
				} else if (category.isToy == 1) {
					queryParams.addProperty("ageParamId", grade.ageParamId);
				}
				queryParams.addProperty("brandAreaId", madein.brandAreaId);
			}
			queryParams.addProperty("brandIds", selectedBrandIds);
			queryParams.addProperty("catalogId", catalogId);
			if (pageStart == 0) {
				queryParams.addProperty("num", 19);
			} else {
				queryParams.addProperty("num", 20);
			}
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			queryGoods(queryParams);
		} else if (fromPage.equals("BrandFragment")) {
			queryParams.addProperty("brandIds", brandId);
			queryParams.addProperty("catalogId", catalogId);
			queryParams.addProperty("num", 20);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			queryGoods(queryParams);
		}
	}

	public void loadMore() {
		// No second page request while one is pending, and none after the last page.
		if (loadingMore || !hasMore) {
			return;
		}
		LogUtil.log(TAG, "加载更多！");
		loadingMore = true;
		refreshing = false;
		firstPage = false;
		// The offset advances before the request is sent; if there is no network,
		// cancelPendingLoad takes it back, for example 20 becomes 40 and then 20 again.
		pageStart += 20;
		queryParams = new JsonObject();
		if (fromPage.equals("AutoSearchActivity")) {
			keyword = searchEdit.getText().toString().trim();
			queryParams.addProperty("searchtype", "");
			queryParams.addProperty("keywords", keyword);
			queryParams.addProperty("rows", 20);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			LogUtil.log(TAG, "下拉时搜索提交的参数" + queryParams);
			queryKeywordGoods(queryParams);

		} else if (fromPage.equals("TypeFragment")) {
			if (filterApplied != 0) {
				if (category.isFood == 1) {
					queryParams.addProperty("ageParamId", grade.ageParamId);
					queryParams.addProperty("packagingId", packaging.packagingId);
				} else if (category.isToy == 1) {
					queryParams.addProperty("ageParamId", grade.ageParamId);
				}
				queryParams.addProperty("brandAreaId", madein.brandAreaId);
			}
			queryParams.addProperty("brandIds", selectedBrandIds);
			queryParams.addProperty("catalogId", catalogId);
			queryParams.addProperty("num", 20);
			// This second "num" replaces the first because a JsonObject keeps one value per key;
			// 20 is sent unless pageStart is 0.
			if (pageStart == 0) {
				queryParams.addProperty("num", 19);
			} else {
				queryParams.addProperty("num", 20);
			}
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);

			queryGoods(queryParams);
		} else if (fromPage.equals("BrandFragment")) {
			queryParams.addProperty("brandIds", brandId);
			queryParams.addProperty("catalogId", catalogId);
			queryParams.addProperty("num", 20);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			queryGoods(queryParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.default_sort:
				// Tapping the sort that is already active sends no request.
				if (sortMode != 0) {
					sortMode = 0;
					orderBy = "";
					updateSortIndicator(sortMode);
					reloadGoods();
				}
				break;
			case R.id.price_sort:
				com.umeng.analytics.MobclickAgent.onEvent(this,
						"ProductListPrice");
				// Price toggles: a tap from any other sort gives ascending (1000), the next tap
				// descending (1001), and the one after that ascending again.
				if (sortMode == 1000) {
					sortMode = 1001;
					orderBy = "price_desc";
				} else {
					sortMode = 1000;
					orderBy = "price_asc";
				}
				updateSortIndicator(sortMode);
				reloadGoods();
				break;
			case R.id.sales_sort:
				com.umeng.analytics.MobclickAgent.onEvent(this,
						"ProductListSSale");
				// Sales and appraise reload only when switching to them from another sort.
				if (sortMode != 1003) {
					sortMode = 1003;
					orderBy = "MonthSaleCount_desc";
					updateSortIndicator(sortMode);
					reloadGoods();
				}
				break;
			case R.id.appraise_sort:
				com.umeng.analytics.MobclickAgent.onEvent(this,
						"ProductListAppraise");
				if (sortMode != 1005) {
					sortMode = 1005;
					orderBy = "GoodCmtCount_desc";
					updateSortIndicator(sortMode);
					reloadGoods();
				}
				break;
			// Clear on the main page, back on a sub page
			case R.id.left_button:
				// The main page clears every filter without reloading; a sub page goes back to the
				// main page.
				if (filterState == 2000) {
					resetFilter();
				} else if (filterState == 2001) {
					filterState = 2000;
					updateFilterHeader();
				}
				break;
			// Apply on the main page, finish brand selection on a sub page
			case R.id.right_button:
				if (filterState == 2000) {
					// Before the category has loaded, applying does nothing and the drawer stays
					// open.
					if (category == null) {
						break;
					}
					// Applying switches the source to the catalog, so later refreshes and
					// load-more requests take the catalog branch with filterApplied set.
					fromPage = "TypeFragment";
					selectedBrandIds = "";
					filterApplied = 1;
					JsonObject jo = new JsonObject();
					if (category.isFood == 1) {
						jo.addProperty("ageParamId", grade.ageParamId);
						jo.addProperty("packagingId", packaging.packagingId);
					} else if (category.isToy == 1) {
						jo.addProperty("ageParamId", grade.ageParamId);
					}
					jo.addProperty("brandAreaId", madein.brandAreaId);
					// Example: brands 12 and 34 selected give "12,34,", trimmed below. A selected
					// entry with id 0 empties the string and stops the loop, even if ids were
					// already added.
					for (int i = 0; i < brandItems.size(); i++) {
						Map<String, Object> selectItem = brandItems.get(i);
						Brand brand = (Brand) selectItem.get("brand");
						if ((Boolean) selectItem.get("selected")) {
							if (brand.brandId == 0) {
								selectedBrandIds = "";
								break;
							} else {
								Brand b = (Brand) brandItems.get(i).get("brand");
								selectedBrandIds += b.brandId + ",";
							}
						}
					}
					// Drop the trailing comma
					if (selectedBrandIds.length() > 0)
						selectedBrandIds = selectedBrandIds.substring(0, selectedBrandIds.length() - 1);
					pageStart = 0;
					jo.addProperty("catalogId", catalogId);
					jo.addProperty("brandIds", selectedBrandIds);
					jo.addProperty("num", 20);
					jo.addProperty("start", pageStart);
					goodsGrid.setSelection(0);
					hasMore = true;
					refreshing = true;
					String condition = PreferencesUtil.getPreferences("condition", "");
					firstPage = true;
					// Stored before "orderby" is added, so the saved condition holds no sort
					// order.
					PreferencesUtil.putPreferences("condition", jo.toString());
					jo.addProperty("orderby", orderBy);
					queryGoods(jo);
					closeBrandDrawer();
					setTitleText(title);
				} else if (filterState == 2001) {
					// Builds the brand summary for the main page: selected titles A and B give "A
					// B" after trimming. With nothing selected, only the id-0 entries are
					// reselected and the text is "全部".
					filterState = 2000;
					String brands = "";
					boolean hasSelected = false;
					if (brandItems.size() > 0) {
						for (int i = 0; i < brandItems.size(); i++) {
							boolean s = (Boolean) brandItems.get(i).get("selected");
							if (s) {
								hasSelected = true;
								if (((Brand) brandItems.get(i).get("brand")).brandId == 0) {
									brands = "全部";
									break;
								} else {
									brands += ((Brand) brandItems.get(i).get("brand")).brandTitle + "  ";
								}
							}
						}
						if (!hasSelected) {
							LogUtil.log("没有选中品牌!!!!");
							for (int i = 0; i < brandItems.size(); i++) {
								if (((Brand) brandItems.get(i).get("brand")).brandId != 0) {
									brandItems.get(i).put("selected", false);
								} else {
									brandItems.get(i).put("selected", true);
								}
							}
							brands = "全部";
						}
						brandText.setText(brands.trim());
					}
					updateFilterHeader();
				}
				break;
			case R.id.age_layout:
				// Each row opens the sub page with its own step; updateFilterHeader sets the title
				// and refreshFilterList fills the list.
				filterState = 2001;
				filterStep = 3000;
				updateFilterHeader();
				refreshFilterList();
				break;
			case R.id.madein_layout:
				filterState = 2001;
				filterStep = 3001;
				// Opening the country page also empties the chosen brand ids.
				selectedBrandIds = "";
				updateFilterHeader();
				refreshFilterList();
				break;
			case R.id.brand_layout:
				filterState = 2001;
				filterStep = 3002;
				updateFilterHeader();
				refreshFilterList();
				break;
			case R.id.packaging_layout:
				filterState = 2001;
				filterStep = 3003;
				updateFilterHeader();
				refreshFilterList();
				break;
			case R.id.search_action:
				// Paging is stopped until the new search result sets hasMore again; an empty
				// keyword leaves paging as it was.
				searchTriggered = true;
				boolean hadMore = hasMore;
				hasMore = false;
				guessFooterText.setText("加载更多");
				footerText.setText("加载更多");
				submitSearch();
				if (StringUtil.isEmpty(keyword)) {
					hasMore = hadMore;
				}
				break;
			default:
				break;
		}
	}

	private void submitSearch() {
		// The keyboard is hidden and focus cleared before the box is read.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		searchEdit.clearFocus();
		keyword = searchEdit.getText().toString().trim();
		// An empty keyword only shows a toast and leaves the paging flags as they were; the
		// search_action case relies on this to restore hasMore.
		if (!StringUtil.isEmpty(keyword)) {
			hasMore = true;
			pageStart = 0;
			refreshing = true;
			searchEdit.setText(keyword);

			// queryParams is reused rather than recreated, so keys set here replace same-named
			// keys and any other key from the previous request stays in it.
			queryParams.addProperty("searchtype", "");
			queryParams.addProperty("keywords", keyword);
			queryParams.addProperty("rows", 20);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			firstPage = true;
			PreferencesUtil.putPreferences("scondition", keyword);
			queryKeywordGoods(queryParams);
		} else {
			ToastUtil.show(this, "请输入关键字！");
		}
	}

	/**
	 * Requests the first page of the current source again with the current orderBy; onClick calls
	 * it on each sort change.
	 */
	private void reloadGoods() {
		pageStart = 0;
		hasMore = true;
		refreshing = true;
		loadingMore = false;
		firstPage = true;
		goodsGrid.setSelection(0);
		// queryParams is kept here too, so the same replace-or-keep rule applies to its keys.
		if (fromPage.equals("AutoSearchActivity")) {
			keyword = searchEdit.getText().toString().trim();
			queryParams.addProperty("searchtype", "");
			queryParams.addProperty("keywords", keyword);
			queryParams.addProperty("rows", 20);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			queryKeywordGoods(queryParams);
		} else if (fromPage.equals("TypeFragment")) {
			// For a catalog list with no category loaded, the method returns before any request
			// and before the sort icon is updated.
			if (category == null) {
				return;
			}
			// Unlike refresh and load-more, filter ids are sent here whether or not the filter was
			// applied; after resetFilter they are all 0.
			if (category.isFood == 1) {
				queryParams.addProperty("ageParamId", grade.ageParamId);
				queryParams.addProperty("packagingId", packaging.packagingId);
			} else if (category.isToy == 1) {
				queryParams.addProperty("ageParamId", grade.ageParamId);
			}
			queryParams.addProperty("brandAreaId", madein.brandAreaId);
			queryParams.addProperty("catalogId", catalogId);
			queryParams.addProperty("num", 20);
			if (pageStart == 0) {
				queryParams.addProperty("num", 19);
			} else {
				queryParams.addProperty("num", 20);
			}
			queryParams.addProperty("brandIds", selectedBrandIds);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			queryGoods(queryParams);
		} else if (fromPage.equals("BrandFragment")) {
			queryParams.addProperty("brandIds", brandId);
			queryParams.addProperty("catalogId", catalogId);
			queryParams.addProperty("num", 20);
			queryParams.addProperty("start", pageStart);
			queryParams.addProperty("orderby", orderBy);
			queryGoods(queryParams);
		}

		// Sales and appraise share the down image; the default sort leaves the icon as it was.
		if (sortMode == 1003) {
			sortIcon.setBackgroundResource(R.drawable.m6go_sorting_down_image);
		} else if (sortMode == 1000) {
			sortIcon.setBackgroundResource(R.drawable.m6go_sorting_high_image);
		} else if (sortMode == 1001) {
			sortIcon.setBackgroundResource(R.drawable.m6go_sorting_low_image);
		} else if (sortMode == 1005) {
			sortIcon.setBackgroundResource(R.drawable.m6go_sorting_down_image);
		}
	}

	public void closeBrandDrawer() {
		// Closing is skipped when the drawer is already closed.
		if (drawerLayout.isDrawerOpen(drawerContent)) {
			drawerLayout.closeDrawer(drawerContent);
		}
	}

	/**
	 * Puts every filter back to "全部" with id 0 and rebuilds the brand list unselected once
	 * category has loaded.
	 */
	public void resetFilter() {
		grade.ageParamId = 0;
		grade.ageParamTitle = "全部";
		ageText.setText(grade.ageParamTitle);

		madein.brandAreaId = 0;
		madein.brandAreaTitle = "全部";
		madeinText.setText(madein.brandAreaTitle);

		brandItems.clear();
		packaging.packagingId = 0;
		packaging.packagingTitle = "全部";
		packagingText.setText(packaging.packagingTitle);

		// Paging is allowed again after the reset.
		hasMore = true;

		// Every brand of every country is flattened into brandItems, all unselected, in the same
		// shape fillBrandList builds.
		if (category != null && category.madein.size() > 0) {
			for (int i = 0; i < category.madein.size(); i++) {
				for (int j = 0; j < category.madein.get(i).brand.size(); j++) {
					Brand b = category.madein.get(i).brand.get(j);
					Map<String, Object> itemdata = new HashMap<String, Object>();
					itemdata.put("selected", false);
					itemdata.put("brand", b);
					brandItems.add(itemdata);
				}
			}
			filterAdapter.setMaps(brandItems, filterStep);
		}
		selectedBrandIds = "";
		brandText.setText("全部");
	}

	public void refreshFilterList() {
		// Each step hands the adapter a different list from category; without a category, or for
		// any other step such as the starting 1000, the list is left unchanged.
		switch (filterStep) {
			case 3000:
				if (category != null) {
					filterAdapter.setGrades(category.grade, filterStep);
				}
				break;
			case 3001:
				if (category != null) {
					filterAdapter.setMadeins(category.madein, filterStep);
				}
				break;
			case 3002:
				if (category != null) {
					filterAdapter.setMaps(brandItems, filterStep);
				}
				break;
			case 3003:
				if (category != null) {
					filterAdapter.setPackagings(category.packaging, filterStep);
				}
				break;
			default:
				break;
		}
	}

	public void updateFilterHeader() {
		// The main page shows the clear and apply buttons; the sub pages relabel the left button
		// and, except for brands, hide the right one.
		if (filterState == 2000) {
			filterTitle.setText("筛选条件");
			filterLeftButton.setText("清除");
			filterRightButton.setText("确定");
			filterRightButton.setVisibility(View.VISIBLE);

			filterPanel.setVisibility(View.VISIBLE);
			subFilterPanel.setVisibility(View.GONE);
		} else if (filterState == 2001) {
			switch (filterStep) {
				case 3000:
					filterTitle.setText("年龄");
					filterRightButton.setVisibility(View.GONE);
					break;
				case 3001:
					filterTitle.setText("国别");
					filterRightButton.setVisibility(View.GONE);
					break;
				// Only the brand page keeps the right button, labelled "完成", so that several
				// brands can be chosen before returning.
				case 3002:
					filterTitle.setText("品牌");
					filterRightButton.setVisibility(View.VISIBLE);
					filterRightButton.setText("完成");
					break;
				case 3003:
					filterTitle.setText("包装");
					filterRightButton.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			filterLeftButton.setText("返回");
			filterPanel.setVisibility(View.GONE);
			subFilterPanel.setVisibility(View.VISIBLE);
		}
	}

	public void updateSortIndicator(int sortMode) {
		// Exactly one of the four indicators is visible for 0, 1000, 1001 and 1003; both price
		// directions share one indicator.
		switch (sortMode) {
			case 0:
				defaultSortIndicator.setVisibility(View.VISIBLE);
				priceSortIndicator.setVisibility(View.INVISIBLE);
				salesSortIndicator.setVisibility(View.INVISIBLE);
				appraiseSortIndicator.setVisibility(View.INVISIBLE);
				break;
			case 1000:
			case 1001:
				defaultSortIndicator.setVisibility(View.INVISIBLE);
				priceSortIndicator.setVisibility(View.VISIBLE);
				salesSortIndicator.setVisibility(View.INVISIBLE);
				appraiseSortIndicator.setVisibility(View.INVISIBLE);
				break;
			case 1003:
				defaultSortIndicator.setVisibility(View.INVISIBLE);
				priceSortIndicator.setVisibility(View.INVISIBLE);
				salesSortIndicator.setVisibility(View.VISIBLE);
				appraiseSortIndicator.setVisibility(View.INVISIBLE);
				break;
			case 1005:
				defaultSortIndicator.setVisibility(View.INVISIBLE);
				priceSortIndicator.setVisibility(View.INVISIBLE);
				salesSortIndicator.setVisibility(View.INVISIBLE);
				appraiseSortIndicator.setVisibility(View.VISIBLE);
			default:
				break;
		}
	}

	// Query goods by catalog, brand and filter conditions
	public void queryGoods(JsonObject jo) {
		// Without network only a toast is shown and the pending refresh or load-more is given up.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "请检查网络设置！");
			cancelPendingLoad();
			return;
		} else {
			if (firstPage) {
				showLoading("加载数据...", new Thread(), true);
			} else {
				if (!refreshLayout.isRefreshing() && !loadingMore) {
					refreshLayout.setRefreshing(true);
				}
			}
			// Both search endpoints hand their response to the same callback type.
			OkHttpExecutor.query("/GoodsV2/SerchGoods_221.do", true,
					jo, new KeywordSearchCallback(this));
		}
	}

	/**
	 * Undoes the offset step of loadMore and clears both pending flags, so the same page is asked
	 * for again on the next try; for example, pageStart 40 becomes 20.
	 */
	private void cancelPendingLoad() {
		if (loadingMore) {
			pageStart -= 20;
		}
		loadingMore = false;
		refreshing = false;
		refreshLayout.setRefreshing(false);
	}

	// Query goods by search keyword
	public void queryKeywordGoods(JsonObject jo) {
		// Same flow as queryGoods, but the request goes to the keyword endpoint.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "请检查网络设置！");
			cancelPendingLoad();
			return;
		} else {
			if (firstPage) {
				showLoading("加载数据...", new Thread(), true);
			} else {
				if (!refreshLayout.isRefreshing() && !loadingMore) {
					refreshLayout.setRefreshing(true);
				}
			}
			OkHttpExecutor.query("/goodsv2/keywordsearch.do", true,
					jo, new KeywordSearchCallback(this));
		}
	}

	public void onGoodsLoaded(ArrayList<SearchGoods> goods) {
		// A page with fewer items than requested ends paging and replaces the footer spinner with
		// the end text.
		int pageSize = ("TypeFragment".equals(fromPage) && pageStart == 0) ? 19 : 20;
		// Example: a first catalog page of 19 items allows more pages and 18 ends paging; a first
		// search page of 19 ends paging because searches expect 20.
		if (goods.size() < pageSize) {
			hasMore = false;
			footerProgress.setVisibility(View.GONE);
			footerText.setText("本次探险已经结束，没有更多内容了呢！");
		} else {
			hasMore = true;
		}

		// After a refresh, sort change or new search the new page replaces the list; after
		// load-more it is appended, so 20 shown plus 20 new gives 40.
		if (refreshing) {
			searchGoods = goods;
		} else {
			searchGoods.addAll(goods);
		}

		showGoods(searchGoods);
	}

	public void onGuessLoaded(ArrayList<GuessLike> dataList) {
		// Uses a fixed page size of 20 and shares pageStart and hasMore with the goods paging,
		// advancing pageStart itself when a page is full.
		if (dataList.size() < 20) {
			hasMore = false;
			guessFooterProgress.setVisibility(View.GONE);
			guessFooterText.setText("本次探险已经结束，没有更多内容了呢！");
		} else {
			pageStart += 20;
			hasMore = true;
		}
		guessList.addAll(dataList);
		guessAdapter.setData(guessList);
	}

	private void showGoods(List<SearchGoods> goods) {
		goodsAdapter.setData(goods, brandList);
	}

	public void loadCategoryParams() {
		JsonObject jo = new JsonObject();
		jo.addProperty("catalogId", catalogId);
		// Without network only a toast is shown; the paging flags are not touched.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "请检查网络设置！");
			return;
		} else {
			OkHttpExecutor.query("/System/CategoryParam.do", true,
					jo, new CategoryParamCallback(this));
		}
	}

	/**
	 * category must already be set, since it is read here without a check; the brands are
	 * flattened unselected, as in resetFilter.
	 */
	public void fillBrandList() {
		brandItems.clear();
		if (category.madein.size() > 0) {
			LogUtil.log("品牌列表");
			for (int i = 0; i < category.madein.size(); i++) {
				for (int j = 0; j < category.madein.get(i).brand.size(); j++) {
					Brand b = category.madein.get(i).brand.get(j);
					LogUtil.log("b.name====>" + b.brandTitle);
					Map<String, Object> itemdata = new HashMap<String, Object>();
					itemdata.put("selected", false);
					itemdata.put("brand", b);
					brandItems.add(itemdata);
				}
			}
			filterAdapter.setMaps(brandItems, filterStep);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (parent.getId() == R.id.goods_grid) {
			SearchGoods goods = null;
			// Without a brand row, a position maps straight to the index in searchGoods.
			if (brandList.size() == 0) {
				if (position < this.searchGoods.size()) {
					goods = this.searchGoods.get(position);
				}
			} else {
				// Position 6 holds the brand row
				if (position < 6 && position < this.searchGoods.size()) {
					// Example: with a brand row, positions 0 to 5 open items 0 to 5, position 6
					// does nothing and position 7 opens item 6.
					goods = this.searchGoods.get(position);
				} else if (position > 6 && position - 1 < this.searchGoods.size()) {
					goods = this.searchGoods.get(position - 1);
				} else {
					return;
				}
			}
			// goods stays null for positions past the end of the list, such as the footer, so
			// nothing is opened.
			if (goods != null) {
				Intent intent = new Intent(this, GoodsDetailsActivity.class);
				intent.putExtra("goodsId", goods.GoodsId);
				intent.putExtra("goodsStockDetailId", goods.GoodsStockDetailId);
				intent.putExtra("goodsSourceType", goodsSourceType);
				// pageSource tells the detail screen which list the goods came from, with the
				// catalog or brand id added to the tag.
				if ("AutoSearchActivity".equals(fromPage)) {
					intent.putExtra("pageSource", "App_Search");
				} else if ("TypeFragment".equals(fromPage)) {
					intent.putExtra("pageSource", "App_CategoryList_"
							+ catalogId);
				} else if ("BrandFragment".equals(fromPage)) {
					intent.putExtra("pageSource", "App_BrandList_" + brandId);
				} else if ("ScanningCodeActivity".endsWith(fromPage)) {
					intent.putExtra("pageSource", "App_Scanning_YiWeiMa");
				}
				startActivity(intent);
			}
		} else if (parent.getId() == R.id.guess_grid) {
			// Position 0 is the header; an item at position p opens guessList.get(p - 2), so
			// position 2 opens the first entry.
			if (position == 0) {
				return;
			}
			if (position < guessList.size() + 2) {
				GuessLike temp = guessList.get(position - 2);
				Intent intent = new Intent(this, GoodsDetailsActivity.class);
				intent.putExtra("goodsId", temp.goodsId);
				intent.putExtra("pageSource", "App_Home_GuessYouLike");
				startActivity(intent);
			}
		}
	}

	/**
	 * Switches to the brand list for the tapped brandList entry. fromPage becomes "BrandFragment",
	 * so later refreshes and load-more requests take the brand branch, while catalogId and orderBy
	 * are kept.
	 */
	public void onBrandSelected(int selection) {
		goodsGrid.setSelection(0);
		firstPage = true;
		pageStart = 0;
		refreshing = true;
		loadingMore = false;
		hasMore = true;
		SearchGoodsBrands selectedBrand = brandList.get(selection);
		fromPage = "BrandFragment";
		setTitleText(selectedBrand.brandName);
		brandId = selectedBrand.brandId;
		queryParams = new JsonObject();
		queryParams.addProperty("brandIds", brandId);
		queryParams.addProperty("catalogId", catalogId);
		queryParams.addProperty("num", 20);
		queryParams.addProperty("start", pageStart);
		queryParams.addProperty("orderby", orderBy);
		queryGoods(queryParams);
	}

	@Override
	public void onBackPressed() {
		// finish is called after the default back handling.
		super.onBackPressed();
		finish();
	}
}
