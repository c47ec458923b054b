/*
 * Shows the goods of one sale event in a two-column pull-to-refresh grid, with discount, price and
 * monthly-sales sort buttons and a countdown to the sale's end. When opened from HomeActivity,
 * each load (first display, sort click, pull-down and reaching the last item) fills a JSON body
 * with saleId, orderby, num and start. Every load passes that body to getSaleProductList, which
 * posts it with an MD5 sign header. The shared offset start and the flags isLoading, isHaveMore
 * and isRefresh decide whether a reply replaces or extends the list and whether more pages may be
 * requested. Each successful reply restarts the countdown from the server's current and end times.
 * A java.util.Timer then ticks it down once a second on the UI thread until it reaches zero or the
 * activity is destroyed.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.pulltorefresh.PullToRefreshBase;
import com.library.pulltorefresh.PullToRefreshGridView;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.SaleList;
import com.fenrenix.m6go.entity.SaleProductList;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.adapter.SaleProductAdapter;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 特卖商品组
 * 
 */
public class SaleProductListActivity extends BaseActivity {

	private ImageView iv_time_floag;
	private TextView tv_sale_hour, tv_sale_minute, tv_sale_second, tv_sale_day;
	private TextView tv_sale_day_bg, tv_sale_hour_bg, tv_sale_minute_bg,
			tv_sale_second_bg;

	private String from;//商品列表来自哪个页面
	private JsonObject jo;

	private TextView tv_zhekou, tv_price, tv_monthsalecount;
	private LinearLayout ll_zhekou, ll_price, ll_monthsalecount;
	private LinearLayout layout_refresh_footer;//加载更多的ROOT

	private static final String TAG = "SaleProductListActivity";

	/**
	 * Page size sent as num; load-more raises start by this much, so successive pages ask for
	 * offsets 0, 10, 20.
	 */
	private final int NUM = 10;//默认条目

	/**
	 * Offset of the next page: reset to 0 on sort or pull-down, raised by NUM on load-more, and
	 * lowered by NUM again if that load-more request fails.
	 */
	private int start = 0;
	/**
	 * orderby is only ever assigned one of these constants or the empty string, so the click
	 * handlers can compare it by identity to find the current sort.
	 */
	private final String ZHEKOU_ASC = "zhekou_asc";//折扣升序
	private final String ZHEKOU_DESC = "zhekou_desc";//折扣降序
	private final String PRICE_ASC = "price_asc";//价格升序
	private final String PRICE_DESC = "price_desc";//价格降序
	private final String MONTHSALECOUNT_ASC = "monthSaleCount_asc";//月销量升序
	private final String MONTHSALECOUNT_DESC = "monthSaleCount_desc";//月销量降序
	private final int goodsSourceType = 0;//数据来源类型

	private String orderby = "";//排序字段
	private String interfacetoken;//安全验证
	private PullToRefreshGridView pl_saleproductlist;//上拉加载GridView
	private GridView gv_salelist;

	private TextView tv_sale_title;//title
	private Button sale_title_edit;// 返回按钮
	private ImageView btn_right_sale;// 右侧按钮，跳转到分组

	private List<SearchGoods> saleproduct;//数据
	private List<SearchGoods> tempList;
	private SaleProductAdapter adapter;
	private int saleId;//特卖id
	/**
	 * Seconds left until the sale ends; goTimer sets it and each MyTimerTask tick subtracts one.
	 */
	long timeformillis = 0l;
	private SaleList salelist;

	/**
	 * Cleared when a reply leaves the list no longer than start; only load-more checks it, and
	 * sort and pull-down set it back to true.
	 */
	private boolean isHaveMore = true;//是否还有更多
	/**
	 * Set while a request is outstanding so pull-down and load-more do not start a second one;
	 * cleared on the offline path and in the callback.
	 */
	private boolean isLoading = false;
	/**
	 * True only for a load-more request: its reply is appended and its failure rolls start back.
	 * False makes the reply replace the whole list.
	 */
	private boolean isRefresh = false;
	private boolean isConditionChange = false;

