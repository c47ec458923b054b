/*
 * Shows one product's details, lets the user choose quantity and spec, adds the result to the
 * local shopping cart or goes straight to checkout, and shares the product to WeChat or Weibo.
 * onCreate builds a JSON request from intent extras, saved preferences and every cart row in the
 * local db4o store. getGoodsDetail posts it, replaces gd with the reply and draws the page through
 * initData. Quantity and spec changes go through getSelectGoodsStockDetail2 and initData2, while
 * the add and buy buttons go through getSelectGoodsStockDetail, which also writes the cart row.
 * For flash-sale items, a Timer drives MyTimerTask once per second to redraw the countdown on the
 * UI thread.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db4o.ObjectSet;
import com.db4o.query.Query;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.Goods;
import com.fenrenix.m6go.entity.GoodsDetail;
import com.fenrenix.m6go.entity.GoodsStockDetail;
import com.fenrenix.m6go.entity.Goods_search;
import com.fenrenix.m6go.entity.Property;
import com.fenrenix.m6go.entity.PropertyList;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.adapter.GoodDetailsAdapter;
import com.fenrenix.m6go.ui.adapter.GooddetailsGridviewAdapter;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.widget.CouponGridView;
import com.fenrenix.m6go.wxapi.Util;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情类
 * 
 */
public class GoodDetailsActivity extends BaseActivity implements IWeiboHandler.Response{

	private LinearLayout layout_note = null;
	private Gallery gallery_img = null;
	private TextView txt_good_name = null;
	private TextView txt_price_before = null;
	private TextView txt_price = null;
	private LinearLayout layout_comment = null;
	private TextView txt_comment_amount = null;
	private EditText et_number = null;
	private TextView txt_add = null;
	private TextView txt_reduce = null;
	private Button btn_buy = null;
	private LinearLayout layout_add_cart = null;
	private TextView txt_tips = null;
	private LinearLayout layout_details = null;
	private LinearLayout layout_consult = null;
	private TextView txt_consult_amount = null;
	private ImageView img_ensure = null;
	private LinearLayout layout_start = null;
	private TextView txt_amount = null;
	private LinearLayout layout_note_keywrods = null;
	private FrameLayout fl_product_info = null;

	/**
	 * Backs the photo Gallery; it receives the photos list through resetData only after a
	 * successful detail response, so the gallery is empty until then.
	 */
	private GoodDetailsAdapter adapter;
	private Goods goods = new Goods();
	/**
	 * Model every view-refresh method reads. getGoodsDetail replaces it wholesale with the parsed
	 * reply, and both stock-detail callbacks then patch price, SKU id, source type, dates and
	 * keywords into it in place.
	 */
	private GoodsDetail gd = new GoodsDetail();
	/**
	 * Cart row assembled in the getSelectGoodsStockDetail callback; it is saved only when no
	 * matching row exists, and a fresh instance replaces it after every code-200 reply.
	 */
	private ShoppingCart sc = new ShoppingCart();
	private String[] sa = { "800克", "900克", "1000克" };
	private String[] sb = { "1段", "2段", "3段" };
	private String[] p = { "盒装", "罐装" };
	private Goods_search gs = new Goods_search();

	/**
	 * One map per photo index holding the "SmallPhotos" and "LargePhotos" URLs; entries are
	 * appended on each successful detail load and nothing here clears it.
	 */
	private List<Map<String, String>> photos = new ArrayList<Map<String, String>>();
	private List<String> list_sa;
	private List<String> list_sb;
	private List<String> list_p;

	// 加入购物车还是直接购买
	public static final int ACTION_ADD_CARD = 1000;
	public static final int ACTION_TO_BUY = 1001;
	/**
	 * Set by the click handler just before doAddCart; the getSelectGoodsStockDetail callback reads
	 * it after the reply arrives to decide whether to leave for the cart screen.
	 */
	private int act = ACTION_ADD_CARD;
	private boolean gg_single = true, dw_single = true, isSingle = true,
			bz_single = true;
	private ImageView img_cart = null;

	// 购物车动画效果需要的变量
	private int t_left = 0, t_top = 0, left = 0, top = 0;
	private int[] tv_location = new int[2];
	private int[] img_location = new int[2];
	private boolean isFirst = true;

	private LinearLayout ll_detail_om;
	private TextView tv_red_ball;
	private TextView tv_total_goods;
	private TextView txt_name;
	private Button btn_left_return;
	private LinearLayout layout_cart;
	/**
	 * The only Timer; doTimer schedules each countdown task on it, and onDestroy cancels it.
	 */
	private Timer timer = new Timer();
	private ImageView iv_time_floag;
	private TextView tv_day, tv_hour, tv_minute, tv_second;
	private TextView tv_day_hg, tv_hour_hg, tv_minute_hg, tv_second_hg;
	/**
	 * timeForMillis actually holds whole seconds left, not milliseconds; timeUtil splits it into
	 * day, hour, minute and second, which MyTimerTask then displays.
	 */
	private long timeForMillis, day, hour, minute, second;
	/**
	 * Countdown task currently scheduled; getSelectGoodsStockDetail2 cancels it before asking the
	 * server again, so a later doTimer call does not leave two tasks ticking.
	 */
	private MyTimerTask task;
	private LinearLayout layout_time;
	private TextView txt_price_qianggou;
	private TextView txt_sku_item1, txt_sku_item2, txt_sku_item3;
	/**
	 * SelectPropertyId captured when initSa first builds the spec pickers;
	 * getSelectGoodsStockDetail2 compares against it to tell whether the user still has the
	 * opening spec selected.
	 */
	private String isFristSelectPropertyId = "";
	/**
	 * Snapshot of every ShoppingCart row in the local store, refilled by getDbData and sent to the
	 * server as carOrderDetailInfoList with each request.
	 */
	private List<ShoppingCart> data = new ArrayList<ShoppingCart>();
	private int btn_tag = 1;
	/**
	 * Read only by doChengeType, which copies it into gd.CanBuyType when it is 0 or 1.
	 */
	private int can_bay_type = 0;
	private ImageView iv_can_buy_type = null;
	private String from;
	private LinearLayout ll_detail_standard, ll_detail_stage, ll_detail_pack;
	private RelativeLayout rel_detail_recommend;
	private RelativeLayout llShare;
	private PopupWindow popupWindow;
	/**
	 * Recomputed on every getSelectGoodsStockDetail2 call: keeps the intent's source type only
	 * while the opening spec is still selected, otherwise 0.
	 */
	private int temGoodsSourceType;// 特卖场，
	/**
	 * Same rule as temGoodsSourceType: carries the intent's salesId only for source type 0 with
	 * the opening spec, otherwise 0.
	 */
	private int temSalesId; // 特卖场商id
	/**
	 * Appended to the request JSON text before hashing, so the MD5 "sign" header covers both the
	 * body and this saved token.
	 */
	private String interfacetoken;
	private int salesId;
	
