/*
 * Shows the flash-sale venue list as a pull-to-refresh list whose refresh gesture fetches sale
 * entries from the shop API. Each entry's now and end timestamps become a remaining-milliseconds
 * string, and both the strings and the entries go to the adapter. The adapter holds the activity's
 * string list by reference, so the callback refills that list in place before resetting the
 * adapter's entries. The isLoading flag blocks a second request while one is in flight. Tapping a
 * row opens that venue's product list with its id and title.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.pulltorefresh.PullToRefreshBase;
import com.library.pulltorefresh.PullToRefreshListView;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.LastMinute;
import com.fenrenix.m6go.ui.adapter.LastMinuteAdapter;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LastMinuteActivity extends BaseActivity {

	protected static final String TAG = "LastMinuteActivity";
	private List<LastMinute> datas = new ArrayList<LastMinute>();
	private PullToRefreshListView lv_last_minute = null;
	private LastMinuteAdapter adapter;
	private ListView lv;
	private View footer;
	private List<LastMinute> temp;
	/**
	 * Holds the gap computed by the most recent goTimer call, which overwrites it and returns it.
	 */
	long timeformillis = 0;
	private SimpleDateFormat format;
	/**
	 * Set when a request starts and cleared by the offline branch or the callback; the refresh
	 * listener ignores pulls while it is true.
	 */
	private boolean isLoading = false;
	private boolean isHaveMore = true;
	private boolean isRefresh = false;
	/**
	 * Countdown strings shared with the adapter, one per entry in response order.
	 */
	private List<String> list;
	private boolean isConditionChange = false;
	String interfacetoken;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last_minute);
		// Read once at creation and appended to the request body before hashing, so every request
		// in this activity signs with the same token.
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		list = new ArrayList<String>();
		isConditionChange = true;
		from = getIntent().getStringExtra("from");
		initHeader();
		initWidget();
		setWidgetState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		datas.clear();
	}

	@Override
	public void initHeader() {
		showTitle("限时抢购卖场");
		// Only a caller that passed "HomeActivity" as the from extra gets a back button.
		if (from != null) {
			if (from.equals("HomeActivity")) {
				showLeftBackButton("", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}

	}

	@Override
	public void initWidget() {
		lv_last_minute = (PullToRefreshListView) findViewById(R.id.lv_last_minute);
		adapter = new LastMinuteAdapter(this, list);
		lv_last_minute.setAdapter(adapter);

	}

	@Override
	public void setWidgetState() {
		setListView();
	}

	private void getLastMinute() {
		isLoading = true;
		JsonObject jo = new JsonObject();
		// The sign header is the MD5 of the request body's JSON text followed by the stored token.
		String sign = jo.toString() + interfacetoken;
		// When offline, the loading state is undone and the pull indicator stopped so a later pull
		// can retry.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
			isLoading = false;
			lv_last_minute.onRefreshComplete();
			footer.setVisibility(View.GONE);
		} else {
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(this, "https://api.shop.example/AndroidApi/System/LastMinuteList.do")
					.addHeader("mobileSN", M6go.deviceId)
					.addHeader("version", M6go.appVersionName)
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "m6go_anzhuo")
					.addHeader("sign", MD5Util.getMD5String(sign)).asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {

						@Override
						public void onCompleted(Exception e, JsonObject result) {
							isLoading = false;
							closeProgressBar();
							lv_last_minute.onRefreshComplete();
							// Ion passes a null result when the request fails; only the footer is
							// hidden then.
							if (result == null) {
								footer.setVisibility(View.GONE);
							} else {
								if (result.get("code").getAsString().equals("200")) {
									Gson gson = new Gson();
									JsonElement je = result.get("msg");
									if (je.isJsonArray()) {
										Type type = new TypeToken<List<LastMinute>>() {
										}.getType();
										temp = new ArrayList<LastMinute>();
										temp = gson.fromJson(je, type);
										// Cleared after parsing so the rebuilt strings line up
										// index by index with temp.
										list.clear();
										if (temp.size() > 0) {
											for (int i = 0; i < temp.size(); i++) {
												// One countdown string per row, appended to the
												// adapter's list in response order; it is
												// cleared before each refresh adds its rows.
												String goTimer = goTimer(temp.get(i).lastMinuteNowDateStr, temp.get(i).lastMinuteEndDateStr)
														+ "";
												list.add(goTimer);
											}
										}
										// The countdown strings are added before this call so the
										// adapter sees both lists at the same length.
										adapter.resetData(temp);
										isConditionChange = false;
										footer.setVisibility(View.GONE);
									} else {
										// A msg that is not an array is treated as there being no
										// more data.
										isHaveMore = false;
										footer.setVisibility(View.GONE);
									}
								}
							}
						}
					});
		}
	}

	private void setListView() {
		lv_last_minute.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				System.out.println("下拉刷新.....");
				// A pull during a load is dropped rather than queued.
				if (!isLoading) {
					footer.setVisibility(View.VISIBLE);
					isConditionChange = false;
					isRefresh = false;
					isHaveMore = true;
					getLastMinute();
				}
			}
		});
		lv = lv_last_minute.getRefreshableView();
		// The footer is created here, before any refresh can run getLastMinute, which shows and
		// hides it.
		footer = View.inflate(LastMinuteActivity.this, R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(footer, M6go.screenWidthScale);
		footer.setVisibility(View.GONE);
		lv.addFooterView(footer);
		registerForContextMenu(lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on the adapter having stored each row's LastMinute as the row view's tag.
				LastMinute lm = (LastMinute) view.getTag();
				int lastMinuteId = lm.lastMinuteId;
				String lastMinuteTitle = lm.lastMinuteTitle;
				System.out.println("lastMinuteId==================>"
						+ lastMinuteId);
				Log.i(TAG, lastMinuteId + "");
				Intent intent = new Intent(LastMinuteActivity.this,
						LastMinuteListActivity.class);
				intent.putExtra("from", "LastMinuteActivity");
				intent.putExtra("lastMinuteId", lastMinuteId);
				intent.putExtra("lastMinuteTitle", lastMinuteTitle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Both strings use the yyyy-MM-dd HH:mm:ss pattern; a now of 10:00:00 and an end of 12:30:00
	 * on the same day gives 9,000,000 ms.
	 */
	public long goTimer(String lastMinuteNowDateStr, String lastMinuteEndDateStr) {
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			timeformillis = format.parse(lastMinuteEndDateStr).getTime()
					- format.parse(lastMinuteNowDateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeformillis;
	}
}
