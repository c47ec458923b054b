/*
 * Shows the shopping cart by reading every ShoppingCart record from the local db4o store into
 * `data`, then posting those items to the server's cart-check endpoint. The parsed
 * CheckShoppingCart reply sets the total, the discount tip, the checkout button and the list
 * adapter's rows. onResume reloads through initData, which must fill `data` before any request is
 * built, because all three request builders read that list. A handler message carrying a
 * ProductList opens a quantity panel, and doConfirm writes the new count back to the store before
 * reloading. Checkout needs a stored userid: without one it opens LoginActivity, and with one
 * refreshFavorTips2 re-checks the cart and opens OrderCommitActivity only when the server lists no
 * abnormal products.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db4o.ObjectSet;
import com.db4o.query.Constraint;
import com.db4o.query.Query;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.MD5Util;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.AbnormalProductList;
import com.fenrenix.m6go.entity.CheckShoppingCart;
import com.fenrenix.m6go.entity.GoodsDetail;
import com.fenrenix.m6go.entity.ProductList;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.adapter.ShoppingCartList2Adapter;
import com.fenrenix.m6go.ui.adapter.ShoppingCartListAdapter;
import com.fenrenix.m6go.ui.util.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartActivity extends BaseActivity {
	
	private static final String TAG = "ShoppingCartActivity";
	private TextView cart_title_edit;
	private TextView jie_suan_text;
	private TextView temai_btn;
	private RelativeLayout rlEmpty ;
	private RelativeLayout rlNotEmpty;
	private ListView cart_list_view;
	/**
	 * The cart entry being acted on; deletion uses a local variable of the same name instead.
	 */
	private ShoppingCart shoppCart;
	private TextView money_num_text;
	private float totalPrice=0;
	private ShoppingCartListAdapter cartListAdapter;
	private Dialog dialog_update;
	/**
	 * Last reply parsed by getServiceData; the alert check inside that callback reads this field
	 * rather than the list entry it is looping over.
	 */
	private CheckShoppingCart csc;
	private TextView shopping_favor_tips;//购物车优惠提示
	
	private List<ShoppingCart> data=new ArrayList<ShoppingCart>();
	/**
	 * Cleared at the start of each getServiceData call and filled with the parsed reply when that
	 * request returns.
	 */
	private List<CheckShoppingCart > csc2=new ArrayList<CheckShoppingCart >();
	
	public static final int STATE_EDIT = 1000;
	public static final int STATE_COMPLETE = 2000;
	/**
	 * Toggled by the title button; it drives only the title text, while the adapter keeps its own
	 * edit flag.
	 */
	private int state=STATE_COMPLETE;
	/**
	 * True while the quantity panel is shown, so onResume and doCancel know to hide it and close
	 * the keyboard.
	 */
	private boolean isOpen = false;
	private int position=-1;
	
	private ShoppingCartList2Adapter cartListAdapter2;
	private boolean isEmpty;
	private ImageView img_reduce;
	private ImageView img_plus;
	private Button btn_cancle;
	private Button btn_confirm;
	private RelativeLayout layout_num;
	private EditText et_input;
	/**
	 * Product whose quantity is being edited, set by the handler; doConfirm dereferences it, so
	 * confirm only works after the panel was opened through a handler message.
	 */
	private ProductList pl;
	private List<ProductList> plList=new ArrayList<ProductList>();
	/**
	 * Read once in onCreate and appended to the JSON body before hashing, so every request's sign
	 * header depends on it.
	 */
	String interfacetoken ;
	
	/**
	 * Receives messages from the list adapter, which gets this handler in setWidgetState: what
	 * 1000 reloads local and server data, and what 2000 opens the quantity panel for the
	 * ProductList in obj with its current count pre-filled.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				initData();
				
				break;
			case STATE_COMPLETE:
				System.out.println(msg.arg1+"改变数量！！！！！");
				
				isOpen = true;
				layout_num.setVisibility(View.VISIBLE);
				openKeyboard();
				pl = (ProductList) msg.obj;
				et_input.setText(pl.ProductGoodsCount+"");
				break;
			default:
				break;
			}
			
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
		
		initWidget();
		setWidgetState();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		PreferencesUtil.getPreferences("refresh_shop_cart", true);
		initData();
		// The flag is reset before checkout is retried, so a return to this screen re-runs
		// refreshFavorTips2 only once per set.
		boolean toOrderCommit = PreferencesUtil.getPreferences("toOrderCommit", false);
		if(toOrderCommit){
			System.out.println("去订单界面");
			PreferencesUtil.putPreferences("toOrderCommit",false);
			refreshFavorTips2();
		}
		
		if (isOpen) {
			layout_num.setVisibility(View.GONE);
			isOpen = false;
			closeKeyboard();
		}
		// `data` is filled synchronously by getDbData inside initData, so this empty check
		// reflects the local store rather than the pending server reply.
		if(data.size()<=0){
			showTitle("购物车");
			rlEmpty.setVisibility(View.VISIBLE);
			rlNotEmpty.setVisibility(View.GONE);
			
		}else{
			rlEmpty.setVisibility(View.GONE);
			rlNotEmpty.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "=======================    shop cart   >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		
	}
	
	@Override
	public void initHeader() {
	}

	@Override
	public void initWidget() {
		cart_title_edit = (TextView) findViewById(R.id.cart_title_edit);
		jie_suan_text  = (TextView) findViewById(R.id.jie_suan_text);
		cart_list_view = (ListView) findViewById(R.id.cart_list_view);
		money_num_text  = (TextView) findViewById(R.id.money_num_text);
		shopping_favor_tips = (TextView)findViewById(R.id.shopping_favor_tips);
		
		layout_num = (RelativeLayout) findViewById(R.id.layout_num_as);
		img_reduce = (ImageView) findViewById(R.id.img_reduce_as);
		img_plus = (ImageView) findViewById(R.id.img_plus_as);
		et_input = (EditText) findViewById(R.id.et_input_as);
		btn_cancle = (Button) findViewById(R.id.btn_cancel_as);
		btn_confirm = (Button) findViewById(R.id.btn_confirm_as);
		
		temai_btn = (TextView) findViewById(R.id.temai_btn);
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_cart_empty);
		rlNotEmpty = (RelativeLayout) findViewById(R.id.rl_cart_not_empty);
		
		if(isEmpty){
			rlEmpty.setVisibility(View.VISIBLE);
			rlNotEmpty.setVisibility(View.GONE);
		}else{
			rlEmpty.setVisibility(View.GONE);
			rlNotEmpty.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void setWidgetState() {
		cart_title_edit.setOnClickListener(this);
		jie_suan_text.setOnClickListener(this);
		cartListAdapter2 = new ShoppingCartList2Adapter(this, new ToDeleteClickListener(),money_num_text,shopping_favor_tips,handler);
		cart_list_view.setAdapter(cartListAdapter2);
		
		img_reduce.setOnClickListener(this);
		img_plus.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		layout_num.setOnClickListener(this);
		temai_btn.setOnClickListener(this);
	}

	/**
	 * Dispatches every click registered in setWidgetState; checkout goes to login when no userid
	 * is stored, otherwise to the server re-check.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cart_title_edit:
			if (state == STATE_EDIT) {
				state = STATE_COMPLETE;
				cart_title_edit.setText("编辑");
			} else {
				state = STATE_EDIT;
				cart_title_edit.setText("完成");
			}
			// Clears the current row views so the list rebuilds every row in the new mode when the
			// adapter is notified.
			cart_list_view.removeAllViewsInLayout();

			// The adapter's flag is flipped on its own rather than set from state, so the two only
			// agree while they change together.
			if (cartListAdapter2.isEditState()) {
				cartListAdapter2.setEditState(false);
				cartListAdapter2.notifyDataSetChanged();
			} else {
				cartListAdapter2.setEditState(true);
				cartListAdapter2.notifyDataSetChanged();
			}
			break;
		case R.id.jie_suan_text:
			String id=PreferencesUtil.getPreferences("userid","");
			if(StringUtil. isEmpty(id)){
				Intent intent = new Intent(this,LoginActivity.class);
				intent.putExtra("from", "ShoppingCartActivity");
				startActivity(intent);
			}else{
				refreshFavorTips2();
			}
			break;
		case R.id.img_reduce_as:
			doReduce();
			break;
		case R.id.img_plus_as:
			doPlus();
			break;
		case R.id.btn_cancel_as:
			doCancle();
			break;
		case R.id.btn_confirm_as:
			doConfirm();
			break;
		case R.id.temai_btn:
			doToGoodsList();
			break;
		default:
			break;
		}
	}
	
	private void doToGoodsList() {
		sendBoradcastToHome();
		
	}

	/**
	 * Empty input counts as 0, so a first press gives 1; non-numeric text makes parseInt throw.
	 */
	private void doPlus() {
		if (StringUtil.isEmpty(et_input.getText().toString().trim())) {
			et_input.setText("0");
		}
		int num = Integer.parseInt(et_input.getText().toString().trim());
		num++;
		et_input.setText(num+"");
	}

	/**
	 * Empty input counts as 1, and the count never drops below 1: 3 becomes 2, while 1 stays 1.
	 */
	private void doReduce() {
		if (StringUtil.isEmpty(et_input.getText().toString().trim())) {
			et_input.setText("1");
		}
		int num = Integer.parseInt(et_input.getText().toString().trim());
		if (num > 1)
			num--;
		et_input.setText(num+"");
	}
	
	private void doConfirm(){
		// Maps the product's service source type onto the stored GoodsSourceType: 1 or 2 become 0,
		// 3 becomes 1, and any other value stays 0.
		int GoodsSourceType = 0;
		if(pl.serviceGoodsSourceType == 1 || pl.serviceGoodsSourceType == 2)
			GoodsSourceType = 0;
		else if(pl.serviceGoodsSourceType == 3)
			GoodsSourceType = 1;
		
		// An empty field or any zero is saved as 1, so a confirmed quantity is never below 1.
		if (StringUtil.isEmpty(et_input.getText().toString().trim())||et_input.getText().toString().equals("0")) {
			et_input.setText("1");
		}
		String number = et_input.getText().toString().trim();
		int num = Integer.parseInt(number);
		// Catches zero spellings the text check misses: "00" is not equal to "0", parses to 0 and
		// is saved as 1.
		if (num == 0)
			num = 1;

		// Finds the stored cart record matching stock detail id, goods id and mapped source type;
		// only the first match is updated, and when none matches nothing is written but the
		// broadcast and reload still run.
		Query q = Db.getQuery(ShoppingCart.class);
		Constraint con = q.descend("GoodsStockDetailId").constrain(pl.GoodsStockDetailId);
		q.descend("GoodsId").constrain(pl.GoodsId).and(con).
		and(q.descend("GoodsSourceType").constrain(GoodsSourceType));
		ObjectSet os = q.execute();
		ShoppingCart sc = null;
		if(os.hasNext())
			sc = (ShoppingCart) os.next();
		if(sc != null){
			sc.GoodsCount = num;
			Db.update(sc);
		}
		sendBoradcast();
		
		Intent intents = new Intent("send_broadcast");
		intents.putExtra("new_shop_cart",true);
		initData();
		layout_num.setVisibility(View.GONE);
		isOpen = false;
		closeKeyboard();
	}
	
	private void openKeyboard() {
		et_input.requestFocus();
		// 显示键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so this shows it only when it is currently
		// hidden; focus is requested first so typing lands in et_input.
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void closeKeyboard() {// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using et_input's window token, which works whether or not the field
		// has focus.
		imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
	}

	private void doCancle() {
		closeKeyboard();
		if (isOpen) {
			layout_num.setVisibility(View.GONE);
			isOpen = false;
		}
	}
	
	//从本地数据库中获取到数据
	private void getDbData(){

		//防止补加了商品，需要及时清空数据，再加入数据
		data.clear();
		// `data` is rebuilt from scratch each time, so items added or removed elsewhere show up on
		// the next load.
		totalPrice=0;
		
		// Reads all ShoppingCart records with an unconstrained query, in the order the store
		// returns them.
		Query q = Db.getQuery(ShoppingCart.class);
		ObjectSet<ShoppingCart> list = q.execute();
		Iterator<ShoppingCart> iter = list.iterator();
		while(iter.hasNext()){
			ShoppingCart shoppCar=iter.next();
			Log.i(TAG, "数据库===="+shoppCar.toString());
			data.add(shoppCar);
		}
		
	}
		//从网络服务器中获取到数据
	private void getServiceData(){
		csc2.clear();
		String userId=PreferencesUtil.getPreferences("userid","");
		String auth=PreferencesUtil.getPreferences("auth","");
		
		JsonObject jo=new JsonObject();
		// A missing userid is sent as the number 0, so guests can still check their cart.
		if(!userId.equals("")&&userId!=""){
			jo.addProperty("userId", userId);
   		}else{
   			jo.addProperty("userId", 0);
   		}
		jo.addProperty("auth", auth);
		JsonArray product=new JsonArray();
		for(ShoppingCart shoppCar : data){
			JsonObject jot=new JsonObject();
			jot.addProperty("GoodsId", shoppCar.GoodsId);
			jot.addProperty("IsGroup", shoppCar.IsGroup);
			jot.addProperty("GoodsCount", shoppCar.GoodsCount);
			jot.addProperty("goodsSourceType", shoppCar.GoodsSourceType);
			jot.addProperty("GoodsStockDetailId", shoppCar.GoodsStockDetailId);
			product.add(jot);
		}
		jo.add("product", product);
		Log.i(TAG, "提交的参数----------->"+product);
		// The signature is the MD5 of the exact JSON body text followed by interfacetoken; it must
		// be computed after every property is added.
		String sign = jo.toString() + interfacetoken;
		// Without a network only a dialog is shown; csc2 has already been cleared, and the screen
		// keeps its previous values.
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		}else{
			startProgressBar("加载数据...",new Thread(),true);
			Ion.with(this, "https://api.shop.example/AndroidApi/Order/NewCheckShoppingCart.do")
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
					closeProgressBar();
					// A null result (for example a failed request) or a code other than "200"
					// leaves the screen unchanged apart from closing the progress bar.
					if(result!=null){
						
						Log.i(TAG, "result==>>"+result);
						if(result.get("code").getAsString().equals("200")){
							Gson gson=new Gson();
							JsonElement je=result.get("msg");
							csc = gson.fromJson(je, CheckShoppingCart.class);
							csc2.add(csc);
							Log.i(TAG, "csc2.get(0).total==>>"+csc2.get(0).total);
							Log.i(TAG, "服务器返回数据==="+csc.toString());
							
							money_num_text.setText(csc2.get(0).total +" 元");
							System.out.println("AbnormalType:"+csc2.get(0).AbnormalType);
							
							for(int i=0;i<csc2.size();i++){
								
								int abnormalType = csc2.get(i).AbnormalType;
								String str = "";
								// Builds the tip from the two discount texts: either one alone is
								// shown as is, both are joined with a full-width semicolon ("A"
								// and "B" give "A；B"), and neither hides the tip.
								if(!StringUtil.isEmpty(csc2.get(i).returnCashValue_Text) && StringUtil.isEmpty(csc2.get(i).cutValue_Text)){
									str = csc2.get(i).returnCashValue_Text;
								}else if(StringUtil.isEmpty(csc2.get(i).returnCashValue_Text) && !StringUtil.isEmpty(csc2.get(i).cutValue_Text)){
									str = csc2.get(i).cutValue_Text;
								}else if(!StringUtil.isEmpty(csc2.get(i).returnCashValue_Text) && !StringUtil.isEmpty(csc2.get(i).cutValue_Text)){
									str = csc2.get(i).returnCashValue_Text + "；" + csc2.get(i).cutValue_Text;
								}
								if(!StringUtil.isEmpty(str)){
									shopping_favor_tips.setVisibility(View.VISIBLE);
									shopping_favor_tips.setText(str);
								}else{
									shopping_favor_tips.setVisibility(View.GONE);
								}
								
								// AbnormalType 1 disables and greys out the checkout button and
								// shows the server's alert text when IfShowAlert is 1; any other
								// value re-enables it.
								if(abnormalType==1){
									jie_suan_text.setEnabled(false);//界面置灰，按钮不可点击
									jie_suan_text.setBackgroundResource(R.drawable.activity_spxq_no_use);//订单结算按钮置灰
									if(csc.IfShowAlert==1){
										String msg=csc.showAlertText;
										UiHelper.showSystemDialog(ShoppingCartActivity.this, msg);
									}
								}else{
									jie_suan_text.setEnabled(true);
									jie_suan_text.setBackgroundResource(R.drawable.jiesuan_btn_bg);
									
								}
							}
							
							// Marks the cart as refreshed after a successful check.
							PreferencesUtil.putPreferences("refresh_shop_cart", false);

							//返回结果后，重新更新适配器，显示界面
							cartListAdapter2.resetData(csc);
							
						}
					} 
				}
			});
		}
	}
	
	/**
	 * Order matters: getDbData fills `data` before getServiceData serialises it.
	 */
	protected void initData(){
		getDbData();
		getServiceData();
	}
	//刷新优惠提示信息
	private void refreshFavorTips(){
		// Unlike the other two requests, this body carries no userId or auth, only the product
		// list.
		JsonObject jo=new JsonObject();
		JsonArray product=new JsonArray();
		for(ShoppingCart shoppCar : data){
			JsonObject jot=new JsonObject();
			jot.addProperty("GoodsId", shoppCar.GoodsId);
			jot.addProperty("IsGroup", shoppCar.IsGroup);
			jot.addProperty("GoodsCount", shoppCar.GoodsCount);
			jot.addProperty("GoodsStockDetailId", shoppCar.GoodsStockDetailId);
			jot.addProperty("goodsSourceType", shoppCar.GoodsSourceType);
			product.add(jot);
		}
		jo.add("product", product);
		String sign = jo.toString() + interfacetoken;
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		}else{
			startProgressBar("加载数据...",new Thread(),true);
			Ion.with(this, "https://api.shop.example/AndroidApi/Order/NewCheckShoppingCart.do")
			.addHeader("mobileSN", M6go.deviceId)
			.addHeader("version", M6go.appVersionName)
			.addHeader("User-Agent", M6go.userAgent)
			.addHeader("setupChannel ", "m6go_anzhuo")
			.addHeader("sign", MD5Util.getMD5String(sign))
			.setJsonObjectBody(jo)
			.asJsonObject()
			.setCallback(new FutureCallback<JsonObject>() {

				@Override
				public void onCompleted(Exception e, JsonObject result) {
					System.out.println("result:"+result);
					closeProgressBar();
					if(result!=null){
						if(result.get("code").getAsString().equals("200")){
							Gson gson=new Gson();
							JsonElement je=result.get("msg");
							CheckShoppingCart csc=gson.fromJson(je, CheckShoppingCart.class);
							
							String str = "";
							if(!StringUtil.isEmpty(csc.returnCashValue_Text) && StringUtil.isEmpty(csc.cutValue_Text)){
								str = csc.returnCashValue_Text;
							}else if(StringUtil.isEmpty(csc.returnCashValue_Text) && !StringUtil.isEmpty(csc.cutValue_Text)){
								str = csc.cutValue_Text;
							}else if(!StringUtil.isEmpty(csc.returnCashValue_Text) && !StringUtil.isEmpty(csc.cutValue_Text)){
								str = csc.returnCashValue_Text + "；" + csc.cutValue_Text;
							}
							if(!StringUtil.isEmpty(str)){
								shopping_favor_tips.setVisibility(View.VISIBLE);
								shopping_favor_tips.setText(str);
							}else{
								shopping_favor_tips.setVisibility(View.GONE);
							}
							
							// For each abnormal product, finds the stored record by stock detail
							// id and goods id and copies the server's CanBuyType onto it, then
							// reloads through getServiceData.
							if(csc.AbnormalProductList.size()>0){
								String	msg="您的购物车中部分商品下架、无货，请修改后结算";
								UiHelper.showSystemDialog(ShoppingCartActivity.this, msg);
							
								for(AbnormalProductList apl : csc.AbnormalProductList){
									
									Query q = Db.getQuery(ShoppingCart.class);
									Constraint con = q.descend("GoodsStockDetailId").constrain(apl.GoodsStockDetailId);
									q.descend("GoodsId").constrain(apl.AbnormalGoodsId).and(con);
									ObjectSet os = q.execute();
									if(os.hasNext()){
										GoodsDetail gd = (GoodsDetail) os.next();
										gd.CanBuyType = apl.CanBuyType;
									}
								
								}
								getServiceData();
							}
						}
					} 
				}
			});
		}
	
	}
	
	//结算前校验购物车，无异常商品时进入订单提交界面
	private void refreshFavorTips2(){
		
		// Sends the same body as getServiceData, so the server re-validates the current local
		// items right before ordering.
		String userId=PreferencesUtil.getPreferences("userid","");
		String auth=PreferencesUtil.getPreferences("auth","");
		
		JsonObject jo=new JsonObject();
		if(!userId.equals("")&&userId!=""){
			jo.addProperty("userId", userId);
   		}else{
   			jo.addProperty("userId", 0);
   		}
		jo.addProperty("auth", auth);
		
		JsonArray product=new JsonArray();
		for(ShoppingCart shoppCar : data){
			JsonObject jot=new JsonObject();
			jot.addProperty("GoodsId", shoppCar.GoodsId);
			jot.addProperty("IsGroup", shoppCar.IsGroup);
			jot.addProperty("GoodsCount", shoppCar.GoodsCount);	
			jot.addProperty("GoodsStockDetailId", shoppCar.GoodsStockDetailId);
			jot.addProperty("goodsSourceType", shoppCar.GoodsSourceType);
			product.add(jot);
		}
		jo.add("product", product);
		Log.i(TAG, "结算时提交的参数:product--》"+product);
		String sign = jo.toString() + interfacetoken;
		if(!NetWorkUtil.networkCanUse(M6go.context)){
			String msg = "请检查网络设置！";
			UiHelper.showSystemDialog(this, msg);
		}else{
			startProgressBar("加载数据...",new Thread(),true);
			Ion.with(this, "https://api.shop.example/AndroidApi/Order/NewCheckShoppingCart.do")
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
					System.out.println("result:"+result);
					closeProgressBar();
					if(result!=null){
						if(result.get("code").getAsString().equals("200")){
							Gson gson=new Gson();
							JsonElement je=result.get("msg");
							CheckShoppingCart csc=gson.fromJson(je, CheckShoppingCart.class);
							
							String str = csc.returnCashValue_Text + csc.cutValue_Text;
							
							System.out.println("数量为：：：："+csc.AbnormalProductList.size());
							// Any abnormal product blocks checkout: the user is told to edit the
							// cart and the list is refreshed from the server without re-reading
							// the local store.
							if(csc.AbnormalProductList.size()>0){
								String	msg="您的购物车中部分商品下架、无货，请修改后结算";
								UiHelper.showSystemDialog(ShoppingCartActivity.this, msg);
								getServiceData();
							}else{
								Intent to = new Intent(ShoppingCartActivity.this,OrderCommitActivity.class);
								// The parsed reply is passed whole to the order screen, which
								// requires CheckShoppingCart to be Serializable or Parcelable.
								to.putExtra("csc", csc);
								startActivity(to);
							}
						}
					} 
				}
			});
		}
	
	}
	

	/**
	 * Confirms, then deletes one cart item; the clicked view's tag is read as an index into
	 * `data`, so the adapter's tag must match the item's position in the local list.
	 */
	class ToDeleteClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			UiHelper.showAlertDialog(ShoppingCartActivity.this, "系统提示", "确定从购物车删除该商品？","确定", "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							int position=(Integer) v.getTag();
							ShoppingCart shoppCart=data.get(position);
							Db.del(shoppCart);
							sendBoradcast();
							Query q = Db.getQuery(ShoppingCart.class);
							ObjectSet<ShoppingCart> list = q.execute();
							Iterator<ShoppingCart> iter = list.iterator();
							// Once the store holds no cart records, a cart broadcast is sent
							// instead of reloading; otherwise both local and server data are
							// reloaded.
							if(!iter.hasNext()){
								sendBoradcastToCart();
							}else{
								initData();
							}
							
						}
					},
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		}
		
	}
	
}