	private static final String TAG = "GoodDetailsActivity";
	private int goodsSourceType;
	/**
	 * 1: 修改数量或规格  2: 加入购物车或直接购买
	 */
	private int actionType = 1;
	public IWXAPI api;
	private IWeiboShareAPI weiboApi;
	/**
	 * Share images are scaled to this width and height in pixels before becoming the message
	 * thumbnail.
	 */
	private static final int THUMB_SIZE = 150;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The "from" extra picks one of five branches; each refreshes the cart snapshot first and
		// then fills the same request fields from a different source. If "from" matches none of
		// them, jo stays empty and is still sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_details);
		interfacetoken=PreferencesUtil.getPreferences("interfacetoken", "");
		from = getIntent().getStringExtra("from");
		salesId = getIntent().getIntExtra("saleId", 0);
		goodsSourceType = getIntent().getIntExtra("goodsSourceType", 0);
		
		
		JsonObject jo=new JsonObject();
		// List entry: product and SKU ids come from a serialized Goods_search extra, and salesId
		// is fixed at 0.
		if (from.equals("GoodsListActivity")) {
			getDbData();
			String userId=PreferencesUtil.getPreferences("userid", "");
			String auth=PreferencesUtil.getPreferences("auth", "");
			// An empty saved user id means a guest, sent as 0. In the first two branches a
			// non-empty id goes out as a JSON string, while the later branches parse it with
			// Integer.parseInt, which throws on non-numeric text.
			if(!userId.equals("")&&userId!=""){
				jo.addProperty("userId", userId);
			}else{
				jo.addProperty("userId", 0);//userId为0时，为游客
			}
			if(!auth.equals("")&&auth!=""){
				jo.addProperty("auth",auth);
			}else{
				jo.addProperty("auth","");
			}
			// Overwrites the field default with the caller's search object; its GoodsStockDetailId
			// and GoodsId feed the request below.
			gs = (Goods_search) getIntent().getSerializableExtra(
					"Goods_search");
			// Each local cart row becomes one object with five Car* fields, so the server sees the
			// current cart alongside the product being viewed.
			JsonArray carOrderDetailInfoList = new JsonArray();
			for (ShoppingCart shoppCart : data) {
				JsonObject jot=new JsonObject();
				jot.addProperty("CarGoodsId", shoppCart.GoodsId);
				jot.addProperty("CarIsGroup", shoppCart.IsGroup);
				jot.addProperty("CarGoodsCount", shoppCart.GoodsCount);	
				jot.addProperty("CarGoodsSourceType", shoppCart.GoodsSourceType);
				jot.addProperty("CarGoodsStockDetailId", shoppCart.GoodsStockDetailId);
				carOrderDetailInfoList.add(jot);
				
			}
			
			jo.addProperty("salesId", 0);
			jo.addProperty("goodsStockDetailId", gs.GoodsStockDetailId);
			jo.addProperty("goodsId", gs.GoodsId);
			jo.addProperty("goodsSourceType", goodsSourceType);
			jo.add("carOrderDetailInfoList", carOrderDetailInfoList);
			Log.i(TAG, "普通商品列表提交的参数jo-->"+jo);
		} else if (from.equals("HomeActivity")) {
			getDbData();
			String userId=PreferencesUtil.getPreferences("userid", "");
			String auth=PreferencesUtil.getPreferences("auth", "");
			String GoodsId=getIntent().getStringExtra("GoodsId");
			if(!userId.equals("")&&userId!=""){
				jo.addProperty("userId", userId);
			}else{
				jo.addProperty("userId", 0);//userId为0时，为游客
			}
			if(!auth.equals("")&&auth!=""){
				jo.addProperty("auth",auth);
			}else{
				jo.addProperty("auth","");
			}
			
			JsonArray carOrderDetailInfoList = new JsonArray();
			for (ShoppingCart shoppCart : data) {
				JsonObject jot=new JsonObject();
				jot.addProperty("CarGoodsId", shoppCart.GoodsId);
				jot.addProperty("CarIsGroup", shoppCart.IsGroup);
				jot.addProperty("CarGoodsCount", shoppCart.GoodsCount);	
				jot.addProperty("CarGoodsSourceType", shoppCart.GoodsSourceType);
				jot.addProperty("CarGoodsStockDetailId", shoppCart.GoodsStockDetailId);
				carOrderDetailInfoList.add(jot);
				
			}
			
			
			jo.addProperty("goodsStockDetailId", 0);
			jo.addProperty("goodsId", GoodsId);
			jo.addProperty("goodsSourceType", goodsSourceType);
			jo.addProperty("salesId", salesId);
			jo.add("carOrderDetailInfoList", carOrderDetailInfoList);
			
		} else if (from.equals("ShoppingCartActivity")) {
			getDbData();
			int saleId = 0;
			String userId=PreferencesUtil.getPreferences("userid", "");
			String auth=PreferencesUtil.getPreferences("auth", "");
			int GoodsStockDetailId=getIntent().getIntExtra("GoodsStockDetailId", 0);
			int GoodsId=getIntent().getIntExtra("GoodsId", 0);
			if(!userId.equals("")&&userId!=""){
				jo.addProperty("userId", Integer.parseInt(userId));
			}else{
				jo.addProperty("userId", 0);//userId为0时，为游客
			}
			if(!auth.equals("")&&auth!=""){
				jo.addProperty("auth",auth);
			}else{
				jo.addProperty("auth","");
			}
			
			JsonArray carOrderDetailInfoList = new JsonArray();
			for (ShoppingCart shoppCart : data) {
				JsonObject jot=new JsonObject();
				jot.addProperty("CarGoodsId", shoppCart.GoodsId);
				jot.addProperty("CarIsGroup", shoppCart.IsGroup);
				jot.addProperty("CarGoodsCount", shoppCart.GoodsCount);	
				jot.addProperty("CarGoodsSourceType", shoppCart.GoodsSourceType);
				jot.addProperty("CarGoodsStockDetailId", shoppCart.GoodsStockDetailId);
				carOrderDetailInfoList.add(jot);
				
			}
			
			
			jo.addProperty("goodsStockDetailId", GoodsStockDetailId);
			jo.addProperty("goodsId", GoodsId);
			jo.addProperty("goodsSourceType", goodsSourceType);
			jo.addProperty("salesId", saleId);
			jo.add("carOrderDetailInfoList", carOrderDetailInfoList);
			Log.i(TAG, "从购物车到商品详情的参数jo--->"+jo);
			
		}  else if (from.equals("OrderDetailsActivity")) {
			getDbData();
			int GoodsStockDetailId=getIntent().getIntExtra("GoodsStockDetailId", 0);
			int GoodsId=getIntent().getIntExtra("GoodsId", 0);
			String userId=PreferencesUtil.getPreferences("userid", "");
			String auth=PreferencesUtil.getPreferences("auth", "");
			if(!userId.equals("")&&userId!=""){
				jo.addProperty("userId", Integer.parseInt(userId));
			}else{
				jo.addProperty("userId", 0);//userId为0时，为游客
			}
			if(!auth.equals("")&&auth!=""){
				jo.addProperty("auth",auth);
			}else{
				jo.addProperty("auth","");
			}
			
			JsonArray carOrderDetailInfoList = new JsonArray();
			for (ShoppingCart shoppCart : data) {
				JsonObject jot=new JsonObject();
				jot.addProperty("CarGoodsId", shoppCart.GoodsId);
				jot.addProperty("CarIsGroup", shoppCart.IsGroup);
				jot.addProperty("CarGoodsCount", shoppCart.GoodsCount);	
				jot.addProperty("CarGoodsSourceType", shoppCart.GoodsSourceType);
				jot.addProperty("CarGoodsStockDetailId", shoppCart.GoodsStockDetailId);
				carOrderDetailInfoList.add(jot);
				
			}
			
			
			jo.addProperty("goodsStockDetailId", GoodsStockDetailId);
			jo.addProperty("goodsId", GoodsId);
			jo.addProperty("goodsSourceType", goodsSourceType);
			jo.addProperty("salesId", salesId);
			jo.add("carOrderDetailInfoList", carOrderDetailInfoList);
			
		}else if (from.equals("LastMinuteListActivity")) {
			getDbData();
			int GoodsStockDetailId=getIntent().getIntExtra("GoodsStockDetailId", 0);
			int GoodsId=getIntent().getIntExtra("GoodsId", 0);
			String userId=PreferencesUtil.getPreferences("userid", "");
			String auth=PreferencesUtil.getPreferences("auth", "");
			if(!userId.equals("")&&userId!=""){
				jo.addProperty("userId", Integer.parseInt(userId));
			}else{
				jo.addProperty("userId", 0);//userId为0时，为游客
			}
			if(!auth.equals("")&&auth!=""){
				jo.addProperty("auth",auth);
			}else{
				jo.addProperty("auth","");
			}
			
			JsonArray carOrderDetailInfoList = new JsonArray();
			for (ShoppingCart shoppCart : data) {
				JsonObject jot=new JsonObject();
				jot.addProperty("CarGoodsId", shoppCart.GoodsId);
				jot.addProperty("CarIsGroup", shoppCart.IsGroup);
				jot.addProperty("CarGoodsCount", shoppCart.GoodsCount);
				jot.addProperty("CarGoodsSourceType", shoppCart.GoodsSourceType);
				jot.addProperty("CarGoodsStockDetailId", shoppCart.GoodsStockDetailId);
				carOrderDetailInfoList.add(jot);
				
			}
			
			
			jo.addProperty("goodsStockDetailId", GoodsStockDetailId);
			jo.addProperty("goodsId", GoodsId);
			jo.addProperty("goodsSourceType", goodsSourceType);
			jo.addProperty("salesId", salesId);
			jo.add("carOrderDetailInfoList", carOrderDetailInfoList);
			Log.i(TAG,"从限时抢购跳转到商品详情提交的jo-->"+jo);
		} else if (from.equals("SaleProductListActivity")) {
			getDbData();
			int GoodsStockDetailId=getIntent().getIntExtra("GoodsStockDetailId", 0);
			int GoodsId=getIntent().getIntExtra("GoodsId", 0);
			String userId=PreferencesUtil.getPreferences("userid", "");
			String auth=PreferencesUtil.getPreferences("auth", "");
			if(!userId.equals("")&&userId!=""){
				jo.addProperty("userId", Integer.parseInt(userId));
			}else{
				jo.addProperty("userId", 0);//userId为0时，为游客
			}
			if(!auth.equals("")&&auth!=""){
				jo.addProperty("auth",auth);
			}else{
				jo.addProperty("auth","");
			}
			
			JsonArray carOrderDetailInfoList = new JsonArray();
			for (ShoppingCart shoppCart : data) {
				JsonObject jot=new JsonObject();
				jot.addProperty("CarGoodsId", shoppCart.GoodsId);
				jot.addProperty("CarIsGroup", shoppCart.IsGroup);
				jot.addProperty("CarGoodsCount", shoppCart.GoodsCount);	
				jot.addProperty("CarGoodsSourceType", shoppCart.GoodsSourceType);
				jot.addProperty("CarGoodsStockDetailId", shoppCart.GoodsStockDetailId);
				carOrderDetailInfoList.add(jot);
				
			}
			
			
			jo.addProperty("goodsStockDetailId", GoodsStockDetailId);
			jo.addProperty("goodsId", GoodsId);
			jo.addProperty("goodsSourceType", goodsSourceType);
			jo.addProperty("salesId", salesId);
			jo.add("carOrderDetailInfoList", carOrderDetailInfoList);
			Log.i(TAG, "从特卖场跳转到商品详情提交的jo-->"+jo);
		}
		// The views must be bound and wired before getGoodsDetail, because its asynchronous
		// callback writes straight into them.
		initWidget();
		setWidgetState();
		// 获取商品详情接口的数据
		getGoodsDetail(jo);
		
