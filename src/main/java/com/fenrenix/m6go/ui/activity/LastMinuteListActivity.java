/*
 * Shows a paged list of limited-time sale goods that can be filtered by category through a popup
 * grid. onCreate reads the from and categoryId extras, fills the shared request body jo, and
 * starts both the goods request and the category request. Pulling down reloads from start 0 and
 * replaces lg_list. Reaching the last row fetches the next NUM rows and appends them. Picking a
 * category resets paging and reloads. The isLoading, isRefresh and isHaveMore flags, together with
 * start, tie the listeners to the asynchronous callbacks.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.pulltorefresh.PullToRefreshBase;
import com.library.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.library.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.library.pulltorefresh.PullToRefreshListView;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.LastMinuteCategory;
import com.fenrenix.m6go.entity.LastMinuteGoodsList;
import com.fenrenix.m6go.ui.adapter.LastMinuteCategoryAdapter;
import com.fenrenix.m6go.ui.adapter.LastMinuteListAdapter;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LastMinuteListActivity extends BaseActivity {

	protected static final String TAG = "LastMinuteListActivity";
	/**
	 * Sent unchanged as the salesId extra when a goods row is opened, just as GOODSSOURCETYPE goes
	 * as goodsSourceType.
	 */
	public static final int SALESID = 0; // 促销活动ID
	public static final int GOODSSOURCETYPE = 1;// 商品来源

	private ListView lv;

	private PopupWindow popupWindow;

	private GridView gvCategory;
	private Button btnCancel;

	private TextView text_title;
	// 类目
	private TextView text_filtrate;

	private PullToRefreshListView pv_list;

	private View footer;

	private LastMinuteListAdapter adapter;

	private LastMinuteCategoryAdapter categoryAdapter; // 限时抢购分类adapter

	private String from;

	/**
	 * Request body for both endpoints and the input to the sign header. The pull and paging
	 * listeners replace it, while a category pick overwrites its properties in place.
	 */
	private JsonObject jo;

	private int categoryId = 0;

	/**
	 * Page size: sent as num and used as the step for start. During paging, a reply shorter than
	 * this ends paging.
	 */
	private final int NUM = 10;

	// 从第几条数据开始取
	private int start = 0;
	/**
	 * Backing list handed to the adapter through resetData after each successful goods reply. It
	 * is cleared on pull-down and on a category pick.
	 */
	private List<LastMinuteGoodsList> lg_list = new ArrayList<LastMinuteGoodsList>();
	private boolean isLoading = false; // 是否正在加载数据
	private boolean isConditionChange = false; // 判定条件是否改变
	/**
	 * Read in the goods callback: false clears lg_list before adding the reply, true appends it
	 * and checks for a short page.
	 */
	private boolean isRefresh = false; // 上拉刷新 or 下拉刷新
	/**
	 * Gates the last-item listener. An empty reply or a short appended page sets it false, and
	 * pull-down or a category pick sets it back to true.
	 */
	private boolean isHaveMore = true; // 是否有更多数据

	private SimpleDateFormat format;
	private String lastMinuteTitle;

	long timeformillis = 0;

	private ArrayList<LastMinuteCategory> categories;
	/**
	 * Index in categories of the currently selected entry, or -1 before any match, so a new pick
	 * can clear the old isSelected flag.
	 */
	private int lastPosition = -1;
	String interfacetoken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last_minute_product);
		
		// Appended to the JSON body text before MD5 hashing to form the sign header of both
		// requests.
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		
		initHeader();
		initWidget();
		setWidgetState();
		// The launching intent must carry extras with a from string, because both lines
		// dereference them. categoryId is parsed as a decimal string, and its default 0 matches
		// the built-in first category.
		from = getIntent().getExtras().getString("from");
		categoryId = Integer.parseInt(getIntent().getExtras().getString("categoryId", "0"));
		jo = new JsonObject();
		// jo is filled only for this from value, so any other caller sends an empty body. The pull
		// and paging listeners also request only under this value.
		if (from.equals("LastMinuteList")) {
			jo.addProperty("catalogId", categoryId);
			jo.addProperty("num", NUM);
			jo.addProperty("start", start);
			isConditionChange = true;
		}
		// Must run before getLastMinuteCategory so that its callback has a list to append to and
		// an adapter already holding it.
		initCategory();
		getLastMinuteList(jo);
		getLastMinuteCategory();
	}
	/**
	 * Seeds categories with one entry whose catalogId is 0, so the grid has a choice before the
	 * server replies. Server categories land after it, at index 1 onward.
	 */
	private void initCategory() {
		categories = new ArrayList<LastMinuteCategory>();
		LastMinuteCategory category = new LastMinuteCategory();
		category.catalogName = "全部";
		category.catalogId = 0;
		categories.add(category);
		categoryAdapter = new LastMinuteCategoryAdapter(categories, this);
	}
	/***
	 * 获得限时抢购列表信息
	 */
	@SuppressWarnings("unchecked")
	private void getLastMinuteList(JsonObject jo) {
		// Set before the network check so the pull and paging listeners ignore new triggers. It is
		// cleared on the offline path or when the callback runs.
		isLoading = true;
		// The sign is built from the same jo that becomes the body, so the hashed text matches
		// what is sent.
		final String sign = jo.toString() + interfacetoken;
		Log.i(TAG, "提交的参数jo:" + jo);
		// 如果网络不可用
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			isLoading = false;
			pv_list.onRefreshComplete();
			footer.setVisibility(View.GONE);
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		} else {
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(LastMinuteListActivity.this, "https://api.m.shop.example/AndroidApi/Goods/LastMinuteList.do").addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName).addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "m6go_anzhuo").addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							// Loading, pull spinner and progress bar are released before the
							// result is examined, so the UI unblocks even when result is null.
							isLoading = false;
							pv_list.onRefreshComplete();
							closeProgressBar();
							Log.i(TAG, "服务器返回数据:" + result);
							// A null result means the request failed: only the footer is hidden
							// and the list keeps its rows.
							if (result == null) {
								footer.setVisibility(View.GONE);
							} else if (result.get("code").getAsString().equals("200")) {
								// Expects msg to be an object holding the lastMinuteGoodsList
								// array.
								JsonElement je = result.get("msg").getAsJsonObject().get("lastMinuteGoodsList").getAsJsonArray();
								if (je.isJsonArray()) {
									Gson gson = new Gson();
									Type type = new TypeToken<List<LastMinuteGoodsList>>() {
									}.getType();
									ArrayList<LastMinuteGoodsList> lmgList = gson.fromJson(je, type);
									Log.i(TAG, "返回结果:" + lmgList);
									// An empty page stops paging and leaves lg_list as it was,
									// whichever mode was active.
									if (lmgList != null && lmgList.size() <= 0) {
										isHaveMore = false;
										footer.setVisibility(View.GONE);
									} else {
										// 是下拉刷新还是上拉加载更多
										if (!isRefresh) {
											Log.i(TAG, "下拉刷新，添加商品");
											lg_list.clear();
											lg_list.addAll(lmgList);
										} else {
											// Example with 25 goods: pages at start 0, 10 and 20
											// return 10, 10 and 5 rows. The last page has 5 < NUM,
											// so isHaveMore turns false and the footer hides.
											if (lmgList.size() < NUM) {
												isHaveMore = false;
												footer.setVisibility(View.GONE);
											}
											lg_list.addAll(lmgList);
										}
										adapter.resetData(lg_list);
										isConditionChange = false;
									}
								}
							}
						}
					});
		}
	}
    /**
     * Uses the current jo as both body and sign input, so it must run after onCreate fills jo.
     */
    private void getLastMinuteCategory() {
    	isLoading = true;
    	final String sign = jo.toString() + interfacetoken;
		// 如果网络不可用
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			isLoading = false;
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		} else {
			Ion.with(LastMinuteListActivity.this, "https://api.m.shop.example/AndroidApi/system/LastMinuteCategoey.do").addHeader("mobileSN", M6go.deviceId)
				.addHeader("version", M6go.appVersionName).addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "m6go_anzhuo").addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							Log.i(TAG, "服务器返回数据:" + result);
							// Here msg must itself be the category array.
							if (result != null && result.get("code").getAsString().equals("200")) {
								JsonElement je = result.get("msg");
								if (je.isJsonArray()) {
									Gson gson = new Gson();
									Type type = new TypeToken<List<LastMinuteCategory>>() {
									}.getType();
									ArrayList<LastMinuteCategory> tempCategories = gson.fromJson(je, type);
									Log.i(TAG, "返回结果====:" + tempCategories);
									// Appended after the built-in entry with catalogId 0, so
									// server indexes shift up by one inside categories.
									categories.addAll(tempCategories);
									
									// Marks each category whose catalogId equals categoryId; the
									// last match sets lastPosition and the title. If nothing
									// matches, lastPosition stays -1 and the title stays 全部分类.
									for (int i = 0; i < categories.size(); i++) {
										LastMinuteCategory category = categories.get(i);
										if(category.catalogId == categoryId){
											category.isSelected = true;
											lastPosition = i;
											text_title.setText(category.catalogName);
										}
									}
								}
						}
					}
		
				});
	}
    }
	@Override
	public void initHeader(){
		showTitle("限时抢购列表");
		showLeftBackButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		pv_list = (PullToRefreshListView) findViewById(R.id.lv_last_minute_list);
		adapter = new LastMinuteListAdapter(this);
		text_title = (TextView) findViewById(R.id.text_title);
		text_filtrate = (TextView) findViewById(R.id.text_filtrate);
		// Placeholder title until the category reply names the matching category.
		text_title.setText("全部分类");
	}

	@Override
	public void setWidgetState() {
		setListView();
		// The activity itself is the listener; onClick routes this view to showTypePopup.
		text_filtrate.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_filtrate:
			showTypePopup();
			break;

		default:
			break;
		}
	}

	/* 显示筛选类型popupWindow */
	private void showTypePopup() {
		// The popup and grid are built once and reused. The grid shares categoryAdapter, so
		// categories that arrive later still show up.
		if (popupWindow == null) {
			View view = View.inflate(this, R.layout.type_popup_menu, null);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			gvCategory = (GridView) view.findViewById(R.id.gv_type_popup_menu);
			btnCancel = (Button) view.findViewById(R.id.btn_spm_cancel);

			gvCategory.setAdapter(categoryAdapter);

			// PopupWindow needs a background drawable for outside touches to dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 能够点击弹窗外部区域使弹窗消失
			popupWindow.setOutsideTouchable(true);
			// 设置可以获取焦点
			popupWindow.setFocusable(true);
			// 设置popup的动画
			popupWindow.setAnimationStyle(R.style.sharePopupAnimation);
			// 显示弹窗
			popupWindow.showAtLocation(text_filtrate, Gravity.BOTTOM, 0, 0);
		} else {
			popupWindow.showAtLocation(text_filtrate, Gravity.BOTTOM, 0, 0);
		}
		
		// The listeners are set again on every show, each call replacing the previous one.
		gvCategory.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// A pick clears the rows, rewinds start to 0, re-enables paging and overwrites the
				// catalogId, num and start properties of jo before reloading.
				lg_list.clear();
				start = 0;
				isHaveMore = true;
				categoryId = categories.get(position).catalogId;
				jo.addProperty("catalogId", categoryId);
				jo.addProperty("num", NUM);
				jo.addProperty("start", start);
				getLastMinuteList(jo);
				
				// Moves the selection flag: going from index 0 to 3 clears categories[0], sets
				// categories[3], and lastPosition becomes 3.
				if(lastPosition != -1){
					categories.get(lastPosition).isSelected = false;
				}

				categories.get(position).isSelected = true;
				categoryAdapter.refresh(categories);
				lastPosition = position;
				text_title.setText(categories.get(position).catalogName);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	private void setListView() {

		// Ignored while a request is in flight. It builds a fresh jo at start 0 in replace mode.
		pv_list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.i(TAG, "下拉刷新.......");
				if (!isLoading) {
					isConditionChange = false;
					isRefresh = false; // 下拉刷新
					isHaveMore = true; // 重置有无更多数据为true
					start = 0; // 重置从第0条数据开始取
					jo = new JsonObject();
					if (from.equals("LastMinuteList")) {
						jo.addProperty("catalogId", categoryId);
						jo.addProperty("num", NUM);
						jo.addProperty("start", start);
						getLastMinuteList(jo);
					}
				}
			}
		});

		// Each trigger advances start by NUM before requesting, so successive pages ask for 0,
		// then 10, then 20.
		pv_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				System.out.println("isloding...>" + isLoading + ",isHaveMore===>" + isHaveMore);
				if (!isLoading && isHaveMore) {
					Log.i(TAG, "上拉刷新.....");
					footer.setVisibility(View.VISIBLE);
					isRefresh = true; // 上拉刷新
					start = start + NUM;
					jo = new JsonObject();
					if (from.equals("LastMinuteList")) {
						jo.addProperty("catalogId", categoryId);
						jo.addProperty("num", NUM);
						jo.addProperty("start", start);
						getLastMinuteList(jo);
					}

				}
			}
		});

		lv = pv_list.getRefreshableView();
		// The footer is added before setAdapter and shown only while a further page is loading.
		footer = View.inflate(this, R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(footer, M6go.screenWidthScale);
		footer.setVisibility(View.GONE);
		lv.addFooterView(footer);
		registerForContextMenu(lv);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the row view's tag rather than the adapter position, so
				// every row must carry its LastMinuteGoodsList as its tag.
				LastMinuteGoodsList lg = (LastMinuteGoodsList) view.getTag();
				Intent intent = new Intent(LastMinuteListActivity.this, GoodDetailsActivity.class);
				Log.i(TAG, "lg.GoodsId-->" + lg.goodsName);
				Log.i(TAG, "lg.GoodsStockDetailId--->" + lg.goodsStockDetailId);
				intent.putExtra("from", "LastMinuteListActivity");
				intent.putExtra("GoodsId", lg.goodsId);
				intent.putExtra("GoodsStockDetailId", lg.goodsStockDetailId);// 商品仓库Id
				intent.putExtra("goodsSourceType", GOODSSOURCETYPE);
				intent.putExtra("salesId", SALESID);
				startActivity(intent);
			}
		});
	}
}
