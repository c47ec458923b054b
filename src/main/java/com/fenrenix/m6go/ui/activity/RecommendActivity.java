/*
 * Shows the combo packages offered for one goods id and lets the user add a whole package to the
 * locally stored shopping cart. onCreate reads the interface token and goods id, then binds the
 * views and loads the cart snapshot. It then asks the server for the package list and builds one
 * row per package. A buy tap sends the current cart with the chosen package to the stock-detail
 * service, and a successful reply saves or increments a ShoppingCart record in the local db4o
 * store. After that it plays the red-ball animation and refreshes the cart-count badge. Every
 * request is signed with the MD5 of its JSON body followed by the interface token.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db4o.ObjectSet;
import com.db4o.query.Query;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.GoodsStockDetail;
import com.fenrenix.m6go.entity.Group;
import com.fenrenix.m6go.entity.GroupGoodDetail;
import com.fenrenix.m6go.entity.Group_test;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.util.ImageDownLoad;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendActivity extends BaseActivity
{
	private final static String TAG = "RecommendActivity";
	private LinearLayout layout_content = null;
	/**
	 * Replaced as a whole by the parsed server reply in getGroup, so rows are always rebuilt from
	 * the latest reply.
	 */
	private List<Group> groups = new ArrayList<Group>();
	/**
	 * Holds -1 when the starting Intent carries no "goodsId" extra, and that value is then sent to
	 * the server as is.
	 */
	private int goodsId;
	/**
	 * Appended to the JSON body text before hashing for the "sign" header; it is an empty string
	 * when the preference is not set.
	 */
	private String interfacetoken;
	/**
	 * Overwritten for each detail while rows are built, so after createGroupListView it holds the
	 * last detail of the last package.
	 */
	private GroupGoodDetail ggd;
	private View tv_red_ball = null; // 小圆点
	private TextView tv_total_goods = null; // 购物车内商品总数
	// header
	private TextView txt_name = null; // 标题
	private Button btn_left_return = null; // 返回
	/**
	 * A new instance is created on each buy tap and filled in by the stock-detail callback before
	 * being saved, so it must be set before getNewSelectGoodsStockDetailId runs.
	 */
	private ShoppingCart sc;
	private LinearLayout layout_cart = null; // 购物车

	private GoodsStockDetail gsd;
	/**
	 * Snapshot of all stored cart records; getDbData clears it and refills it.
	 */
	private List<ShoppingCart> data = new ArrayList<ShoppingCart>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recommend);

		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		// Only this id goes into the package-list request; the buy request uses each package's own
		// GoodsId.
		goodsId = getIntent().getIntExtra("goodsId", -1);
		Log.d("tg", "goods/" + goodsId);
		// initWidget must run before setWidgetState, because setWidgetState uses the views it
		// looks up.
		initWidget();
		setWidgetState();
		getDbData();
		getGroup();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshes the badge on every return to this screen, because another screen may have
		// changed the cart. For example, a total of 120 shows "99+" at 23px and a total of 5 shows
		// "5" at 26px.
		int size = getGoodsNum();
		if (size > 99)
		{
			tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23.0f);
			tv_total_goods.setText("99+");
		}
		else
		{
			tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f);
			tv_total_goods.setText(size + "");
		}
	}
	private void getGrouplist()
	{
		JsonObject jo = new JsonObject();
		jo.addProperty("goodsId", goodsId);
		// The sign covers the exact serialized body, so any property added after this line would
		// not be covered.
		String sign = jo.toString() + interfacetoken;

		if (!NetWorkUtil.networkCanUse(M6go.context))
		{
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(RecommendActivity.this, msg);
		}
		else
		{
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(RecommendActivity.this, "https://api.shop.example/AndroidApi/Goods/NewGetGrouplist.do")// url
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel ", "m6go_anzhuo")
					.addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId)// header
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>()
					{
						@Override
						public void onCompleted(Exception e, JsonObject result)
						{
							System.out.println("gourplist.result.....>" + result);
							closeProgressBar();
						}
					});

		}
	}

	@Override
	public void onClick(View arg0)
	{
		int id = arg0.getId();
		switch (id)
		{
			case R.id.btn_left_return_ar:
				finish();
				break;

			case R.id.layout_cart_ar:
				// 点击跳转到首页
				Db.put("target", "toCart");
				Intent intent = new Intent(this, HomeGroupActivity.class);
				startActivity(intent);
				finish();

				break;
			default:
				break;
		}
	}

	public void getGroup()
	{
		JsonObject jo = new JsonObject();
		jo.addProperty("goodsId", goodsId);
		// The sign is built from the same JsonObject that is sent as the body, so the server can
		// hash the body it receives with its own copy of the token and compare.
		String sign = jo.toString() + interfacetoken;
		if (!NetWorkUtil.networkCanUse(M6go.context))
		{
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(RecommendActivity.this, msg);
		}
		else
		{
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(RecommendActivity.this, "https://api.shop.example/AndroidApi/Goods/NewGetGrouplist.do")// url
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "m6go_anzhuo")
					.addHeader("version", M6go.appVersionName)
					.addHeader("mobileSN", M6go.deviceId)// header
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>()
					{
						@Override
						public void onCompleted(Exception e, JsonObject result)
						{
							System.out.println("group.result.....>" + result);
							closeProgressBar();
							// Only code "200" with a non-null reply rebuilds the list. A null
							// reply, as on a failed request, only closes the progress bar.
							if (result != null && result.get("code").getAsString().equals("200"))
							{
								Gson gson = new Gson();
								JsonElement je_msg = result.get("msg");
								// When "msg" is not an array, the previous groups and rows stay as
								// they were.
								if (je_msg.isJsonArray())
								{
									Type type = new TypeToken<List<Group>>()
									{
									}.getType();
									groups = gson.fromJson(je_msg, type);
									System.out.println("gorups.size().....>" + groups.size());
									createGroupListView();
								}
							}
						}
					});
			}

	}

	public List<Group_test> getTestData()
	{
		List<Group_test> testData = new ArrayList<Group_test>();
		return testData;
	}

	public void createGroupListView()
	{
		// Clearing first means a repeated call replaces the rows and does not append duplicates.
		layout_content.removeAllViews();
		if (groups.size() > 0)
		{
			for (int i = 0; i < groups.size(); i++)
			{
				// Declared final so the buy button's listener captures this row's package.
				final Group group = groups.get(i);
				View vg = View.inflate(RecommendActivity.this, R.layout.item_recommend, null);
				RelayoutViewTool.relayoutViewWithScale(vg, M6go.screenWidthScale);
				ImageView img_cover_ir = (ImageView) vg.findViewById(R.id.img_cover_ir);
				TextView txt_name_ir = (TextView) vg.findViewById(R.id.txt_name_ir);
				TextView txt_num_ir = (TextView) vg.findViewById(R.id.txt_num_ir);
				TextView txt_price_ir = (TextView) vg.findViewById(R.id.txt_price_ir);
				TextView txt_price_before_ir = (TextView) vg.findViewById(R.id.txt_price_before_ir);
				txt_price_before_ir.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线并加清晰
				txt_price_before_ir.getPaint().setAntiAlias(true);
				TextView txt_save_ir = (TextView) vg.findViewById(R.id.txt_save_ir);
				Button btn_buy_ir = (Button) vg.findViewById(R.id.btn_buy_ir);

				txt_price_ir.setText(group.Price + "");
				txt_price_before_ir.setText(group.MarketPrice + "");
				// The saving is MarketPrice minus Price, so a market price of 100 and a price of
				// 80 show 20.
				txt_save_ir.setText((group.MarketPrice - group.Price) + "");

				btn_buy_ir.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A fresh record for each tap, so fields from an earlier purchase do not
						// carry over.
						sc = new ShoppingCart();
						getNewSelectGoodsStockDetailId(group, v);
					}
				});

				LinearLayout layout_center_ir = (LinearLayout) vg.findViewById(R.id.layout_center_ir);
				// The first detail fills the row's own cover, name and count, and each further
				// detail adds an item_recommend_center sub-row. A package with three details gives
				// one header plus two sub-rows.
				for (int j = 0; j < group.GroupGoodDetailList.size(); j++)
				{
					ggd = group.GroupGoodDetailList.get(j);
					if (j == 0)
					{
						ImageDownLoad.downLoadImage(img_cover_ir, ggd.PhotoUrl, R.drawable.d_goods, 200);
						txt_name_ir.setText(ggd.DetailGoodName);
						txt_num_ir.setText("×" + ggd.GoodCount);
					}
					else
					{
						View vi = View.inflate(RecommendActivity.this, R.layout.item_recommend_center, null);
						RelayoutViewTool.relayoutViewWithScale(vi, M6go.screenWidthScale);
						ImageView img_cover_irc = (ImageView) vi.findViewById(R.id.img_cover_irc);
						TextView txt_name_irc = (TextView) vi.findViewById(R.id.txt_name_irc);
						TextView txt_num_irc = (TextView) vi.findViewById(R.id.txt_num_irc);

						ImageDownLoad.downLoadImage(img_cover_irc, ggd.PhotoUrl, R.drawable.d_goods, 200);
						txt_name_irc.setText(ggd.DetailGoodName);
						txt_num_irc.setText("×" + ggd.GoodCount);

						layout_center_ir.addView(vi);
					}
				}

				layout_content.addView(vg);
			}
		}
	}

	private void getNewSelectGoodsStockDetailId(final Group group, final View v)
	{
		// Both extras fall back to 0 when the starting Intent does not carry them.
		int salesId = getIntent().getIntExtra("salesId", 0);
		int goodsSourceType = getIntent().getIntExtra("goodsSourceType", 0);
		String userId = PreferencesUtil.getPreferences("userid", "");
		String auth = PreferencesUtil.getPreferences("auth", "");

		JsonObject jo = new JsonObject();
		jo.addProperty("goodsId", group.GoodsId);
		jo.addProperty("salesId", salesId);
		jo.addProperty("selectedNorms", "");
		jo.addProperty("goodsSourceType", goodsSourceType);
		jo.addProperty("goodsCount", 1);
		jo.addProperty("actionType", 2);
		// A user id of 0 is sent when no user id is stored.
		if (!userId.equals("") && userId != "")
		{
			jo.addProperty("userId", userId);
		}
		else
		{
			jo.addProperty("userId", 0);
		}
		jo.addProperty("auth", auth);
		// 将购物车数据添加到参数中
		JsonArray carOrderDetailInfoList = new JsonArray();
		JsonObject jot;
		// This list is reloaded from the stored cart by getDbData on every tap. It is sent so the
		// server sees the current cart.
		getDbData();
		for (ShoppingCart sc : data)
		{
			jot = new JsonObject();
			jot.addProperty("CarGoodsId", sc.GoodsId);
			jot.addProperty("CarIsGroup", sc.IsGroup);
			jot.addProperty("CarGoodsCount", sc.GoodsCount);
			jot.addProperty("CarGoodsStockDetailId", sc.GoodsStockDetailId);
			carOrderDetailInfoList.add(jot);
		}
		jo.add("carOrderDetailInfoList", carOrderDetailInfoList);

		// The sign is computed after the cart list is attached, so it covers the full body.
		String sign = jo.toString() + interfacetoken;
		if (!NetWorkUtil.networkCanUse(M6go.context))
		{
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(RecommendActivity.this, msg);
		}
		else
		{
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(RecommendActivity.this, "https://api.shop.example/AndroidApi/Goods/NewGetSelectGoodsStockDetailId.do")// url
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "m6go_anzhuo")
					.addHeader("version", M6go.appVersionName).addHeader("mobileSN", M6go.deviceId)// header
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo).asJsonObject().setCallback(new FutureCallback<JsonObject>()
					{
						@Override
						public void onCompleted(Exception e, JsonObject result)
						{
							System.out.println("stockDetail.result....>" + result);
							closeProgressBar();
							if (result != null)
							{
								// Branches on code "200" for success and "500" for a fixed
								// server-error message; any other code shows the reply's "msg"
								// string.
								String code = result.get("code").getAsString();
								if (code.equals("200"))
								{
									Gson gson = new Gson();
									JsonObject jo_msg = result.get("msg").getAsJsonObject();
									Log.i(TAG, "jo--msg--" + jo_msg);
									gsd = gson.fromJson(jo_msg, GoodsStockDetail.class);

									if (gsd != null)
									{
										int GoodsSourceType = -1;
										if (gsd.serviceGoodsSourceType == 1 || gsd.serviceGoodsSourceType == 2)
										{
											GoodsSourceType = 0;
										}
										else if (gsd.serviceGoodsSourceType == 3)
										{
											GoodsSourceType = 1;
										}

										// These fields are set before the availability check. When
										// the check stops the flow, the record is simply never
										// saved.
										sc.GoodsStockDetailId = gsd.skuId;
										sc.GoodsId = gsd.goodId;
										sc.GoodsSourceType = GoodsSourceType;
										sc.IsGroup = 1;
										sc.GoodsCount = 1;

										// CanBuyType 1, 2 or 3 each show a message and return
										// before the store is touched; any other value goes on to
										// the cart update.
										if (gsd.CanBuyType == 1)
										{
											String msg = "商品已下架！";
											UiHelper.showSystemDialog(RecommendActivity.this, msg);
											return;
										}
										else if (gsd.CanBuyType == 2)
										{
											String msg = "商品无货！";
											UiHelper.showSystemDialog(RecommendActivity.this, msg);
											return;
										}
										else if (gsd.CanBuyType == 3)
										{
											String msg = "商品已抢光！";
											UiHelper.showSystemDialog(RecommendActivity.this, msg);
											return;
										}
									}

									// A stored record matches only when GoodsId,
									// GoodsStockDetailId and GoodsSourceType are all equal. For
									// example, the first tap on a package saves a record with
									// GoodsCount 1, and a second tap on the same package finds it
									// and raises the count to 2.
									Query q = Db.getQuery(ShoppingCart.class);
									q.descend("GoodsId").constrain(sc.GoodsId)
											.and(q.descend("GoodsStockDetailId").constrain(sc.GoodsStockDetailId))
											.and(q.descend("GoodsSourceType").constrain(sc.GoodsSourceType));
									ObjectSet os = q.execute();
									if (os.hasNext())
									{
										System.out.println("存在");
										ShoppingCart shoppCar = (ShoppingCart) os.next();
										shoppCar.GoodsId = gsd.goodId;
										shoppCar.GoodsStockDetailId = gsd.skuId;
										// This uses the same rule as above, where source type 3
										// maps to 1, 1 and 2 map to 0, and any other value keeps -1.
										shoppCar.GoodsSourceType = sc.GoodsSourceType;
										shoppCar.GoodsCount++;
										shoppCar.IsGroup = 1;
										Db.update(shoppCar);
									}
									else
									{
										System.out.println("新增");
										Db.save(sc);
									}

									sendBoradcast();

									// The badge is set right after the store changes and set again
									// when the animation ends, so it is current even if the
									// animation does not finish.
									doRedBallAnim(v);
									int size = getGoodsNum();
									if (size > 99)
									{
										tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23.0f);
										tv_total_goods.setText("99+");
									}
									else
									{
										tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f);
										tv_total_goods.setText(size + "");
									}

									Toast.makeText(RecommendActivity.this, "已添加到购物车", Toast.LENGTH_SHORT).show();
								}
								else if (code.equals("500"))
								{
									String msg = "服务器内部错误！";
									UiHelper.showSystemDialog(RecommendActivity.this, msg);
								}
								else
								{
									// For any code other than 200 or 500, "msg" is read as text
									// and shown to the user as is.
									String msg = result.get("msg").getAsString();
									UiHelper.showSystemDialog(RecommendActivity.this, msg);
								}
							}
						}
					});

			}

	}

	public void createGroupListView2()
	{
		layout_content.removeAllViews();
		for (int i = 0; i < groups.size(); i++)
		{
			Group group = groups.get(i);
			View vg = View.inflate(RecommendActivity.this, R.layout.item_recommend, null);
			RelayoutViewTool.relayoutViewWithScale(vg, M6go.screenWidthScale);
			ImageView view = (ImageView) vg.findViewById(R.id.img_cover_ir);
			TextView view1 = (TextView) vg.findViewById(R.id.txt_name_ir);
			TextView view2 = (TextView) vg.findViewById(R.id.txt_num_ir);
			TextView view3 = (TextView) vg.findViewById(R.id.txt_price_ir);
			TextView txt_price_before_ir = (TextView) vg.findViewById(R.id.txt_price_before_ir);
			txt_price_before_ir.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线并加清晰
			txt_price_before_ir.getPaint().setAntiAlias(true);
			TextView view4 = (TextView) vg.findViewById(R.id.txt_save_ir);
			Button button = (Button) vg.findViewById(R.id.btn_buy_ir);

		}
	}

	@Override
	public void initHeader()
	{
		// Sets the title and a back button that closes the screen, the same as the back case in
		// onClick.
		showTitle("优惠套餐");
		showLeftBackButton("", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void initWidget()
	{
		layout_content = (LinearLayout) findViewById(R.id.layout_content_recommend);
		tv_red_ball = findViewById(R.id.tv_red_ball);
		tv_total_goods = (TextView) findViewById(R.id.tv_total_goods);
		// header
		txt_name = (TextView) findViewById(R.id.txt_name_ar);
		btn_left_return = (Button) findViewById(R.id.btn_left_return_ar);
		layout_cart = (LinearLayout) findViewById(R.id.layout_cart_ar);
	}

	@Override
	public void setWidgetState()
	{
		// header
		txt_name.setText("组合商品");
		// Both views route to this activity's onClick, which tells them apart by view id.
		btn_left_return.setOnClickListener(this);
		layout_cart.setOnClickListener(this); // 去购物车

	}

	/***
	 * 动画
	 * 
	 * @param button
	 */
	private void doRedBallAnim(View button)
	{
		// 1.编写动画
		// 动画源
		int[] editLoca = new int[2];
		// Screen coordinates are used for both the button and the ball, so their difference is an
		// offset in pixels between them.
		button.getLocationOnScreen(editLoca);
		// 动画目标
		int[] textLoca = new int[2];
		tv_red_ball.getLocationOnScreen(textLoca);
		// TranslateAnimation moves the ball from this offset back to its own place at 0,0. For
		// example, a button at x 100 and a ball at x 600 give startX = 100 - 600 + 87 = -413.
		int startX = editLoca[0] - textLoca[0] + 87;
		int startY = editLoca[1] - textLoca[1];
		TranslateAnimation anim = new TranslateAnimation(startX, 0.0f, startY, 0.0f);
		anim.setDuration(1000L);
		// Only the end of the animation is handled, where the badge is redrawn from the store.
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{

				// The count is read again from the store, so the badge shows the total after the
				// save or update.
				int size = getGoodsNum();
				if (size > 99)
				{
					tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23.0f);
					tv_total_goods.setText("99+");
				}
				else
				{
					tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0f);
					tv_total_goods.setText(size + "");
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
		tv_red_ball.startAnimation(anim);
	}

	/**
	 * 获取购物车内商品总数
	 * 
	 * @return
	 */
	public int getGoodsNum()
	{
		// Sums GoodsCount over all records instead of counting records: records with counts 2 and
		// 3 give 5, and an empty store gives 0.
		int size = 0;
		Query q = Db.getQuery(ShoppingCart.class);
		ObjectSet os = q.execute();
		while (os.hasNext())
		{
			ShoppingCart shoppCart = (ShoppingCart) os.next();
			size += shoppCart.GoodsCount;
		}
		return size;
	}
	/***
	 * 获取购物车数据
	 */
	private void getDbData()
	{
		// Clearing first keeps repeated calls from duplicating records in the list.
		data.clear();
		Query q = Db.getQuery(ShoppingCart.class);
		ObjectSet<ShoppingCart> list = q.execute();
		Iterator<ShoppingCart> iter = list.iterator();
		ShoppingCart sc;
		while (iter.hasNext())
		{
			sc = iter.next();
			data.add(sc);
		}
	}
}