		//注册到微信
		regToWx();
		//注册到新浪微博
		regToSinaWeiBo();
	}
	
	/**
	 * 注册到微信
	 */
	private void regToWx(){
		//通过WXAPIFactory工厂获取IWXApI的示例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// The registration result is only logged; sharing is attempted later whatever it returns.
		boolean bool = api.registerApp("YOUR_WX_APP_ID");
		Log.i(TAG, "==================注册微信，发送消息"+api+"   "+bool);
	}
	
	/**
	 * 注册到新浪微博
	 */
	private void regToSinaWeiBo() {
		 // 创建微博分享接口实例
        weiboApi = WeiboShareSDK.createWeiboAPI(GoodDetailsActivity.this, "YOUR_SINA_APP_KEY"); 	       
        
       // 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
       // 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
       // 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；
       // 失败返回 false，不调用上述回调
       weiboApi.handleWeiboResponse(getIntent(), this);
       
       //判断是否下载了新浪微博客户端
       if(!weiboApi.isWeiboAppInstalled()){
       	// The download listener is only registered when no Weibo client is installed; cancelling
       	// the download just shows a toast.
       	weiboApi.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				
				@Override
				public void onCancel() {
					Toast.makeText(GoodDetailsActivity.this, "取消下载", Toast.LENGTH_SHORT).show();
					
				}
			});
       }
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// weiboApi is created in onCreate, so it exists by the time the Weibo client returns here
		// with its result intent.
		super.onNewIntent(intent);
		
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		weiboApi.handleWeiboResponse(intent, this);
		
	}
	
	/**
	 * 微信分享，朋友
	 */
	private void sendWXShareMessage(){
		// The share image is fetched over the network on the calling thread, decoded, scaled to
		// THUMB_SIZE square, and the original is recycled before it is compressed into thumbData.
		// Any failure, such as a bad URL, an IO error or an undecodable image, is caught and
		// printed, and no request is sent. WXSceneSession targets a single chat.
		try{
			 WXWebpageObject webpage = new WXWebpageObject();      
			 webpage.webpageUrl = gd.wxShareLink;
			//初始化WXMediaMessage对象 
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = gd.wxShareFont;
			 
            URL url = new URL(gd.wxShareImg);
            InputStream in = url.openStream();
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();  
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true); 
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			boolean bool = api.sendReq(req); 
			Log.i(TAG, "sendWXShareMessage ===================>>>>"+bool);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 微信分享，朋友圈
	 */
	private void sendWXTimeLineShareMessage(){
		// Same flow as sendWXShareMessage but built from the wxFriendShare* fields and sent to the
		// WXSceneTimeline scene.
		try{
			 WXWebpageObject webpage = new WXWebpageObject();      
			 webpage.webpageUrl = gd.wxFriendShareLink;
			//初始化WXMediaMessage对象 
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = gd.wxFriendShareFont;
			
           URL picturl = new URL(gd.wxFriendShareImg);
           InputStream in = picturl.openStream();
           Bitmap bmp = BitmapFactory.decodeStream(in);
           in.close();
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			bmp.recycle();  
			msg.thumbData =  Util.bmpToByteArray(thumbBmp, true); 

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			boolean bool = api.sendReq(req);
			Log.i(TAG, "sendWXTimeLineShareMessage ===================>>>>"+bool);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 新浪微博分享
	 */
	private void sendSinaWeiboShareMessage(){
		// 检查 SDK 是否支持微博客户端分享
		try {
			// checkEnvironment(true) throws WeiboShareException when the client cannot share; the
			// outer catch prints it and toasts its message. The thumbnail is taken from
			// gd.wxShareImg, while the title and link come from the sina* fields.
			boolean bool = weiboApi.checkEnvironment(true);
			if(bool){
				try {
					WeiboMessage weiboMessage = new WeiboMessage();
		            WebpageObject mediaObject = new WebpageObject();
		            mediaObject.identify = Utility.generateGUID();
		            mediaObject.title = gd.sinaShareFont;
		            URL url = new URL(gd.wxShareImg);
		            InputStream in = url.openStream();
		            Bitmap bmp = BitmapFactory.decodeStream(in);
		            in.close();
		            Bitmap thumBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		            mediaObject.setThumbImage(thumBmp);        
		            mediaObject.actionUrl = gd.sinaShareLink;
		            mediaObject.description = "";
		            weiboMessage.mediaObject = mediaObject;
		            
		         // 初始化从第三方到微博的消息请求

		            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		            // 用transaction唯一标识一个请求
		            request.transaction = String.valueOf(System.currentTimeMillis());
		            request.message = weiboMessage;
		            
		            // 发送请求消息到微博，唤起微博分享界面
		            weiboApi.sendRequest(request);
		            
		            
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			
		}
	}
	
	private String buildTransaction(final String type) {
		// Makes the type followed by the current time in milliseconds, such as "webpage" plus
		// digits, so WeChat can match its reply to this request; a null type gives the digits
		// alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+System.currentTimeMillis();
	}
	
	/**
	 * 
	 * @MethodName : addPro
	 * @ClassName : GoodDetailsActivity
	 * @param jo
	 * @ReturnType : void
	 * @Description : 组装商品请求参数
	 */
	private <T> void addPro(String userId,String auth,String goodsSourceType,JsonObject jo, T t) {
		
		// Fills the same request fields as the onCreate branches from the Goods_search extra.
		// Unlike them, it omits CarGoodsSourceType from each cart row, adds no salesId, and writes
		// goodsSourceType as the given string.
		if(!userId.equals("")&&userId!=""){
			jo.addProperty("userId", userId);
		}else{
			jo.addProperty("userId", 0);//userId为0时，为游客
		}
		if(!auth.equals("")&&auth!=""){
			jo.addProperty("auth",auth);
		}else{
			jo.addProperty("auth","");
		}

		gs = (Goods_search) getIntent().getSerializableExtra("Goods_search");
		JsonArray carOrderDetailInfoList = new JsonArray();
		for (ShoppingCart shoppCart : data) {
			JsonObject jot=new JsonObject();
			jot.addProperty("CarGoodsId", shoppCart.GoodsId);
			jot.addProperty("CarIsGroup", shoppCart.IsGroup);
			jot.addProperty("CarGoodsCount", shoppCart.GoodsCount);			
			jot.addProperty("CarGoodsStockDetailId", shoppCart.GoodsStockDetailId);
			carOrderDetailInfoList.add(jot);
			
		}
		
		jo.addProperty("goodsStockDetailId", gs.GoodsStockDetailId);
		jo.addProperty("goodsId", gs.GoodsId);
		jo.addProperty("goodsSourceType", goodsSourceType);
		jo.add("carOrderDetailInfoList", carOrderDetailInfoList);

	}

	/**
	 * 
	 * @MethodName : doTimer
	 * @ClassName : GoodDetailsActivity
	 * @param NowDateStr
	 * @param EndDateStr
	 * @ReturnType : void
	 * @Description : 倒计时辅助方法
	 */
	private void doTimer(String NowDateStr, String EndDateStr) {
		// Both strings must match "yyyy-MM-dd HH:mm:ss". Their difference becomes whole seconds;
		// for example, an end 25h1m1s after now gives 90061. A non-positive gap zeroes the hour,
		// minute and second views and returns without scheduling. On a parse error, the task is
		// still scheduled with whatever timeForMillis last held. Ticks start after one second and
		// repeat every second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d_E = sdf.parse(EndDateStr);
			Date d_N = sdf.parse(NowDateStr);
			timeForMillis = (d_E.getTime() - d_N.getTime()) / 1000;
			Log.i(TAG, new StringBuilder(String.valueOf(timeForMillis))
					.toString());
			// 判断已经抢购过了
			if (timeForMillis <= 0) {
				tv_hour.setText("00");
				tv_minute.setText("00");
				tv_second.setText("00");
				return;
			}
			this.timeUtil(timeForMillis);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		task = new MyTimerTask();
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * 
	 * @MethodName : timeUtil
	 * @ClassName : GoodDetailsActivity
	 * @param timeForMillis
	 *            距离结束的秒数
	 * @ReturnType : void
	 * @Description : 时间转化工具类
	 */
	private void timeUtil(Long timeForMillis) {
		// 天数
		day = timeForMillis / (24 * 60 * 60);
		// 小时数
		hour = (timeForMillis % (24 * 60 * 60)) / (60 * 60);
		// 多少分钟
		minute = ((timeForMillis % (24 * 60 * 60)) % (60 * 60)) / 60;
		// 多少秒
		second = ((timeForMillis % (24 * 60 * 60)) % (60 * 60)) % 60;
	}

	/**
	 * 
	 * @MethodName : onResume
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 生命周期 OnResume
	 */
	@Override
	protected void onResume() {
		// Recomputed on every resume so the badge reflects cart changes made on other screens. The
		// number is the sum of quantities, not the row count; for example, rows of 50, 40 and 20
		// give 110, which shows as "99+" at 23 px instead of 26 px.
		super.onResume();
		int size = getGoodsNum();
		if (size > 99) {
			tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
			tv_total_goods.setText("99+");
		} else {
			tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
			tv_total_goods.setText(new StringBuilder(String.valueOf(size))
					.toString());
		}
	}

	/**
	 * 
	 * @MethodName : onClick
	 * @ClassName : GoodDetailsActivity
	 * @param v
	 * @ReturnType : void
	 * @Description : 点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		// Every view wired in setWidgetState and in the share popup routes here by id.
		switch (id) {
		case R.id.layout_comment_gd:
			doToComment();
			break;
		case R.id.txt_reduce_gd:
			closeInput(et_number, false);
			doReduce();
			break;
		case R.id.txt_add_gd:
			closeInput(et_number, false);
			doAdd();
			break;
		case R.id.btn_buy_gd: // 购买
			// Only CanBuyType 0 starts a purchase; every other state ignores the click, even when
			// the button is still clickable.
			switch (gd.CanBuyType) {
			case 0:
				// 商品可以购买的时候
				act=ACTION_TO_BUY;
				actionType=2;
				doAddCart();
				break;
			case 2:
				break;

			default:
				break;
			}
			break;
		case R.id.layout_add_cart_gd:
			//主动加入购物车
			act=ACTION_ADD_CARD;
			actionType=2;
			doAddCart();
			break;
		case R.id.rel_detail_recommend:// 包装推荐
			doToRecommend();
			break;
		case R.id.layout_details_gd: // 详情
			doToDetails();
			break;
		case R.id.layout_consult_gd: // 咨询
			doToConsult();
			break;
		case R.id.img_ensure_gd: // 品质保证
			doToEnsure();
			break;
		case R.id.btn_left_return_agd:
			finish();
			break;
		case R.id.ll_good_details_share://分享
			// The first click builds the popup, which also shows it; later clicks toggle the same
			// instance between shown and dismissed.
			if(popupWindow == null){
				showSharePopup();
			}else{
				if(!popupWindow.isShowing()){
					Log.i(TAG, "======== true");
					popupWindow.showAtLocation(llShare, Gravity.BOTTOM, 0, 0);
				}else{
					Log.i(TAG, "======== false");
					popupWindow.dismiss();
				}
			}
			
			
			break;

		case R.id.layout_cart_agd: // 购物车
			// Stores a "target" marker in Db before opening HomeGroupActivity, then finishes so
			// this page leaves the back stack.
			Db.put("target", "toCart");
			intent = new Intent(this, HomeGroupActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_smp_wx_friends:  //微信好友分享
			//标记是否从分享开始
			PreferencesUtil.putPreferences("Wxin", "wx_share");
			//微信好友分享
			sendWXShareMessage();
			break;
		case R.id.ll_smp_wx_timeline: ///微信朋友圈分享
			//标记是否从分享开始
			PreferencesUtil.putPreferences("Wxin", "wx_share");
			//微信朋友圈分享
			sendWXTimeLineShareMessage();
			break;
		case R.id.ll_smp_sina: //新浪微博分享
			// Registers with Weibo on each share tap, just before the send request.
			weiboApi.registerApp();
			sendSinaWeiboShareMessage();
			break;
		case R.id.btn_spm_cancel: ///取消分享
			if(popupWindow != null){
				popupWindow.dismiss();
			}
			break;
			
		default:
			break;
		}
	}

	private void showSharePopup() {
		// The popup is focusable and MATCH_PARENT wide, and all four of its buttons call back into
		// this activity's onClick, so the share cases there depend on these listener assignments.
		View view = View.inflate(this, R.layout.share_popup_menu, null);
		//view为该popupWindow的布局，第二个和第三个参数为大小。最后一个参数true代表可获取焦点
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		
		//微信好友分享
		LinearLayout llWXFriends = (LinearLayout) view.findViewById(R.id.ll_smp_wx_friends);
		//微信朋友圈分享
		LinearLayout llWXTimeLine = (LinearLayout) view.findViewById(R.id.ll_smp_wx_timeline);
		//新浪微博分享
		LinearLayout llWXSina = (LinearLayout) view.findViewById(R.id.ll_smp_sina);
		//取消分享
		Button btnCancel = (Button) view.findViewById(R.id.btn_spm_cancel);
		
		llWXFriends.setOnClickListener(this);
		llWXTimeLine.setOnClickListener(this);
		llWXSina.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		//设置允许在外点击消失，并使其聚焦
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		//设置动画效果
		popupWindow.setAnimationStyle(R.style.sharePopupAnimation);
		
		popupWindow.showAtLocation(llShare, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 
	 * @MethodName : doChengeType
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 更新商品可购买状态
	 */
	private void doChengeType() {

		// Only the values 0 and 1 are copied; any other can_bay_type leaves gd.CanBuyType as it
		// was. The page is then fully redrawn.
		if (can_bay_type == 1)
			gd.CanBuyType = can_bay_type;
		else if (can_bay_type == 0)
			gd.CanBuyType = can_bay_type;
		initData();
	}

	/**
	 * 
	 * @MethodName : doToRecommend
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 跳转包装推荐界面
	 */
	private void doToRecommend() {
		// Forwards the loaded product id together with the salesId and goodsSourceType from the
		// opening intent, not the per-spec temporary values.
		Intent intent = new Intent(GoodDetailsActivity.this,
				RecommendActivity.class);
		intent.putExtra("goodsId", gd.GoodsId);
		intent.putExtra("salesId", salesId);
		intent.putExtra("goodsSourceType", goodsSourceType);
		startActivity(intent);
	}

	/**
	 * 
	 * @MethodName : getGoodsDetail
	 * @ClassName : GoodDetailsActivity
	 * @param jo
	 * @ReturnType : void
	 * @Description : 获取商品详情接口
	 */
	private void getGoodsDetail(JsonObject jo) {
		// The sign is the MD5 of the exact JSON text plus the token, so jo must not change between
		// signing and sending. Without a usable network, only a dialog appears and nothing is
		// requested.
		String sign = jo.toString() + interfacetoken;
		System.out.println("goodsDetails.sign====>" + MD5Util.getMD5String(sign));
		if (NetWorkUtil.networkCanUse(M6go.context)) {

			String User_Agent = M6go.userAgent;
			System.out.println("User-Agent==>"+User_Agent);
			System.out.println("version==>"+M6go.appVersionName);
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(this, "https://api.shop.example/AndroidApi/Goods/NewgoodsDetail.do")
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "m6go_anzhuo")
					.addHeader("version", M6go.appVersionName)
					.addHeader("mobileSN",M6go.deviceId)
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo).asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {

						@Override
						public void onCompleted(Exception e, JsonObject result) {
							System.out.println("goodsDetail.result....>"+result);
							closeProgressBar();
							if (result == null || !result.get("code").getAsString().equals("200")) {
								UiHelper.showSystemDialog(GoodDetailsActivity.this, "加载数据失败！");
							}
							if (result != null) {
								String code = result.get("code").getAsString();
								if (code.equals("200")) {
									Gson gson = new Gson();
									JsonObject jo_msg = result.get("msg")
											.getAsJsonObject();
									Log.i(TAG, "jo_msg-->"
											+ jo_msg);
									Type type = new TypeToken<GoodsDetail>() {
									}.getType();
									gd = gson.fromJson(jo_msg, type);
									Log.i(TAG, gd.toString());
									System.out.println("IfRecommendedPackages  =====>"+gd.IfRecommendedPackages);
									System.out.println("GoodsStockDetailIdCount()()()>>>>"+gd.GoodsStockDetailIdCount);
									System.out.println("gd.GroupGoodDetailList.size()"+gd.GroupGoodDetailList.size());
									//设置控件
									initData();
									if(!gd.equals("")||!gd.equals(null)){
										btn_buy.setVisibility(View.VISIBLE);
										layout_add_cart.setVisibility(View.VISIBLE);
									}
									//倒计时
									if(gd.serviceGoodsSourceType==3){
										doTimer(gd.nowDateStr, gd.endDateStr);
									}
									
									//提示框
									if(gd.IfShowAlert==1){
										String msg = gd.showAlertText;
										UiHelper.showSystemDialog(GoodDetailsActivity.this, msg);
									}
									
									//设置图片
									for(int i=0;i<gd.SmallPhotos.size();i++){
										Map<String, String> map = new HashMap<String, String>();
										map.put("SmallPhotos", gd.SmallPhotos.get(i));
										map.put("LargePhotos", gd.LargePhotos.get(i));
										photos.add(map);
									}
									adapter.resetData(photos);
									
								}
							}

						}
					});
		} else {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
		}
	}

	/**
	 * 
	 * @MethodName : initData
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 */
	protected void initData() {
		// Full redraw from gd. The buy state is applied only when IsGroup is 0 or 1: 0 enables
		// buying, 1 marks the item off the shelf, 2 marks it out of stock, and 3 only shows the
		// flash-sale badge. Keywords must be non-null. Rank adds one star image per point, and the
		// price label and value depend on serviceGoodsSourceType 1, 2 or 3; any other value leaves
		// them untouched. initSa runs last to rebuild the spec pickers.
		fl_product_info.setVisibility(View.VISIBLE);
		if (gd.IsGroup == 0 || gd.IsGroup==1) {
			//设置商品可购买状态
			switch (gd.CanBuyType) {
			case 0:
				btn_buy.setText("直接购买");
				btn_buy.setBackgroundResource(R.drawable.activity_register_btn);
				layout_add_cart.setVisibility(View.VISIBLE);
				break;
			case 1:
				btn_buy.setText("商品下架");
				btn_buy.setBackgroundResource(R.drawable.activity_spxq_no_use);
				layout_add_cart.setClickable(false);
				layout_add_cart.setBackgroundResource(R.drawable.activity_spxq_no_use);
				iv_can_buy_type.setVisibility(View.VISIBLE);
				iv_can_buy_type.setBackgroundResource(R.drawable.abnormaltype_1);
				break;
			case 2:
				btn_buy.setText("暂时无货");
				btn_buy.setBackgroundResource(R.drawable.activity_spxq_no_use);
				layout_add_cart.setClickable(false);
				layout_add_cart.setBackgroundResource(R.drawable.activity_spxq_no_use);
				iv_can_buy_type.setVisibility(View.VISIBLE);
				iv_can_buy_type.setBackgroundResource(R.drawable.abnormaltype_2);
				break;
			case 3:
				iv_can_buy_type.setVisibility(View.VISIBLE);
				iv_can_buy_type.setBackgroundResource(R.drawable.ifsnapup_1);
				break;
			default:
					break;
			}
			
		}
		
		// 关键字
		if (gd.Keywords.length > 0) {
			layout_note.removeAllViews();
			layout_note_keywrods.setVisibility(View.VISIBLE);
			for (int i = 0; i < gd.Keywords.length; i++) {
				View view = View.inflate(this, R.layout.item_note, null);
				RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);
				TextView txt_item = (TextView) view
						.findViewById(R.id.txt_item_in);
				txt_item.setText(gd.Keywords[i]);
				layout_note.addView(view);
			}
		}
		
		//星级
		layout_start.removeAllViews();
		if (gd.Rank > 0) {
			for (int i = 0; i < gd.Rank ; i++) {
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.activity_gd_star);
				RelayoutViewTool.relayoutViewWithScale(img, M6go.screenWidthScale);
				layout_start.addView(img);
			}
			
		}
		
		//按商品类型显示价格
		if(gd.serviceGoodsSourceType==1){
			layout_time.setVisibility(View.GONE);
			txt_price_qianggou.setVisibility(View.VISIBLE);
			txt_price_qianggou.setText("销售价:");
			txt_price.setText(String.valueOf(gd.Price));
			txt_good_name.setText(gd.GoodsName);
		}else if(gd.serviceGoodsSourceType==2){
			layout_time.setVisibility(View.GONE);
			txt_price_qianggou.setVisibility(View.VISIBLE);
			txt_price_qianggou.setText("特卖价:");
			txt_price.setText(String.valueOf(gd.salesPrice));
			txt_good_name.setText(gd.GoodsName);
		}else if(gd.serviceGoodsSourceType==3){
			layout_time.setVisibility(View.VISIBLE);
			txt_price_qianggou.setVisibility(View.VISIBLE);
			txt_price_qianggou.setText("抢购价:");
			txt_price.setText(String.valueOf(gd.lastMinutePrice));
			txt_good_name.setText(gd.GoodsName);
		}
		
		//包装推荐
		if(gd.IfRecommendedPackages>0){
			rel_detail_recommend.setVisibility(View.VISIBLE);
		}else if(gd.IfRecommendedPackages==0){
			rel_detail_recommend.setVisibility(View.GONE);
		}
		
		// 购买提示
		if (StringUtil.isEmpty(gd.Tips)) {
			txt_tips.setVisibility(View.GONE);
		} else {
			txt_tips.setText(gd.Tips);
		}

		// 原价
		txt_price_before.setText(String.valueOf(gd.MarketPrice));

		// 商品评论数
		txt_comment_amount.setText(new StringBuilder().append(gd.GoodCmtCount)
				.append("个评论").toString());
		// 咨询数
		txt_consult_amount.setText(new StringBuilder().append(gd.AskCount)
				.append("个咨询").toString());
		
		initSa();
	}

	private void initData2() {
		// Lighter redraw after a stock-detail reply. Unlike initData, case 0 restores clickability
		// and the normal backgrounds that earlier disabled states removed, and empty keywords hide
		// the chip row. It does not rebuild stars, specs, tips or counts.
		fl_product_info.setVisibility(View.VISIBLE);
		if (gd.IsGroup == 0 || gd.IsGroup==1) {
			//设置商品可购买状态
			Log.i(TAG, "gd.CanBuyType-->"+gd.CanBuyType);
			switch (gd.CanBuyType) {
			case 0:
				btn_buy.setText("直接购买");
				btn_buy.setBackgroundResource(R.drawable.activity_register_btn);
				layout_add_cart.setVisibility(View.VISIBLE);
				layout_add_cart.setClickable(true);
				btn_buy.setClickable(true);
				layout_add_cart.setBackgroundResource(R.drawable.activity_gd_btn_add_bg);
				iv_can_buy_type.setVisibility(View.GONE);
				break;
			case 1:
				btn_buy.setText("商品下架");
				btn_buy.setBackgroundResource(R.drawable.activity_spxq_no_use);
				layout_add_cart.setClickable(false);
				layout_add_cart.setBackgroundResource(R.drawable.activity_spxq_no_use);
				iv_can_buy_type.setVisibility(View.VISIBLE);
				iv_can_buy_type.setBackgroundResource(R.drawable.abnormaltype_1);
				break;
			case 2:
				btn_buy.setText("暂时无货");
				btn_buy.setBackgroundResource(R.drawable.activity_spxq_no_use);
				layout_add_cart.setClickable(false);
				layout_add_cart.setBackgroundResource(R.drawable.activity_spxq_no_use);
				iv_can_buy_type.setVisibility(View.VISIBLE);
				iv_can_buy_type.setBackgroundResource(R.drawable.abnormaltype_2);
				break;
			case 3:
				iv_can_buy_type.setVisibility(View.VISIBLE);
				iv_can_buy_type.setBackgroundResource(R.drawable.ifsnapup_1);
			}
			
		}
		txt_good_name.setText(gd.GoodsName);
		// 关键字
		if (gd.Keywords.length > 0) {
			layout_note.removeAllViews();
			layout_note.setVisibility(View.VISIBLE);
			for (int i = 0; i < gd.Keywords.length; i++) {
				View view = View.inflate(this, R.layout.item_note, null);
				RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);
				TextView txt_item = (TextView) view
						.findViewById(R.id.txt_item_in);
				txt_item.setText(gd.Keywords[i]);
				layout_note.addView(view);
			}
		}else{
			layout_note.removeAllViews();
			layout_note.setVisibility(View.GONE);
		}
		
		//按商品类型显示价格
		if(gd.serviceGoodsSourceType==1){
			layout_time.setVisibility(View.GONE);
			txt_price_qianggou.setVisibility(View.VISIBLE);
			txt_price_qianggou.setText("销售价:");
			txt_price.setText(String.valueOf(gd.Price));
		}else if(gd.serviceGoodsSourceType==2){
			layout_time.setVisibility(View.GONE);
			txt_price_qianggou.setVisibility(View.VISIBLE);
			txt_price_qianggou.setText("特卖价:");
			txt_price.setText(String.valueOf(gd.salesPrice));
		}else if(gd.serviceGoodsSourceType==3){
			layout_time.setVisibility(View.VISIBLE);
			txt_price_qianggou.setVisibility(View.VISIBLE);
			txt_price_qianggou.setText("抢购价:");
			txt_price.setText(String.valueOf(gd.lastMinutePrice));
			// Restarts the countdown only for quantity or spec changes, whose request cancelled
			// the running task first. Add and buy replies keep the existing task ticking instead
			// of adding a second one.
			if(actionType==1){
				doTimer(gd.nowDateStr, gd.endDateStr);
			}
		}

		// 原价
		txt_price_before.setText(String.valueOf(gd.MarketPrice));

	}

	/**
	 * 
	 * @MethodName : getTestData
	 * @ClassName : GoodDetailsActivity
	 * @return
	 * @ReturnType : Goods
	 * @Description :获取底部商品 测试数据
	 */
	private Goods getTestData() {
		// Builds a fixed sample Goods entirely from literal values; nothing comes from the server
		// or the local store.
		Goods good = new Goods(123, 123, "段位：1段  包装：罐",
				"", "",
				"荷兰牛栏Nutrilon荷兰本土2段（6-10个月）奶粉850G（代购版）",
				new String[] { "买8送1", "新品", "包邮" }, 3200, 5000, 5, 0, 100,
				200, 999, "1 现有两种包装\n2 海外代购n个工作日发货", "", "", "", "");

		return good;
	}

	/**
	 * 
	 * @MethodName : doToEnsure
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 跳转品质保证界面
	 */
	private void doToEnsure() {
		// This method and the three below open WebActivity with a "target" tag and a URL field
		// from gd, so they only make sense after the detail reply has loaded.
		System.out.println("quality=====>" + gd.Quality);
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("target", "ensure"); // 品质保证
		intent.putExtra("url", gd.Quality);
		startActivity(intent);
	}

	/**
	 * 跳转评论界面
	 */
	private void doToComment() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("target", "comment"); // 全部评论
		intent.putExtra("url", gd.Comment_URL);
		startActivity(intent);
	}

	/***
	 * 跳转咨询界面
	 */
	private void doToConsult() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("target", "consult"); // 商品咨询
		intent.putExtra("url", gd.Ask_URL);
		startActivity(intent);
	}

	/**
	 * 跳转详情界面
	 */
	private void doToDetails() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("target", "details"); // 商品详情
		intent.putExtra("url", gd.Detail_URL);
		startActivity(intent);

	}

	/**
	 * 加入购物车
	 */
	private void doAddCart() {
		// Blank and zero quantities are rejected with a dialog. Every other path ends in
		// getSelectGoodsStockDetail, whatever GoodsStockDetailIdCount or act is; act is only read
		// later in the callback.
		if(et_number.getText().toString().length()==0){
			String msg = "购买数量不能为空！";
			UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
		}else {
			// Integer.parseInt throws on text that is not a whole number.
			int num = Integer.parseInt(et_number.getText().toString().trim());
			 if (num==0) {
				String msg = "购买数量不能为0！";
				UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
			}else{
				System.out.println("GoodsStockDetailIdCount====>"+gd.GoodsStockDetailIdCount);
				if(gd.GoodsStockDetailIdCount==0){
					if(act==ACTION_ADD_CARD){
						getSelectGoodsStockDetail();
					}else if(act==ACTION_TO_BUY){
						getSelectGoodsStockDetail();
					}
					
					
				}else{
					getSelectGoodsStockDetail();
				}
			}
				
		}
		
	}
	
	/**
	 * 
	 * @MethodName : getSelectGoodsStockDetail2
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 修改数量或规格后获取所选的组合详情
	 */
	private void getSelectGoodsStockDetail2() {
		// Requery after a quantity or spec change. It stops the countdown, decides the temporary
		// source type and salesId, and posts the current selection and count with the cart
		// snapshot. For example, opening from a flash sale with source type 1 and then picking
		// another spec makes SelectPropertyId differ from the first value, so 0 and 0 are sent.
		if(null!=task){
			task.cancel();
		}
		//仍是首次选中的规格时才沿用原来的商品类型和特卖场id
		Log.i(TAG, " 点击selectPropertyId================>"+gd.SelectPropertyId);
		if (goodsSourceType==1&&gd.IsGroup==0&&isFristSelectPropertyId.equals(gd.SelectPropertyId)) {
			temGoodsSourceType=1;
		}else{
			temGoodsSourceType=0;
		}
		
		if(goodsSourceType==0&&gd.IsGroup==0&&isFristSelectPropertyId.equals(gd.SelectPropertyId)){
			temSalesId=salesId;
		}else{
			temSalesId=0;
		}
		int goodsCount = Integer.parseInt(et_number.getText().toString().trim());
		String userId=PreferencesUtil.getPreferences("userid", "");
		String auth=PreferencesUtil.getPreferences("auth", "");
		JsonObject jo=new JsonObject();
		jo.addProperty("goodsId", gd.GoodsId);
		jo.addProperty("salesId",temSalesId);
		jo.addProperty("selectedNorms", gd.SelectPropertyId);
		jo.addProperty("goodsCount",goodsCount);
		
		jo.addProperty("goodsSourceType", temGoodsSourceType);
		if(!userId.equals("")&&userId!=""){
			jo.addProperty("userId", userId);
		}else{
			jo.addProperty("userId", 0);//userId为0时，为游客
		}
		// auth is sent as stored, even when empty, and cart rows here carry no CarGoodsSourceType.
		jo.addProperty("auth",auth);
		jo.addProperty("actionType", actionType);
		JsonArray carOrderDetailInfoList = new JsonArray();
		for (ShoppingCart shoppCart : data) {
			JsonObject jot=new JsonObject();
			jot.addProperty("CarGoodsId", shoppCart.GoodsId);
			jot.addProperty("CarIsGroup", shoppCart.IsGroup);
			jot.addProperty("CarGoodsCount", shoppCart.GoodsCount);			
			jot.addProperty("CarGoodsStockDetailId", shoppCart.GoodsStockDetailId);
			carOrderDetailInfoList.add(jot);
			
		}
		jo.add("carOrderDetailInfoList", carOrderDetailInfoList);  
		Log.i(TAG, "加或减动作提交的参数:"+jo);
		String sign = jo.toString() + interfacetoken;
		System.out.println("sgsd....***>" + MD5Util.getMD5String(sign));
		if (NetWorkUtil.networkCanUse(M6go.context)) {
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(GoodDetailsActivity.this,"https://api.shop.example/AndroidApi/Goods/NewGetSelectGoodsStockDetailId.do")
					.addHeader("User-Agent", M6go.userAgent)
					.addHeader("setupChannel", "m6go_anzhuo")
					.addHeader("version", M6go.appVersionName)
					.addHeader("mobileSN",M6go.deviceId)
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo).asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						// A null result only closes the progress bar. On 200, the parsed SKU
						// overwrites the price and state fields in gd before initData2 redraws.
						// price arrives as text and goes through Float.parseFloat. Codes other
						// than 200 and 500 expect msg to be a plain string.
						public void onCompleted(Exception e,	JsonObject result) {
							System.out.println("stockDetail.result....>" + result);
							
							closeProgressBar();
							if (result != null) {
								String code = result.get("code").getAsString();
								if (code.equals("200")) {

									Gson gson = new Gson();
									JsonObject jo_msg = result.get("msg").getAsJsonObject();
									GoodsStockDetail gsd = gson.fromJson(jo_msg,GoodsStockDetail.class);
									
										if(gsd!=null){
											gd.CanBuyType=gsd.CanBuyType;
											gd.Price=Float.parseFloat(gsd.price);
											gd.GoodsStockDetailId=gsd.skuId;
											gd.GoodsNorm=gsd.GoodsNorm;
											gd.nowDateStr=gsd.nowDateStr;
											gd.endDateStr=gsd.endDateStr;
											gd.serviceGoodsSourceType=gsd.serviceGoodsSourceType;
											gd.lastMinutePrice=gsd.lastMinutePrice;
											gd.salesPrice=gsd.salesPrice;
											gd.Keywords=gsd.Keywords;
											//控件初始化
											initData2();
											
										}
									
									Log.i(TAG, "加减gsd.IsMorethanlimit---》"+gsd.IfShowAlert);
									//显示提示框并禁止购买
									if(gsd.IfShowAlert==1){
										String msg = gsd.showAlertText;
										UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
										///不能添加加入购物车
										layout_add_cart.setClickable(false);
										layout_add_cart.setBackgroundResource(R.drawable.activity_spxq_no_use);
										btn_buy.setClickable(false);
										btn_buy.setBackgroundResource(R.drawable.activity_spxq_no_use);
									}
									
									//输入合法性校验
									if(gsd.CanBuyType==0){
										String num= et_number.getText().toString().trim();
										if (StringUtil.isEmpty(num)) {
										} else {
											if (isNum(num)) {
												gd.num=Integer.parseInt(et_number.getText().toString().trim());
											} 
										}
									}
								
								} else if (code.equals("500")) {
									String msg = "服务器内部错误！";
									UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
								} else {
									String msg = result.get("msg").getAsString();
									UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
								}
							}

						}

					});

		}else{
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
		}
	}
	
	private void getDbData(){
		// Clears first so repeated calls replace the snapshot rather than append to it; afterwards
		// data mirrors every stored ShoppingCart at call time.
		data.clear();
		Query q = Db.getQuery(ShoppingCart.class);
		 ObjectSet<ShoppingCart> list = q.execute();
		 Iterator<ShoppingCart> iter=list.iterator();
		 	while (iter.hasNext()) {
				ShoppingCart shoppCart = iter.next();
				data.add(shoppCart);
			}
	}
	/**
	 * 
	 * @MethodName : getSelectGoodsStockDetail
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 获取用户所选的组合详情接口，并加入购物车
	 */
	private void getSelectGoodsStockDetail() {
		//获取数据库的数据,获取之前的以前加入的数据
		getDbData();
		
		// Called after getDbData so the request includes rows added since onCreate. Unlike
		// getSelectGoodsStockDetail2, it sends the intent's salesId and goodsSourceType unchanged.
		int goodsCount = Integer.parseInt(et_number.getText().toString().trim());
		String userId=PreferencesUtil.getPreferences("userid", "");
		String auth=PreferencesUtil.getPreferences("auth", "");
		JsonObject jo=new JsonObject();
		jo.addProperty("goodsId", gd.GoodsId);
		jo.addProperty("salesId",salesId);
		jo.addProperty("selectedNorms", gd.SelectPropertyId);
		jo.addProperty("goodsCount",goodsCount);
		if(!userId.equals("")&&userId!=""){
			jo.addProperty("userId", userId);
		}else{
			jo.addProperty("userId", 0);//userId为0时，为游客
		}
		if(!auth.equals("")&&auth!=""){
			jo.addProperty("auth",auth);
		}else{
			jo.addProperty("auth","");
		}
		jo.addProperty("goodsSourceType", goodsSourceType);
		jo.addProperty("actionType", actionType);
		
		JsonArray carOrderDetailInfoList = new JsonArray();
		
		for (ShoppingCart shoppCart : data) {
			JsonObject jot=new JsonObject();
			jot.addProperty("CarGoodsId", shoppCart.GoodsId);
			jot.addProperty("CarIsGroup", shoppCart.IsGroup);
			jot.addProperty("CarGoodsCount", shoppCart.GoodsCount);
			jot.addProperty("CarGoodsSourceType", shoppCart.GoodsSourceType);
			jot.addProperty("CarGoodsStockDetailId", shoppCart.GoodsStockDetailId);
			carOrderDetailInfoList.add(jot);
			
		}
		jo.add("carOrderDetailInfoList", carOrderDetailInfoList);  
		
		String sign = jo.toString() + interfacetoken;
		System.out.println("sgsd....***>" + MD5Util.getMD5String(sign));
		Log.i(TAG, "添加或者购买时交的参数--->"+jo);
		if (NetWorkUtil.networkCanUse(M6go.context)) {
			
			startProgressBar("加载数据...", new Thread(), true);
			Ion.with(GoodDetailsActivity.this,"https://api.shop.example/AndroidApi/Goods/NewGetSelectGoodsStockDetailId.do")
				.addHeader("User-Agent", M6go.userAgent)
				.addHeader("setupChannel", "m6go_anzhuo")
				.addHeader("version", M6go.appVersionName)
				.addHeader("mobileSN",M6go.deviceId)
					.addHeader("sign", MD5Util.getMD5String(sign))
					.setJsonObjectBody(jo).asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						public void onCompleted(Exception e,	JsonObject result) {
							System.out.println("stockDetail.result....>" + result);
							
							closeProgressBar();
							if (result != null) {
								String code = result.get("code").getAsString();
								if (code.equals("200")) {

									Gson gson = new Gson();
									JsonObject jo_msg = result.get("msg").getAsJsonObject();
									GoodsStockDetail gsd = gson.fromJson(jo_msg,GoodsStockDetail.class);
									Log.i(TAG, "返回结果:"+gsd);
										if(gsd!=null){
											int goods_num=Integer.parseInt(et_number.getText().toString().trim());
											// Maps the server type onto the cart's type: 1 or 2
											// become 0, 3 becomes 1, and anything else stays -1.
											int GoodsSourceType=-1;
											if(gsd.serviceGoodsSourceType==1||
													gsd.serviceGoodsSourceType==2){
												//普通商品或特卖
												GoodsSourceType=0;
											}else if(gsd.serviceGoodsSourceType==3){
												//限时抢购
												GoodsSourceType=1;
											}
											sc.GoodsStockDetailId = gsd.skuId;
											sc.GoodsId=gsd.goodId;
											sc.IsGroup=gsd.IsGroup;
											sc.GoodsSourceType = GoodsSourceType;
											sc.GoodsCount=goods_num;
											gd.CanBuyType=gsd.CanBuyType;
											gd.Price=Float.parseFloat(gsd.price);
											gd.GoodsStockDetailId=gsd.skuId;
											gd.GoodsNorm=gsd.GoodsNorm;
											
											gd.nowDateStr=gsd.nowDateStr;
											gd.endDateStr=gsd.endDateStr;
											gd.serviceGoodsSourceType=gsd.serviceGoodsSourceType;
											gd.lastMinutePrice=gsd.lastMinutePrice;
											gd.salesPrice=gsd.salesPrice;
											gd.Keywords=gsd.Keywords;
											//控件初始化
											initData2();
										}
									
										Log.i(TAG, "GoodsId--------->"+gd.GoodsId);
									//显示提示框并禁止购买
									if(gsd.IfShowAlert==1){
										String msg = gsd.showAlertText;
										UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
										///不能添加加入购物车
										layout_add_cart.setClickable(false);
										layout_add_cart.setBackgroundResource(R.drawable.activity_spxq_no_use);
										btn_buy.setClickable(false);
										btn_buy.setBackgroundResource(R.drawable.activity_spxq_no_use);
									}
									
									//输入合法性校验
									if(gsd.CanBuyType==0){
										String num= et_number.getText().toString().trim();
										if (StringUtil.isEmpty(num)) {
										} else {
											if (isNum(num)) {
												gd.num= Integer.parseInt(et_number.getText().toString().trim());
												Log.i(TAG, "数量为--->:"+gd.num);
											} 
										}
										
										Log.i(TAG, "gsd.IfShowAlert" + gsd.IfShowAlert);
										//购物车数据操作，已有相同商品则更新数量
										Query q = Db.getQuery(ShoppingCart.class);
										q.descend("GoodsId").constrain(sc.GoodsId)
												.and(q.descend("GoodsStockDetailId")
														.constrain(sc.GoodsStockDetailId))
												.and(q.descend("GoodsSourceType")
														.constrain(sc.GoodsSourceType));
										ObjectSet os = q.execute();
										if (os.hasNext()) {
											Log.i(TAG, "购物车数据更新数据");
											int num2 = Integer.parseInt(et_number.getText().toString().trim());
											ShoppingCart shoppCart = (ShoppingCart) os.next();
											shoppCart.GoodsCount += num2;
											shoppCart.GoodsId=gsd.goodId;
											shoppCart.IsGroup=gsd.IsGroup;
											shoppCart.GoodsStockDetailId = gsd.skuId;
											shoppCart.GoodsSourceType=gsd.serviceGoodsSourceType==3?1:0;
											Db.update(shoppCart);
										} else {
											Log.i(TAG, "数据库新增数据");
											System.out.println("gd.group.size====>"+gd.GroupGoodDetailList.size());
											Db.save(new ShoppingCart[]{sc});
										}

										sendBoradcast();
										
										//红色小圆球逻辑
										doRedBallAnim();
										
										//更新购物车数量
										int size = getGoodsNum();
										if (size > 99) {
											tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
											tv_total_goods.setText("99+");
										} else {
											tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
											tv_total_goods.setText(new StringBuilder(String.valueOf(size))
													.toString());
										}
										
										// The buy path differs from add-to-cart only here: after
										// the same save, it announces the cart and opens
										// HomeGroupActivity, finishing this page.
										if (act==ACTION_TO_BUY) {
											//直接购买则跳转
											sendBoradcastToCart();
											Intent intent = new Intent(GoodDetailsActivity.this,
													HomeGroupActivity.class);
											startActivity(intent);
											finish();
											
										}
										
								}
								//清空之前存入的数据
								sc=new ShoppingCart();
								
								} else if (code.equals("500")) {
									String msg = "服务器内部错误！";
									UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
								} else {
									String msg = result.get("msg").getAsString();
									UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
								}
							}

						}

					});

		}else{
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(GoodDetailsActivity.this,msg);
		}
	
		
	}
	
	public int getGoodsNum() {

		// Totals GoodsCount over all stored rows rather than counting rows; for example, rows of 2
		// and 3 give 5.
		int size = 0;
		Query q = Db.getQuery(ShoppingCart.class);
		ObjectSet os = q.execute();
		while (os.hasNext()) {
			ShoppingCart shoppCart = (ShoppingCart) os.next();
			size += shoppCart.GoodsCount;
		}

		return size;
	}
	// 匹配是否为数字
	public static boolean isNum(String str) {
		// Accepts an optional sign followed by digits with an optional fraction, or a fraction
		// alone, such as "12", "-3.5" or ".5". Because the second alternative is optional, the
		// empty string also matches, so callers test for emptiness first.
		return str
				.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}

	private void doBuy() {
	}
	
	/**
	 * 
	 * @MethodName : doReduce
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 减少数量
	 */
	private void doReduce() {
		// A blank box becomes "1", and the count never drops below 1: 3 becomes 2, while 1 stays
		// 1. The server is asked again even when the value did not change.
		setFocus();
		actionType = 1;// 修改数量时 actionType 为1
		 String num_str = et_number.getText().toString().trim(); 
		 if (StringUtil.isEmpty(num_str)) {
			 et_number.setText("1");
		} 
		 int num = Integer.parseInt(et_number.getText().toString().trim()); 
		 if (num > 1) {
			 num--; 
		} 
		 et_number.setText(new StringBuilder().append(num).toString());
		// 商品的变化
		getSelectGoodsStockDetail2();

	}

	/**
	 * 
	 * @MethodName : doAdd
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 增加数量
	 */
	private void doAdd() {
		// A blank box is treated as 0, so the first tap gives 1; there is no upper bound here, and
		// any limit comes from the server's alert.
		setFocus();
		actionType = 1;// 修改数量时 actionType 为1
		 String num_str = et_number.getText().toString().trim(); 
		 if (StringUtil.isEmpty(num_str)) {
			 et_number.setText("0");
		}  
		int num = Integer.parseInt(et_number.getText().toString().trim()); 
		num++;
		 et_number.setText(new StringBuilder().append(num).toString());
		// 商品的变化
		getSelectGoodsStockDetail2();
	}

	/**
	 * 
	 * @MethodName : initHeader
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 初始化头部
	 */
	@Override
	public void initHeader() {
		// Both header actions leave this page; the cart button also calls sendBoradcastToCart
		// before opening HomeGroupActivity.
		showTitle("商品详情");
		showLeftBackButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodDetailsActivity.this.finish();
			}
		});
		showRightCartButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBoradcastToCart();
				Intent intent = new Intent(GoodDetailsActivity.this,
						HomeGroupActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 
	 * @MethodName : initWidget
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 初始化控件
	 */
	@Override
	public void initWidget() {
		// Binds every view used later. The list and price views must exist before any network
		// callback writes to them.
		gallery_img = (Gallery) findViewById(R.id.gl_img_gd);
		txt_good_name = (TextView) findViewById(R.id.txt_good_name_gd);
		layout_note = (LinearLayout) findViewById(R.id.layout_note_info_gd);
		txt_price_before = (TextView) findViewById(R.id.txt_price_before_gd);
		// Strikes through the original price so it reads as the price before discount.
		txt_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		txt_price_before.getPaint().setAntiAlias(true);
		txt_price = (TextView) findViewById(R.id.txt_price_gd);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment_gd);
		layout_start = (LinearLayout) findViewById(R.id.layout_star_gd);
		txt_comment_amount = (TextView) findViewById(R.id.txt_comment_amount_gd);
		et_number = (EditText) findViewById(R.id.et_number_gd);
		txt_add = (TextView) findViewById(R.id.txt_add_gd);
		txt_reduce = (TextView) findViewById(R.id.txt_reduce_gd);
		btn_buy = (Button) findViewById(R.id.btn_buy_gd);
		layout_add_cart = (LinearLayout) findViewById(R.id.layout_add_cart_gd);
		txt_tips = (TextView) findViewById(R.id.txt_tips_gd);
		layout_details = (LinearLayout) findViewById(R.id.layout_details_gd);
		layout_consult = (LinearLayout) findViewById(R.id.layout_consult_gd);
		txt_consult_amount = (TextView) findViewById(R.id.txt_consult_amount_gd);
		img_ensure = (ImageView) findViewById(R.id.img_ensure_gd);
		adapter = new GoodDetailsAdapter(GoodDetailsActivity.this);
		rel_detail_recommend=(RelativeLayout) findViewById(R.id.rel_detail_recommend);
		fl_product_info=(FrameLayout) findViewById(R.id.fl_product_info);

		ll_detail_om = (LinearLayout) findViewById(R.id.ll_detail_om);

		list_sa = new ArrayList<String>();
		list_sb = new ArrayList<String>();
		list_p = new ArrayList<String>();
		tv_red_ball = (TextView) findViewById(R.id.tv_red_ball);
		tv_total_goods = (TextView) findViewById(R.id.tv_total_goods);
		txt_name = (TextView) findViewById(R.id.txt_name_agd);
		btn_left_return = (Button) findViewById(R.id.btn_left_return_agd);
		layout_cart = (LinearLayout) findViewById(R.id.layout_cart_agd);
		iv_time_floag = (ImageView) findViewById(R.id.iv_time_floag);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_second = (TextView) findViewById(R.id.tv_second);
		tv_day_hg=(TextView) findViewById(R.id.tv_day_hg);
		tv_hour_hg=(TextView) findViewById(R.id.tv_hour_hg);
		tv_minute_hg=(TextView) findViewById(R.id.tv_minute_hg);
		tv_second_hg=(TextView) findViewById(R.id.tv_second_hg);
		layout_time = (LinearLayout) findViewById(R.id.layout_time);
		txt_price_qianggou = (TextView) findViewById(R.id.txt_price_qianggou);
		iv_can_buy_type = (ImageView) findViewById(R.id.iv_can_buy_type);
		layout_note_keywrods=(LinearLayout) findViewById(R.id.layout_note_keywrods);
		llShare = (RelativeLayout) findViewById(R.id.ll_good_details_share);


	}

	/**
	 * 
	 * @MethodName : setWidgetState
	 * @ClassName : GoodDetailsActivity
	 * @ReturnType : void
	 * @Description : 设置控件状态
	 */
	@Override
	public void setWidgetState() {
		// Wires all clickable views to onClick. Tapping a photo passes its position and the URL
		// from the clicked view's tag, and stores the whole LargePhotos list in Db under "url" for
		// ZoomPhotoActivity.
		setFocus();
		txt_name.setText("商品详情");
		btn_left_return.setOnClickListener(this);
		layout_cart.setOnClickListener(this);
		layout_comment.setOnClickListener(this);
		txt_reduce.setOnClickListener(this);
		txt_add.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		layout_add_cart.setOnClickListener(this);
		layout_details.setOnClickListener(this);
		layout_consult.setOnClickListener(this);
		img_ensure.setOnClickListener(this);
		rel_detail_recommend.setOnClickListener(this);
		llShare.setOnClickListener(this);
		
		gallery_img.setAdapter(adapter);
		gallery_img.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String url=(String) view.getTag();
				System.out.println("点击。。。。》"+url);
				Intent intent = new Intent(GoodDetailsActivity.this,
						ZoomPhotoActivity.class);
				intent.putExtra("image_position", position);
				
				Db.put("url", gd.LargePhotos);
				intent.putExtra("url", url);
				startActivity(intent);

			}
		});
	}

	/**
	 * Pulls focus onto the product name so the quantity box loses focus before a quantity change.
	 */
	private void setFocus() {
		txt_good_name.setFocusable(true);
		txt_good_name.setFocusableInTouchMode(true);
		txt_good_name.requestFocus();
	}

	// 初始化规格选择
	private void initSa() {
		// With more than one SKU, each Property gets a named grid of options; a click checks
		// exactly one option in that group and clears the rest, then rebuilds SelectPropertyId and
		// asks the server again. With exactly one SKU, only the opening selection is recorded.
		// With none, isFristSelectPropertyId keeps its previous value.
		ll_detail_om.removeAllViews();
		System.out.println("进入Sa");
		System.out.println("gd.GoodsStockDetailIdCount.====>"+gd.GoodsStockDetailIdCount);
		if(gd.GoodsStockDetailIdCount>1){
			ll_detail_om.setVisibility(View.VISIBLE);
			isFristSelectPropertyId=gd.SelectPropertyId;//第一次进入的时候
			for (int i = 0; i < gd.Property.size(); i++) {
				final int k=i;
				
				final Property p = gd.Property.get(i);
				View view_is = View.inflate(this, R.layout.item_sku, null);
				RelayoutViewTool.relayoutViewWithScale(view_is, M6go.screenWidthScale);
				TextView txt_sku_name = (TextView) view_is
						.findViewById(R.id.txt_sku_name_is);
				CouponGridView gv_sku_list = (CouponGridView) view_is
						.findViewById(R.id.gv_sku_list_is);
				txt_sku_name.setText(p.PropertyCatalogName+"：");
				final GooddetailsGridviewAdapter gvAdapter=new GooddetailsGridviewAdapter(GoodDetailsActivity.this);
				gv_sku_list.setAdapter(gvAdapter);
				gv_sku_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						PropertyList pl = (PropertyList) view.getTag();
						actionType = 1;
						for(int j=0;j< p.PropertyList.size();j++){
							
							if (pl.PropertyId.equals(p.PropertyList.get(j).PropertyId)) {
								p.PropertyList.get(j).isChecked = 1;
								gd.Property.get(k).PropertyList.get(j).isChecked = 1;
							}else{
								p.PropertyList.get(j).isChecked = 0;
								gd.Property.get(k).PropertyList.get(j).isChecked = 0;
							}
							
						}
						gvAdapter.notifyDataSetChanged();
						/**
						 * 手动添加checked的时候到selectpropertyId
						 */
						doCheckSKU();
						getSelectGoodsStockDetail2();
					}
				});
				gvAdapter.resetData(p.PropertyList);
				ll_detail_om.addView(view_is);
			}
		}else if(gd.GoodsStockDetailIdCount == 1){
			isFristSelectPropertyId=gd.SelectPropertyId;
			ll_detail_om.setVisibility(View.GONE);
		}else{
			ll_detail_om.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据选中的规格拼接SelectPropertyId
	 * 
	 */
	private void doCheckSKU() {
		// Joins the first checked option of each property group as "catalogId:propertyId",
		// separated by "|". For example, groups 10 and 20 with checked 101 and 205 give
		// "10:101|20:205". A group with nothing checked adds only its separator, as in "10:101|".
		String selectedNorms = "";
		for (int i = 0; i < gd.Property.size(); i++) {
			Property p = gd.Property.get(i);
			for (int j = 0; j < p.PropertyList.size(); j++) {
				PropertyList pl = p.PropertyList.get(j);
				if (pl.isChecked == 1) {
					selectedNorms = selectedNorms+p.PropertyCatalogId
							+ ":"+pl.PropertyId;
					// 已经找到就跳出当前的循环
					break;
				}
			}
			// 最后一个不用|
			if(i!=gd.Property.size()-1){
				selectedNorms = selectedNorms+"|";
			}

		}
		Log.i(TAG, "手动选择------------>"+selectedNorms);
		gd.SelectPropertyId=selectedNorms;
		
	}
	
	/**
	 * 根据CanBuyType改变商品状态
	 */
	private void changeSkuState() {
		// Same buy-state mapping as the cases in initData, except that off-shelf and out-of-stock
		// hide the add-cart area with INVISIBLE and also set the buy button's clickability.
		switch (gd.CanBuyType) {
		case 0:
			btn_buy.setText("直接购买");
			btn_buy.setClickable(true);
			btn_buy.setBackgroundResource(R.drawable.activity_register_btn);
			layout_add_cart.setVisibility(View.VISIBLE);
			break;
		case 1:
			btn_buy.setText("商品下架");
			btn_buy.setClickable(false);
			btn_buy.setBackgroundResource(R.drawable.activity_spxq_no_use);
			layout_add_cart.setVisibility(View.INVISIBLE);
			break;
		case 2:
			btn_buy.setText("暂时无货");
			btn_buy.setClickable(false);
			btn_buy.setBackgroundResource(R.drawable.activity_spxq_no_use);
			layout_add_cart.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	private void doRedBallAnim() {
		// The ball shows the added quantity and slides for 1000 ms from the quantity box's screen
		// position, shifted 71 px right, to its own place. For example, a box at (100,800) and a
		// ball at (600,100) give a start offset of (-429,700). When it ends, the badge total is
		// recomputed.
		int num = Integer.parseInt(et_number.getText().toString().trim());
		tv_red_ball.setText(String.valueOf(num));
		int[] editLoca = new int[2];
		et_number.getLocationOnScreen(editLoca);
		int[] textLoca = new int[2];
		tv_red_ball.getLocationOnScreen(textLoca);
		
		int startX = editLoca[0] - textLoca[0] + 71;
		int startY = editLoca[1] - textLoca[1];
		TranslateAnimation anim = new TranslateAnimation(startX, 0, startY, 0);
		anim.setDuration(1000);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				int size = getGoodsNum();
				if (size > 99) {
					tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
					tv_total_goods.setText("99+");
				} else {
					tv_total_goods.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
					tv_total_goods.setText(new StringBuilder(String.valueOf(size))
							.toString());
				}
			}
		});
		tv_red_ball.startAnimation(anim);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the Timer's thread so no tick touches views after the activity is gone.
		timer.cancel();
	}

	private void stopTimer() {
			// Cancels only the current task and leaves the Timer usable for later schedules.
			if (timer != null && task != null) {
				task.cancel();
			}	
	}
	
	/**
	 * Runs on the Timer's thread and posts each tick to the UI thread because it updates views.
	 * Each tick subtracts one second and re-splits the time. Days hide at 0, hours when day and
	 * hour are 0, and minutes when hour and minute are 0, even with days left; for example, 1 day
	 * 0h 0m 30s hides the minutes. Values are zero-padded to two digits.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					timeForMillis = timeForMillis - 1;
					timeUtil(timeForMillis);
					if(timeForMillis >0){
						iv_time_floag.setVisibility(ImageView.VISIBLE);
					}
					// 天数
					if (day == 0) {
						tv_day.setVisibility(View.GONE);
						tv_day_hg.setVisibility(View.GONE);
					} else {
						tv_day.setVisibility(View.VISIBLE);
						tv_day_hg.setVisibility(View.VISIBLE);
						tv_day.setText(day < 10 ? "0" + day : new StringBuilder(String
								.valueOf(day)).toString());
					}
					// 时
					if (day == 0 && hour == 0) {
						tv_hour.setVisibility(View.GONE);
						tv_hour_hg.setVisibility(View.GONE);
					} else {
						tv_hour.setVisibility(View.VISIBLE);
						tv_hour_hg.setVisibility(View.VISIBLE);
						tv_hour.setText(hour < 10 ? "0" + hour : new StringBuilder(String
								.valueOf(hour)).toString());

					}

					// 分
					if (hour == 0 && minute == 0) {
						tv_minute.setVisibility(View.GONE);
						tv_minute_hg.setVisibility(View.GONE);
					} else {
						tv_minute.setVisibility(View.VISIBLE);
						tv_minute_hg.setVisibility(View.VISIBLE);
						tv_minute.setText(minute < 10 ? "0" + minute : new StringBuilder(
								String.valueOf(minute)).toString());
					}

					// 秒
					if (day == 0 && hour == 0 && minute == 0 && second == 0) {
						tv_second.setVisibility(View.GONE);
						tv_second_hg.setVisibility(View.GONE);
					} else {
						tv_second.setVisibility(View.VISIBLE);
						tv_second_hg.setVisibility(View.VISIBLE);
						tv_second.setText(second < 10 ? "0" + second : new StringBuilder(
								String.valueOf(second)).toString());

					}

					// At zero the task cancels itself and disables both purchase buttons, so an
					// expired flash sale cannot be bought from this page.
					if (timeForMillis <= 0) {
						MyTimerTask.this.cancel();
						btn_buy.setClickable(false);
						btn_buy.setBackgroundResource(R.drawable.activity_spxq_no_use);
						layout_add_cart.setClickable(false);
						layout_add_cart.setBackgroundResource(R.drawable.activity_spxq_no_use);
					}

				}
			});
		}

	}
	
	/**
	 * Logs the number of stored cart rows and each row's SKU id under the "tg" tag.
	 */
	public void testDB() {
		Query q = Db.getQuery(ShoppingCart.class);
		ObjectSet os = q.execute();
		os.size();
		Log.d("tg", "testDb/size/" + os.size());
		while (os.hasNext()) {
			ShoppingCart sc = (ShoppingCart) os.next();
			Log.d("tg", "testDb/sku/" + sc.GoodsStockDetailId);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Maps the Weibo result code 0 to a success toast, 1 to a cancel toast and 2 to a failure
		// toast; other codes show nothing.
		switch (baseResp.errCode) {
			case 0:
				Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}
}
