/*
 * Shows a sortable, pageable list of goods loaded from one of three server endpoints, chosen by an
 * integer list type in the launching intent. Each resume rereads the intent extras, picks the
 * endpoint and starts the pull-to-refresh list's refresh. This activity is the list's refresh
 * listener. onRefresh or onLoadMore set the page offset, then requestGoods builds the JSON body
 * from the shared fields listType, listId, modelType, sortKey, pageSize and pageStart. The four
 * sort tabs change sortKey and restart the refresh, and responses go to a GoodsListResponseHandler
 * built with this activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.adapter.SearchGoodsAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener2;
import com.fenrenix.m6go.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

public class FastGoodsListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnLoadMoreListener2 {

	private LinearLayout goodCmtTab;

	private LinearLayout upCarriageTab;

	private LinearLayout priceTab;

	private LinearLayout monthSaleTab;

	private View goodCmtIndicator;

	private View upCarriageIndicator;

	private View priceIndicator;

	private View monthSaleIndicator;

	private TextView goodCmtText;

	private TextView upCarriageText;

	private TextView priceText;

	private TextView monthSaleText;

	private ImageView priceArrow;

	private String interfaceToken;
	private int listType; // 1首页广告图商品 2按内容ID的商品 3积分抢商品
	/**
	 * Only assigned when the intent carries FAST_GOODS_MODEL_TYPE; otherwise it keeps its earlier
	 * value (0 at first) and is sent as "type" only for list type 2.
	 */
	private int modelType;
	/**
	 * Left unassigned by onResume when listType is not 1, 2 or 3, so it stays null on a first
	 * resume.
	 */
	private String requestUrl;
	private int listId;
	/**
	 * Sort order sent to the server; the default matches the month-sales tab, and onResume does
	 * not reset it, so a chosen order survives a resume.
	 */
	private String sortKey = "MonthSaleCount_desc";
	/**
	 * Page length, sent as "num" and also the step onLoadMore adds to pageStart.
	 */
	private final int pageSize = 20;
	/**
	 * Offset sent as "start": 0 after every refresh, then 20, 40, 60 for successive load-mores.
	 */
	private int pageStart = 0;
	/**
	 * True means the next price-tab click sorts ascending.
	 */
	private boolean priceAscending = true;
	private String title;
	/**
	 * Set by onRefresh and onLoadMore; requestGoods clears both only on its no-network path.
	 */
	boolean isRefreshing = false;
	boolean isLoadingMore = false;

	ArrayList<SearchGoods> goodsList;
	SearchGoodsAdapter goodsAdapter;
	PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_goods_list);
		initTitleBar();
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extras are reread on every resume, and a missing type gives -1, which matches no case
		// below.
		listType = getIntent().getIntExtra("FALSH_GOODS_LIST_TYPE", -1);
		if (getIntent().hasExtra("FAST_GOODS_MODEL_TYPE")) {
			modelType = getIntent().getIntExtra("FAST_GOODS_MODEL_TYPE", -1);
		}
		title = getIntent().getStringExtra("FAST_GOODS_LIST_TITLE");
		switch (listType) {
		case 1:
			requestUrl = "/Goods/NewHomeAdvertisingFigureData.do";
			break;
		case 2:
			requestUrl = "/GoodsV2/GoodsListByContentId.do";
			break;
		case 3:
			requestUrl = "/GoodsV2/GetintegralQiangList.do";
			break;
		default:
			break;
		}
		listId = getIntent().getIntExtra("FAST_GOODS_LIST_ID", -1);
		interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");
		// The fields above must be set before this, because the refresh listener set in
		// initListeners is this activity and its onRefresh path reads them.
		listView.startRefresh();
		setTitleText(title);
	}

	@Override
	public void initTitleBar() {
		setLeftButton("", new GoodsListTitleListener(this));
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.goodsListView);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		goodsList = new ArrayList<>();
		goodsAdapter = new SearchGoodsAdapter(this, goodsList);
		listView.setAdapter(goodsAdapter);

		goodCmtTab = (LinearLayout) findViewById(R.id.goodsCmtTab);
		upCarriageTab = (LinearLayout) findViewById(R.id.upCarriageTab);
		priceTab = (LinearLayout) findViewById(R.id.priceTab);
		monthSaleTab = (LinearLayout) findViewById(R.id.monthSaleTab);

		goodCmtIndicator = findViewById(R.id.goodsCmtIndicator);
		upCarriageIndicator = findViewById(R.id.upCarriageTabIndicator);
		priceIndicator = findViewById(R.id.priceTabIndicator);
		monthSaleIndicator = findViewById(R.id.monthSaleTabIndicator);

		goodCmtText = (TextView) findViewById(R.id.goodsCmtText);
		upCarriageText = (TextView) findViewById(R.id.upCarriageText);
		priceText = (TextView) findViewById(R.id.priceText);
		monthSaleText = (TextView) findViewById(R.id.monthSaleText);

		priceArrow = (ImageView) findViewById(R.id.priceArrow);
	}

	@Override
	public void initListeners() {
		listView.setOnRefreshListener(this);

		goodCmtTab.setOnClickListener(this);
		upCarriageTab.setOnClickListener(this);
		priceTab.setOnClickListener(this);
		monthSaleTab.setOnClickListener(this);
		listView.setOnItemClickListener(new GoodsListItemClickListener(this));
	}

	/**
	 * Builds the body for the current listType: each type uses its own id key, type 2 adds "type"
	 * and spells the sort key orderBy rather than orderby, and every type sends num and start. Any
	 * other listType gives an empty object. Example: type 1, listId 7, first page gives
	 * AdvertisingFigureID 7, orderby MonthSaleCount_desc, num 20, start 0.
	 */
	private JsonObject buildParams() {
		JsonObject jo = new JsonObject();
		switch (listType) {
		case 1:
			jo.addProperty("AdvertisingFigureID", listId);
			jo.addProperty("orderby", sortKey);
			jo.addProperty("num", pageSize);
			jo.addProperty("start", pageStart);
			break;
		case 2:
			jo.addProperty("id", listId);
			jo.addProperty("type", modelType);
			jo.addProperty("orderBy", sortKey);
			jo.addProperty("num", pageSize);
			jo.addProperty("start", pageStart);
			break;
		case 3:
			jo.addProperty("integralQiangID", listId);
			jo.addProperty("orderby", sortKey);
			jo.addProperty("num", pageSize);
			jo.addProperty("start", pageStart);

			break;
		default:
			break;
		}
		return jo;
	}

	/**
	 * With no network this shows a toast, resets the flags that callers set before calling and
	 * moves a load-more offset back.
	 */
	private void requestGoods() {
		JsonObject jo = buildParams();
		LogUtil.debug("FastGoodsListActivity", "显示抢购jo：--------->" + jo + "  url=" + requestUrl);
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "请检查网络设置！");
			// A failed load-more at offset 20 goes back to 0, so the next load-more asks for
			// offset 20 again.
			if (isLoadingMore) {
				pageStart = pageStart - pageSize;
			}
			isRefreshing = false;
			isLoadingMore = false;
			// Both completions are called because this path serves a refresh and a load-more
			// alike.
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		} else {
			OkHttpExecutor.query(requestUrl, true, jo, new GoodsListResponseHandler(this));
		}
	}

	@Override
	public void onLoadMore() {
		// Advances one page before the request; with pageSize 20, calls ask for 20, 40, 60.
		isLoadingMore = true;
		pageStart = pageStart + pageSize;
		requestGoods();
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at offset 0, dropping any load-more progress.
		isRefreshing = true;
		pageStart = 0;
		requestGoods();
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {
		case R.id.goodsCmtTab:
			goodCmtIndicator.setVisibility(View.VISIBLE);
			upCarriageIndicator.setVisibility(View.GONE);
			priceIndicator.setVisibility(View.GONE);
			monthSaleIndicator.setVisibility(View.GONE);

			goodCmtText.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));
			upCarriageText.setTextColor(res.getColor(R.color.goods_list_tab_text));
			priceText.setTextColor(res.getColor(R.color.goods_list_tab_text));
			monthSaleText.setTextColor(res.getColor(R.color.goods_list_tab_text));

			sortKey = "GoodCmtCount_desc";
			listView.startRefresh();
			break;
		case R.id.upCarriageTab:
			goodCmtIndicator.setVisibility(View.GONE);
			upCarriageIndicator.setVisibility(View.VISIBLE);
			priceIndicator.setVisibility(View.GONE);
			monthSaleIndicator.setVisibility(View.GONE);

			goodCmtText.setTextColor(res.getColor(R.color.goods_list_tab_text));
			upCarriageText.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));
			priceText.setTextColor(res.getColor(R.color.goods_list_tab_text));
			monthSaleText.setTextColor(res.getColor(R.color.goods_list_tab_text));

			sortKey = "UpCarriageTime_desc";
			listView.startRefresh();
			break;
		case R.id.priceTab:
			goodCmtIndicator.setVisibility(View.GONE);
			upCarriageIndicator.setVisibility(View.GONE);
			priceIndicator.setVisibility(View.VISIBLE);
			monthSaleIndicator.setVisibility(View.GONE);

			goodCmtText.setTextColor(res.getColor(R.color.goods_list_tab_text));
			upCarriageText.setTextColor(res.getColor(R.color.goods_list_tab_text));
			priceText.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));
			monthSaleText.setTextColor(res.getColor(R.color.goods_list_tab_text));

			// 每次点击在升序和降序之间切换
			if (priceAscending) {
				priceArrow.setBackgroundResource(R.drawable.price_ascending);
				sortKey = "price_asc";
				priceAscending = false;
			} else {
				priceArrow.setBackgroundResource(R.drawable.price_descending);
				sortKey = "price_desc";
				priceAscending = true;
			}
			listView.startRefresh();
			break;
		case R.id.monthSaleTab:
			goodCmtIndicator.setVisibility(View.GONE);
			upCarriageIndicator.setVisibility(View.GONE);
			priceIndicator.setVisibility(View.GONE);
			monthSaleIndicator.setVisibility(View.VISIBLE);

			goodCmtText.setTextColor(res.getColor(R.color.goods_list_tab_text));
			upCarriageText.setTextColor(res.getColor(R.color.goods_list_tab_text));
			priceText.setTextColor(res.getColor(R.color.goods_list_tab_text));
			monthSaleText.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));

			sortKey = "MonthSaleCount_desc";
			listView.startRefresh();
			break;
		default:
			break;
		}
	}

}
