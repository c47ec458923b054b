/*
 * Loads and shows one order's details, and lets the user pay, view delivery tracking or cancel the
 * order. onCreate reads the stored credentials and intent extras, binds the views, then starts two
 * independent async requests, one for the order and one for logistics, whose callbacks can arrive
 * in either order. Each request posts a JSON body of auth, userId and orderId, with a sign header
 * that is the MD5 of that JSON text followed by interfacetoken. A successful order response is
 * parsed into order and rendered by initData, which also closes the progress bar. Clicks go
 * through onClick to the payment screen, the logistics screen, or a cancel request that closes
 * this screen when it succeeds.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GroupGoodDetail;
import com.fenrenix.m6go.entity.Logistics;
import com.fenrenix.m6go.entity.Order;
import com.fenrenix.m6go.entity.OrderCommitResult;
import com.fenrenix.m6go.entity.Product;
import com.fenrenix.m6go.ui.adapter.OrderSaleTipsAdapter;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.widget.ListViewForScrollView;

public class OrderDetailsActivity extends BaseActivity{
	private LinearLayout layout_pay = null ;
	private TextView txt_order_state = null ;
	private TextView txt_order_num = null ;
	private TextView txt_order_type = null ;
	private LinearLayout layout_post_info = null ;
	private TextView txt_post_info = null ;
	private TextView txt_order_sum = null ;
	private TextView txt_mjq = null ;
	private LinearLayout layout_good_list = null ;
	private TextView txt_receiver_name = null ;
	private TextView txt_receiver_mobile = null ;
	private TextView txt_receiver_address = null ;
	private TextView txt_pay_way = null ;
	private TextView txt_invoice_info = null ;
	private TextView txt_company_name = null ;
	private Button btn_cancel = null ;
	
	private LinearLayout layout_cancel = null ;
	private Order order ;
	private Logistics logistics ;
	/**
	 * From the "hdfk" extra, default false; when true the pay row stays hidden even for a new
	 * order.
	 */
	private boolean hdfk = false;
	/* 订单来自哪里 */
	private String from ;
	private TextView txt_order_title = null ;
	private LinearLayout layout_od = null ;
	private ListViewForScrollView lvTips;
	private OrderSaleTipsAdapter tipsAdapter;
	private String orderId ;
	private LinearLayout llIdCard;
	private TextView tvIdCard;
	private String interfacetoken ;
	private String userId ;
	private String auth ;
	private String PayWayName ;//个人中心取得
	
	/**
	 * Both ids are overwritten for each product in initData, so after loading they hold the last
	 * product's ids; only doToGoodsDetail reads them.
	 */
	private String GoodsStockDetailId;
	private String GoodsId;
	
	/**
	 * Set only when from is "PersonalCenterActivity", otherwise 0; doToPay copies it into the
	 * OrderCommitResult.
	 */
	private float balance;

    /**
     * Compared with order.isNeedIdCard in initData; any other value leaves the id-card row's
     * visibility unchanged.
     */
    public static final int NEED = 1;
    public static final int NOT_NEED = 0;//身份证无需填写

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_details);
		
		// Read once and reused by every request here; interfacetoken is never sent itself, it is
		// only appended to the JSON text before hashing into the sign header.
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		userId = PreferencesUtil.getPreferences("userid", "");
		auth = PreferencesUtil.getPreferences("auth", "");
		
		from = getIntent().getStringExtra("from");
		orderId = getIntent().getStringExtra("orderId");
		hdfk = getIntent().getBooleanExtra("hdfk", false);
		// from is dereferenced without a null check, so every caller must supply a "from" extra.
		if(from.equals("PersonalCenterActivity")){//若来自个人中心，获得余额、支付方式名称
			balance = getIntent().getFloatExtra("balance",0);
			PayWayName = getIntent().getStringExtra("PayWayName");
		}
		// The views must be bound before the requests start, because the callbacks write straight
		// into the view fields.
		initHeader() ;
		initWidget() ;
		setWidgetState() ;
		// The two requests run concurrently and nothing orders their callbacks.
		getOrderDetails();
		getLogistics();
	}
	private void getLogistics() {
		// 取得物流信息
		JsonObject jo = new JsonObject();
		jo.addProperty("auth", auth);
		jo.addProperty("userId", userId);
		jo.addProperty("orderId", orderId);
		// The signature covers the exact JSON text, so the body sent must be this same jo; Gson
		// keeps insertion order, so reordering the addProperty calls changes the sign value.
		String sign = jo.toString()+interfacetoken;
		System.out.println("");
		// Without a network only a dialog is shown and no request is made.
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(OrderDetailsActivity.this, msg);
		} else {
			Ion.with(OrderDetailsActivity.this,"https://api.shop.example/AndroidApi/order/OrderLogistics.do")
			.addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName)
			.addHeader("User-Agent", M6go.userAgent)
			.addHeader("setupChannel", "m6go_anzhuo")
			.addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo)
			.asJsonObject()
			.setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject result) {
					System.out.println("result....>logistics...>"+result);
					// A null result, as on a failed request, is ignored, so the label keeps its
					// layout text.
					if(result!=null){
						String code = result.get("code").getAsString() ;
						if(code.equals("200")){
							JsonElement je_msg =result.get("msg");
							Gson gson = new Gson() ;
							logistics = gson.fromJson(je_msg, Logistics.class);
							System.out.println("log.logslist.size..>"+logistics.logsHastablelist.size());
							// The last entry's ItemDeliveryTip is shown; with 3 entries that is
							// index 2. An empty list leaves the label unchanged.
							if(logistics.logsHastablelist.size()>0){
								String postInfo = logistics.logsHastablelist.get(logistics.logsHastablelist.size()-1).ItemDeliveryTip ;
								txt_post_info.setText(postInfo);
							}
						}else if(code.equals("413")){
							txt_post_info.setText("暂无物流信息");
						}
					}
					
				}
			});
		}
	}

	private void getOrderDetails() {
		JsonObject jo = new JsonObject();
		jo.addProperty("auth", auth);
		jo.addProperty("userId", userId);
		jo.addProperty("orderId", orderId);
		
		String sign = jo.toString()+interfacetoken;
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(OrderDetailsActivity.this, msg);
		} else {
		// The progress bar opened here is closed either by initData on success or in the failure
		// branch of the callback.
		startProgressBar("加载数据...", new Thread(), true);

			Ion.with(OrderDetailsActivity.this,"https://api.shop.example/AndroidApi/order/OrderDetail.do")
			.addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName)
			.addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel", "m6go_anzhuo")
			.addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject()
			.setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject result) {
					System.out.println("orderdetail.result...>"+result);
					if(result!=null){
						String code = result.get("code").getAsString() ;
						if(code.equals("200")){
							Gson gson = new Gson() ;
							JsonElement je_msg =result.get("msg");
							order = gson.fromJson(je_msg, Order.class);
							// The return skips the failure dialog; initData closes the progress
							// bar itself.
							initData();
							return;
						}
					}
					// Reached on a null result or any code other than 200.
					closeProgressBar();
					UiHelper.showSystemDialog(OrderDetailsActivity.this, "加载失败，请稍后重试！");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the three views registered in setWidgetState reach this handler; product rows get
		// their own listeners in initData.
		switch (id) {
		case R.id.layout_pay_od:
			doToPay();
			break;
		case R.id.layout_post_info_od:
			toLogisticsInfo();
			break;
		case R.id.btn_cancel_od:
			doCancelOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 至商品描述页
	 */
	private void doToGoodsDetail(){
		Intent intent = new Intent(OrderDetailsActivity.this,GoodDetailsActivity.class);
		intent.putExtra("from", "OrderDetailsActivity");
		intent.putExtra("GoodsStockDetailId", this.GoodsStockDetailId);
		intent.putExtra("GoodsId", this.GoodsId);
		System.out.println("gsdid2....>"+this.GoodsStockDetailId+",gid2===>"+this.GoodsId);
		startActivity(intent);
	}
	/**
	 * 至订单成功页
	 */
	private void doToPay() {
		Intent intent = new Intent(OrderDetailsActivity.this,OrderSucceededActivity.class);
		OrderCommitResult ocr = new OrderCommitResult() ;
		ocr.orderId = this.orderId ;
		// Total arrives as a string and is parsed into the float sum.
		ocr.sum = Float.parseFloat(order.Total) ;
		ocr.payMode = order.PayWay ;
		ocr.balance = this.balance ;
		intent.putExtra("from", "OrderDetailsActivity");
		intent.putExtra("order_commit_result", ocr);
		// The order id is passed twice: inside the serialized result and as a separate extra.
		intent.putExtra("ORDER_SUCCESSED_ORDER_ID", ocr.orderId);
		startActivity(intent);
		
	}

	/**
	 * 取消订单
	 */
	private void doCancelOrder() {
		JsonObject jo = new JsonObject();
		jo.addProperty("auth", auth);
		jo.addProperty("userId", userId);
		jo.addProperty("orderId", orderId);
		String sign = jo.toString()+interfacetoken;
		if (!NetWorkUtil.networkCanUse(M6go.context)) {
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(OrderDetailsActivity.this, msg);
		} else {
		// Same request shape and signing as getOrderDetails, sent to the cancel endpoint.
		startProgressBar("加载数据...", new Thread(), true);

			Ion.with(OrderDetailsActivity.this,"https://api.shop.example/AndroidApi/order/CancelOrder.do")
			.addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName)
			.addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel", "m6go_anzhuo")
			.addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject()
			.setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject result) {
					System.out.println("cancel.result...>"+result);
					// Closed before either outcome, so the bar never stays open after a response.
					closeProgressBar();
					if(result!=null){
						String code = result.get("code").getAsString() ;
						if(code.equals("200")){
							// On success this screen closes; any other outcome shows the failure
							// dialog.
							finish();
							return;
						}
					}
					UiHelper.showSystemDialog(OrderDetailsActivity.this, "取消订单失败，请稍后重试！");
				}
			});
		}
	}
	/**
	 * 至物流详情页
	 */
	private void toLogisticsInfo() {
		// logistics stays null until the logistics request returns code 200, so until then a tap
		// does nothing.
		if(logistics!=null){
			Intent intent = new Intent(OrderDetailsActivity.this,LogisticsInfoActivity.class);
			intent.putExtra("logistics", logistics);
			startActivity(intent);
		}
	}

	protected void initData() {
		layout_od.setVisibility(View.VISIBLE) ;
		System.out.println("size...order....>"+order.Product.size());
		//判断订单状态是否是待付款  如果是待付款  显示去付款按钮 如果不是，隐藏去付款按钮
		//判断订单状态是否是待付款或者是预约成功 如果是，则显示取消订单按钮 如果不是，则隐藏取消订单按钮
		System.out.println("order.state====>---->"+order.State+"order.name====>"+order.StateName);
		System.out.println("order.payWay===>"+order.PayWay+",payWayName===>"+order.PayWayName);
		// Pay row shown only for ORDER_NEW when not hdfk; a new order with hdfk true keeps it
		// hidden.
		if((order.State == Order.ORDER_NEW) && !hdfk){
			layout_pay.setVisibility(View.VISIBLE) ;
		}else{
			layout_pay.setVisibility(View.GONE) ;
		}
		// The cancel row is shown when State is ORDER_NEW or 15.
		if((order.State == Order.ORDER_NEW) || (order.State == 15)){
			layout_cancel.setVisibility(View.VISIBLE) ;
		}else{
			layout_cancel.setVisibility(View.GONE) ;
		}
		txt_order_state.setText(order.StateName);
		// The cancel button is hidden by a separate test on the StateName text, so the row can be
		// visible while its button is gone; nothing here makes the button visible again.
		if(!order.StateName.equals("新订单")){
			btn_cancel.setVisibility(View.GONE);
		}
		// A ParentOrderId of 0 gives the plain order-number title, and any other value gives the
		// sub-order title.
		if(order.ParentOrderId == 0){
			txt_order_title.setText("订单号：");
		}else{
			txt_order_title.setText("子订单号：");
		}
		txt_order_num.setText(order.OrderId);
		// Only "M" selects the first label; every other OrderType gets the second.
		if(order.OrderType.equals("M")){
			txt_order_type.setText("网站订单");
		}else{
			txt_order_type.setText("手机订单");
		}
		//生成商品列表
		layout_good_list.removeAllViews() ;
		for(int i = 0 ;i < order.Product.size() ;i++){
			Product p = order.Product.get(i);
			// The index goes into the row's tag, and the listener reads the position back from the
			// tag to look up the product.
			final int index = i ;
			this.GoodsStockDetailId = p.GoodsStockDetailId+"";
			this.GoodsId = p.GoodsId+"";
			System.out.println("gsdid....>"+GoodsStockDetailId+",gid===>"+GoodsId);
			View view_product = View.inflate(OrderDetailsActivity.this, R.layout.item_product2,null);
			
			RelativeLayout layout_product = (RelativeLayout) view_product.findViewById(R.id.layout_product_ip) ;
			layout_product.setTag(index);
			layout_product.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag() ;
					System.out.println("position....>"+position);
					Intent intent = new Intent(OrderDetailsActivity.this,GoodDetailsActivity.class);
					intent.putExtra("from", "OrderDetailsActivity");
					intent.putExtra("GoodsStockDetailId", order.Product.get(position).GoodsStockDetailId) ;
					intent.putExtra("GoodsId", order.Product.get(position).GoodsId) ;
					System.out.println("goodsId===>"+order.Product.get(position).GoodsId+",goodsStockDetailId===>"+order.Product.get(position).GoodsStockDetailId);
					startActivity(intent);
					
				}
			}) ;
			RelayoutViewTool.relayoutViewWithScale(view_product, M6go.screenWidthScale);
			LinearLayout layout_single_good = (LinearLayout) view_product.findViewById(R.id.layout_single_good_ip) ;
			LinearLayout layout_multi_good = (LinearLayout) view_product.findViewById(R.id.layout_multi_good_ip) ;
			View view_line_ip = view_product.findViewById(R.id.view_line_ip) ;
			// The divider is hidden under the last product only.
			if(i == order.Product.size()-1){
				view_line_ip.setVisibility(View.GONE) ;
			}else{
				view_line_ip.setVisibility(View.VISIBLE) ;
			}
			//商品列表
			if(p.IsGroup == 0){//不是套餐
				layout_single_good.setVisibility(View.VISIBLE) ;
				layout_multi_good.setVisibility(View.GONE) ;
				
				TextView txt_good_name_ip = (TextView) view_product.findViewById(R.id.txt_good_name_ip) ;
				TextView txt_good_detail_ip = (TextView) view_product.findViewById(R.id.txt_good_detail_ip) ;
				TextView txt_good_price_ip = (TextView) view_product.findViewById(R.id.txt_good_price_ip) ;
				TextView txt_good_amount_ip = (TextView) view_product.findViewById(R.id.txt_good_amount_ip) ;
				
				txt_good_detail_ip.setText(p.GoodsNorm);
				txt_good_name_ip.setText(p.GoodsName);
				txt_good_price_ip.setText(p.Price+"元");
				txt_good_amount_ip.setText(""+p.GoodsCount);
			}else if(p.IsGroup == Product.IS_GROUP){//是套餐
				layout_single_good.setVisibility(View.GONE) ;
				layout_multi_good.setVisibility(View.VISIBLE) ;
				TextView txt_good_name2_ip = (TextView) view_product.findViewById(R.id.txt_good_name2_ip) ;
				TextView txt_good_price2_ip = (TextView) view_product.findViewById(R.id.txt_good_price2_ip) ;
				TextView txt_good_amount2_ip = (TextView) view_product.findViewById(R.id.txt_good_amount2_ip) ;
				TextView txt_good_total2_ip = (TextView) view_product.findViewById(R.id.txt_good_total2_ip) ;
				
				txt_good_name2_ip.setText(p.GoodsName);
				txt_good_price2_ip.setText(p.Price+"");
				txt_good_amount2_ip.setText(""+p.GoodsCount);
				// Line total is Price parsed as a float times GoodsCount, e.g. "12.5" × 2 gives
				// 25.0.
				txt_good_total2_ip.setText((Float.parseFloat(p.Price)*p.GoodsCount)+"");
				LinearLayout layout_group_good_list = (LinearLayout) view_product.findViewById(R.id.layout_group_good_list) ;
				layout_group_good_list.removeAllViews() ;
				// Each package component gets its own inflated, scaled row, with the divider
				// hidden under the last one.
				if(p.GroupGoodDetailList.size() > 0){
					for(int j = 0 ;j < p.GroupGoodDetailList.size();j++){
						GroupGoodDetail ggd = p.GroupGoodDetailList.get(j) ;
						View view_group_product = View.inflate(OrderDetailsActivity.this, R.layout.item_group_product, null);
						RelayoutViewTool.relayoutViewWithScale(view_group_product, M6go.screenWidthScale);
						TextView txt_good_name_igp = (TextView) view_group_product.findViewById(R.id.txt_good_name_igp) ;
						TextView txt_good_detail_igp = (TextView) view_group_product.findViewById(R.id.txt_good_detail_igp) ;
						TextView txt_good_price_igp = (TextView) view_group_product.findViewById(R.id.txt_good_price_igp) ;
						TextView txt_good_amount_igp = (TextView) view_group_product.findViewById(R.id.txt_good_amount_igp) ;
						View v_line_igp = view_group_product.findViewById(R.id.v_line_igp) ;
						if(j == p.GroupGoodDetailList.size()-1){
							v_line_igp.setVisibility(View.GONE) ;
						}else{
							v_line_igp.setVisibility(View.VISIBLE) ;
						}
						
						txt_good_name_igp.setText(ggd.DetailGoodName);
						txt_good_detail_igp.setText(ggd.DetailGoodsNorm);
						txt_good_price_igp.setText(ggd.DetailPrice+"元");
						// Component quantity is the per-package count times the packages ordered,
						// e.g. 2 per package × 3 packages shows 6.
						txt_good_amount_igp.setText((ggd.GoodCount*p.GoodsCount)+"");
						
						layout_group_good_list.addView(view_group_product);
					}
				}
			}
			//end 商品列表
			layout_good_list.addView(view_product);
		}
		//商品总额
		System.out.println("商品总额====>"+order.SubTotal) ;
		
		// The displayed sum is Total; SubTotal is only logged.
		txt_order_sum.setText(order.Total+"");
		// The tips adapter is set only when the list is non-null; otherwise the list keeps any
		// adapter it already had.
		if(order.OrderSalesTipsList != null){
			tipsAdapter = new OrderSaleTipsAdapter(order.OrderSalesTipsList, OrderDetailsActivity.this);
			lvTips.setAdapter(tipsAdapter);
		}
		
		txt_receiver_name.setText(order.Addr.TrueName);
		txt_receiver_mobile.setText(order.Addr.Mobile);
		String address = order.Addr.Address;
		txt_receiver_address.setText(address);
		txt_pay_way.setText(order.PayWayName);
		// The progress bar closes once the main fields are filled; the id-card row is set after
		// it.
		closeProgressBar();
		
		
		int isNeedIdCard = order.isNeedIdCard;
		if(isNeedIdCard == NEED){
			llIdCard.setVisibility(View.VISIBLE);
			tvIdCard.setText(order.idCard);
		}else if(isNeedIdCard == NOT_NEED){
			llIdCard.setVisibility(View.GONE);
		}
	}

	private void createProductList(int size) {
	}

	@Override
	public void initHeader() {
		showTitle("订单详情") ;
		// Going back from a screen opened by OrderSucceededActivity first calls
		// sendBoradcastToPersonal, then finishes.
		showLeftBackButton("", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(from.equals("OrderSucceededActivity")){
					sendBoradcastToPersonal();
				}
				finish();
			}}) ;
	}

	@Override
	public void initWidget() {
		// layout_od is made visible only in initData, once the order has loaded.
		layout_od = (LinearLayout) findViewById(R.id.layout_od) ;
		layout_pay = (LinearLayout) findViewById(R.id.layout_pay_od) ;
		txt_order_state = (TextView) findViewById(R.id.txt_order_state_od) ;
		txt_order_num = (TextView) findViewById(R.id.txt_order_num_od) ;
		txt_order_type = (TextView) findViewById(R.id.txt_order_type_od) ;
		layout_post_info = (LinearLayout) findViewById(R.id.layout_post_info_od) ;
		txt_post_info = (TextView) findViewById(R.id.txt_post_info_od) ;
		
		txt_order_sum = (TextView) findViewById(R.id.txt_order_sum_od) ;
		layout_good_list = (LinearLayout) findViewById(R.id.layout_good_list_od) ;
		txt_receiver_name = (TextView) findViewById(R.id.txt_receiver_name_od) ;
		txt_receiver_mobile = (TextView) findViewById(R.id.txt_receiver_mobile_od) ;
		txt_receiver_address = (TextView) findViewById(R.id.txt_receiver_address_od) ;
		txt_pay_way = (TextView) findViewById(R.id.txt_pay_way_od) ;
		txt_invoice_info = (TextView) findViewById(R.id.txt_invoice_info_od) ;
		txt_company_name = (TextView) findViewById(R.id.txt_company_name_od) ;
		btn_cancel = (Button) findViewById(R.id.btn_cancel_od) ;
		
		layout_cancel = (LinearLayout) findViewById(R.id.layout_cancel_od) ;
		txt_order_title = (TextView) findViewById(R.id.txt_order_title_od);
		
		llIdCard = (LinearLayout) findViewById(R.id.ll_od_id_card);
		tvIdCard = (TextView) findViewById(R.id.tv_od_id_card);
		lvTips = (ListViewForScrollView) findViewById(R.id.lv_order_details_sales_tips);
	}

	@Override
	public void setWidgetState() {
		// Routes these three views to this activity's onClick.
		layout_post_info.setOnClickListener(this) ;
		btn_cancel.setOnClickListener(this) ;
		layout_pay.setOnClickListener(this) ;
	}

}
