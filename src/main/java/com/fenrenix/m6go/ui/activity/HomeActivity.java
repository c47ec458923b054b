/*
 * Home screen of the shop app: it loads an access token, a rotating advert gallery, two
 * recommendation tiles and a list of timed sales, and routes taps to the matching screens.
 * onCreate makes sure a token is stored, builds the widgets and the list header, and then requests
 * adverts and recommendations, while onResume reloads the sale list every time the screen returns.
 * Each request is skipped with a network dialog when offline. When adverts arrive, a background
 * thread posts a message every seven seconds so the gallery advances on the handler's thread, and
 * it stops once onDestroy clears isAlive.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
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
import com.library.library_m6go.util.NumberUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.Advert;
import com.fenrenix.m6go.entity.Recommend;
import com.fenrenix.m6go.entity.Sale;
import com.fenrenix.m6go.ui.adapter.HomeAdapter;
import com.fenrenix.m6go.ui.adapter.SaleAdapter;
import com.fenrenix.m6go.ui.util.ImageDownLoad;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.widget.HomeListHeaderView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity {

	private LinearLayout layout_home_search;//搜索整体布局
	private ImageView iv_right_scanner;//扫一扫
	private EditText et_search;//搜索框
	/**
	 * Advert carousel taken from the list header view. It advances through handler messages and
	 * drives the dot indicators through its selection listener.
	 */
	private Gallery gl_advert=null;
	private LinearLayout layout_item1=null;
	private ImageView img_item1=null;
	private TextView txt_item1=null;
	private LinearLayout layout_item2=null;
	private ImageView img_item2=null;
	private TextView txt_item2=null;
	/**
	 * Container for the indicator dots that initImg rebuilds, one dot per advert.
	 */
	private LinearLayout layout_dotes;
	private HomeAdapter adapter=null;//轮播图
	private ImageView iv_left_logo_title;//左边LOGO
	private ListView lv_sale;
	/**
	 * Header placed above the sale rows in lv_sale. It holds the gallery, the dots and the two
	 * recommendation tiles.
	 */
	private HomeListHeaderView headerView;
	/**
	 * Loop flag for the advert rotation thread. onDestroy sets it to false, and the thread exits
	 * after its current sleep.
	 */
	private boolean isAlive=true;
	/**
	 * Dot views in advert order. The gallery listeners use its size to wrap a gallery position
	 * back to an advert index.
	 */
	private List<ImageView> imgList=new ArrayList<ImageView>();
	/**
	 * Divisor for the rotation step in the handler. It is read from adapter.getCount() once, in
	 * initWidget.
	 */
	private int count_drawble=0;
	/**
	 * Gallery position shared by the rotation handler and both gallery listeners, so a manual
	 * swipe or tap moves the next automatic step as well.
	 */
	private int cur_index=0;
	/**
	 * cur_index reduced to the range of the dot list, used to pick the advert and to highlight its
	 * dot.
	 */
	int select_index;
	private List<Advert> adverts=new ArrayList<Advert>();
	private List<Recommend> recommends=new ArrayList<Recommend>();
	private List<LinearLayout> layouts=new ArrayList<LinearLayout>();
	private List<ImageView> imgs=new ArrayList<ImageView>();
	private List<TextView> txts=new ArrayList<TextView>();
	public static final int BRAND=1;//品牌馆
	public static final int ACTIVITY=2;//活动
	public static final int SCANNING=3;//扫一扫
	public static final int LIMITED=4;//限时抢购
	public static final int MAIL=5;
	public static final int LIMITED_BRAND=6;//限品牌
	public static final int LIMITED_TYPE=7;
	public static final int UPDATE_ADVERT=1000;
	/**
	 * Advert tapped most recently. The doTo* advert methods read its fields, so it must be set
	 * before they run.
	 */
	private Advert ad;
	private String interfacetoken;
	private List<Map<String,Object>> itemNames=new ArrayList<Map<String,Object>>();
	private List<Sale> list;
	private SaleAdapter saleAdapter;
	private SimpleDateFormat format; 
	/**
	 * Remaining sale times in milliseconds, as strings. The same list object is handed to
	 * SaleAdapter, so refilling it here changes what the adapter sees.
	 */
	private List<String> listTime;
	/**
	 * Fixed at zero and passed as extras when an advert opens a goods detail screen.
	 */
	private final int saleId=0;
	private final int goodsSourceType=0;
	/**
	 * Created with the activity on the main thread, so handleMessage can move the gallery even
	 * though the rotation thread sends the messages.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case UPDATE_ADVERT:
				// arg1 is 0 for the first message and 1 afterwards. With 5 items and cur_index 4,
				// the next step gives (4+1)%5 = 0, which wraps back to the first advert.
				cur_index = (cur_index + msg.arg1) % count_drawble;
				gl_advert.setSelection(cur_index);
				break;
			}
		}
	};

	/**
	 * Last computed time difference. goTimer returns this field unchanged when a date fails to
	 * parse.
	 */
	long timeformillis=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Runs before any request is made, so a stored token, or a request for a new one, exists
		// by the time onResume builds the sale-list signature.
		getInterfacetoken();
		// Records that the app has been opened, so the first-login state is off from here on.
		PreferencesUtil.putPreferences("first_login", false);
		initHeader();
		initWidget();
		setWidgetState();
		getAdvert();
		getHomeRecommend();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, not only in onCreate, so sale countdowns and the token read from
		// preferences are refreshed each time the screen returns.
		getSaleList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the advert rotation loop in doPlayAdvert end.
		isAlive=false;
	}

	/**
	 * Makes sure a device access token is in memory and in preferences. When none is stored, it
	 * posts the device serial number and saves msg.interfacetoken from a response with code "200".
	 * Any other code, or a null result, leaves the token empty until a later call.
	 */
	public void getInterfacetoken(){

		interfacetoken=PreferencesUtil.getPreferences("interfacetoken", "");
		// A non-empty stored token skips the network request entirely and is simply reloaded in
		// the else branch.
		if(StringUtil.isEmpty(interfacetoken)){
			System.out.println("不存在！！！！token");
			//获取用户交互token
			JsonObject js=new JsonObject();
			js.addProperty("mobileSN", M6go.deviceId);
			String url="https://api.shop.example/AndroidApi/user/GetEquipmentAccessToken.do";

			if(!NetWorkUtil.networkCanUse(M6go.context)){
				String msg="请检查网络设置！";
				UiHelper.showSystemDialog(this,msg);
			} else {
				System.out.println("interfacetoken.uri....>"+url);
				System.out.println("mobileSN="+M6go.deviceId);
				System.out.println("User-Agent="+M6go.userAgent);
				System.out.println("setupChannel="+"m6go_anzhuo");
				System.out.println("version="+M6go.appVersionName);
				Ion.with(this, url)
						.addHeader("mobileSN", M6go.deviceId)
						.addHeader("User-Agent",M6go.userAgent)	  
						.addHeader("setupChannel","m6go_anzhuo")
						.addHeader("version", M6go.appVersionName)
						.setJsonObjectBody(js)
						.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					public void onCompleted(Exception e , JsonObject result) {
						System.out.println("interfacetoken=====>"+(result==null?null:result.get("code")));
						if(result!=null){
							// The code arrives as text here, so the comparison is with the string
							// "200", not with a number.
							String code=result.get("code").getAsString();
							Gson gson = new Gson(); 
							if(code.equals("200")){
								JsonObject json_msg = result.get("msg").getAsJsonObject();
								interfacetoken=json_msg.get("interfacetoken").getAsString();
								System.out.println("interfacetoken.......>received");
								//保存interfacetoken到首选项
								PreferencesUtil.putPreferences("interfacetoken", interfacetoken);	
							}

						}

					}
				});
			}}else{
				interfacetoken=PreferencesUtil.getPreferences("interfacetoken", "");
			}

	}

	/**
	 * Fetches the home recommendation modules, stores them in the local database off the main
	 * thread, and fills the header tiles. If msg is not an array, or the code is not "200", the
	 * previous recommends list is kept.
	 */
	private void getHomeRecommend(){
		String url="https://api.shop.example/AndroidApi/System/HomeRecommendModule.do";
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg="请检查网络设置！";
			UiHelper.showSystemDialog(this,msg);
		} else {
			System.out.println("推广.url。。。。》"+url);
			// Shows a loading indicator. Each of the three requests opens its own and closes it in
			// its callback.
			startProgressBar("加载数据...", new Thread(){}, true);

			Ion.with(HomeActivity.this, url)
					.addHeader("User-Agent",M6go.userAgent)
					.addHeader("setupChannel","m6go_anzhuo")
					.addHeader("version", M6go.appVersionName)
					.addHeader("mobileSN", M6go.deviceId)
					.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject result) {
					System.out.println("推广返回结果===>"+result);
					closeProgressBar();
					if(result!=null){
						String code=result.get("code").getAsString();
						if(code.equals("200")){
							if(result.get("msg").isJsonArray()){
								Gson gson=new Gson();
								JsonElement je=result.get("msg");
								// A TypeToken keeps the generic element type, so Gson builds
								// Recommend objects instead of untyped maps.
								Type type=new TypeToken<List<Recommend>>(){}.getType();
								recommends=gson.fromJson(je, type);
								//保存数据到数据库
								new Thread(){
									public void run() {
										Db.delAll(Recommend.class);
										Db.save(recommends);
									};
								}.start();
								// Called right after the database thread starts, without waiting
								// for it, because the tiles only need the in-memory list.
								initRecommendView();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Fills at most two tiles. Index i matches the same slot in layouts, imgs and txts, which
	 * initWidget fills in item1, item2 order. Extra recommendations beyond two are not shown here.
	 */
	private void initRecommendView() {
		if(recommends.size()>0){
			for (int i = 0; i < 2 && i < recommends.size(); i++) {
				layouts.get(i).setOnClickListener(this);
				System.out.println("imgs."+i+"====>"+recommends.get(i).ImgesUrl);
				ImageDownLoad.downLoadImage(imgs.get(i), recommends.get(i).ImgesUrl,R.drawable.d_recomend,640,487,316,0);
				txts.get(i).setText(recommends.get(i).ModuleDataTitle);
			}
		}
	}

	/**
	 * Requests the sale list with a sign header: the MD5 of an empty JSON object's text followed
	 * by the stored token. It then computes one countdown per sale and hands the list to
	 * saleAdapter.
	 */
	private void getSaleList() { 
		interfacetoken=PreferencesUtil.getPreferences("interfacetoken", "");
		JsonObject jo = new JsonObject();
		String sign=jo.toString()+interfacetoken;//MD5
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg="请检查网络设置！";
			UiHelper.showSystemDialog(this,msg);
		} else {
			startProgressBar("加载数据...", new Thread(){}, true);
			Ion.with(this, "https://api.shop.example/AndroidApi/System/SaleList.do")
					.addHeader("User-Agent",M6go.userAgent)	  
					.addHeader("setupChannel","m6go_anzhuo")
					.addHeader("version", M6go.appVersionName)
					.addHeader("mobileSN", M6go.deviceId)
					.addHeader("sign",MD5Util.getMD5String(sign))
					.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				public void onCompleted(Exception e , JsonObject result) {
					closeProgressBar();
					if(result!=null){
						String code=result.get("code").getAsString();
						if(code.equals("200")){
							Gson gson = new Gson(); 
							JsonElement je = result.get("msg");
							if(je.isJsonArray()){
								Type type = new TypeToken<List<Sale>>(){}.getType();
								list=new ArrayList<Sale>();
								list = gson.fromJson(je, type);

								/*----------------抢购计时------------------*/
								if(list.size()>0){
									// Cleared only when the new list is non-empty, so an empty
									// response leaves the old countdown strings in place.
									listTime.clear();
									for (int i = 0; i < list.size(); i++) {
										// Each entry is end minus now in milliseconds, stored as
										// text. An end one hour after now gives "3600000".
										listTime.add(goTimer(list.get(i).NowDateStr, list.get(i).SaleEndDateStr)+"");
									}
								}
								saleAdapter.resetData(list);
							}						
						} 
					}
				}
			});
		}
	}

	/**
	 * Loads the carousel adverts. On code 200 with an array, it replaces adverts, refreshes the
	 * gallery adapter and starts rotation with matching dots.
	 */
	private void getAdvert() {
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg="请检查网络设置！";
			UiHelper.showSystemDialog(this,msg);
		} else {
			String url="https://api.shop.example/AndroidApi/System/HomeAdvertisingFigure.do";
			startProgressBar("加载数据...", new Thread(){}, true);
			System.out.println("轮播图.url===>"+url);
			Ion.with(this, url)
					.addHeader("User-Agent", M6go.userAgent)	  
					.addHeader("setupChannel","m6go_anzhuo")
					.addHeader("version", M6go.appVersionName)
					.addHeader("mobileSN", M6go.deviceId)
					.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				public void onCompleted(Exception e , JsonObject result) {
					closeProgressBar();
					System.out.println("轮播返回结果===>"+result);
					if(result!=null){
						int code=result.get("code").getAsInt();
						if(code==200){
							JsonElement je = result.get("msg");
							if(je.isJsonArray()){
								Gson gson = new Gson(); 
								Type type = new TypeToken<List<Advert>>(){}.getType();
								// Unlike the other two callbacks, code is read here as an int and
								// compared with 200.
								adverts = gson.fromJson(je, type);

								adapter.resetData(adverts);
								doPlayAdvert();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Builds the dots first, so imgList holds the dots before the selection listener needs them.
	 * It then starts a thread that sends one UPDATE_ADVERT message at once and another every 7000
	 * ms while isAlive stays true.
	 */
	private void doPlayAdvert() {
		initImg();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The first message uses step 0, so it only re-applies the current selection.
				// Every later message moves one position forward.
				int step = 0;
				while (isAlive) {
					Message msg = handler.obtainMessage(UPDATE_ADVERT,
							step, 0);
					handler.sendMessage(msg);
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					step = 1;
				}
			}
		}).start();

	}

	/***
	 * 点击跳转
	 */
	@Override
	public void onClick(View view) {
		// Handles the search bar, the scanner icon and the recommendation tiles. Each tile opens
		// the recommendation at its own index.
		int id = view.getId();
		switch (id) {
		case R.id.layout_home_search:
			doToSearch();
			break;
		case R.id.iv_right_scanner:
			doToCodeShoppiing();
			break;
		// Tiles 1 to 4 map to recommendation indices 0 to 3. The guard checks only that the list
		// is non-empty.
		case R.id.layout_item1_home:
			if(recommends.size()>0){
				doItem(recommends.get(0));
			}
			break;
		case R.id.layout_item2_home:
			if(recommends.size()>0){
				doItem(recommends.get(1));
			}
			break;
		case R.id.layout_item3_home:
			if(recommends.size()>0){
				doItem(recommends.get(2));
			}
			break;
		case R.id.layout_item4_home:
			if(recommends.size()>0){
				doItem(recommends.get(3));
			}
			break;
		}
	}

	/**
	 * Chooses a destination from ModuleDataType. For example, type 5 (MAIL) opens the goods list
	 * with type "mail", and type 2 (ACTIVITY) opens a web page at ModuleDataValue. Any other type
	 * does nothing.
	 */
	private void doItem(Recommend recommend) {
		int type=recommend.ModuleDataType;
		switch(type){
		case MAIL:
			doToMail(recommend.HomeRecommendModuleID);
			break;
		case LIMITED:
			doToLimited(recommend.HomeRecommendModuleID);
			break;
		case LIMITED_BRAND:
			doToLimitedBrand(recommend.HomeRecommendModuleID);
			break;
		case LIMITED_TYPE:
			doToLimitedType(recommend.HomeRecommendModuleID);
			break;
		case ACTIVITY:
			//跳转活动
			doToActivity(recommend.ModuleDataValue);
			break;
		case BRAND:
			//跳转品牌库
			doToBrand();
			break;
		case SCANNING:
			//扫一扫
			doToCodeShoppiing();
			break;
		}
	}

	/**
	 * The four goods-list jumps differ only in the "type" extra: "limitedtype", "limitedbrand",
	 * "mail" or "limited". Each passes the module id as HomeRecommendModuleID.
	 */
	private void doToLimitedType(int hrmid) {
		Intent intent=new Intent(this,GoodsListActivity.class);
		intent.putExtra("from", "HomeActivity");
		intent.putExtra("type", "limitedtype");
		intent.putExtra("HomeRecommendModuleID",hrmid);
		startActivity(intent);
	}
	
	private void doToLimitedBrand(int hrmid) {
		Intent intent=new Intent(this,GoodsListActivity.class);
		intent.putExtra("from", "HomeActivity");
		intent.putExtra("type", "limitedbrand");
		intent.putExtra("HomeRecommendModuleID",hrmid);
		startActivity(intent);
		
	}

	private void doToMail(int hrmid){
		Intent intent=new Intent(this,GoodsListActivity.class);
		intent.putExtra("from", "HomeActivity");
		intent.putExtra("type", "mail");
		intent.putExtra("HomeRecommendModuleID",hrmid);
		startActivity(intent);
	}
	
	private void doToLimited(int hrmid) {
		Intent intent=new Intent(this,GoodsListActivity.class);
		intent.putExtra("from", "HomeActivity");
		intent.putExtra("type", "limited");
		intent.putExtra("HomeRecommendModuleID",hrmid);
		startActivity(intent);
	}

	/**
	 * 跳转活动
	 */
	private void doToActivity(String url){
		// ModuleDataValue from the recommendation is used as the page address, with target
		// "activity".
		Intent intent=new Intent(this,WebActivity.class);
		intent.putExtra("target", "activity");
		intent.putExtra("url",url);
		startActivity(intent);
	}

	/**
	 * 跳转品牌库
	 */
	private void doToBrand(){
		Intent intent=new Intent(this,BrandActivity.class);
		startActivity(intent);
	}

	/**
	 * 右侧扫一扫
	 */
	private void doToCodeShoppiing(){
		Intent intent=new Intent(this,ScanningCodeActivity.class);
		startActivity(intent);
	}

	/**
	 * 搜索
	 */
	private void doToSearch(){
		Intent intent=new Intent(this,AutoSearchActivity.class);
		startActivity(intent);
	}

	@Override
	public void initHeader() {
	}

	/**
	 * Also builds the header view, whose widgets are taken from its fields rather than found in
	 * the activity layout. It must run before setWidgetState, which attaches listeners to those
	 * widgets.
	 */
	@Override
	public void initWidget() {
		headerView=new HomeListHeaderView(this);
		gl_advert=headerView.gl_advert;
		layout_home_search=(LinearLayout) findViewById(R.id.layout_home_search);
		iv_right_scanner=(ImageView) findViewById(R.id.iv_right_scanner);
		et_search=(EditText) findViewById(R.id.et_search);
		layout_item1=headerView.layout_item1_home;
		img_item1=headerView.img_item1_home;
		txt_item1=headerView.txt_item1_home;
		layout_item2=headerView.layout_item2_home;
		img_item2=headerView.img_item2_home;
		txt_item2=headerView.txt_item2_home;
		layout_dotes=headerView.layout_dotes;
		lv_sale=(ListView) findViewById(R.id.lv_temai);
		iv_left_logo_title=(ImageView) findViewById(R.id.iv_left_logo_title);
		// The order matters: index 0 is item1 and index 1 is item2, matching recommends.get(i) in
		// initRecommendView.
		layouts.add(layout_item1);
		layouts.add(layout_item2);
		imgs.add(img_item1);
		imgs.add(img_item2);
		txts.add(txt_item1);
		txts.add(txt_item2);
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// The adapter is given the screen width from the shared display metrics.
		adapter = new HomeAdapter(this, M6go.displayMetrics.widthPixels);
		listTime=new ArrayList<String>();
		// listTime must exist before the adapter is built, because the adapter receives this same
		// list.
		saleAdapter=new SaleAdapter(this,listTime);
		// Read while the adapter is still empty. This value is the modulus that the rotation
		// handler uses.
		count_drawble=adapter.getCount();
	}

	/**
	 * Wires listeners and adapters onto the widgets from initWidget, so it must run after it. The
	 * header is added before setAdapter, so it sits above the sale rows.
	 */
	@Override
	public void setWidgetState() {
		setFocus();
		layout_home_search.setOnClickListener(this);
		iv_right_scanner.setOnClickListener(this);
		layout_item1.setOnClickListener(this);
		layout_item2.setOnClickListener(this);
		lv_sale.addHeaderView(headerView);
		lv_sale.setAdapter(saleAdapter);
		iv_left_logo_title.setOnClickListener(this);
		// Any touch on the search box opens the search screen, and the returned true consumes the
		// event, so the box itself never takes input here.
		et_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motion) {
				doToSearch();
				return true;
			}
		});
		lv_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Fade from fully opaque to transparent over 3 seconds. Only pre-sale rows use it.
				AlphaAnimation animation  = new AlphaAnimation(1,0);
				animation.setDuration(3000);
				animation.setFillBefore(true);
				Sale sale = (Sale)view.getTag();
				if(sale==null){
					return;
				}
				TextView tv_my_alpha=(TextView) view.findViewById(R.id.tv_my_alpha);
				TextView tv_saletips=(TextView) view.findViewById(R.id.tv_saletips);

				// A pre-sale row shows its tip over a semi-transparent background with this fade
				// instead of opening the sale. The Sale object is read from the row view's tag,
				// and a row without a tag is ignored.
				if(sale.IsSaleing==Sale.SALE_PRE){
					animation.cancel();
					tv_saletips.setText(sale.SaleTips);
					tv_my_alpha.setVisibility(View.VISIBLE);
					tv_saletips.setVisibility(View.VISIBLE);
					tv_my_alpha.getBackground().setAlpha(100);
					tv_my_alpha.startAnimation(animation); 
					tv_saletips.startAnimation(animation);
					animation.startNow();
					// The views are hidden right after the animation starts, so the overlay shows
					// only while the fade runs and does not stay behind afterwards.
					tv_saletips.setVisibility(View.INVISIBLE);
					tv_my_alpha.setVisibility(View.INVISIBLE);
				} else {
					// A sale that is not in pre-sale opens its product list, using the sale's
					// title and id.
					Intent intent=new Intent(HomeActivity.this,SaleProductListActivity.class);
					intent.putExtra("from", "HomeActivity");
					intent.putExtra("saletitle", sale.SaleTitle);
					intent.putExtra("saleId", sale.SaleId);
					startActivity(intent);
				}
			}
		});
		gl_advert.setAdapter(adapter);
		// Reduces the tapped position to an advert index and acts on its DataType: 1 opens goods
		// detail, 2 the goods list, 3 a web page, 4 the last-minute list. Other values do nothing.
		gl_advert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(adverts.size()>0){
					cur_index=position;
					// Positions past the dot count wrap around. Position 7 with 3 dots gives 7 % 3
					// = 1, the second advert.
					if(cur_index>=imgList.size()){
						select_index=cur_index%imgList.size();
					} else {
						select_index=cur_index;
					}
					ad=adverts.get(select_index);
					System.out.println("ad.DataType===>"+ad.DataType);
					switch(ad.DataType){
					case 1://具体商品详情
						doToGoodsDetail();
						break;
					case 2://商品列表
						doToGoodsList();
						break;
					case 3://嵌入HTML
						doToHtml();
						break;
					case 4:
						doLastMinuteList();
						break;
					}
				}

			}
		});

		// Highlights the dot for the selected advert and resets the others. It runs for swipes and
		// for the handler's setSelection calls alike.
		gl_advert.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(imgList.size()>0){
					cur_index=position;
					if(cur_index>=imgList.size()){
						select_index=cur_index%imgList.size();
					} else {
						select_index=cur_index;
					}
					// The loop runs over adverts.size() but reads imgList, so the two lists are
					// expected to hold one entry per advert in the same order.
					for (int i = 0; i < adverts.size(); i++) {
						ImageView img=imgList.get(i);
						if(select_index==i){
							img.setImageResource(R.drawable.activity_home_dote_select);
						} else {
							img.setImageResource(R.drawable.activity_home_dote_no_select);
						}
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

	}

	/**
	 * Opens goods detail for the tapped advert, using DataValue as the goods id and the fixed zero
	 * sale and source values.
	 */
	private void doToGoodsDetail(){
		System.out.println("跳转至详情===>"+ad.DataValue);
		Intent intent=new Intent(this,GoodDetailsActivity.class);
		intent.putExtra("from", "HomeActivity");
		intent.putExtra("GoodsId", ad.DataValue);
		intent.putExtra("salesId", saleId);
		intent.putExtra("goodsSourceType", goodsSourceType);
		startActivity(intent);
	}

	/**
	 * Unlike the other advert jumps, this one passes the advert's own id as "afid" instead of its
	 * DataValue.
	 */
	private void doToGoodsList(){
		System.out.println("跳转至商品列表===>"+ad.AdvertisingFigureID);
		Intent intent=new Intent(this,GoodsListActivity.class);
		intent.putExtra("from", "HomeActivity");
		intent.putExtra("type", "advert");
		intent.putExtra("afid",ad.AdvertisingFigureID);
		startActivity(intent);
	}

	/**
	 * DataValue is loaded as a web address, with target "html".
	 */
	private void doToHtml(){
		System.out.println("跳转至html===>"+ad.DataValue);
		Intent intent=new Intent(this,WebActivity.class);
		intent.putExtra("target", "html");
		intent.putExtra("url", ad.DataValue);
		startActivity(intent);
	}

	/**
	 * DataValue is passed as the category id for the last-minute sale list.
	 */
	private void doLastMinuteList(){
		System.out.println("跳转至显示抢购===>"+ad.DataValue);
		Intent intent=new Intent(this,LastMinuteListActivity.class);
		intent.putExtra("from", "LastMinuteList");
		intent.putExtra("categoryId",ad.DataValue);
		startActivity(intent);
	}

	/**
	 * 让 txt_item1 获取焦点
	 */

	private void setFocus(){
		// Gives focus to the first tile's text on start, so focus does not land on another widget
		// such as the search box.
		txt_item1.setFocusable(true);
		txt_item1.setFocusableInTouchMode(true);
		txt_item1.requestFocus();
	}

	/**
	 * 加载图片点
	 */
	private void initImg(){
		// Clears any old dots from the layout before adding one per advert.
		layout_dotes.removeAllViews();
		for (int i = 0; i < adverts.size(); i++) {
			ImageView img=new ImageView(getApplicationContext());
			// Every dot except the last gets right padding of 22 units scaled by screen width,
			// which spaces the dots without a trailing gap.
			if(i!=adverts.size()-1){
				img.setPadding(0, 0,NumberUtil.convertFloatToInt(22*M6go.screenWidthScale), 0);
			}
			// The first dot starts out selected, matching gallery position 0 before any selection
			// event arrives.
			if(i==0){
				img.setImageResource(R.drawable.activity_home_dote_select);
			} else {
				img.setImageResource(R.drawable.activity_home_dote_no_select);
			}
			RelayoutViewTool.relayoutViewWithScale(img,M6go.screenWidthScale); 
			// Each new dot is appended to imgList as it is added to the layout.
			imgList.add(img);
			layout_dotes.addView(img);
		}
	}

	/**
	 * 计算两个时间之间相差的毫秒数
	 * @param NowDateStr
	 * @param EndDateStr
	 * @return
	 */
	public long goTimer(final String NowDateStr,String EndDateStr) {
		// Both strings must have the pattern "yyyy-MM-dd HH:mm:ss". A new formatter is built on
		// each call and also stored in the format field.
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		try {  
			// A negative result means the end time is earlier than the given current time.
			timeformillis=(format.parse(EndDateStr).getTime())-(format.parse(NowDateStr).getTime());
			return timeformillis;
		} catch (ParseException e) {  
			e.printStackTrace();  
		}
		// Reached only after a parse failure. It returns the value left from the previous
		// successful call, or 0 if there was none.
		return timeformillis;
	} 

}
