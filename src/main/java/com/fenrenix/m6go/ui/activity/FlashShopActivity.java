/*
 * Shows the goods of one flash-sale session out of up to three, with a list header holding the
 * session tabs and a countdown for the selected one. Each resume rereads the shop type from the
 * intent and restarts the list refresh. onRefresh calls requestGoods, whose buildParams picks the
 * endpoint from shopType and sends the saleId and 1-based locationNo of the selected session.
 * showSales fills the three tabs from a session list and restarts the countdown for the slot
 * matching locationNo. Tab clicks take a SaleID from saleList and trigger a new refresh, and the
 * countdown timer is cancelled when the activity is destroyed.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.FlashData;
import com.fenrenix.m6go.entity.FlashSaleGoods;
import com.fenrenix.m6go.entity.FlashSales;
import com.fenrenix.m6go.ui.adapter.FlashSaleAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.OnLoadMoreListener2;
import com.fenrenix.m6go.ui.widget.PullToRefreshListView;

import java.util.ArrayList;

public class FlashShopActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener2 {

	private View headerView;

	private TextView firstSaleTitle;
	private TextView secondSaleTitle;
	private TextView thirdSaleTitle;
	private TextView firstSaleTime;
	private TextView secondSaleTime;
	private TextView thirdSaleTime;
	private RelativeLayout secondSaleTab;
	private RelativeLayout thirdSaleTab;

	private View firstSaleIndicator;
	private View secondSaleIndicator;
	private View thirdSaleIndicator;
	TextView bannerTextOne;
	TextView bannerTextTwo;
	TextView bannerTextThree;
	TextView bannerTextFour;
	TextView bannerTextFive;
	TextView countdownLabel;

	private int shopType;
	private String requestUrl;
	FlashData flashData;
	ArrayList<FlashSales> saleList;
	/**
	 * After showSales this holds the last non-null entry among the first three, which need not be
	 * the selected session.
	 */
	FlashSales currentSale;
	/**
	 * showSales cancels the previous timer before assigning a new one here.
	 */
	SaleCountDownTimer countdownTimer;
	ArrayList<FlashSaleGoods> goodsList;
	FlashSaleAdapter goodsAdapter;
	PullToRefreshListView listView;
	/**
	 * 1-based slot of the selected session (1, 2 or 3); it is sent with every request and decides
	 * which slot in showSales drives the countdown.
	 */
	int locationNo = 1;
	/**
	 * Stays 0 until a tab is clicked, so the first request sends saleId 0 with locationNo 1.
	 */
	int saleId = 0;
	RelativeLayout firstSaleTab;
	/**
	 * True while the countdown runs toward the session end, false while it runs toward its start.
	 */
	boolean isSaleEnding = false;
	private String interfaceToken;
	
	boolean isFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.falsh_shop);
		initTitleBar();
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume restarts the refresh, so the goods reload for the current saleId and
		// locationNo each time the activity returns to the foreground.
		interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");
		shopType = getIntent().getIntExtra("FLASH_SHOP_TYPE", -1);
		listView.startRefresh();
		setTitleText(getIntent().getStringExtra("FLASH_SHOP_TITLE"));
	}

	@Override
	public void initTitleBar() {
		setLeftButton("", new FlashShopTitleListener(this));
	}

	@Override
	public void initViews() {
		headerView = View.inflate(this, R.layout.flash_shop_header, null);
		ViewScaleUtil.scale(headerView, M6go.screenWidthScale);
		listView = (PullToRefreshListView) findViewById(R.id.flashShopListView);
		listView.setCanRefresh(true);
		listView.addHeaderView(headerView);
		goodsList = new ArrayList<>();
		goodsAdapter = new FlashSaleAdapter(this, goodsList);
		listView.setAdapter(goodsAdapter);

		// The banner, tab and countdown views live in the inflated header rather than in the
		// activity layout, so they are looked up through headerView.
		bannerTextFive = (TextView) headerView.findViewById(R.id.bannerTextFive);
		bannerTextOne = (TextView) headerView.findViewById(R.id.bannerTextOne);
		bannerTextTwo = (TextView) headerView.findViewById(R.id.bannerTextTwo);
		bannerTextThree = (TextView) headerView.findViewById(R.id.bannerTextThree);
		bannerTextFour = (TextView) headerView.findViewById(R.id.bannerTextFour);

		firstSaleTime = (TextView) headerView.findViewById(R.id.firstSaleTime);
		secondSaleTime = (TextView) headerView.findViewById(R.id.secondSaleTime);
		thirdSaleTime = (TextView) headerView.findViewById(R.id.thirdSaleTime);
		firstSaleTitle = (TextView) headerView.findViewById(R.id.firstSaleTitle);
		secondSaleTitle = (TextView) headerView.findViewById(R.id.secondSaleTitle);
		thirdSaleTitle = (TextView) headerView.findViewById(R.id.thirdSaleTitle);
		firstSaleTab = (RelativeLayout) headerView.findViewById(R.id.firstSaleTab);
		secondSaleTab = (RelativeLayout) headerView.findViewById(R.id.secondSaleTab);
		thirdSaleTab = (RelativeLayout) headerView.findViewById(R.id.thirdSaleTab);
		firstSaleIndicator = headerView.findViewById(R.id.firstSaleIndicator);
		secondSaleIndicator = headerView.findViewById(R.id.secondSaleIndicator);
		thirdSaleIndicator = headerView.findViewById(R.id.thirdSaleIndicator);
		countdownLabel = (TextView) headerView.findViewById(R.id.countdownLabel);
	}

	@Override
	public void initListeners() {
		listView.setOnRefreshListener(this);
		firstSaleTab.setOnClickListener(this);
		secondSaleTab.setOnClickListener(this);
		thirdSaleTab.setOnClickListener(this);
		listView.setOnItemClickListener(new FlashShopItemClickListener(this));
	}

	/**
	 * Also sets requestUrl as a side effect, so requestGoods must call it before querying. Types 1
	 * and 3 share one endpoint, and all three send the same two keys. Any other shopType gives an
	 * empty body and leaves requestUrl as it was, which is null if it was never set.
	 */
	private JsonObject buildParams() {
		JsonObject jo = new JsonObject();
		switch (shopType) {
		case 1:
			jo = new JsonObject();
			jo.addProperty("saleId", saleId);
			jo.addProperty("locationNo", locationNo);
			requestUrl = "/Goods/PalmSecondSaleProductList.do";
			break;
		case 2:
			jo = new JsonObject();
			jo.addProperty("saleId", saleId);
			jo.addProperty("locationNo", locationNo);
			requestUrl = "/Goods/FlashsBuyingSaleGoodsList.do";
			break;
		case 3:
			jo = new JsonObject();
			jo.addProperty("saleId", saleId);
			jo.addProperty("locationNo", locationNo);
			requestUrl = "/Goods/PalmSecondSaleProductList.do";
			break;
		default:
			
			break;
		}
		return jo;
	}

	/**
	 * Without a network it shows a toast and ends the refresh; otherwise the response goes to a
	 * FlashShopResponseHandler built with this activity.
	 */
	private void requestGoods() {
		JsonObject jo = buildParams();
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			ToastUtil.show(this, "请检查网络设置！");
			listView.onRefreshComplete();
		} else {
			OkHttpExecutor.query(requestUrl, true, jo, new FlashShopResponseHandler(this));
		}
	}

	// 填充三个场次，只有当前选中的场次启动倒计时
	void showSales(ArrayList<FlashSales> list) {
		// A null list returns at once; an empty list carries on, fails every slot check and hides
		// all three tabs.
		if (list == null || list.size() < 0)
			return;
		int size = list.size();
		// A slot is shown only when the list has that index and its entry is non-null; otherwise
		// its tab is made INVISIBLE, which keeps its space in the layout.
		if (size >= 1 && list.get(0) != null) {
			currentSale = list.get(0);
			firstSaleTab.setVisibility(View.VISIBLE);
			LogUtil.info("Rowan", currentSale.toString());
			firstSaleTime.setText(currentSale.SaleTimeRange);
			firstSaleTitle.setText(currentSale.SaleTitle);
			if (locationNo == 1) {
				long countdown = 0;
				// Times arrive as numeric strings, and Long.parseLong throws NumberFormatException
				// on anything else. At or before the start, the countdown is begin minus now;
				// after it, end minus now. Example: now 1000 and begin 61000 give 60000 with the
				// start label; now 70000 and end 100000 give 30000 with the end label.
				if (Long.parseLong(currentSale.NowDateStr) <= Long.parseLong(currentSale.SaleBeginDateStr)) {
					countdown = Long.parseLong(currentSale.SaleBeginDateStr) - Long.parseLong(currentSale.NowDateStr);
					countdownLabel.setText("距离本场开始：");
					isSaleEnding = false;
				} else {
					countdown = Long.parseLong(currentSale.SaleEndDateStr) - Long.parseLong(currentSale.NowDateStr);
					countdownLabel.setText("距离本场结束：");
					isSaleEnding = true;
				}
				// The old timer is cancelled first so that two timers are not left running at
				// once; the new one gets this activity, the countdown and 1000.
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
				countdownTimer = new SaleCountDownTimer(this, countdown, 1000);
				countdownTimer.start();
			}
		} else {
			firstSaleTab.setVisibility(View.INVISIBLE);
		}
		if (size >= 2 && list.get(1) != null) {
			currentSale = list.get(1);
			secondSaleTab.setVisibility(View.VISIBLE);
			secondSaleTime.setText(currentSale.SaleTimeRange);
			secondSaleTitle.setText(currentSale.SaleTitle);
			if (locationNo == 2) {
				long countdown = 0;
				// Same countdown rule as the first slot, used when the second session is selected.
				if (Long.parseLong(currentSale.NowDateStr) <= Long.parseLong(currentSale.SaleBeginDateStr)) {
					countdown = Long.parseLong(currentSale.SaleBeginDateStr) - Long.parseLong(currentSale.NowDateStr);
					countdownLabel.setText("距离本场开始：");
					isSaleEnding = false;
				} else {
					countdown = Long.parseLong(currentSale.SaleEndDateStr) - Long.parseLong(currentSale.NowDateStr);
					countdownLabel.setText("距离本场结束：");
					isSaleEnding = true;
				}
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
				countdownTimer = new SaleCountDownTimer(this, countdown, 1000);
				countdownTimer.start();
			}
		} else {
			secondSaleTab.setVisibility(View.INVISIBLE);
		}
		if (size >= 3 && list.get(2) != null) {
			currentSale = list.get(2);
			thirdSaleTab.setVisibility(View.VISIBLE);
			thirdSaleTime.setText(currentSale.SaleTimeRange);
			thirdSaleTitle.setText(currentSale.SaleTitle);
			if (locationNo == 3) {
				long countdown = 0;
				// Same countdown rule, used when the third session is selected.
				if (Long.parseLong(currentSale.NowDateStr) <= Long.parseLong(currentSale.SaleBeginDateStr)) {
					countdown = Long.parseLong(currentSale.SaleBeginDateStr) - Long.parseLong(currentSale.NowDateStr);
					countdownLabel.setText("距离本场开始：");
					isSaleEnding = false;
				} else {
					countdown = Long.parseLong(currentSale.SaleEndDateStr) - Long.parseLong(currentSale.NowDateStr);
					countdownLabel.setText("距离本场结束：");
					isSaleEnding = true;
				}
				if (countdownTimer != null) {
					countdownTimer.cancel();
				}
				countdownTimer = new SaleCountDownTimer(this, countdown, 1000);
				countdownTimer.start();
			}
		} else {
			thirdSaleTab.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * A refresh keeps saleId and locationNo, so it reloads the currently selected session.
	 */
	@Override
	public void onRefresh() {
		requestGoods();
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {
		case R.id.firstSaleTab:
			firstSaleTime.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));
			secondSaleTime.setTextColor(res.getColor(R.color.goods_list_tab_text));
			thirdSaleTime.setTextColor(res.getColor(R.color.goods_list_tab_text));

			firstSaleTitle.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));
			secondSaleTitle.setTextColor(res.getColor(R.color.goods_list_tab_text));
			thirdSaleTitle.setTextColor(res.getColor(R.color.goods_list_tab_text));

			firstSaleIndicator.setVisibility(View.VISIBLE);
			secondSaleIndicator.setVisibility(View.INVISIBLE);
			thirdSaleIndicator.setVisibility(View.INVISIBLE);
			if (saleList != null && saleList.size() > 0) {
				saleId = saleList.get(0).SaleID;
				locationNo = 1;
				listView.startRefresh();
			}
			break;
		case R.id.secondSaleTab:
			firstSaleTime.setTextColor(res.getColor(R.color.goods_list_tab_text));
			secondSaleTime.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));
			thirdSaleTime.setTextColor(res.getColor(R.color.goods_list_tab_text));

			firstSaleTitle.setTextColor(res.getColor(R.color.goods_list_tab_text));
			secondSaleTitle.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));
			thirdSaleTitle.setTextColor(res.getColor(R.color.goods_list_tab_text));

			firstSaleIndicator.setVisibility(View.INVISIBLE);
			secondSaleIndicator.setVisibility(View.VISIBLE);
			thirdSaleIndicator.setVisibility(View.INVISIBLE);
			if (saleList != null && saleList.size() > 0) {
				saleId = saleList.get(1).SaleID;
				locationNo = 2;
				listView.startRefresh();
			}
			break;
		case R.id.thirdSaleTab:
			firstSaleTime.setTextColor(res.getColor(R.color.goods_list_tab_text));
			secondSaleTime.setTextColor(res.getColor(R.color.goods_list_tab_text));
			thirdSaleTime.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));

			firstSaleTitle.setTextColor(res.getColor(R.color.goods_list_tab_text));
			secondSaleTitle.setTextColor(res.getColor(R.color.goods_list_tab_text));
			thirdSaleTitle.setTextColor(res.getColor(R.color.goods_list_tab_selected_text));

			firstSaleIndicator.setVisibility(View.INVISIBLE);
			secondSaleIndicator.setVisibility(View.INVISIBLE);
			thirdSaleIndicator.setVisibility(View.VISIBLE);
			if (saleList != null && saleList.size() > 0) {
				saleId = saleList.get(2).SaleID;
				locationNo = 3;
				listView.startRefresh();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

}
