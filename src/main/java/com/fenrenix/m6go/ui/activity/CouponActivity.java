/*
 * Shows the user's two kinds of coupons, vouchers (代金券) and full-reduction coupons (满减券), each
 * loaded in pages of ten from its own endpoint. The user picks one, the pick is checked against
 * the current order on the server, and the chosen coupons are handed back to the caller. Control
 * flows from onResume, which chooses which loads to start from preference flags, through the
 * scroll listener, which pages further, to a tap that goes UseClickListener → checkCoupon →
 * localCheck → whetherCheck → setResult. All of these share the dai_jian tab flag, the per-type
 * lists, offsets and end flags, and the two selection slots coupon1/coupon2 read from the
 * launching intent.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Coupon;
import com.fenrenix.m6go.entity.OrderCommit;
import com.fenrenix.m6go.entity.ProductList;
import com.fenrenix.m6go.ui.adapter.CouponListAdapter;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity {
	private static final String TAG = "CouponActivity";
	
	String auth;// 用户认证信息
	String userId;// 用户id
	private ListView lv_coupon;//优惠券显示列表
	private TextView tv_coupon_explain;
	private TextView tv_dai;
	private TextView tv_jian;
	private CouponListAdapter ca_adpter;// 显示优惠券的适配器
	private LinearLayout head_header_dai;//优惠券head中代金券按钮 
	private LinearLayout head_header_jian;
	private Coupon coupon1;//选中的优惠券
	private Coupon coupon2;
	/**
	 * Accumulates every loaded voucher page in order; cleared and re-paged from offset 0 when
	 * onResume sees is_dai_add or refresh_voucher.
	 */
	private List<Coupon> dai = new ArrayList<Coupon>();//优惠券分为两种   代金券
	private List<Coupon> jian = new ArrayList<Coupon>();//优惠券分为两种 满减券
	/**
	 * Selects the active tab everywhere: which endpoint and offset initData uses, which list new
	 * coupons go into, and which list the adapter shows.
	 */
	private boolean dai_jian = true;//true->代金券  false->满减券
	/**
	 * Guards the scroll listener so only one page request is in flight; set when a load starts and
	 * cleared in each load callback.
	 */
	private boolean isLoading = false;// 是否正在加载   --防止滑动时候触发网络请求
	/**
	 * Set once a page comes back shorter than num (or empty with no error), after which scrolling
	 * no longer requests that type.
	 */
	private boolean dai_isLast = false;// 代金是否已经加载完毕
	private boolean jian_isLast = false;// 满减是否已经加载完毕
	/**
	 * Offset sent as "start"; it moves in steps of num, e.g. 0 → 10 → 20, and is stepped back by
	 * undoPageStep when a request fails.
	 */
	private int dai_start = 0;// 代金开始页
	private int jian_start = 0;// 满减开始页
	private int num = 10;//每页显示数量
	/**
	 * Order being placed; checkCoupon sends its productList to the server to validate a coupon.
	 */
	private OrderCommit oc;//提交订单对象
	private String payWay;//支付方式
	private String from = "";
	/**
	 * Item count of the cart; whetherCheck allows a second voucher only when it is at least 2.
	 */
	private int sum_num=0;// 购物车中商品总数
	
	String interfacetoken;//参数加密
	private boolean error=false;//请求出错
	/**
	 * Value of IfHaveCanNotUseCoupon in the order-check reply meaning the chosen coupon cannot be
	 * used for this order.
	 */
	private int NOT_USE_COUPON = 1;//活动不能使用优惠券
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		auth = M6go.preferences.getString("auth", "");// 用户认证信息
		userId = M6go.preferences.getString("userid", "");// 用户id
		
		from = getIntent().getStringExtra("from");
		// Appended to each request's JSON body before hashing to form the "sign" header.
		interfacetoken=PreferencesUtil.getPreferences("interfacetoken", "");
		sum_num = getIntent().getIntExtra("sum_num", 0);
		System.out.println("couponActivity.sum_num====>"+sum_num);
		
		initHeader();
		initWidget();
		setWidgetState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These two flags pick one of three load paths; each flag is reset to false here after use
		// so it acts only once.
		boolean is_dai_add = PreferencesUtil.getPreferences("is_dai_add", false);
		boolean is_man_add = PreferencesUtil.getPreferences("is_man_add", false);
		if(is_dai_add){
			dai.clear();
			dai_start = 0;
			dai_isLast = false;
			initData();
			PreferencesUtil.putPreferences("is_dai_add", false);
		}else if(is_man_add){
			// Switches to the full-reduction tab without clearing jian, so initData requests from
			// the current jian_start.
			dai_jian = false;
			initData();
			PreferencesUtil.putPreferences("is_man_add", false);
		}else{
			// Default path: probe both coupon types; initData2's callback then opens the voucher
			// or the full-reduction tab.
			initData2();
			initData3();
		}
		
		// The loads above only start requests; their callbacks run on completion and compare
		// incoming coupons with these slots to mark them selected.
		coupon1 = (Coupon)getIntent().getSerializableExtra("select_coupon1");
		coupon2 = (Coupon)getIntent().getSerializableExtra("select_coupon2");
		oc = (OrderCommit) getIntent().getSerializableExtra("order_commit");
		payWay = getIntent().getStringExtra("pay_way");
		
		// Flags asking for a reload after a payment; they only reset list, offset and end flag
		// here, and initData's callback sets them back to false.
		boolean refresh_voucher = PreferencesUtil.getPreferences("refresh_voucher", false);// 支付成功需要刷新代金卷列表
		boolean refresh_full_desc = PreferencesUtil.getPreferences("refresh_full_desc", false);//支付成功需要刷新满减券列表
		System.out.println("refresh_voucher:"+refresh_voucher+"refresh_full_desc:"+refresh_full_desc);
		error= PreferencesUtil.getPreferences("error", false);
		if (refresh_voucher) {
			dai_isLast = false;
			dai.clear();
			dai_start = 0;
		}
		if (refresh_full_desc) {
			jian_isLast = false;
			jian.clear();
			jian_start = 0;
		}
		Log.i(TAG, "1111111111111111111111111111111111111111111");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.head_header_dai:
			dai_jin();
			break;
		case R.id.head_header_jian:
			jian_man();
			break; 
		}
	}
	
	@Override
	public void initHeader() {
		showLeftBackButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showTitle("优惠券");// 标题
		// Opens the add-coupon screen, telling it which tab is active.
		showRightExitButton("添加", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent to = new Intent(CouponActivity.this,CouponAddActivity.class);
				to.putExtra("dai_jian",dai_jian);
				startActivity(to);
			}
		});
	}
	
	@Override
	public void initWidget() {
		head_header_dai = (LinearLayout) findViewById(R.id.head_header_dai);
		head_header_jian = (LinearLayout) findViewById(R.id.head_header_jian);
		tv_dai = (TextView) findViewById(R.id.tv_dai);
		tv_jian = (TextView) findViewById(R.id.tv_jian);
		tv_coupon_explain = (TextView) findViewById(R.id.tv_coupon_explain);
		
		lv_coupon = (ListView) findViewById(R.id.lv_coupon);
		// Each coupon row's use button reports to UseClickListener, which reads the Coupon from
		// the view tag.
		ca_adpter = new CouponListAdapter(this, new UseClickListener(), from);
		lv_coupon.setAdapter(ca_adpter);
		lv_coupon.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			/**
			 * 代金卷，满减卷分包加载
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last row is visible; the totalItemCount > 0 check keeps an empty
				// list from triggering a load.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					if (dai_jian) {// 代金
						if (!dai_isLast && !isLoading) {
							// The offset is advanced before initData reads it, e.g. dai_start 0
							// becomes 10 and the request asks for items from 10.
							dai_start += num;
							initData();
						}
					} else {// 满减
						if (!jian_isLast && !isLoading) {
							jian_start += num;
							initData();
						}
					}
				}
			}
		});
	}
	
	@Override
	public void setWidgetState() {
		// Always true on first creation, since the field starts as true, so the voucher
		// explanation is shown first.
		if (dai_jian) {
			tv_coupon_explain.setText("说明：每件商品只能使用一张代金券。一个订单中最多可使用两张代金券。\n温馨提示：如发生退货情况时，券类抵扣的费用将不会返还，特此说明。");
		} else {
			tv_coupon_explain.setText("说明：每个订单只能使用一张满减劵。满减券不能与代金券同时使用。\n温馨提示：如发生退货情况时，券类抵扣的费用将不会返还，特此说明。");
		}
		head_header_dai.setOnClickListener(this);
		head_header_jian.setOnClickListener(this);
	}
	
	protected void initData() {
		// isLoading is set from network availability, so with no network it stays false and
		// undoPageStep below returns the offset instead.
		isLoading = NetWorkUtil.networkCanUse(M6go.context);
		
		JsonObject jo = new JsonObject();
		jo.addProperty("auth", auth);// 用户身份标识
		jo.addProperty("userId", userId);// 用户id
		String request_str;
		if (dai_jian) {// 代金
			jo.addProperty("start", dai_start);
			System.out.println("dai_start====>"+dai_start);
			request_str = "/user/MyCoupon.do";// 优惠券查询
		} else {// 满减
			jo.addProperty("start", jian_start);
			request_str = "/user/MyOrderCoupon.do";// 查询满减券
		}
		jo.addProperty("num", num);
		
		// Sign input is the exact serialized body plus the token, so the body must not change
		// after this line.
		String sign = jo.toString()+interfacetoken;
		
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg="请检查网络设置！";
			// Rolls back the step the scroll listener just made, so the next scroll asks for the
			// same page again.
			undoPageStep();
			UiHelper.showSystemDialog(this, msg);
		}else{
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(this, "https://api.shop.example/AndroidApi" + request_str)
				.addHeader("mobileSN", M6go.deviceId)
				.addHeader("version", M6go.appVersionName)
				.addHeader("User-Agent", M6go.userAgent)
				.addHeader("setupChannel ", "shop_anzhuo")
				.addHeader("sign", MD5Util.getMD5String(sign))
				.setJsonObjectBody(jo)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
		
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						System.out.println("result:"+result);
						closeProgressBar();
						isLoading = false;
						// A null result with an exception counts as a failure; a null result
						// without one is treated as the end of the list and the existing items are
						// redisplayed.
						if (result == null) {
							if (e != null) {
								undoPageStep();
								Toast.makeText(CouponActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
							} else if (dai_jian) {
								dai_isLast = true;
								ca_adpter.resetData(dai, true);
							} else {
								jian_isLast = true;
								ca_adpter.resetData(jian, false);
							}
						} else {
							// Only code "200" is handled; any other code leaves the lists, end
							// flags and loading state otherwise unchanged apart from isLoading.
							if(result.get("code").getAsString().equals("200")){
								JsonElement je_msg = result.get("msg");
								if (je_msg.isJsonArray()) {
									JsonArray array = je_msg.getAsJsonArray();
									Iterator<JsonElement> iterator = array.iterator();
									// A short page marks the end, e.g. 7 items with num 10; a full
									// page of exactly 10 leaves the end open, and the next empty
									// page closes it.
									if (array.size() < num) {
										if (dai_jian) {
											PreferencesUtil.putPreferences("refresh_voucher", false);
											dai_isLast = true;
										} else {
											jian_isLast = true;
											PreferencesUtil.putPreferences("refresh_full_desc", false);
										}
									} else {
										if (dai_jian) {
											PreferencesUtil.putPreferences("refresh_voucher", false);
										} else {
											PreferencesUtil.putPreferences("refresh_full_desc", false);
										}
									}
									while (iterator.hasNext()) {
										JsonElement element = iterator.next();
										Coupon coupon = gson.fromJson(element, Coupon.class);
										// 已选中的优惠券标记为选中状态
										if (coupon1 != null) {
											if (coupon.SN.equals(coupon1.SN)) {
												coupon.State = 2;
											} 
										}
										if (coupon2 != null) {
											if (coupon.SN.equals(coupon2.SN)) {
												coupon.State = 2;
											} 
										}
										// couponType 1 marks a voucher and 2 a full-reduction
										// coupon; whetherCheck and localCheck branch on this
										// value.
										if (dai_jian) {
											coupon.couponType = 1;
											dai.add(coupon);
										} else {
											coupon.couponType = 2;
											jian.add(coupon);
										}
									}
									// The full accumulated list is handed to the adapter again,
									// not just the new page.
									if (dai_jian) {
										ca_adpter.resetData(dai, true);
									} else {
										ca_adpter.resetData(jian, false);
									}
								}						
							}
						}
					}
				});
		}
	}
	
	/**
	 * 分页加载未能取回时，把已前移的起始位置退回
	 */
	private void undoPageStep() {
		// Stepping back only when the offset is at least num keeps it from going below 0, e.g. 10
		// becomes 0 while 0 stays 0.
		if (dai_jian && dai_start >= num) {
			dai_start -= num;
		} else if (!dai_jian && jian_start >= num) {
			jian_start -= num;
		}
	}
	
	/**
	 * 查询优惠卷
	 */
	private void initData2() {
		// Probes the voucher endpoint at dai_start only to choose the opening tab; the coupons it
		// returns are not added to dai.
		isLoading = true;
		
		JsonObject jo = new JsonObject();
		jo.addProperty("auth", auth);// 用户身份标识
		jo.addProperty("userId", userId);// 用户id
		String request_str;
		// 代金
			jo.addProperty("start", dai_start);
			System.out.println("dai_start====>"+dai_start);
			request_str = "/user/MyCoupon.do";// 优惠券查询
		jo.addProperty("num", num);
		String sign = jo.toString()+interfacetoken;
		
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg="请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		}else{
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(this, "https://api.shop.example/AndroidApi" + request_str)
				.addHeader("mobileSN", M6go.deviceId)
				.addHeader("version", M6go.appVersionName)
				.addHeader("User-Agent", M6go.userAgent)
				.addHeader("setupChannel ", "shop_anzhuo")
				.addHeader("sign", MD5Util.getMD5String(sign))
				.setJsonObjectBody(jo)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
		
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						System.out.println("result:"+result);
						closeProgressBar();
						isLoading = false;
						// On a null result "is_dai" is stored as 0 and read back straight away, so
						// the is_dai == 0 branch is the one taken unless is_man is nonzero.
						if (result == null) {
							PreferencesUtil.putPreferences("is_dai", 0);
							// "is_man" is written by initData3's callback; both requests run
							// together, so this may hold the value from that callback or from an
							// earlier visit.
							int is_man = PreferencesUtil.getPreferences("is_man", 0);
							int is_dai = PreferencesUtil.getPreferences("is_dai", 0);
							if(is_man != 0){
								jian_man();
							}else if(is_dai == 0){
								dai_jin();
							}
						} else {
							if(result.get("code").getAsString().equals("200")){
								JsonElement je_msg = result.get("msg");
								if (je_msg.isJsonArray()) {
									// Any JSON array, even an empty one, opens the voucher tab,
									// whose dai_jin then loads the list through initData.
									PreferencesUtil.putPreferences("is_dai", 1);
									dai_jin();
								}						
							}
						}
					}
				});
		}
	}
	/**
	 * 查询满减劵 
	 */
	private void initData3() {
		Log.i(TAG, "333333333333333333333333333333333");
		// isLoading is cleared only in the callback below, so it stays set when the network check
		// fails.
		isLoading = true;
		
		JsonObject jo = new JsonObject();
		jo.addProperty("auth", auth);// 用户身份标识
		jo.addProperty("userId", userId);// 用户id
		
		String request_str;
		// 满减
			jo.addProperty("start", jian_start);
			request_str = "/user/MyOrderCoupon.do";// 查询满减券
		jo.addProperty("num", num);
		String sign = jo.toString()+interfacetoken;
		
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg="请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		}else{
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(this, "https://api.shop.example/AndroidApi" + request_str)
				.addHeader("mobileSN", M6go.deviceId)
				.addHeader("version", M6go.appVersionName)
				.addHeader("User-Agent", M6go.userAgent)
				.addHeader("setupChannel ", "shop_anzhuo")
				.addHeader("sign", MD5Util.getMD5String(sign))
				.setJsonObjectBody(jo)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
		
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						System.out.println("result:"+result);
						closeProgressBar();
						isLoading = false;
						// Records whether the full-reduction endpoint answered with an array, for
						// initData2's callback to read.
						if (result == null) {
							PreferencesUtil.putPreferences("is_man", 0);
						} else {
							if(result.get("code").getAsString().equals("200")){
								JsonElement je_msg = result.get("msg");
								if (je_msg.isJsonArray()) {
									PreferencesUtil.putPreferences("is_man", 1);
								}						
							}
						}
					}
				});
		}
	}
	
	/**
	 * 本地判断用户选择，返回优惠券选择结果
	 * @param c 需要选择的优惠券
	 */
	public void localCheck(Coupon c) {
		for (Coupon cou : dai) {
			System.out.println("更新前:SN:"+cou.SN+"State:"+cou.State);
		}
		System.out.println("SN:"+c.SN+"couponType:"+c.couponType+"State:"+c.State);
		// Nothing changes and the screen stays open when whetherCheck rejects the tap; it has
		// already shown the reason.
		if (whetherCheck(c)) {
			// Tells the order screen that the coupon choice changed.
			PreferencesUtil.putPreferences("refresh_order_commit", true);
			// The list is chosen by the coupon's own type, not by the active tab.
			if (c.couponType == 1) {// 代金券
				System.out.println("更新代金券列表");
				for (Coupon cou : dai) {
					if (cou.SN.equals(c.SN)) {
						System.out.println("00000000000000000"+cou.State);
						// Toggles the matching row: any nonzero State becomes 0 (unselected) and 0
						// becomes 2 (selected).
						cou.State = cou.State != 0 ? 0 : 2;
						break;
					}					
				}
				
				for (Coupon cou : dai) {
					System.out.println("SN:"+cou.SN+"State:"+cou.State);
				}
				ca_adpter.resetData(dai, dai_jian);
			} else {// 满减券
				System.out.println("更新满减券列表");
				for (Coupon cou : jian) {
					if (cou.SN.equals(c.SN)) {
						System.out.println("################"+cou.State);
						cou.State = cou.State != 0 ? 0 : 2;
						break;
					}					
				}
				ca_adpter.resetData(jian, dai_jian);
			}
			// Both slots go back to the caller, even when one is null, together with the active
			// tab.
			Intent intent = new Intent();
			intent.putExtra("select_coupon1", coupon1);
			intent.putExtra("select_coupon2", coupon2);
			intent.putExtra("isDJ", dai_jian);
			setResult(RESULT_OK, intent);
			finish();
		} 
	}
	
	/**
	 * 判断优惠券能否选中或取消，并更新选中的优惠券
	 * 满减券与代金券不能同时使用；一个订单只能使用一张满减券；最多可使用两张代金券，第二张需要至少两件商品。
	 * @param c 点击的优惠券
	 * @return 是否执行选择操作
	 */
	public boolean whetherCheck(Coupon c) {
		// Result starts as true, so deselecting and every accepted selection return true; only the
		// rejection branches clear it.
		boolean b = true;
		Coupon selectedCoupon = c;
		
		System.out.println("state::"+selectedCoupon.State);
		
		// State 2 is a deselect: whichever slot holds the same SN is emptied, and no other rule is
		// checked.
		if (c.State == 2) {
			if (coupon1 != null) {
    			if (coupon1.SN.equals(c.SN)) {
    				System.out.println("取消1");
    				coupon1 = null;
    			}
			}
			if (coupon2 != null) {
				if (coupon2.SN.equals(c.SN)) {
					System.out.println("取消2");
					coupon2 = null;
				}
			}
		} else {
			// 代金券
			if (c.couponType == 1) {// 代金券
				// Both slots full means two vouchers are already in use, the per-order maximum.
				if (coupon1 != null && coupon2 != null) {
					System.out.println("111111111111");
					b = false;
					UiHelper.showSystemDialog(CouponActivity.this, "每张订单最多可使用2张代金券");
				} else if (coupon1 != null && coupon2 == null) {
					if (coupon1.couponType == 1) {
						// A second voucher needs at least two items, e.g. sum_num 1 with one
						// voucher chosen is rejected; sum_num 2 fills coupon2.
						if (sum_num >= 2) {// 两件商品
							coupon2 = new Coupon();
							coupon2.SN = c.SN;
							coupon2.couponType = c.couponType;
							coupon2.CMoney = c.CMoney;
							coupon2.State = 2;
							coupon2.Description = c.Description;
							System.out.println("代金选中2");
						} else {
							b = false;
							UiHelper.showSystemDialog(CouponActivity.this, "每件商品最多可用1张代金券");
						}				
					} else if (coupon1.couponType == 2) {
						System.out.println("22222222222");
						b = false;
						UiHelper.showSystemDialog(CouponActivity.this, "代金券和满减券不能同时使用!");
					}
				} else if (coupon1 == null && coupon2 != null) {
					if (coupon2.couponType == 1) {
						coupon1 = new Coupon();
						coupon1.SN = c.SN;
						coupon1.couponType = c.couponType;
						coupon1.CMoney = c.CMoney;
						coupon1.State = 2;
						coupon1.Description = c.Description;
						System.out.println("代金选中1");
					} else if (coupon2.couponType == 2) {
						System.out.println("3333333333333");
						b = false;
						UiHelper.showSystemDialog(CouponActivity.this, "代金券和满减券不能同时使用!");
					}
				} else if (coupon1 == null && coupon2 == null) {// 选中代金券
					System.out.println("state----------:"+c.State);
					coupon1 = new Coupon();
					coupon1.SN = c.SN;
					coupon1.couponType = c.couponType;
					coupon1.CMoney = c.CMoney;
					coupon1.State = 2;
					coupon1.Description = c.Description;
					System.out.println("代金选中111");
				}
			} else if (c.couponType == 2) {// 满减券
				// A full-reduction coupon is accepted only when both slots are empty, since it
				// cannot share an order with anything.
				if (coupon1 == null && coupon2 == null) {// 选中满减券
					coupon1 = new Coupon();
					coupon1.SN = c.SN;
					coupon1.couponType = c.couponType;
					coupon1.CMoney = c.CMoney;
					coupon1.State = 2;
					coupon1.Description = c.Description;
					System.out.println("满减选中1");
				} else if (coupon1 != null && coupon2 == null) {// 满减券已经存在 提示用户
					if (coupon1.couponType == 2) {
						UiHelper.showSystemDialog(CouponActivity.this, "一个订单只能使用一张满减券!");
					}
					if (coupon1.couponType == 1) {
						UiHelper.showSystemDialog(CouponActivity.this, "代金券和满减券不可同时使用!");
					}
					b = false;// 提示过不执行选中
				} else {
					System.out.println("444444444444");
					b = false;// 代金券和满减券
					UiHelper.showSystemDialog(CouponActivity.this, "代金券和满减券不可同时使用!");
				}
			}
		}
		return b;
	}
	
	/**
	 * 代金券
	 */
	public void dai_jin() {
		tv_coupon_explain.setText("说明：每件商品只能使用一张代金券。一个订单中最多可使用两张代金券。\n温馨提示：如发生退货情况时，券类抵扣的费用将不会返还，特此说明。");
		// Tab colors and flags change only on an actual switch; the list refresh below runs in
		// either case.
		if (!head_header_dai.isSelected()) {
			tv_dai.setTextColor(Color.WHITE);
			tv_jian.setTextColor(0xFF808080);
			head_header_dai.setSelected(true);
			head_header_jian.setSelected(false);
			dai_jian = true;
		}
		// An empty list triggers a network load; otherwise the cached pages are shown without a
		// request.
		if (dai.size() == 0) {
			initData();
		} else {
			ca_adpter.resetData(dai, dai_jian);
		}
	}
	
	/**
	 * 满减券
	 */
	public void jian_man() {
		tv_coupon_explain.setText("说明：每个订单只能使用一张满减劵。满减券不能与代金券同时使用。\n温馨提示：如发生退货情况时，券类抵扣的费用将不会返还，特此说明。");
		if (!head_header_jian.isSelected()) {
			tv_dai.setTextColor(0xFF808080);
			tv_jian.setTextColor(Color.WHITE);
			head_header_dai.setSelected(false);
			head_header_jian.setSelected(true);
			dai_jian = false;
		}
		// Same as dai_jin: load jian when it is empty, else redisplay it.
		if (jian.size() == 0) {
			initData();
		} else {
			ca_adpter.resetData(jian, dai_jian);
		}
	}
	
	/**
	 * 优惠券选择点击监听
	 */
	class UseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The adapter is expected to tag each button with its Coupon.
			Coupon c = (Coupon) v.getTag();
			checkCoupon(c);
		}
	}
	
	/**
	 * 使用优惠卷时候的二次查询接口
	 * @param coupon
	 */
	private void checkCoupon(final Coupon coupon){
		// Validates one coupon against the current order before any local selection change,
		// including taps that would deselect.
		JsonObject jo = new JsonObject();
		jo.addProperty("auth", auth);// 用户身份标识
		jo.addProperty("userId", userId);// 用户id
		jo.addProperty("addrId", 0);
		jo.addProperty("payWay", payWay);// 支付方式
		jo.addProperty("idCard", "");
		jo.addProperty("postIdCard", "");
		jo.addProperty("lastSelectedAddrId", 0);
		//支持多张优惠劵
		JsonArray coupons = new JsonArray();
		JsonObject jot = new JsonObject();
		jot.addProperty("sn", coupon.SN);
		jot.addProperty("CMoney",coupon.CMoney);
		coupons.add(jot);
		
		jo.addProperty("couponType", coupon.couponType);
		jo.add("coupon", coupons);
		jo.addProperty("actionType", 0);
		JsonArray product = new JsonArray();
		// Each order line is sent with goods id, group flag, count, stock detail id and source
		// type.
		for (ProductList sc : oc.productList) {
			JsonObject  jotPL = new JsonObject();
			jotPL.addProperty("GoodsId", sc.GoodsId);
			jotPL.addProperty("IsGroup", sc.IsGroup);
			jotPL.addProperty("GoodsCount", sc.ProductGoodsCount);
			jotPL.addProperty("GoodsStockDetailId", sc.GoodsStockDetailId);
			jotPL.addProperty("goodsSourceType", sc.serviceGoodsSourceType);
			product.add(jotPL);
		}
		jo.add("product", product);
		JsonArray selectedExchanggeGoods = new JsonArray();
		jo.add("selectedExchanggeGoods", selectedExchanggeGoods);
		// Signed the same way as the list requests, body string plus token.
		String sign = jo.toString()+interfacetoken;
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg="请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		}else{
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(this, "https://api.shop.example/AndroidApi/Order/OrderCheck_141.do")
				.addHeader("mobileSN", M6go.deviceId)
				.addHeader("version", M6go.appVersionName)
				.addHeader("User-Agent", M6go.userAgent)
				.addHeader("setupChannel ", "shop_anzhuo")
				.addHeader("sign", MD5Util.getMD5String(sign))
				.setJsonObjectBody(jo)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
		
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						Log.i(TAG, "ordercheck.result:---->"+result);
						closeProgressBar();
						// Failure covers both a missing reply and any code other than "200".
						if(result == null || !result.get("code").getAsString().equals("200")){
							Toast.makeText(CouponActivity.this, "优惠券校验失败，请重试", Toast.LENGTH_SHORT).show();
						}
						if(result != null && result.get("code").getAsString().equals("200")){//成功 
							Log.i(TAG, oc.toString());
							JsonElement element = result.get("msg").getAsJsonObject();
							OrderCommit orderCommit = gson.fromJson(element, OrderCommit.class);
							// The server reply is parsed as an OrderCommit; value 1 means the
							// coupon is rejected, and its error text is shown instead of changing
							// the selection.
							if(orderCommit.IfHaveCanNotUseCoupon==NOT_USE_COUPON){
								Toast.makeText(CouponActivity.this, orderCommit.CouponError_text, Toast.LENGTH_SHORT).show();
							}else{
								localCheck(coupon);
							}
						
						}
					}
				});
		}
	}
}
