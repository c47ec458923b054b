/*
 * Shows the signed-in user's account summary and a paged list of their orders, with a header for
 * managing addresses and coupons and a logout button. Each onResume reads the stored user id and
 * either opens the login screen or resets paging and fetches user info. A successful user-info
 * reply fills the header and requests the first order page. Scrolling to the end requests further
 * pages. Both requests carry an MD5 signature of the JSON body plus the stored interface token,
 * and they share the paging flags and a generation counter.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Order;
import com.fenrenix.m6go.entity.UserInfo;
import com.fenrenix.m6go.ui.adapter.OrderAdapter;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity {
	/**
	 * Incremented on each resume that reloads. Every request captures the value and its callback
	 * returns early if it has changed. So if a generation-1 reply arrives after a resume bumped
	 * the counter to 2, it cannot append old orders to the freshly cleared list.
	 */
	private int loadGeneration = 0;	// 订单请求批次
	
	public static final String AppID = "YOUR_QQ_APP_ID";			// QQ登录			
	private OrderAdapter adapter	 = null;					// 订单列表适配器
	private String auth				 = null;
	private String password   		 = null;
	private String interfacetoken	 = null;
	protected Tencent mTencent		 = null;					// QQ登录
	private String userId			 = null;
	private View footer				 = null;					// listView脚
	/**
	 * Page size sent as "num". It also marks the last page: a reply with fewer than 10 orders
	 * stops further paging.
	 */
	private final int NUM			 = 10;						// 订单列表每页数量
	/**
	 * Offset sent as "start". It goes 0, 10, 20 as the scroll listener advances it by NUM, and
	 * resume resets it to 0.
	 */
	private int start				 = 0;						// 订单列表起始位置
	
	private TextView       txt_user  						= null;	// 用户名
	private TextView	   txt_balance 						= null;	// 余额
	private TextView	   txt_grade						= null;	// 会员等级
	private TextView 	   txt_discount 					= null;	// 优惠
	private LinearLayout   layout_manage_address 			= null;	// 管理地址
	private LinearLayout   layout_manage_coupons			= null;	// 管理我的优惠券
	private ListView       lv_order	 						= null;	// 订单列表
	
	private UserInfo	   userInfo		 					= null;	// 用户信息
	
	private List<Order>	   orders							= new ArrayList<Order>();		
	
	private boolean		   isHaveMore 						= true; // 是否有更多订单记录
	private boolean 	   isLoading 						= false;// 是否正在加载订单记录
	/**
	 * Set true only after an order page loads successfully, so scroll events before the first page
	 * arrives never trigger a fetch.
	 */
	private boolean 	   isRefresh 						= false;// 是否刷新订单记录
	private boolean 	   isFirstLoding 					= true;
																
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		mTencent = Tencent.createInstance(AppID, PersonalCenterActivity.this);		// QQ登录
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		password = PreferencesUtil.getPreferences("password", "");
		auth = PreferencesUtil.getPreferences("auth", "");
		System.out.println("userId==>" + userId);
		// initWidget must run before setWidgetState, because the latter attaches header, footer
		// and adapter to the list and adapter that initWidget creates.
		initHeader();
		initWidget();
		setWidgetState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so a login or logout done in another screen takes effect here.
		userId = PreferencesUtil.getPreferences("userid", "");	
		
		// With no user id, the login screen opens, tagged with this screen as its origin.
		if(StringUtil.isEmpty(userId)) {	
			Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
			intent.putExtra("from", "PersonalCenterActivity");
			startActivity(intent);
		}
		else {		
			// Paging flags, offset and the order list are reset before the reload so the list is
			// rebuilt from offset 0. Bumping the generation discards replies still in flight.
			isHaveMore = true;
			isLoading = false;
			isRefresh = false;
			start = 0;
			orders.clear();
			loadGeneration++;
			getUserInfo();		// 获取用户信息(余额、会员等级、优惠)
		}
	}

	/**
	 * 获取用户信息(余额、会员等级、优惠)
	 */
	private void getUserInfo() {
		if (!StringUtil.isEmpty(userId)) {
			// Credentials are re-read because a login in another screen may have changed them
			// since onCreate.
			interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
			password = PreferencesUtil.getPreferences("password", "");
			auth = PreferencesUtil.getPreferences("auth", "");
			JsonObject jo = new JsonObject();
			jo.addProperty("auth", auth);
			jo.addProperty("userId", userId);
			jo.addProperty("password", MD5Util.getMD5String(password));
			// The signature is the MD5 of the body's JSON text followed by the interface token. It
			// is sent as the "sign" header, and the password goes in the body as its own MD5.
			String sign = jo.toString() + interfacetoken;
			// Without a network, only a dialog is shown and nothing is requested, so the orders
			// stay empty until the next resume.
			if(!NetWorkUtil.networkCanUse(M6go.context)) {
				String msg = "请检查网络设置！";
				UiHelper.showSystemDialog(PersonalCenterActivity.this, msg);
			}
			else {
				final int gen = loadGeneration;
				Ion.with(PersonalCenterActivity.this, "https://api.mall.example/AndroidApi/user/user_info.do")
				.addHeader("mobileSN", M6go.deviceId)
				.addHeader("version", M6go.appVersionName)
				.addHeader("User-Agent", M6go.userAgent)
				.addHeader("setupChannel", "m6go_anzhuo")
				.addHeader("sign", MD5Util.getMD5String(sign))
				.setJsonObjectBody(jo)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						System.out.println("userinfo.result====>" + result);
						if(gen != loadGeneration) {
							return;
						}
						if(null == result || !result.get("code").getAsString().equals("200")) {
							UiHelper.showSystemDialog(PersonalCenterActivity.this, "获取用户信息失败！");
						}
						// Only a "200" reply fills the header and chains to getOrder, so orders
						// load only after userInfo is set; the adapter needs userInfo alongside
						// the list.
						if(null != result && result.get("code").getAsString().equals("200")) {
							Gson gson = new Gson();
							JsonElement je_msg = result.get("msg");
							userInfo = gson.fromJson(je_msg, UserInfo.class);
							txt_user.setText(userInfo.userName);
							txt_balance.setText(userInfo.balance + "");
							txt_grade.setText(userInfo.level);
							txt_discount.setText(userInfo.discountStr);
							getOrder();		// 获取订单列表
						}					
					}
				});
			}
		}		
	}
	
	/**
	 * 获取订单列表
	 */
	private void getOrder() {
		if (!StringUtil.isEmpty(userId)) {
			interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
			password = PreferencesUtil.getPreferences("password", "");
			auth = PreferencesUtil.getPreferences("auth", "");
			JsonObject jo = new JsonObject();
			jo.addProperty("auth", auth);
			jo.addProperty("userId", userId);
			jo.addProperty("start", start);
			jo.addProperty("num", NUM);
			String sign = jo.toString() + interfacetoken;
			if(!NetWorkUtil.networkCanUse(M6go.context)) {
				String msg = "请检查网络设置！";
				UiHelper.showSystemDialog(PersonalCenterActivity.this, msg);
			}
			else {
				// Set before sending so the scroll listener cannot start a second request for the
				// same page. The matching callback clears it.
				isLoading = true;
				final int gen = loadGeneration;
				Ion.with(PersonalCenterActivity.this, "https://api.mall.example/AndroidApi/order/order_list.do")
				.addHeader("mobileSN", M6go.deviceId)
				.addHeader("version", M6go.appVersionName)
				.addHeader("User-Agent", M6go.userAgent)
				.addHeader("setupChannel", "m6go_anzhuo")
				.addHeader("sign", MD5Util.getMD5String(sign))
				.setJsonObjectBody(jo)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						System.out.println("order.result...>" + result);
						if(gen != loadGeneration) {
							return;
						}
						// Only callbacks of the current generation clear this flag; the stale
						// check above returns before reaching it.
						isLoading = false;
						// A null result, such as a failed connection, ends paging and hides the
						// loading footer.
						if(null == result) {			
							isHaveMore = false;
							footer.setVisibility(View.GONE);
						}
						else {
							if(result.get("code").getAsString().equals("200")) {
								// This enables scroll-triggered paging from now on.
								isRefresh = true;
								Gson gson = new Gson(); 
								JsonElement je_msg = result.get("msg");	
								Type type = new TypeToken<List<Order>>(){}.getType();			
								List<Order> temp = gson.fromJson(je_msg, type);
								// A short page is treated as the last one. For example, start 20
								// returning 4 orders sets isHaveMore false.
								if(temp.size() < NUM) {
									isHaveMore = false;
									footer.setVisibility(View.GONE);
								}
								// New orders are appended, and the whole accumulated list is
								// handed to the adapter with the current userInfo.
								orders.addAll(temp);
								adapter.resetData(orders, userInfo);					
							}
							else {
								// A non-"200" code also ends paging.
								isHaveMore = false;
								footer.setVisibility(View.GONE);
							}
						}
					}
				});
			}	
		}	
	}
	
	@Override
	public void onClick(View v) {
		// This handles the two header rows, which setWidgetState registers with this activity as
		// listener.
		int id = v.getId();
		switch(id) {
		case R.id.layout_manage_address_per:
			doToManageAddress();		// 进入地址管理页面
			break;
		case R.id.layout_manage_coupons_per:
			doToManageCoupons();		// 进入优惠券页面
			break;
		}
	}

	@Override
	public void initHeader() {
		showTitle("个人中心");
		showRightExitButton("退出登录", new View.OnClickListener() {
			public void onClick(View v) {
				doExitLogin();			// 退出登录
			}
		});
	}

	/**
	 * Logout clears the header text and the stored auth, user id, mobile and password, and turns
	 * off auto-login. It then ends any QQ session and notifies the home screen by broadcast.
	 */
	private void doExitLogin() {
		userInfo = null;
		txt_user.setText("");
		txt_balance.setText("");
		txt_grade.setText("");
		txt_discount.setText("");
		PreferencesUtil.putPreferences("auth", "");
		PreferencesUtil.putPreferences("userid", "");
		PreferencesUtil.putPreferences("mobile", "");
		PreferencesUtil.putPreferences("password", "");
		PreferencesUtil.putPreferences("auto_login", false);
		// 登出QQ
		if(mTencent.isSessionValid()) {	
			mTencent.logout(PersonalCenterActivity.this);
		}
		sendBoradcastToHome();
	}

	@Override
	public void initWidget() {
		lv_order = (ListView) findViewById(R.id.lv_order_per);
		adapter = new OrderAdapter(PersonalCenterActivity.this);
	}

	@Override
	public void setWidgetState() {
		// 加载ListView头部View
		View header = View.inflate(PersonalCenterActivity.this, R.layout.activity_personal_center_header, null);	
		// The inflated header is rescaled by the screen-width factor, as is the footer below.
		RelayoutViewTool.relayoutViewWithScale(header, M6go.screenWidthScale);
		txt_user                = (TextView)   		    header.findViewById(R.id.txt_user_per);
		txt_balance             = (TextView)   		 	header.findViewById(R.id.txt_balance_per);
		txt_grade               = (TextView)   		 	header.findViewById(R.id.txt_grade_per);
		txt_discount            = (TextView)   		 	header.findViewById(R.id.txt_discount_per);
		layout_manage_address   = (LinearLayout) 	 	header.findViewById(R.id.layout_manage_address_per);
		layout_manage_coupons	= (LinearLayout) 		header.findViewById(R.id.layout_manage_coupons_per);
		
		// Header and footer are added before setAdapter, the order ListView requires on older
		// platform versions.
		lv_order.addHeaderView(header);
		layout_manage_address.setOnClickListener(PersonalCenterActivity.this);
		layout_manage_coupons.setOnClickListener(PersonalCenterActivity.this);
		
		// 加载ListView底部View
		footer = View.inflate(PersonalCenterActivity.this, R.layout.common_listview_footer, null);	
		RelayoutViewTool.relayoutViewWithScale(footer, M6go.screenWidthScale);
		// The footer starts visible and is hidden whenever a reply shows there are no more orders.
		lv_order.addFooterView(footer);
		lv_order.setAdapter(adapter);		// 设置ListView的适配器
		lv_order.setOnScrollListener(new AbsListView.OnScrollListener() {		// 设置滚动事件监听器
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
						
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// This fires when the last row, which counts header and footer, is on screen and
				// no load is running, more pages exist and a first page has arrived. For example,
				// first 0 plus visible 12 equals total 12 triggers the next page.
				if(visibleItemCount + firstVisibleItem == totalItemCount && totalItemCount > 0 
						&& !isLoading && isHaveMore && isRefresh) {
					footer.setVisibility(View.VISIBLE);
					// The offset is advanced before the request so getOrder sends the next page's
					// start.
					start += NUM;
					getOrder();
				}
			}
		});
	}
	
	/**
	 * 进入地址管理页面
	 */
	private void doToManageAddress() {
		Intent intent = new Intent(PersonalCenterActivity.this, ShippingAddressActivity.class);
		intent.putExtra("from", "PersonalCenterActivity");
		startActivity(intent);
	}
	
	/**
	 * 进入优惠券页面
	 */
	private void doToManageCoupons() {
		Intent intent = new Intent(PersonalCenterActivity.this, CouponActivity.class);
		intent.putExtra("from", "PersonalCenterActivity");
		startActivity(intent);
	}
	
	/**
	 * Every message falls to the default branch and returns without action.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				default:
					return;
			}
		}
	};
}
