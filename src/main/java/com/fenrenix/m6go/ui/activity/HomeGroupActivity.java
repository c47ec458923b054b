/*
 * Hosts a five-tab bottom bar and shows each tab's screen as an embedded activity inside one
 * container through LocalActivityManager. The current tab lives in page; tab clicks, the
 * PAGE_ACTION extra of launching intents, broadcasts and a target value in Db all set page and
 * then call changeContainerView, which restyles the tab icons and labels and swaps the container
 * content. The cart badge is refreshed by counting on a worker thread and posting the count to
 * handler, which updates the view on the main thread. The broadcast receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.umeng.analytics.MobclickAgent;

public class HomeGroupActivity extends ActivityGroup implements View.OnClickListener {
	
	/**
	 * Holds the decor view of whichever embedded tab activity is current; every tab switch empties
	 * and refills it.
	 */
	private LinearLayout layout_container = null;
	
	/**
	 * Tab buttons, icons and labels come five of each, in the order home, classify, cart,
	 * personal, more, matching layout ids item1 to item5.
	 */
	private RelativeLayout layout_home = null;
	private RelativeLayout layout_classify = null;
	private RelativeLayout layout_cart = null;
	private RelativeLayout layout_personal = null;
	private RelativeLayout layout_more = null;
	
	private ImageView img_home = null;
	private ImageView img_classify = null;
	private ImageView img_cart = null;
	private ImageView img_personal = null;
	private ImageView img_more = null;
	
	private TextView txt_home = null;
	private TextView txt_classify = null;
	private TextView txt_cart = null;
	private TextView txt_personal = null;
	private TextView txt_more = null;
	
	/**
	 * Cart badge; handler sets its text, size and visibility from each counted number.
	 */
	private TextView btn_amount_hg;

	/**
	 * True after the last count was zero or below; handler sets it each time a count arrives.
	 */
	boolean isEmpty = true;

	// 广播识别标识符
	public static final String BRAOD_CAST_ACTION = "send_broadcast";
	/**
	 * Preference key that toClassify sets to true each time the classify tab opens.
	 */
	public static final String CLICK_TYPE = "click_type"; 
	/**
	 * A PRODUCT_NONE broadcast switches to the cart tab, just as ACTION_TO_CART does.
	 */
	public static final String PRODUCT_NONE = "product_none";
	/**
	 * These three values serve both as broadcast actions and as values of the PAGE_ACTION extra.
	 */
	public static final String ACTION_TO_CART = "action_to_cart";
	public static final String ACTION_TO_HOME = "action_to_home";
	public static final String ACTION_TO_PERSONAL = "action_to_personal";

	/**
	 * Message codes for handler: NEWTHREADTOCAR switches to the cart tab, and NEWTHREADGETGOODSNUM
	 * carries a cart count in arg1.
	 */
	private static final int NEWTHREADTOCAR = 1007;
	private static final int NEWTHREADGETGOODSNUM = 1008;
	
	//首页
	public static final int PAGE_HOME = 1001;
	//分类
	public static final int PAGE_CLASSIFY = 1002;
	//购物车
	public static final int PAGE_CART = 1003;
	//我
	public static final int PAGE_PERSONAL = 1004;
	//更多
	public static final int PAGE_MORE = 1005;
	
	/**
	 * Starts as PAGE_HOME, so a launch intent without a recognised PAGE_ACTION opens the home tab.
	 */
	private int page = PAGE_HOME;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.home_group, null);
		// The inflated tree is passed with M6go.screenWidthScale to RelayoutViewTool before it
		// becomes the content view.
		RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);
		setContentView(view);
		initWidget();
		setWidgetState();
		registerBoradcastReceiver();
		// Widgets must be found first, since this path reaches changeContainerView, which touches
		// every tab view and the container; routing the launch intent here makes a first start and
		// a later delivery pick the tab the same way.
		onNewIntent(getIntent());
	}

	// 其他页面通过 PAGE_ACTION 指定要显示的标签（取值同广播）
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Example: a PAGE_ACTION of action_to_cart sets page to PAGE_CART and the cart tab opens,
		// while a missing extra gives null, matches nothing and leaves page as it was before the
		// redraw.
		String pageAction = intent.getStringExtra("PAGE_ACTION");
		if (ACTION_TO_PERSONAL.equals(pageAction)) {
			page = PAGE_PERSONAL;
		} else if (ACTION_TO_CART.equals(pageAction)) {
			page = PAGE_CART;
		} else if (ACTION_TO_HOME.equals(pageAction)) {
			page = PAGE_HOME;
		} else if ("action_to_sale".equals(pageAction)) {
			// 社区（推送或链接指定的文章、标签由社区页打开）
			layout_container.removeAllViews();
			layout_container.addView(getLocalActivityManager().startActivity("item6", new Intent(getApplicationContext(),
					M6CommunityActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			return;
		}
		changeContainerView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking pairs this call with the onPause call below.
		MobclickAgent.onResume(this);
		// 从其他页面（如商品详情加入购物车）回来时重新统计角标
		getGoodsNum();
		// Db is read off the main thread; when target is toCart the tab switch itself is posted to
		// handler, because views may only be changed on the main thread.
		new Thread(){public void run() {
			String target = (String) Db.get("target");
			if(target!=null&&target.equals("toCart")){
				Message msg = Message.obtain();
				msg.what = NEWTHREADTOCAR;
				handler.sendMessage(msg);
			}
		};}.start();
	}
	
	 protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	// 设置广播接收器
	public void registerBoradcastReceiver() {
		// Called once from onCreate; onDestroy unregisters the same receiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(BRAOD_CAST_ACTION);
		myIntentFilter.addAction(PRODUCT_NONE);
		myIntentFilter.addAction(ACTION_TO_CART);
		myIntentFilter.addAction(ACTION_TO_HOME);
		myIntentFilter.addAction(ACTION_TO_PERSONAL);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// 广播接收器
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Receivers registered this way run on the main thread, so the tab switches below may
			// change views directly.
			String action = intent.getAction();
			if (action.equals(BRAOD_CAST_ACTION)) {
				// Only a broadcast with new_shop_cart true does any work: it sets two preference
				// flags to true and recounts the badge.
				boolean new_shop_cart = intent.getExtras().getBoolean("new_shop_cart");
				if (new_shop_cart) {
					PreferencesUtil.putPreferences("refresh_shop_cart", true);
					PreferencesUtil.putPreferences("refresh_order_commit", true);
					getGoodsNum();
				}
			} else if (action.equals(PRODUCT_NONE)) {
				page = PAGE_CART;
				changeContainerView();
			} else if (action.equals(ACTION_TO_CART)) {
				page = PAGE_CART;
				changeContainerView();
			} else if (action.equals(ACTION_TO_HOME)) {
				page = PAGE_HOME;
				changeContainerView();
			} else if (action.equals(ACTION_TO_PERSONAL)) {
				page = PAGE_PERSONAL;
				changeContainerView();
			}
		}

	};


	// 统计购物车商品数量，更新徽章
	public void getGoodsNum() {
		// Counts on a background thread. It reads the pieces of the cart that the cart tab shows,
		// as kept by the cart code in M6go (-1 while nothing was counted yet).
		new Thread() {
			public void run() {
				int size = M6go.getInstance().getShopGoodsCount();
				Message msg = Message.obtain();
				msg.what = NEWTHREADGETGOODSNUM;
				// The count travels in arg1 to handler, which alone touches the badge view.
				msg.arg1 = size;
				handler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may change views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case NEWTHREADTOCAR:
					page = PAGE_CART;
					changeContainerView();
					new Thread() {
						public void run() {
							// Clearing target stops the next onResume from forcing the cart tab
							// again; the Db write is also kept off the main thread.
							Db.put("target", null);
						};
					}.start();
					break;

				case NEWTHREADGETGOODSNUM:
					int size = msg.arg1;
					// Counts above 99 show 99+ in 23 px text, others show the number in 26 px,
					// e.g. 150 shows 99+ and 7 shows 7.
					if (size > 99) {
						btn_amount_hg.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
						btn_amount_hg.setText("99+");
					} else {
						btn_amount_hg.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
						btn_amount_hg.setText(String.valueOf(size));
					}
					// A count of zero or below hides the badge but, as INVISIBLE does, keeps the
					// space it takes in the layout.
					isEmpty = size <= 0;
					if (isEmpty) {
						btn_amount_hg.setVisibility(View.INVISIBLE);
					} else {
						btn_amount_hg.setVisibility(View.VISIBLE);
					}
					break;
			}

		};
	};

	private void initHeader() {

	}

	private void initWidget() {
		layout_container = (LinearLayout)this.findViewById(R.id.layout_container_hg);
		
		layout_home = (RelativeLayout)findViewById(R.id.layout_item1_hg);
		layout_classify = (RelativeLayout)findViewById(R.id.layout_item2_hg);
		layout_cart = (RelativeLayout)findViewById(R.id.layout_item3_hg);
		layout_personal = (RelativeLayout)findViewById(R.id.layout_item4_hg);
		layout_more = (RelativeLayout)findViewById(R.id.layout_item5_hg);
		
		img_home = (ImageView)findViewById(R.id.img_item1_hg);
		img_classify = (ImageView)findViewById(R.id.img_item2_hg);
		img_cart = (ImageView)findViewById(R.id.img_item3_hg);
		img_personal = (ImageView)findViewById(R.id.img_item4_hg);
		img_more = (ImageView)findViewById(R.id.img_item5_hg);
		
		txt_home = (TextView) findViewById(R.id.txt_item1_hg);
		txt_classify = (TextView) findViewById(R.id.txt_item2_hg);
		txt_cart = (TextView) findViewById(R.id.txt_item3_hg);
		txt_personal = (TextView) findViewById(R.id.txt_item4_hg);
		txt_more = (TextView) findViewById(R.id.txt_item5_hg);
		
		btn_amount_hg = (TextView) findViewById(R.id.btn_amount_hg);
		// Initial badge count. Later updates come from a BRAOD_CAST_ACTION broadcast with
		// new_shop_cart set, and from onResume.
		getGoodsNum();
	}

	private void setWidgetState() {
		// All five tab clicks are handled in this activity's onClick.
		layout_home.setOnClickListener(this);
		layout_classify.setOnClickListener(this);
		layout_cart.setOnClickListener(this);
		layout_personal.setOnClickListener(this);
		layout_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each of the five tab layouts maps to one page value; clicking the tab already shown
		// reloads its content too, since changeContainerView always rebuilds the container.
		int id = v.getId();
		switch(id){
			case R.id.layout_item3_hg:
				page = PAGE_CART;
				changeContainerView();
				break;
			case R.id.layout_item2_hg:
				page = PAGE_CLASSIFY;
				changeContainerView();
				break;
			case R.id.layout_item1_hg:
				page = PAGE_HOME;
				changeContainerView();
				break;
			case R.id.layout_item4_hg:
				page = PAGE_PERSONAL;
				changeContainerView();
				break;
			case R.id.layout_item5_hg:
				page = PAGE_MORE;
				changeContainerView();
				break;
		}
	}
	
	public void changeContainerView(){
		// Each case marks one tab's icon and label as selected, resets the other four, then calls
		// that tab's loader to fill the container; a page value outside the five constants changes
		// nothing.
		switch(page){
			case PAGE_CART:
				img_home.setBackgroundResource(R.drawable.hg_item1_img);
				img_classify.setBackgroundResource(R.drawable.hg_item2_img);
				img_cart.setBackgroundResource(R.drawable.hg_item3_img_select);
				img_personal.setBackgroundResource(R.drawable.hg_item4_img);
				img_more.setBackgroundResource(R.drawable.hg_item5_img);
				txt_home.setTextColor(getResources().getColor(R.color.hg_word));
				txt_classify.setTextColor(getResources().getColor(R.color.hg_word));
				txt_cart.setTextColor(getResources().getColor(R.color.hg_word_select));
				txt_personal.setTextColor(getResources().getColor(R.color.hg_word));
				txt_more.setTextColor(getResources().getColor(R.color.hg_word));
				toCart();
				break;
			case PAGE_CLASSIFY:
				img_home.setBackgroundResource(R.drawable.hg_item1_img);
				img_classify.setBackgroundResource(R.drawable.hg_item2_img_select);
				img_cart.setBackgroundResource(R.drawable.hg_item3_img);
				img_personal.setBackgroundResource(R.drawable.hg_item4_img);
				img_more.setBackgroundResource(R.drawable.hg_item5_img);
				txt_home.setTextColor(getResources().getColor(R.color.hg_word));
				txt_classify.setTextColor(getResources().getColor(R.color.hg_word_select));
				txt_cart.setTextColor(getResources().getColor(R.color.hg_word));
				txt_personal.setTextColor(getResources().getColor(R.color.hg_word));
				txt_more.setTextColor(getResources().getColor(R.color.hg_word));
				toClassify();
				break;
			case PAGE_HOME:
				img_home.setBackgroundResource(R.drawable.hg_item1_img_select);
				img_classify.setBackgroundResource(R.drawable.hg_item2_img);
				img_cart.setBackgroundResource(R.drawable.hg_item3_img);
				img_personal.setBackgroundResource(R.drawable.hg_item4_img);
				img_more.setBackgroundResource(R.drawable.hg_item5_img);
				txt_home.setTextColor(getResources().getColor(R.color.hg_word_select));
				txt_classify.setTextColor(getResources().getColor(R.color.hg_word));
				txt_cart.setTextColor(getResources().getColor(R.color.hg_word));
				txt_personal.setTextColor(getResources().getColor(R.color.hg_word));
				txt_more.setTextColor(getResources().getColor(R.color.hg_word));
				toHome();
				break;
			case PAGE_PERSONAL:
				img_home.setBackgroundResource(R.drawable.hg_item1_img);
				img_classify.setBackgroundResource(R.drawable.hg_item2_img);
				img_cart.setBackgroundResource(R.drawable.hg_item3_img);
				img_personal.setBackgroundResource(R.drawable.hg_item4_img_select);
				img_more.setBackgroundResource(R.drawable.hg_item5_img);
				txt_home.setTextColor(getResources().getColor(R.color.hg_word));
				txt_classify.setTextColor(getResources().getColor(R.color.hg_word));
				txt_cart.setTextColor(getResources().getColor(R.color.hg_word));
				txt_personal.setTextColor(getResources().getColor(R.color.hg_word_select));
				txt_more.setTextColor(getResources().getColor(R.color.hg_word));
				toPersonal();
				break;
			case PAGE_MORE:
				img_home.setBackgroundResource(R.drawable.hg_item1_img);
				img_classify.setBackgroundResource(R.drawable.hg_item2_img);
				img_cart.setBackgroundResource(R.drawable.hg_item3_img);
				img_personal.setBackgroundResource(R.drawable.hg_item4_img);
				img_more.setBackgroundResource(R.drawable.hg_item5_img_select);
				txt_home.setTextColor(getResources().getColor(R.color.hg_word));
				txt_classify.setTextColor(getResources().getColor(R.color.hg_word));
				txt_cart.setTextColor(getResources().getColor(R.color.hg_word));
				txt_personal.setTextColor(getResources().getColor(R.color.hg_word));
				txt_more.setTextColor(getResources().getColor(R.color.hg_word_select));
				toMore();
				break;
		}
	}

	/**
	 * 首页
	 */
	public void toHome() {
		// Each loader clears the container, asks LocalActivityManager to start the tab's activity
		// under a fixed id from item1 to item5, and adds that activity's window decor view.
		layout_container.removeAllViews();
		Intent intent = new Intent(getApplicationContext(),
				M6HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = getLocalActivityManager().startActivity("item1", intent).getDecorView();
		layout_container.addView(view);
	}
	
	/**
	 * 分类
	 */
	public void toClassify() {
		// Sets the CLICK_TYPE preference before the classify screen is started.
		PreferencesUtil.putPreferences(CLICK_TYPE, true);
		layout_container.removeAllViews();
		Intent intent = new Intent(getApplicationContext(), TypeNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = getLocalActivityManager().startActivity("item2", intent).getDecorView();
		layout_container.addView(view);
	}

	/**
	 * 购物车
	 */
	public void toCart() {
		layout_container.removeAllViews();
		Intent intent = new Intent(getApplicationContext(),
				ShoppingCartNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = getLocalActivityManager().startActivity("item3", intent).getDecorView();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Only the cart view gets explicit fill-parent params, so it fills the container in both
		// directions.
		view.setLayoutParams(layoutParams); 
		layout_container.addView(view);
	}

	/**
	 * 我
	 */
	public void toPersonal() {
		layout_container.removeAllViews();
		Intent intent = new Intent(getApplicationContext(),
				PersonalCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = getLocalActivityManager().startActivity("item4", intent).getDecorView();
		layout_container.addView(view);
	}

	/**
	 * 更多
	 */
	public void toMore() {
		layout_container.removeAllViews();
		Intent intent = new Intent(getApplicationContext(),
				MoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = getLocalActivityManager().startActivity("item5", intent).getDecorView();
		layout_container.addView(view);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
