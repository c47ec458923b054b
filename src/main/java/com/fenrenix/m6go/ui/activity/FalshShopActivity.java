/*
 * Shows one sale list of a flash-sale or seckill screen, picked by the FALSH_SHOP_TYPE extra,
 * under a header of up to three sale time slots with a live countdown. Each pull-to-refresh or
 * slot tap goes through getData, which posts a signed JSON body built by getJsonParams and, on a
 * 200 reply, hands the slot list to setHeaderViewData and the goods to the shared adapter list.
 * setHeaderViewData fills the slot headers and starts a MyCountDownTimer for the slot whose index
 * equals locationNo. It also records in isFlashBeginning whether that slot has begun. The timer
 * rewrites the header digits each second, and its onFinish either chains the end countdown or
 * reloads. Item taps read isFlashBeginning to choose which extras the detail screen gets.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.FalshData;
import com.fenrenix.m6go.entity.FalshSaleGoods;
import com.fenrenix.m6go.entity.FalshSales;
import com.fenrenix.m6go.ui.adapter.FalshShopAdapter;
import com.fenrenix.m6go.ui.util.L;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 功能：闪购
 */
public class FalshShopActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener,
		View.OnClickListener {
	private static final String TAG = FalshShopActivity.class.getSimpleName();
	private PullToRefreshListView lvFalsh;
	private FalshShopAdapter adapter;

	/**
	 * Read from the intent on every resume; 1 picks the seckill endpoint and header placeholder, 2
	 * the flash-sale ones, and any other value leaves the URL unset.
	 */
	private int preType;

	private TextView tvHeaderTimeRange1;
	private TextView tvHeaderTimeRange2;
	private TextView tvHeaderTimeRange3;
	private TextView tvHeaderTitle1;
	private TextView tvHeaderTitle2;
	private TextView tvHeaderTitle3;
	private TextView tvHeaderDay;
	private TextView tvHeaderHour;
	private TextView tvHeaderMintue;
	private TextView tvHeaderSecond;
	private TextView tvHeaderDayText;
	private ImageView ivHeaderBanner;

	private View viewHeaderTag1;
	private View viewHeaderTag2;
	private View viewHeaderTag3;
	private RelativeLayout llHeader1;
	private RelativeLayout llHeader2;
	private RelativeLayout llHeader3;

	/**
	 * One-based index (1 to 3) of the chosen header slot; it is sent in the request and decides
	 * which returned slot drives the banner and timer.
	 */
	private int locationNo = 1;
	/**
	 * Sent as saleId in every request body; nothing in this class assigns it, so it stays 0.
	 */
	private int saleId = 0;
	/**
	 * The token is appended to the body JSON before hashing into the sign header, and url is
	 * filled by getJsonParams just before the request uses it.
	 */
	private String interfacetoken;
	private String url;

	private View headerView;

	//数据
	private ArrayList<FalshSaleGoods> data;
	private FalshData falshData;
	private FalshSales falshSales;
	// 当前选中、驱动倒计时的场次
	private FalshSales selectedSales;
	private TextView text;
	/**
	 * True once the selected slot's begin time has passed; set by setHeaderViewData and onFinish
	 * and read by the item click handler.
	 */
	private boolean isFlashBeginning = false;
	/**
	 * At most one timer is kept here; every place that starts a new one cancels this one first so
	 * two timers never write the digits at once.
	 */
	private MyCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_falsh_shop);
		initHeader();
		initWidget();
		setWidgetState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Token and type are re-read on each resume, then a manual refresh reloads the list, so
		// returning from a detail screen shows fresh stock and slot times.
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		preType = getIntent().getIntExtra("FALSH_SHOP_TYPE", -1);
		lvFalsh.pull2RefreshManually();
		showTitle(getIntent().getStringExtra("FALSH_SHOP_TITLE"));
	}

	@Override
	protected void onDestroy() {
		// Stops the ticking so no more onTick or onFinish calls touch the views or start a reload
		// after the screen is gone.
		if (countDownTimer!=null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void initHeader() {
		showLeftBackButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		// The header is scaled by the global screen width factor before being added to the list,
		// so its fixed layout sizes match the device width.
		headerView = View.inflate(this, R.layout.falsh_shop_list_header, null);
		RelayoutViewTool.relayoutViewWithScale(headerView, M6go.screenWidthScale);

		lvFalsh = (PullToRefreshListView) findViewById(R.id.lv_falsh_shop);
		lvFalsh.setLazyImageload(
				true,//allowForwardScroll
				true, //allowReverseScroll
				false //pauseJustOnTounching
				);
		lvFalsh.setCanRefresh(true);
		lvFalsh.addHeaderView(headerView);
		// The adapter keeps this same list instance; getData clears and refills it in place rather
		// than replacing it.
		data = new ArrayList<FalshSaleGoods>();
		adapter = new FalshShopAdapter(this, data);
		lvFalsh.setAdapter(adapter);

		tvHeaderDayText = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_day_text);
		tvHeaderDay = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_day);
		tvHeaderHour = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_hour);
		tvHeaderMintue = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_mintue);
		tvHeaderSecond = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_second);
		tvHeaderTimeRange1 = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_time_range1);
		tvHeaderTimeRange2 = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_time_range2);
		tvHeaderTimeRange3 = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_time_range3);
		tvHeaderTitle1 = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_title1);
		tvHeaderTitle2 = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_title2);
		tvHeaderTitle3 = (TextView) headerView.findViewById(R.id.tv_falsh_shop_list_header_title3);
		ivHeaderBanner = (ImageView) headerView.findViewById(R.id.iv_falsh_shop_list_header_banner);
		llHeader1 = (RelativeLayout) headerView.findViewById(R.id.ll_falsh_shop_list_header1);
		llHeader2 = (RelativeLayout) headerView.findViewById(R.id.ll_falsh_shop_list_header2);
		llHeader3 = (RelativeLayout) headerView.findViewById(R.id.ll_falsh_shop_list_header3);
		viewHeaderTag1 = headerView.findViewById(R.id.view_falsh_shop_list_header_tag1);
		viewHeaderTag2 = headerView.findViewById(R.id.view_falsh_shop_list_header_tag2);
		viewHeaderTag3 = headerView.findViewById(R.id.view_falsh_shop_list_header_tag3);
		text = (TextView) headerView.findViewById(R.id.text);
	}	
	
	@Override
	public void setWidgetState() {
		lvFalsh.setOnRefreshListener(this);
		llHeader1.setOnClickListener(FalshShopActivity.this);
		llHeader2.setOnClickListener(FalshShopActivity.this);
		llHeader3.setOnClickListener(FalshShopActivity.this);
		lvFalsh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are not goods rows, so list position 2 maps to data index 0
				// (position - 2).
				if (position>1) {
					FalshSaleGoods goods = data.get(position - 2);
					Intent intent = new Intent(FalshShopActivity.this, GoodDetailsActivity.class);
					//在闪购时间内,并且没有抢光,则跳到控制抢购的详情页面
					if (isFlashBeginning && (Integer.parseInt(goods.ScareBuyed)<100)){
						intent.putExtra("salesId", data.get(position - 2).SaleId);
						intent.putExtra("goodsSourceType", 1);
					} else {
						intent.putExtra("salesId", 0);
						intent.putExtra("goodsSourceType", 0);
					}
					// The goods and stock ids are sent in both cases, so the detail screen can
					// always load the item.
					intent.putExtra("goodsId",data.get(position-2).GoodsId);
					intent.putExtra("goodsStockDetailId",data.get(position-2).GoodsStockDetailId);

					FalshShopActivity.this.startActivity(intent);
				}
			}
		});
	}

	private JsonObject getJsonParams() {
		JsonObject params = new JsonObject();
		// Both known types send the same two fields and differ only in endpoint. For example, type
		// 2 with slot 1 gives the body {"saleId":0,"locationNo":1} and the path
		// /Goods/FlashsBuyingSaleGoodsList.do. The default branch returns an empty object and
		// leaves url as it was.
		switch (preType) {
		case 1:			// 秒杀
			params = new JsonObject();
			params.addProperty("saleId", saleId);
			params.addProperty("locationNo", locationNo);
			url="/Goods/PalmSecondSaleProductList.do";
			break;
		case 2:			//闪购
			params = new JsonObject();
			params.addProperty("saleId", saleId);
			params.addProperty("locationNo", locationNo);
			url="/Goods/FlashsBuyingSaleGoodsList.do";
			break;
		default:
			break;
		}
		return params;
	}

	private void getData() {
		JsonObject jo = getJsonParams();
		// The sign is the MD5 of the compact JSON text exactly as sent, followed by the token, so
		// the body must not change between this line and setJsonObjectBody.
		String sign = jo.toString() + interfacetoken;
		L.i("recommend.sign===>" + sign);
		L.i(TAG , "显示抢购jo：--------->" + jo);

		// With no network the refresh spinner is stopped here and a dialog is shown; no request is
		// made.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			lvFalsh.onRefreshComplete();
			UiHelper.showSystemDialog(this, msg);

		} else {
			// The server path is appended to the API root, and the client and device fields go in
			// headers along with the sign.
			Ion.with(FalshShopActivity.this, M6go.apiRootUrl + url)
			.addHeader("User-Agent", M6go.userAgent)
			.addHeader("setupChannel", M6go.channelName)
			.addHeader("version", M6go.appVersionName)
			.addHeader("mobileSN", M6go.deviceId)
			.addHeader("sign", MD5Util.getMD5String(sign))
			.addHeader("equipmentModel", M6go.deviceModel)
			.addHeader("equipmentOSVersion", M6go.osVersion)
			.setJsonObjectBody(jo)
			.asJsonObject()
			.setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject result) {
					L.i("flash.recommend.result.....>" + result);
					// Both refresh and load-more indicators are cleared before any checks, so a
					// failed or rejected reply still stops the spinner.
					lvFalsh.onRefreshComplete();
					lvFalsh.onLoadMoreComplete();
					// A null result (request error) and any code other than "200" end here with no
					// message and no change to the list.
					if (result != null) {
						String code = result.get("code").getAsString();
						if ("200".equals(code)) {
							Gson gson = new Gson();
							JsonElement jeMsg = result.get("msg");
							if (jeMsg.isJsonObject()) {
								Type type = new TypeToken<FalshData>() {
								}.getType();
								falshData = gson.fromJson(jeMsg, type);
								if (falshData != null) {
									// The header is updated before the goods list; this sets
									// isFlashBeginning, which item taps then use.
									setHeaderViewData(falshData.FlashsBuyingSaleGoodsList);

									ArrayList<FalshSaleGoods> newGoods = falshData.SaleGoodsList;
									// An empty or missing goods list leaves the previous goods on
									// screen instead of clearing them.
									if (newGoods != null && newGoods.size()>0) {
										data.clear();
										data.addAll(newGoods);
										adapter.refresh(data);
									}
								} else {
									Toast.makeText(FalshShopActivity.this, "本次探险已经结束，没有更多内容了", Toast.LENGTH_SHORT).show();
								}

							}else{
								Toast.makeText(FalshShopActivity.this, "本次探险已经结束，没有更多内容了", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 设置头部
	 * @param list 
	 */
	private void setHeaderViewData(ArrayList<FalshSales> list) {
		// The same placeholder is used while loading, for an empty URL and on failure, chosen by
		// preType like the endpoint.
		int defaultLoadImage = 0;
		switch (preType) {
		case 1:			// 秒杀
			defaultLoadImage = R.drawable.lat_mintune_header_load;
			break;
		case 2:			// 闪购
			defaultLoadImage = R.drawable.falsh_shop_header_load;
			break;
		default:
			defaultLoadImage = R.drawable.img_default_loading;
			break;
		}
		// RGB_565 uses two bytes per pixel instead of four, and images are cached in memory and on
		// disk, so switching slots can reuse a banner already loaded.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultLoadImage)
		.showImageForEmptyUri(defaultLoadImage)
		.showImageOnFail(defaultLoadImage)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		if(list!=null && list.size()>=0) {
			int size = list.size();
			// Each of the three slots is handled the same way: shown with its time range and title
			// when present and non-null, otherwise hidden with INVISIBLE, which keeps its space in
			// the layout.
			if (size>=1 && list.get(0) != null) {
				// falshSales is overwritten by each later non-null slot, so after this method it
				// holds the last non-null entry among the first three.
				falshSales = list.get(0);
				llHeader1.setVisibility(View.VISIBLE);
				L.d("Jordan", falshSales.toString());
				tvHeaderTimeRange1.setText(falshSales.SaleTimeRange);
				tvHeaderTitle1.setText(falshSales.SaleTitle);
				// Only the slot matching locationNo sets selectedSales, the banner and the timer;
				// if that slot is missing from the reply, the old banner and timer keep running.
				if(locationNo==1){
					selectedSales = falshSales;
					ImageLoader.getInstance().displayImage(falshSales.SaleHeadImageUrl, ivHeaderBanner, options);

					long millisInFuture = 0;
					// The server's own now, begin and end values are used, not the device clock.
					// With now=1000000 and begin=1060000 the timer counts 60000 ms to the start;
					// with now=1070000 and end=1100000 it counts 30000 ms to the end.
					if (Long.parseLong(falshSales.NowDateStr)<=Long.parseLong(falshSales.SaleBeginDateStr)){
						millisInFuture = Long.parseLong(falshSales.SaleBeginDateStr)-Long.parseLong(falshSales.NowDateStr);
						text.setText("距离本场开始：");
						isFlashBeginning=false;
					} else {
						millisInFuture = Long.parseLong(falshSales.SaleEndDateStr)-Long.parseLong(falshSales.NowDateStr);
						text.setText("距离本场结束：");
						isFlashBeginning=true;
					}

					// The previous timer is cancelled before the replacement starts, so its
					// pending onFinish cannot fire and trigger a second reload.
					if (countDownTimer!=null){
						countDownTimer.cancel();
					}

					countDownTimer = new MyCountDownTimer(millisInFuture, 1000);
					//开启倒计时
					countDownTimer.start();
				}
			} else {
				llHeader1.setVisibility(View.INVISIBLE);
			}
			if (size>=2 && list.get(1) != null) {
				falshSales = list.get(1);
				llHeader2.setVisibility(View.VISIBLE);
				tvHeaderTimeRange2.setText(falshSales.SaleTimeRange);
				tvHeaderTitle2.setText(falshSales.SaleTitle);
				if(locationNo==2) {
					selectedSales = falshSales;
					ImageLoader.getInstance().displayImage(falshSales.SaleHeadImageUrl, ivHeaderBanner, options);
					long millisInFuture = 0;
					if (Long.parseLong(falshSales.NowDateStr)<=Long.parseLong(falshSales.SaleBeginDateStr)){
						millisInFuture = Long.parseLong(falshSales.SaleBeginDateStr)-Long.parseLong(falshSales.NowDateStr);
						text.setText("距离本场开始：");
						isFlashBeginning=false;
					} else {
						millisInFuture = Long.parseLong(falshSales.SaleEndDateStr)-Long.parseLong(falshSales.NowDateStr);
						text.setText("距离本场结束：");
						isFlashBeginning=true;
					}

					if (countDownTimer!=null){
						countDownTimer.cancel();
					}
					countDownTimer = new MyCountDownTimer(millisInFuture, 1000);
					//开启倒计时
					countDownTimer.start();
				}
			} else {
				llHeader2.setVisibility(View.INVISIBLE);
			}
			if (size>=3 && list.get(2) != null) {
				falshSales = list.get(2);
				llHeader3.setVisibility(View.VISIBLE);
				tvHeaderTimeRange3.setText(falshSales.SaleTimeRange);
				tvHeaderTitle3.setText(falshSales.SaleTitle);
				if(locationNo==3) {
					selectedSales = falshSales;
					ImageLoader.getInstance().displayImage(falshSales.SaleHeadImageUrl, ivHeaderBanner, options);
					long millisInFuture = 0;
					if (Long.parseLong(falshSales.NowDateStr)<=Long.parseLong(falshSales.SaleBeginDateStr)){
						millisInFuture = Long.parseLong(falshSales.SaleBeginDateStr)-Long.parseLong(falshSales.NowDateStr);
						text.setText("距离本场开始：");
						isFlashBeginning=false;
					} else {
						millisInFuture = Long.parseLong(falshSales.SaleEndDateStr)-Long.parseLong(falshSales.NowDateStr);
						text.setText("距离本场结束：");
						isFlashBeginning=true;
					}

					if (countDownTimer!=null){
						countDownTimer.cancel();
					}
					countDownTimer = new MyCountDownTimer(millisInFuture, 1000);
					//开启倒计时
					countDownTimer.start();
				}
			} else {
				llHeader3.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onClick(View arg0) {
		Resources resources = getResources();
		switch (arg0.getId()) {
		case R.id.ll_falsh_shop_list_header1:
			tvHeaderTimeRange1.setTextColor(resources.getColor(R.color.tv_sort_option_highlight));
			tvHeaderTimeRange2.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTimeRange3.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTitle1.setTextColor(resources.getColor(R.color.tv_sort_option_highlight));
			tvHeaderTitle2.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTitle3.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			viewHeaderTag1.setVisibility(View.VISIBLE);
			viewHeaderTag2.setVisibility(View.INVISIBLE);
			viewHeaderTag3.setVisibility(View.INVISIBLE);

			locationNo = 1;
			lvFalsh.pull2RefreshManually();
			break;
		case R.id.ll_falsh_shop_list_header2:
			tvHeaderTimeRange1.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTimeRange2.setTextColor(resources.getColor(R.color.tv_sort_option_highlight));
			tvHeaderTimeRange3.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTitle1.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTitle2.setTextColor(resources.getColor(R.color.tv_sort_option_highlight));
			tvHeaderTitle3.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			viewHeaderTag1.setVisibility(View.INVISIBLE);
			viewHeaderTag2.setVisibility(View.VISIBLE);
			viewHeaderTag3.setVisibility(View.INVISIBLE);

			locationNo = 2;
			lvFalsh.pull2RefreshManually();
			break;
		case R.id.ll_falsh_shop_list_header3:
			tvHeaderTimeRange1.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTimeRange2.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTimeRange3.setTextColor(resources.getColor(R.color.tv_sort_option_highlight));
			tvHeaderTitle1.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTitle2.setTextColor(resources.getColor(R.color.tv_sort_option_normal));
			tvHeaderTitle3.setTextColor(resources.getColor(R.color.tv_sort_option_highlight));
			viewHeaderTag1.setVisibility(View.INVISIBLE);
			viewHeaderTag2.setVisibility(View.INVISIBLE);
			viewHeaderTag3.setVisibility(View.VISIBLE);

			locationNo = 3;
			lvFalsh.pull2RefreshManually();
			break;
		default:
			break;
		}
	}


	class MyCountDownTimer extends CountDownTimer {
		int mi = 60;
		int hh = mi * 60;
		int dd = hh * 24;

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining milliseconds are split by whole days, hours, minutes and seconds, each
			// taken from what is left after the larger units. For example, 90061000 gives day 1
			// (86400000), leaving 3661000; hour 1, leaving 61000; minute 1, leaving 1000; second
			// 1.
			int ss = 1000;
			int mi = ss * 60;
			int hh = mi * 60;
			int dd = hh * 24;
			long day = millisUntilFinished / dd;
			long hour = (millisUntilFinished - day * dd) / hh;
			long minute = (millisUntilFinished - day * dd - hour * hh) / mi;
			long second = (millisUntilFinished - day * dd - hour * hh - minute * mi) / ss;

			// The day digits and their label disappear under one day, so only hh:mm:ss shows.
			if (day<1) {
				tvHeaderDay.setVisibility(View.GONE);
				tvHeaderDayText.setVisibility(View.GONE);
			} else {
				tvHeaderDay.setVisibility(View.VISIBLE);
				tvHeaderDayText.setVisibility(View.VISIBLE);
			}

			// Each value under 10 gets a leading zero, so 5 seconds shows as "05"; larger values
			// print as is.
			tvHeaderDay.setText(day<10 ? "0"+day : day+"");
			tvHeaderHour.setText(hour<10 ? "0"+hour : hour+"");
			tvHeaderMintue.setText(minute<10 ? "0"+minute : minute+"");
			tvHeaderSecond.setText(second<10 ? "0"+second : second+"");


		}

		/**
		 * This is called when the countdown reaches zero. If it was counting to the start, it
		 * chains a countdown to the end from the selected slot's begin and end dates. If it was counting to the
		 * end, it resets selection to slot 1 and reloads.
		 */
		@Override
		public void onFinish() {
			//倒计时结束
			if (!isFlashBeginning){
				// The new length is the whole slot, end minus begin, from the selected slot's
				// data. For example, begin 1060000 and end 1100000 give a 40000 ms countdown.
				long millisInFuture = Long.parseLong(selectedSales.SaleEndDateStr)-Long.parseLong(selectedSales.SaleBeginDateStr);
				// countDownTimer here is the timer that just finished, so cancelling it has no
				// effect on the new one started next.
				if (countDownTimer!=null){
					countDownTimer.cancel();
				}
				countDownTimer = new MyCountDownTimer(millisInFuture, 1000);
				//开启倒计时
				countDownTimer.start();
				text.setText("距离本场结束：");
				//修改刷新当前列表
				isFlashBeginning=true;
				// A reload that completes runs setHeaderViewData again, which cancels this chained
				// timer and restarts one from the server's fresh times.
				lvFalsh.pull2RefreshManually();

			} else {
				// Only locationNo is reset here; the header highlight set by the last slot tap is
				// left unchanged.
				locationNo=1;
				lvFalsh.pull2RefreshManually();
			}


		}

	}
}