	private boolean isSortChange = false;//判断是否点击了排序
	private boolean isFirst = true;//是否是第一次加载页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_product_list);

		// Read once here and appended to every request body before hashing into the sign header.
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		initHeader();
		initWidget();
		setWidgetState();
		// Defaults to HomeActivity when the extra is absent; only that source fills jo, so any
		// other source sends an empty body.
		from = getIntent().getExtras().getString("from", "HomeActivity");
		jo = new JsonObject();
		if (from.equals("HomeActivity")) {
			saleId = getIntent().getExtras().getInt("saleId");
			jo.addProperty("saleId", saleId);
			jo.addProperty("orderby", orderby);
			jo.addProperty("num", NUM);
			jo.addProperty("start", start);
			Log.i(TAG, "jo参数-->" + jo);
		}
		getSaleProductList(jo);
	}

	@Override
	public void initHeader() {
	}

	@Override
	public void initWidget() {
		iv_time_floag = (ImageView) findViewById(R.id.iv_time_floag);

		tv_sale_day = (TextView) findViewById(R.id.tv_sale_day);
		tv_sale_hour = (TextView) findViewById(R.id.tv_sale_hour);
		tv_sale_minute = (TextView) findViewById(R.id.tv_sale_minute);
		tv_sale_second = (TextView) findViewById(R.id.tv_sale_second);

		tv_sale_day_bg = (TextView) findViewById(R.id.tv_sale_day_bg);
		tv_sale_hour_bg = (TextView) findViewById(R.id.tv_sale_hour_bg);
		tv_sale_minute_bg = (TextView) findViewById(R.id.tv_sale_minute_bg);
		tv_sale_second_bg = (TextView) findViewById(R.id.tv_sale_second_bg);
		pl_saleproductlist = (PullToRefreshGridView) findViewById(R.id.pl_saleproductlist);
		tv_zhekou = (TextView) findViewById(R.id.tv_zhekou);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_monthsalecount = (TextView) findViewById(R.id.tv_monthsalecount);
		layout_refresh_footer = (LinearLayout) findViewById(R.id.layout_refresh_footer);

		ll_zhekou = (LinearLayout) findViewById(R.id.ll_zhekou);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_monthsalecount = (LinearLayout) findViewById(R.id.ll_monthsalecount);
		tv_sale_title = (TextView) findViewById(R.id.tv_sale_title);
		sale_title_edit = (Button) findViewById(R.id.sale_title_edit);
		btn_right_sale = (ImageView) findViewById(R.id.iv_right_sale);
	}


	@Override
	public void setWidgetState() {
		// The title comes from the saletitle extra of the launching intent.
		String saletitle = getIntent().getExtras().getString("saletitle");
		tv_sale_title.setText(saletitle);
		sale_title_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		btn_right_sale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toHomeGroup();
			}
		});
		
		// The list and adapter must exist before setListView, which attaches the adapter to the
		// grid.
		saleproduct = new ArrayList<SearchGoods>();
		adapter = new SaleProductAdapter(this);
		setListView();
		// The first click, or a click after another column was active, picks ascending and the
		// next picks descending. The other two buttons get neutral backgrounds, and isRefresh
		// false makes the reply replace the list.
		ll_zhekou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderby == ZHEKOU_ASC) {
					orderby = ZHEKOU_DESC;
					ll_zhekou.setBackgroundResource(R.drawable.zhekou_asc);
				} else {
					orderby = ZHEKOU_ASC;
					ll_zhekou.setBackgroundResource(R.drawable.zhekou_desc);
				}
				isHaveMore = true;
				isRefresh = false;
				ll_price.setBackgroundResource(R.drawable.price_bg);
				ll_monthsalecount.setBackgroundResource(R.drawable.mont_bg);
				doSort();
			}
		});
		ll_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderby == PRICE_ASC) {
					orderby = PRICE_DESC;
					ll_price.setBackgroundResource(R.drawable.price_asc);
				} else {
					orderby = PRICE_ASC;
					ll_price.setBackgroundResource(R.drawable.price_desc);
				}
				isHaveMore = true;
				isRefresh = false;
				ll_zhekou.setBackgroundResource(R.drawable.zhekou_bg);
				ll_monthsalecount.setBackgroundResource(R.drawable.mont_bg);
				doSort();
			}
		});
		// Unlike the other two columns, monthly sales picks descending on its first click and then
		// alternates.
		ll_monthsalecount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderby == MONTHSALECOUNT_DESC) {
					orderby = MONTHSALECOUNT_ASC;
					ll_monthsalecount.setBackgroundResource(R.drawable.mont_desc);
				} else {
					orderby = MONTHSALECOUNT_DESC;
					ll_monthsalecount.setBackgroundResource(R.drawable.mont_asc);
				}
				isHaveMore = true;
				isRefresh = false;
				ll_price.setBackgroundResource(R.drawable.price_bg);
				ll_zhekou.setBackgroundResource(R.drawable.zhekou_bg);
				doSort();
			}
		});
	}

	/**
	 * Reloads from the first page with the new orderby; jo is reused, and addProperty overwrites
	 * the earlier values stored under the same keys.
	 */
	private void doSort() {
		start = 0;
		// Scrolls back to the top so the new first page is what the user sees.
		gv_salelist.setSelection(0);
		if (from.equals("HomeActivity")) {
			jo.addProperty("saleId", saleId);
			jo.addProperty("orderby", orderby);
			jo.addProperty("num", NUM);
			jo.addProperty("start", start);
		}
		getSaleProductList(jo);

	}

	/**
	 * 
	 * @Description: 设置GridView
	 */
	private void setListView() {
		// 下拉刷新
		pl_saleproductlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down is ignored while a request runs; otherwise it reloads the first page
				// with the current sort into a fresh jo.
				if (!isLoading) {
					isConditionChange = false;
					isRefresh = false;
					isHaveMore = true;
					start = 0;
					jo = new JsonObject();
					if (from.equals("HomeActivity")) {
						jo.addProperty("saleId", saleId);
						jo.addProperty("orderby", orderby);
						jo.addProperty("num", NUM);
						jo.addProperty("start", start);
					}
					Log.i(TAG, "下拉式提交的参数Jo+++" + jo);
					getSaleProductList(jo);
				}
			}
		});

		// 上拉加载更多
		pl_saleproductlist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// For example, after the first page start becomes 10 and items from offset 10 are
				// requested; the footer stays visible until the callback hides it.
				if (!isLoading && isHaveMore) {
					layout_refresh_footer.setVisibility(View.VISIBLE);
					isRefresh = true;
					start += NUM;
					jo = new JsonObject();
					if (from.equals("HomeActivity")) {
						jo.addProperty("saleId", saleId);
						jo.addProperty("orderby", orderby);
						jo.addProperty("num", NUM);
						jo.addProperty("start", start);
					}
					Log.i(TAG, "上拉加载更多提交的参数jo----" + jo);
					getSaleProductList(jo);

				}
			}
		});

		// The grid is the view wrapped by the pull-to-refresh widget; the footer starts hidden and
		// is only shown during load-more.
		gv_salelist = pl_saleproductlist.getRefreshableView();
		layout_refresh_footer.setVisibility(View.GONE);
		gv_salelist.setNumColumns(2);
		gv_salelist.setHorizontalSpacing(9);
		gv_salelist.setVerticalSpacing(9);
		gv_salelist.setScrollbarFadingEnabled(false);
		registerForContextMenu(gv_salelist);
		gv_salelist.setAdapter(adapter);
		// Opens the detail screen for the tapped item, passing its stock-detail and goods ids, the
		// fixed source type, the sale id and this screen as the source.
		gv_salelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchGoods spl = saleproduct.get(position * 2);
				Intent intent = new Intent(SaleProductListActivity.this, GoodDetailsActivity.class);
				intent.putExtra("from", "SaleProductListActivity");
				intent.putExtra("GoodsStockDetailId", spl.GoodsStockDetailId);
				intent.putExtra("GoodsId", spl.GoodsId);
				intent.putExtra("goodsSourceType", goodsSourceType);
				intent.putExtra("saleId", saleId);

				startActivity(intent);

			}
		});

	}


	/**
	 * 
	 * @Description: 数据请求
	 */
	private void getSaleProductList(JsonObject jo) {
		// Set before anything else so the listeners see a request in progress.
		isLoading = true;
		// The sign covers the JSON text of the same jo that is sent as the body, followed by the
		// token.
		String sign = jo.toString() + interfacetoken;
		// 只记录签名摘要，不输出令牌
		Log.i(TAG, "sign=====>" + MD5Util.getMD5String(sign));
		String url = "https://api.shop.example/AndroidApi/Goods/SaleProductList.do";
		// Offline: nothing is sent, the loading state and spinner are reset at once and the user
		// is told to check the connection.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络连接！";
			isLoading = false;
			pl_saleproductlist.onRefreshComplete();
			layout_refresh_footer.setVisibility(View.GONE);
			UiHelper.showSystemDialog(SaleProductListActivity.this, msg);
		} else {
			this.startProgressBar("加载数据...", new Thread(), true);
			// POSTs jo as JSON with device, version, channel and sign headers; the reply is parsed
			// as a JsonObject and handed to the callback.
			Ion.with(SaleProductListActivity.this, url).addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "m6go_anzhuo").addHeader("version", M6go.appVersionName)
					.addHeader("mobileSN", M6go.deviceId).addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
						
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							// Loading state, refresh spinner, footer and progress bar are reset
							// first, whatever the outcome.
							isLoading = false;
							isFirst = false;
							pl_saleproductlist.onRefreshComplete();
							layout_refresh_footer.setVisibility(View.GONE);
							closeProgressBar();
							if (result == null) {
								if (e != null) {
									Log.e(TAG, "request failed", e);
								}
								// A failed load-more undoes its start += NUM so the same page is
								// asked for again next time.
								if (isRefresh) {
									start -= NUM;
								}
								UiHelper.showSystemDialog(SaleProductListActivity.this, "加载数据失败，请稍后重试！");
								layout_refresh_footer.setVisibility(View.GONE);
							} else {
								// Only code 200 with an object in msg updates the screen; any
								// other reply leaves the list and countdown as they were.
								if (result.get("code").getAsString().equals("200")) {
									Gson gson = new Gson();
									JsonElement je = result.get("msg");
									if (je.isJsonObject()) {
										salelist = gson.fromJson(je, SaleList.class);
										tempList = salelist.SaleGoodsList;
										// Load-more appends the page to the held list; any other
										// load replaces the list with the page itself.
										if (isRefresh) {
											saleproduct.addAll(tempList);
										} else {
											saleproduct = tempList;
										}
										// Example: start 10 with 10 items held and an empty page
										// returned gives 10 <= 10, so load-more stops; a first
										// load that returns nothing gives 0 <= 0.
										if (saleproduct.size() <= start) {
											isHaveMore = false;
											layout_refresh_footer.setVisibility(View.GONE);
										}
										iv_time_floag.setVisibility(View.VISIBLE);
										// The countdown restarts from the server times on every
										// successful reply.
										goTimer(salelist.NowDateStr, salelist.SaleEndDateStr);
										
										adapter.setProducts(saleproduct, saleId);
									}

								}
							}

						}
					});
		}
	}

	/**
	 * 
	 * @Description: 倒计时
	 */
	private SimpleDateFormat format;
	private long day;
	private long hour;
	private long minute;
	private long second;
	private MyTimerTask task;
	private Timer timer;

	private void goTimer(String NowDateStr, String SaleEndDateStr){
		

		// Any running countdown is stopped first. A cancelled Timer cannot schedule again, so a
		// new one is created each time.
		stopTimer();
		timer = new Timer();
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long d1, d2;
			d1 = format.parse(SaleEndDateStr).getTime();
			d2 = format.parse(NowDateStr).getTime();
			// The difference between the two parsed times, in whole seconds; an end time 3661000
			// ms after now gives 3661.
			timeformillis = ((d1 - d2) / 1000);
			Log.i(TAG, "" + timeformillis);
			// A sale that has already ended shows zeros and returns before any task is scheduled.
			if (timeformillis <= 0) {
				tv_sale_day.setText("0");
				tv_sale_hour.setText("00");
				tv_sale_minute.setText("00");
				tv_sale_second.setText("00");
				return;
			}
			timeUtil(timeformillis);
			Log.i(TAG, hour + "小时\n" + minute + "分钟\n" + second + "秒钟");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		task = new MyTimerTask();
		// The first tick runs immediately and then every 1000 ms; each tick subtracts a second
		// before displaying.
		timer.schedule(task, 0, 1000);
	}

	/**
	 * 
	 * @Description: 转跳到分组
	 */
	private void toHomeGroup() {
		Intent intent = new Intent(SaleProductListActivity.this, HomeGroupActivity.class);
		startActivity(intent);
		finish();

	}
	/**
	 * The null checks cover the first call, made before any timer exists.
	 */
	private void stopTimer() {
		if (timer != null && task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}
	/*
	 * 倒计时需要的设置
	 * 
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the Timer's own thread, so each tick moves onto the UI thread
			// before changing timeformillis or touching views.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The fields are recomputed from the decremented total. Values under 10 are
					// zero-padded, and a day count of zero hides both day views.
					timeformillis--;
					timeUtil(timeformillis);
					//天
					if (day >= 10) {
						tv_sale_day.setText(day + "");
						tv_sale_day_bg.setVisibility(View.VISIBLE);
					} else if (day <= 0) {
						tv_sale_day.setVisibility(View.GONE);
						tv_sale_day_bg.setVisibility(View.GONE);
					} else {
						tv_sale_day.setText("0" + day);
						tv_sale_day_bg.setVisibility(View.VISIBLE);
					}
					//时
					if (hour >= 10) {
						tv_sale_hour.setText(hour + "");
						tv_sale_hour_bg.setVisibility(View.VISIBLE);
					} else if (hour < 10) {
						tv_sale_hour.setText("0" + hour);
						tv_sale_hour_bg.setVisibility(View.VISIBLE);

					}
					//分
					if (minute >= 10) {
						tv_sale_minute.setText(minute + "");
						tv_sale_minute_bg.setVisibility(View.VISIBLE);
					} else if (minute < 10) {
						tv_sale_minute.setText("0" + minute);
						tv_sale_minute_bg.setVisibility(View.VISIBLE);

					}
					//秒重点
					if (second >= 10) {
						tv_sale_second.setText(second + "");
						tv_sale_second_bg.setVisibility(View.VISIBLE);
					} else if (second == -1) {
						tv_sale_second.setText("59");
						tv_sale_second_bg.setVisibility(View.VISIBLE);
					} else if (second < 10) {
						tv_sale_second.setText("0" + second);
						tv_sale_second_bg.setVisibility(View.VISIBLE);
					}
					// Reaching zero ends the countdown; cancel stops the timer thread and purge
					// drops the cancelled task.
					if (timeformillis <= 0) {
						timer.cancel();
						timer.purge();
					}
				}
			});
		}
	}

	/**
	 * Splits a count of seconds using 86400, 3600 and 60; for example 90061 gives 1 day, 1 hour, 1
	 * minute and 1 second. The results go into the shared day, hour, minute and second fields that
	 * each tick reads.
	 */
	private void timeUtil(Long timeformillis) {
		int ss = 1;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;
		long tempDay = timeformillis / dd;
		long tempHour = (timeformillis - tempDay * dd) / hh;
		long tempMinute = (timeformillis - tempDay * dd - tempHour * hh) / mi;
		long tempSecond = timeformillis - tempDay * dd - tempHour * hh - tempMinute * mi;
		day = tempDay;
		hour = tempHour;
		minute = tempMinute;
		second = tempSecond;
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so ticks do not keep updating views after the activity is gone.
		stopTimer();
		super.onDestroy();
	}

}
