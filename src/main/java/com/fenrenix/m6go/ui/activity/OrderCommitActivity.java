/*
 * Drives the order-confirmation screen for the items in the local cart. setData draws a first
 * product list from the db4o cart rows and the CheckShoppingCart passed in the intent. getAddrs
 * then picks an address, and initAddrData triggers the first order check; refresh_order posts the
 * cart, address, payment mode, ID-card text, coupons and chosen exchange goods, and bindData
 * redraws the screen from the reply, kept in oc. The address, coupon and exchange pickers only
 * update fields in onActivityResult, and the next onResume reruns the check (the first resume is
 * skipped through isFirst). orderCreate posts the same state to the order-add endpoint and opens
 * the success, cash-on-delivery or failure screen; every request is signed with the MD5 of its
 * JSON text followed by interfacetoken.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.Addr;
import com.fenrenix.m6go.entity.CheckShoppingCart;
import com.fenrenix.m6go.entity.Coupon;
import com.fenrenix.m6go.entity.ExchangeGood;
import com.fenrenix.m6go.entity.GroupGoodDetailList;
import com.fenrenix.m6go.entity.OrderCommit;
import com.fenrenix.m6go.entity.OrderCommitResult;
import com.fenrenix.m6go.entity.OrderSalesTipsList;
import com.fenrenix.m6go.entity.ProductList;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.adapter.ExchangeGoodsAdapter;
import com.fenrenix.m6go.ui.adapter.OrderSaleTipsAdapter;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.widget.ListViewForScrollView;
import com.fenrenix.m6go.ui.widget.ResizeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Buttons register this activity through setOnClickListener(this), so clicks reach onClick below
 * through the listener interface the base class provides.
 */
public class OrderCommitActivity extends BaseActivity
{
    private static final String TAG = "OrderCommitActivity";
    /**
     * NOT_NEED and NEED are compared with csc.isNeedIdCard in setData; any other value leaves the
     * ID-card row as the layout inflated it.
     */
    public static final int NOT_NEED = 0;
    public static final int NEED = 1;

    /**
     * Cart rows loaded once from the db4o store in setData; they become the "product" array of
     * both the check and the add request, and after a successful order each one is deleted again
     * through CartDao.
     */
    private List<ShoppingCart> data = new ArrayList<ShoppingCart>();
    private RelativeLayout address_layout;// 地址区域布局
    private RelativeLayout order_commit_person_info;// 收货人信息区域布局
    private TextView order_commit_person_name;// 收货人姓名
    private TextView order_commit_person_phone;// 收货人电话
    private TextView order_commit_person_addr;// 收货人地址
    private TextView pay_type;// 支付方式
    private TextView jiesuan_btn, price_text;
    private LinearLayout shang_pin_qing_dan;//商品清单
    private LinearLayout pay_layout;//支付方式布局
    private LinearLayout yhj_layout;//优惠券的布局
    private TextView txt_yhj;
    private LinearLayout select_exchange_qing_dan;//选择换购商品清单
    private View select_exchange_qing_dan_up_layout;//换购商品详情那一行


    private SelectExChangeAdapter selectExChangeAdapter;
    private ListViewForScrollView lv_select_exchange_qing_dan_layout;


    private LinearLayout ll_iscanexchangGoods;//可换购商品一行
    private TextView tv_canexchangsize;//可换购商品个数

    public static final String PAY_WAY = "pay_way";
    /**
     * Payment-mode code, re-read from preferences on every resume; onResume labels "0" as online
     * payment and "20" as cash on delivery, and the pay-mode click runs Integer.parseInt on it, so
     * it must stay a numeric string.
     */
    private String payWay = "0";
    public static final String SELLECT_ADDR = "select_addr";
    public static final String SELLECT_COUPON1 = "select_coupon1";
    public static final String SELLECT_COUPON2 = "select_coupon2";
    public static final String ORDER_COMMIT = "order_commit";
    public static final String ORDER_COMMIT_RESULT = "order_commit_result";
    public static final String NEW_ORDER = "new_order";
    public static final String SUM_NUM = "sum_num";
    /**
     * Selected delivery address; null until the address list or the address picker supplies one,
     * and submitting is refused while it is null.
     */
    private Addr addr = null;
    private float totalPrice = 0F;
    /**
     * Coupon type sent to the server: 0 when no coupon is held, otherwise the type of the last
     * non-null coupon handled, so coupon2 wins when both are set.
     */
    private int couponType = 0;
    private List<Addr> addrs = new ArrayList<Addr>();
    /**
     * auth, userId and interfacetoken are read once in onCreate; auth and userId go into every
     * request body, interfacetoken only into the signed text.
     */
    String auth;
    String userId;
    String interfacetoken;
    /**
     * Reply of the last order check that returned code "200"; null until then, which is why the
     * pay-mode and submit clicks test it first.
     */
    private OrderCommit oc;
    private Coupon coupon1;
    private Coupon coupon2;
    private ListViewForScrollView lvTips;//支持与不支持退货，运送方式，退换货须知列表
    private OrderSaleTipsAdapter tipsAdapter;
    private View rlMain;
    private ScrollView scrollView;
    /**
     * Values of ProductList.ProductCanBuyType that pick the status badge shown on each product
     * row.
     */
    private static final int BUY_TYPE_OK = 0;//可购买
    private static final int BUY_TYPE_UNDERCARRIAGE = 1;//下架
    private static final int BUY_TYPE_UNAVAILABLE = 2;//不可购
    private static final int BUY_TYPE_SOLD_OUT = 3;//售罄
    /**
     * Values of ProductList.serviceGoodsSourceType that make setTimeLimitedData append a marker to
     * the product name.
     */
    private static final int GOODS_SERVICE_TYPE_TIME_LIMITED = 3; //限时抢
    private static final int GOODS_SERVICE_TYPE_EXCHANGE = 4; //换购


    private EditText etIdCard;//填写的身份证
    private LinearLayout llIdCard;//填写身份证布局
    private TextView tvCustoms;//关于关税

    /**
     * Values of OrderCommit.IsErrorIdCard; IDCARD_ERROR turns the ID-card field red and blocks
     * submitting.
     */
    private static final int IDCARD_ERROR = 1;//有身份证，有错误
    private static final int IDCARD_NOT_ERROR = 0;//有身份证，没错误
    /**
     * Copied from csc.isNeedIdCard in setData and compared there with NEED and NOT_NEED.
     */
    private int isNeedIdCard;


    /**
     * Number of product entries in the last check reply, not the sum of their quantities: two
     * lines with counts 3 and 1 give 2. It is passed to the coupon screen.
     */
    private int sum_num = 0;//商品清单中有多少件商品

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: initWidget must find the views before setWidgetState attaches
        // listeners and setData fills the list, and getAddrs comes last because its reply starts
        // the first order check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_commit);
        auth = M6go.preferences.getString("auth", "");
        userId = M6go.preferences.getString("userid", "");
        interfacetoken = PreferencesUtil.getPreferences("interfacetoken", "");
        initWidget();
        setWidgetState();
        setData();
        getAddrs();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // PayModeActivity is started with startActivity, not for a result, so a changed payment
        // mode reaches this screen only through this preference read.
        payWay = PreferencesUtil.getPreferences("normal_pay_type", "0");
        // Any code other than "0" or "20" leaves the label showing its previous text.
        if ("0".equals(payWay))
        {
            pay_type.setText("在线支付");
        } else if ("20".equals(payWay))
        {
            pay_type.setText("货到付款");
        }
        // The first resume is skipped because the address reply from onCreate already calls
        // refresh_order; later resumes follow a return from a picker, so a new address, coupon or
        // exchange choice is checked again here.
        if(!isFirst)
        {
        	refresh_order();
        }
        isFirst=false;
    }

    /**
     * True only until the end of the first onResume.
     */
    private  boolean isFirst=true;
    
    /**
     * Address sent with the pending check; it is copied into lastAddressID only when that check
     * returns "200", so a failed check keeps the earlier value.
     */
    private int tempAddressID = 0;
    /**
     * Picks actionType: true sends 1, false sends 2. A successful check sets it false, and a
     * return from the address picker sets it true again.
     */
    private boolean isLoadDefaultAddAction = true; //判断本次请求ordercheck.do接口是不是加载默认的地址请求

    /**
     * Builds the order-check body from the current address, payment mode, ID-card text, coupons,
     * cart rows and selected exchange goods, signs it and posts it. On code "200" the reply
     * replaces oc, rewrites the ID-card field and is drawn by bindData; every other outcome leaves
     * oc and the screen unchanged.
     */
    private void refresh_order()
    {
        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);
        // With no address yet, addrId is sent as 0 and tempAddressID keeps its previous value.
        if (addr != null)
        {
            jo.addProperty("addrId", addr.AddressId);
            tempAddressID = addr.AddressId;
        } else
        {
            jo.addProperty("addrId", 0);
        }

        jo.addProperty("payWay", payWay);
        // "idCard" is added only when the field has text, while "postIdCard" below always carries
        // the raw text, even when it is empty.
        String idCard = etIdCard.getText().toString();
        if (!TextUtils.isEmpty(idCard))
        {
            jo.addProperty("idCard", idCard);
        }

        jo.addProperty("postIdCard", idCard);
        // On the first check this is still 0, because initAddrData sets lastAddressID only after
        // refresh_order has built its body, or not at all; after that it holds the address of the
        // last successful check.
        jo.addProperty("lastSelectedAddrId", lastAddressID);

        JsonArray coupon = new JsonArray();
        // Each non-null coupon adds one {sn, CMoney} entry. For example, coupon1 of type 1 and
        // coupon2 of type 2 send two entries with couponType 2, since the second assignment
        // overwrites the first.
        if (this.coupon1 == null && this.coupon2 == null)
        {
            couponType = 0;
        } else
        {
            if (this.coupon1 != null)
            {
                couponType = coupon1.couponType;
                JsonObject jot = new JsonObject();
                jot.addProperty("sn", coupon1.SN);
                jot.addProperty("CMoney", coupon1.CMoney);
                coupon.add(jot);
            }
            if (this.coupon2 != null)
            {
                couponType = coupon2.couponType;
                JsonObject jot = new JsonObject();
                jot.addProperty("sn", coupon2.SN);
                jot.addProperty("CMoney", coupon2.CMoney);
                coupon.add(jot);
            }
        }
        jo.addProperty("couponType", couponType);

        jo.add("coupon", coupon);

        // actionType is 1 before the first successful check and after each address change, and 2
        // otherwise.
        int temactionType = 1;
        if (isLoadDefaultAddAction == false)
        {
            temactionType = 2;
        }

        jo.addProperty("actionType", temactionType);

        // One entry per cart row with its goods id, group flag, count, stock-detail id and source
        // type; an empty cart sends an empty array.
        JsonArray product = new JsonArray();
        for (ShoppingCart sc : data)
        {
            JsonObject jot = new JsonObject();
            jot.addProperty("GoodsId", sc.GoodsId);
            jot.addProperty("IsGroup", sc.IsGroup);
            jot.addProperty("GoodsCount", sc.GoodsCount);
            jot.addProperty("GoodsStockDetailId", sc.GoodsStockDetailId);
            jot.addProperty("goodsSourceType", sc.GoodsSourceType);

            product.add(jot);
        }

        jo.add("product", product);
        // Exchange goods chosen in ExchangeGoodsActivity, each sent with its own goodsCount; when
        // no choice has been made yet, goods is null and the array goes out empty.
        JsonArray selectedExchanggeGoods = new JsonArray();
        if (goods != null)
        {
            for (int i = 0; i < goods.size(); i++)
            {
                JsonObject selectedJot = new JsonObject();
                selectedJot.addProperty("GoodsId", goods.get(i).goodsId);
                selectedJot.addProperty("GoodsCount", goods.get(i).goodsCount);
                selectedJot.addProperty("GoodsStockDetailId", goods.get(i).goodsStockDetailId);
                selectedExchanggeGoods.add(selectedJot);
            }
        }
        jo.add("selectedExchanggeGoods", selectedExchanggeGoods);
        System.out.println("jo::::" + product);
        Log.i(TAG, "refresh_order()方法提交的参数product::::--------->" + product);
        // The signature covers the exact text of jo at this point, and the same jo object is
        // handed to setJsonObjectBody, so jo must not change between here and the request.
        String sign = jo.toString() + interfacetoken;
        System.out.println("order.check.sign computed");
        // Without a network the method returns before the progress bar starts, so nothing needs
        // closing and oc stays as it was.
        if (!NetWorkUtil.networkCanUse(M6go.context))
        {
            String msg = "请检查网络设置！";
            UiHelper.showSystemDialog(OrderCommitActivity.this, msg);
            return;
        }
        // The progress bar opened here is closed at the start of the callback, whatever the
        // outcome.
        startProgressBar("加载数据...", new Thread(), true);
        Ion.with(OrderCommitActivity.this, "https://api.shop.example/AndroidApi/Order/OrderCheck_141.do")
                .addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName)
                .addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "m6go_anzhuo")
                .addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>()
                {
                    // The error and the result are tested separately: a failure shows a toast, and
                    // a non-null result is still parsed.
                    public void onCompleted(final Exception e, JsonObject result)
                    {
                        Log.i(TAG, "ordercheck.result:---->" + result);
                        closeProgressBar();
                        if (e != null)
                        {
                            Toast.makeText(OrderCommitActivity.this, "加载数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        if (result != null)
                        {
                            // Only "200" updates the screen; any other code is dropped without a
                            // message.
                            String code = result.get("code").getAsString();
                            if (code.equals("200"))
                            {
                                // After a success, later checks send actionType 2 and report this
                                // address as lastSelectedAddrId.
                                isLoadDefaultAddAction = false;
                                lastAddressID = tempAddressID;
                                JsonElement element = result.get("msg").getAsJsonObject();
                                // The "msg" object becomes oc, which the coupon, pay-mode and
                                // exchange screens later receive.
                                oc = gson.fromJson(element, OrderCommit.class);

                                // Clears the flag onActivityResult sets when the user picks a
                                // different address.
                                PreferencesUtil.putPreferences("refresh_order_commit", false);
                                // The field is overwritten with the IdCard value from the reply,
                                // so what the user typed is replaced by the server's copy.
                                etIdCard.setText(oc.IdCard);

                                // The background reflects the server's verdict on the number sent
                                // in this check.
                                if (oc.IsErrorIdCard == IDCARD_ERROR) {
                                    etIdCard.setBackgroundResource(R.drawable.bg_edittext_fail);
                                } else {
                                    etIdCard.setBackgroundResource(R.drawable.bg_edittext);
                                }

                                bindData(oc);
                                Log.i(TAG, oc.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Left empty; this screen sets up no header of its own.
     */
    @Override
    public void initHeader()
    {
    }

    /**
     * Exchange goods returned from ExchangeGoodsActivity with request code 37; null until the
     * first return, and sent with both the check and the add request.
     */
    private List<ExchangeGood> goods;
    private TextView cart_title_edit;

    /**
     * Finds every view this activity uses, scrolls the content to the top and installs the
     * keyboard-hiding touch listeners over the whole tree from rlMain.
     */
    @Override
    public void initWidget()
    {
        cart_title_edit = (TextView)this.findViewById(R.id.cart_title_edit);
        shang_pin_qing_dan = (LinearLayout)this.findViewById(R.id.shang_pin_qing_dan);
        shang_pin_qing_dan_up_layout = findViewById(R.id.shang_pin_qing_dan_up_layout);


        address_layout = (RelativeLayout)this.findViewById(R.id.address_layout);
        order_commit_person_info = (RelativeLayout)this.findViewById(R.id.order_commit_person_info);
        order_commit_person_name = (TextView)this.findViewById(R.id.order_commit_person_name);
        order_commit_person_phone = (TextView)this.findViewById(R.id.order_commit_person_phone);
        order_commit_person_addr = (TextView)this.findViewById(R.id.order_commit_person_addr);
        pay_type = (TextView)this.findViewById(R.id.pay_type);
        price_text = (TextView)this.findViewById(R.id.price_text);
        jiesuan_btn = (TextView)this.findViewById(R.id.jiesuan_btn);
        pay_layout = (LinearLayout)this.findViewById(R.id.pay_layout);
        yhj_layout = (LinearLayout)this.findViewById(R.id.yhj_layout);
        txt_yhj = (TextView)this.findViewById(R.id.txt_yhj_aoc);
        llIdCard = (LinearLayout)this.findViewById(R.id.ll_id_card);
        etIdCard = (EditText)this.findViewById(R.id.et_order_commit_id_card);
        tvCustoms = (TextView)this.findViewById(R.id.tv_order_commit_customs);


        ll_iscanexchangGoods = (LinearLayout)this.findViewById(R.id.ll_iscanexchangGoods);
        tv_canexchangsize = (TextView)this.findViewById(R.id.tv_canexchangsize);
        lvTips = (ListViewForScrollView)this.findViewById(R.id.lv_order_sales_tips);
        lv_select_exchange_qing_dan_layout=(ListViewForScrollView)this.findViewById(R.id.lv_select_exchange_qing_dan_layout);

        scrollView = (ScrollView)findViewById(R.id.middle_content_layout);
        scrollView.scrollTo(0, 0);

        rlMain = findViewById(R.id.rl_order_commit_main);
        setupUI(rlMain);
    }

    /**
     * Row whose height is set equal to the product list's height after each redraw of that list.
     */
    private View shang_pin_qing_dan_up_layout;

    /**
     * Walks the view tree recursively and gives every view except an EditText a touch listener. On
     * finger-up it hides the keyboard and, if the ID-card field had focus, reruns the order check
     * so the server validates the typed number. setOnTouchListener replaces any touch listener a
     * view already had.
     */
    public void setupUI(View view)
    {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText))
        {
            view.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        Log.i(TAG, "rl_order_commit_main*************************" + etIdCard.hasFocus() + "----------");
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etIdCard.getWindowToken(), 0);

                        // Focus is tested before clearFocus below; in the reverse order the check
                        // would never run.
                        if (etIdCard.hasFocus())
                        {
                            refresh_order();
                        }
                        etIdCard.clearFocus();

                    }
                    // Returning false leaves the touch unconsumed, so the view's own handling,
                    // such as its click listener, still runs.
                    return false;
                }

            });
        }
        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
            {
                View innerView = ((ViewGroup)view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Routes every clickable area to onClick and listens for size changes of the root layout.
     */
    @Override
    public void setWidgetState()
    {
        jiesuan_btn.setOnClickListener(this);
        cart_title_edit.setOnClickListener(this);
        address_layout.setOnClickListener(this);
        pay_layout.setOnClickListener(this);
        yhj_layout.setOnClickListener(this);
        tvCustoms.setOnClickListener(this);
        rlMain.setOnClickListener(this);
        ll_iscanexchangGoods.setOnClickListener(this);

        ((ResizeLayout)rlMain).setOnResizeListener(new ResizeLayout.OnResizeListener()
        {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh)
            {
                Log.i(TAG, "OnResize*************************" + etIdCard.hasFocus() + "----------");
                // Unlike the touch handler, this path does not test etIdCard's focus, so any
                // growth in height reruns the check.
                if (h > oldh)
                {
                    // 键盘隐藏时的处理逻辑
                    refresh_order();
                    etIdCard.clearFocus();
                }
            }
        });
    }

    /**
     * Dispatches on view id; the three pickers use request codes 35 (address), 36 (coupons) and 37
     * (exchange goods), which onActivityResult switches on.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cart_title_edit:
                finish();
                break;
            case R.id.address_layout:
                Intent to2 = new Intent(this, ShippingAddressActivity.class);
                // The current address, possibly null, is handed to the address picker.
                to2.putExtra(SELLECT_ADDR, (Serializable)addr);
                startActivityForResult(to2, 35);
                break;
            case R.id.tv_order_commit_customs:
                // Opens the customs-duty instructions page in WebActivity, reached from the link
                // next to the ID-card field.
                Intent intent = new Intent(OrderCommitActivity.this, WebActivity.class);
                intent.putExtra("target", "customs");
                intent.putExtra("url", "http://m.shop.example/home/customsInstructions.do");
                startActivity(intent);
                break;
            case R.id.pay_layout:
                // The pay-mode list comes from oc.payModelList, so this screen cannot open before
                // a check has succeeded.
                if (oc == null) {
                    Toast.makeText(OrderCommitActivity.this, "订单信息加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent to1 = new Intent(this, PayModeActivity.class);
                // parseInt requires payWay to hold digits only, which both defaults and onResume's
                // preference read supply in the ordinary case.
                to1.putExtra("pay_type_sel", Integer.parseInt(payWay));
                to1.putExtra("payMode", oc.payModelList);
                to1.putExtra("IsHaveBookingGood", oc.IsHaveBookingGood);
                startActivity(to1);
                break;
            case R.id.yhj_layout:
                // The coupon screen receives both current coupons, the whole check reply, the
                // payment mode and sum_num, and answers with request code 36.
                Intent to3 = new Intent(this, CouponActivity.class);
                to3.putExtra(SELLECT_COUPON1, (Serializable) coupon1);
                to3.putExtra(SELLECT_COUPON2, (Serializable) coupon2);
                to3.putExtra(ORDER_COMMIT, (Serializable) oc);
                to3.putExtra(PAY_WAY, payWay);
                to3.putExtra("from", "OrderCommitActivity");
                to3.putExtra(SUM_NUM, sum_num);

                System.out.println("sum_num===>" + sum_num);
                startActivityForResult(to3, 36);
                break;
            case R.id.ll_iscanexchangGoods:
                // Marks isSelected on each offered exchange good whose goodsId and
                // goodsStockDetailId both match a selected one. For example, offered (5,10) and
                // (5,11) with selected (5,11) marks only the second. Flags are only ever set here,
                // never cleared.
                if (oc.exchangGoodsList != null && oc.selectedExchangGoodsList != null) {
                    for (int i = 0; i < oc.exchangGoodsList.size(); i++) {
                        for (int j = 0; j < oc.selectedExchangGoodsList.size(); j++) {
                            if (oc.exchangGoodsList.get(i).goodsId == oc.selectedExchangGoodsList.get(j).goodsId && oc.exchangGoodsList.get(i).goodsStockDetailId == oc.selectedExchangGoodsList.get(j).goodsStockDetailId) {
                                oc.exchangGoodsList.get(i).isSelected = true;
                            }
                        }
                    }
                }
                Intent intent2 = new Intent(this, ExchangeGoodsActivity.class);
                intent2.putExtra("EXCHANGE_GOODS_ACTIVITY_TEXT", oc.exchanggeGoodsActivityText);
                intent2.putExtra("EXCHANGE_GOODS_RULE_TEXT", oc.exchanggeGoodsRuleText);
                intent2.putExtra("EXCHANGE_GOODS_LIST", (Serializable) oc.exchangGoodsList);

                // The picker replies with request code 37; onActivityResult also accepts 37 as a
                // result code.
                startActivityForResult(intent2, 37);
                break;
            case R.id.jiesuan_btn:
                // Submitting is gated in this order: an address must be chosen, a check must have
                // succeeded, and that check must not have flagged the ID card. The flag comes from
                // the last check, so a corrected number counts only after a new check has run.
                if (addr != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etIdCard.getWindowToken(), 0);
                    if (oc == null) {
                        Toast.makeText(OrderCommitActivity.this, "订单信息加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else if (oc.IsErrorIdCard == IDCARD_ERROR) {
                        Toast.makeText(OrderCommitActivity.this, "您输入的身份证有误", Toast.LENGTH_SHORT).show();
                    } else {
                        orderCreate();
                    }
                } else {
                    String msg = "请先选择收货人地址！";
                    UiHelper.showSystemDialog(this, msg);
                }
                break;
        }
    }

    /**
     * Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by a lowercase x;
     * matches() requires the whole string, so an uppercase X or surrounding spaces fail.
     */
    public boolean personIdValidation(String text) {
        String regx = "[0-9]{17}x";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex);
    }

    /**
     * Posts the order-add request. The body resembles the check body, but it sends "payMode"
     * instead of "payWay", has no postIdCard, actionType or lastSelectedAddrId, fixes each
     * exchange count at 1 and adds a userAgent field. Called only from the submit click once addr
     * is non-null.
     */
    private void orderCreate()
    {
        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);
        jo.addProperty("addrId", addr.AddressId);
        jo.addProperty("payMode", payWay);
        String idCard = etIdCard.getText().toString();
        // Unlike the check request, idCard is always present here, even when the field is empty.
        jo.addProperty("idCard", idCard);

        JsonArray coupon = new JsonArray();
        if (this.coupon1 != null)
        {
            couponType = coupon1.couponType;
            JsonObject jot = new JsonObject();
            jot.addProperty("sn", coupon1.SN);
            jot.addProperty("CMoney", coupon1.CMoney);
            coupon.add(jot);
        }
        if (this.coupon2 != null)
        {
            couponType = coupon2.couponType;
            JsonObject jot = new JsonObject();
            jot.addProperty("sn", coupon2.SN);
            jot.addProperty("CMoney", coupon2.CMoney);
            coupon.add(jot);
        }

        jo.addProperty("couponType", couponType);
        jo.add("coupon", coupon);

        JsonArray product = new JsonArray();
        for (ShoppingCart sc : data)
        {
            JsonObject jot = new JsonObject();
            jot.addProperty("GoodsId", sc.GoodsId);
            jot.addProperty("IsGroup", sc.IsGroup);
            jot.addProperty("GoodsCount", sc.GoodsCount);
            jot.addProperty("goodsSourceType", sc.GoodsSourceType);
            jot.addProperty("GoodsStockDetailId", sc.GoodsStockDetailId);

            product.add(jot);
        }

        jo.add("product", product);

        JsonArray selectedExchanggeGoods = new JsonArray();
        if (goods != null) {
            for (int i = 0; i < goods.size(); i++) {
                JsonObject selectedJot = new JsonObject();
                selectedJot.addProperty("GoodsId", goods.get(i).goodsId);
                // Each exchange good is sent with a count of 1, whatever its goodsCount.
                selectedJot.addProperty("GoodsCount", 1);
                selectedJot.addProperty("GoodsStockDetailId", goods.get(i).goodsStockDetailId);
                selectedExchanggeGoods.add(selectedJot);
            }
        }
        jo.add("selectedExchanggeGoods", selectedExchanggeGoods);
        // Built from the device model and OS release; it sits inside jo, so it is part of the
        // signed text.
        jo.addProperty("userAgent", "Android  " + Build.MODEL + "  " + Build.VERSION.RELEASE);
        Log.i(TAG, "订单确认结算提交参数product:" + product);

        String sign = jo.toString() + interfacetoken;
        // As in refresh_order, no request and no progress bar without a network.
        if (!NetWorkUtil.networkCanUse(M6go.context))
        {
            String msg = "请检查网络设置！";
            UiHelper.showSystemDialog(OrderCommitActivity.this, msg);
            return;
        }
        startProgressBar("加载数据...", new Thread(), true);
        Ion.with(this, "https://api.shop.example/AndroidApi/Order/OrderAdd_141.do")
                .addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName)
                .addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "m6go_anzhuo")
                .addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>()
                {
                    public void onCompleted(final Exception e, JsonObject result)
                    {
                        System.out.println("result:" + result);

                        closeProgressBar();
                        // A failed request shows a toast and leaves the screen open for another
                        // attempt.
                        if (e != null)
                        {
                            Toast.makeText(OrderCommitActivity.this, "创建订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        if (result != null)
                        {
                            // "200" leads to the success path; any other code opens the failure
                            // screen while this activity stays open.
                            String code = result.get("code").getAsString();
                            if (code.equals("200"))
                            {
                                Toast.makeText(OrderCommitActivity.this.getApplicationContext(), "创建订单成功",
                                        Toast.LENGTH_SHORT).show();
                                // Clears every ShoppingCart object from the db4o store, then
                                // deletes each ordered row through CartDao. Each delete has its
                                // own try, so one failure does not stop the rest.
                                Db.delAll(ShoppingCart.class);
                                for (ShoppingCart sc : data)
                                {
                                    try
                                    {
                                        CartDao.deleteCartByIds(OrderCommitActivity.this, sc.GoodsId, sc.GoodsStockDetailId, sc.GoodsSourceType);
                                    } catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                                sendBoradcast();
                                Intent to = new Intent(OrderCommitActivity.this, OrderSucceededActivity.class);
                                OrderCommitResult ocr = new OrderCommitResult();
                                // This jo shadows the request body. The reply's msg object must
                                // contain orderId, sum, payMode and balance, or these reads throw.
                                JsonObject jo = result.get("msg").getAsJsonObject();
                                ocr.code = code;
                                ocr.orderId = jo.get("orderId").getAsString();
                                ocr.sum = jo.get("sum").getAsFloat();
                                ocr.payMode = jo.get("payMode").getAsInt();
                                ocr.balance = jo.get("balance").getAsFloat();
                                to.putExtra(ORDER_COMMIT_RESULT, (Serializable) ocr);
                                to.putExtra("ORDER_SUCCESSED_ORDER_ID", ocr.orderId);
                                // Cash-on-delivery orders open CODActivity instead; setClass keeps
                                // the extras already placed on the intent.
                                if (ocr.payMode == OrderCommitResult.PAY_MODE_OCD) to.setClass(OrderCommitActivity.this, CODActivity.class);
                                PreferencesUtil.putPreferences(NEW_ORDER, true);
                                startActivity(to);
                                // Finishing here means that leaving the next screen does not
                                // return to this already placed order.
                                OrderCommitActivity.this.finish();
                            } else
                            {
                                Intent to = new Intent(OrderCommitActivity.this, OrderFailedActivity.class);
                                OrderCommitResult ocr = new OrderCommitResult();
                                ocr.code = code;
                                // A "500" code gets a fixed message; any other code shows "msg",
                                // which must then be a plain string value.
                                if ("500".equals(code))
                                {
                                    ocr.ErrorText = "服务器内部错误!";
                                } else
                                {
                                    ocr.ErrorText = result.get("msg").getAsString();
                                }
                                to.putExtra(ORDER_COMMIT_RESULT, (Serializable) ocr);
                                startActivity(to);
                            }
                        }
                    }
                });

    }

    /**
     * Accepts RESULT_OK or the result code 37 with non-null data and only updates fields; the
     * order check itself reruns from onResume, which follows the return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode:"+requestCode);
        Log.i(TAG, "requestCode:" + requestCode);

        System.out.println("resultCode:" + resultCode);
        System.out.println("data" + data);

        if ((resultCode == RESULT_OK || resultCode == 37) && data != null)
        {
            switch (requestCode)
            {

                case 35:// 获取用户收货地址
                    // The next check after an address change is sent with actionType 1 again.
                    isLoadDefaultAddAction = true;
                    Addr result = (Addr)data.getSerializableExtra(SELLECT_ADDR);
                    // The refresh flag is set only when the address really changes: it was null
                    // before, or its AddressId differs.
                    if (addr == null || addr.AddressId != result.AddressId)
                    {
                        PreferencesUtil.putPreferences("refresh_order_commit", true);
                    }
                    addr = result;
                    if (addr != null)
                    {
                        // Shows the tips list and the recipient block for the returned address.
                        lvTips.setVisibility(View.VISIBLE);
                        order_commit_person_info.setVisibility(View.VISIBLE);
                        order_commit_person_name.setText(addr.TrueName);
                        order_commit_person_phone.setText(addr.HandPhone);
                        String address = addr.ProvinceName + addr.CityName + addr.ZoneName + addr.DetailAddress;
                        order_commit_person_addr.setText(address);
                    }
                    break;

                case 36:
                    // 获取优惠券

                    System.out.println("===============返回的优惠券");

                    // A missing extra yields null, so a return without a coupon clears the one
                    // held before.
                    coupon1 = (Coupon)data.getSerializableExtra(SELLECT_COUPON1);

                    coupon2 = (Coupon)data.getSerializableExtra(SELLECT_COUPON2);

                    isDJ = data.getBooleanExtra("isDJ", true);
                    break;
                case 37:
                    Log.i(TAG, "------->进入了OnActivityResult()方法了");
                    // The returned list replaces any earlier choice and must be non-null, since
                    // the loop below calls size() on it.
                    goods = (List<ExchangeGood>) data.getSerializableExtra("EXCHANGE_GOODS_LIST");
                    for (int i = 0; i <goods.size() ; i++) {
                        Log.i(TAG, "选择的goodsID"+goods.get(i).goodsId );
                        Log.i(TAG, "选择的goodsStockDetailId"+goods.get(i).goodsStockDetailId );
                        Log.i(TAG, "选择的goodsCount"+goods.get(i).goodsCount );
                    }
            }
        }
    }

    private boolean isDJ = true;
    /**
     * Address id of the last check that succeeded, sent as lastSelectedAddrId.
     */
    private int lastAddressID=0;

    /**
     * Returns a new list holding every ShoppingCart object in the db4o store, in the order the
     * query yields them.
     */
    private List<ShoppingCart> getDbParameter()
    {
        List<ShoppingCart> parData = new ArrayList<ShoppingCart>();
        parData.clear();
        Query q = Db.getQuery(ShoppingCart.class);
        ObjectSet<ShoppingCart> list = q.execute();
        Iterator<ShoppingCart> iter = list.iterator();
        while (iter.hasNext())
        {
            ShoppingCart sc = iter.next();
            parData.add(sc);
        }
        return parData;
    }

    /**
     * Applies a successful check reply: the exchange entry row, the total, the tips list, the
     * selected exchange goods, the coupon hint text, sum_num and finally the product list.
     */
    private void bindData(OrderCommit oc) {
        Log.i(TAG, "是否包含换购商品：" + oc.isCanExchangGoods);
        if (oc.isCanExchangGoods == 1) {
            ll_iscanexchangGoods.setVisibility(View.VISIBLE);
            tv_canexchangsize.setText("换购商品");
        } else {
            ll_iscanexchangGoods.setVisibility(View.GONE);
        }
        // The total is shown exactly as its string form, with no currency formatting.
        price_text.setText(oc.total + "");

        // With no tips, lvTips keeps whatever visibility it had, for instance VISIBLE after
        // initAddrData.
        if (oc.OrderSalesTipsList != null && oc.OrderSalesTipsList.size() > 0) {
            lvTips.setVisibility(View.VISIBLE);
            lvTips.setBackgroundResource(R.drawable.order_shang_pin_bg);
            tipsAdapter = new OrderSaleTipsAdapter(oc.OrderSalesTipsList, this);
            lvTips.setAdapter(tipsAdapter);
        }
        // A fresh adapter is built on each check; with no selected exchange goods the list is
        // hidden.
        if (oc.selectedExchangGoodsList!=null && oc.selectedExchangGoodsList.size()>0){
            lv_select_exchange_qing_dan_layout.setVisibility(View.VISIBLE);
            lv_select_exchange_qing_dan_layout.setBackgroundResource(R.drawable.order_shang_pin_bg);
            selectExChangeAdapter=new SelectExChangeAdapter(oc.selectedExchangGoodsList, this);
            lv_select_exchange_qing_dan_layout.setAdapter(selectExChangeAdapter);
        }else{
            lv_select_exchange_qing_dan_layout.setVisibility(View.GONE);
        }

        // Joins, in list order and with no separator, every non-empty TipMessage whose TipTag is
        // "yhq". Tags yhq, x, yhq with messages A, B, C give "AC"; with none the coupon hint
        // becomes empty.
        StringBuilder sbYhq = new StringBuilder();
        if (oc.OrderSalesTipsList != null) {
            for (OrderSalesTipsList tip : oc.OrderSalesTipsList) {
                Log.i(TAG, tip.TipTag + "----------------");
                if ("yhq".equals(tip.TipTag)) {
                    Log.i(TAG, tip.TipMessage + "yhq----------------");
                    if (!TextUtils.isEmpty(tip.TipMessage)) {
                        sbYhq.append(tip.TipMessage);
                    }
                }
            }
        }
        txt_yhj.setText(sbYhq);
        // When productList is null, sum_num keeps its earlier value and bindProcductData hides the
        // list.
        if (oc.productList != null) {
            sum_num = oc.productList.size();
        }
        bindProcductData(oc.productList);
    }

    /**
     * Rebuilds the product list from the server's products. removeAllViews comes first so that
     * repeated checks do not stack rows; an empty or null list hides the whole section.
     */
    private void bindProcductData(List<ProductList> products) {
        shang_pin_qing_dan.removeAllViews();
        if (products == null || products.size() == 0) {
            shang_pin_qing_dan.setVisibility(View.GONE);
            return;
        } else {
            // 商品清单
            shang_pin_qing_dan.setVisibility(View.VISIBLE);
            for (int i = 0; i < products.size(); i++) {
                // Each product gets its own inflated row, scaled to the screen width before use.
                View view = View.inflate(this, R.layout.item_shangpinqingdan, null);
                RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);
                RelativeLayout item_shang_pin_type1 = (RelativeLayout) view.findViewById(R.id.item_shang_pin_type1);
                RelativeLayout item_shang_pin_type2 = (RelativeLayout) view.findViewById(R.id.item_shang_pin_type2);

                ProductList pl = products.get(i);

                // 0 uses the single-item section and 1 the set section; any other value adds the
                // row with both sections left as inflated.
                int IsGroup = pl.IsGroup;

                // IsGroup:0(普通商品)或1(套装商品)
                if (IsGroup == 0) {
                    item_shang_pin_type1.setVisibility(View.VISIBLE);
                    item_shang_pin_type2.setVisibility(View.GONE);

                    TextView goods_name = (TextView) view.findViewById(R.id.goods_name);

                    TextView goods_detail = (TextView) view.findViewById(R.id.goods_detail);
                    TextView goods_danjia = (TextView) view.findViewById(R.id.goods_danjia);
                    TextView goods_count = (TextView) view.findViewById(R.id.goods_count);
                    ImageView iv_canbuytype = (ImageView) view.findViewById(R.id.iv_canbuytype);

                    goods_name.setText(pl.GoodsName);
                    goods_detail.setText(pl.GoodsNorm);
                    goods_danjia.setText(pl.Price + "元");
                    goods_count.setText("" + pl.ProductGoodsCount);

                    // Each known buy type sets the name through setTimeLimitedData and then the
                    // badge. An unknown type keeps the plain GoodsName set above and leaves the
                    // badge as inflated.
                    if (pl.ProductCanBuyType == BUY_TYPE_OK) {
                        setTimeLimitedData(pl, goods_name);
                        iv_canbuytype.setVisibility(View.GONE);//只有在售的藏起来
                    } else if (pl.ProductCanBuyType == BUY_TYPE_UNDERCARRIAGE) {
                        setTimeLimitedData(pl, goods_name);
                        iv_canbuytype.setVisibility(View.VISIBLE);
                        iv_canbuytype.setBackgroundResource(R.drawable.abnormaltype_1);//下架
                    } else if (pl.ProductCanBuyType == BUY_TYPE_UNAVAILABLE) {
                        setTimeLimitedData(pl, goods_name);
                        iv_canbuytype.setVisibility(View.VISIBLE);
                        iv_canbuytype.setBackgroundResource(R.drawable.abnormaltype_2);//不可购
                    } else if (pl.ProductCanBuyType == BUY_TYPE_SOLD_OUT) {
                        setTimeLimitedData(pl, goods_name);
                        iv_canbuytype.setVisibility(View.VISIBLE);
                        iv_canbuytype.setBackgroundResource(R.drawable.ifsnapup_1);//售罄
                    }


                } else if (IsGroup == 1) {

                    item_shang_pin_type1.setVisibility(View.GONE);
                    item_shang_pin_type2.setVisibility(View.VISIBLE);

                    LinearLayout shang_pin_tao_all = (LinearLayout) view.findViewById(R.id.shang_pin_tao_all);
                    shang_pin_tao_all.removeAllViews();
                    TextView goods_name2 = (TextView) view.findViewById(R.id.goods_name2);
                    TextView goods_danjia2 = (TextView) view.findViewById(R.id.goods_danjia2);
                    TextView goods_count2 = (TextView) view.findViewById(R.id.goods_count2);
                    ImageView iv_canbuytype_2 = (ImageView) view.findViewById(R.id.iv_canbuytype_2);

                    goods_name2.setText(pl.GoodsName);
                    goods_danjia2.setText(pl.Price + "元");
                    goods_count2.setText("" + pl.ProductGoodsCount);

                    Log.i(TAG, "canbuytype--->" + pl.ProductCanBuyType);
                    if (pl.ProductCanBuyType == BUY_TYPE_OK) {
                        setTimeLimitedData(pl, goods_name2);
                        iv_canbuytype_2.setVisibility(View.GONE);//只有在售的藏起来
                    } else if (pl.ProductCanBuyType == BUY_TYPE_UNDERCARRIAGE) {
                        setTimeLimitedData(pl, goods_name2);
                        iv_canbuytype_2.setVisibility(View.VISIBLE);
                        iv_canbuytype_2.setBackgroundResource(R.drawable.abnormaltype_1);//下架
                    } else if (pl.ProductCanBuyType == BUY_TYPE_UNAVAILABLE) {
                        setTimeLimitedData(pl, goods_name2);
                        iv_canbuytype_2.setVisibility(View.VISIBLE);
                        iv_canbuytype_2.setBackgroundResource(R.drawable.abnormaltype_2);//不可购
                    } else if (pl.ProductCanBuyType == BUY_TYPE_SOLD_OUT) {
                        setTimeLimitedData(pl, goods_name2);
                        iv_canbuytype_2.setVisibility(View.VISIBLE);
                        iv_canbuytype_2.setBackgroundResource(R.drawable.ifsnapup_1);//售罄
                    }
                    shang_pin_tao_all.removeAllViews();
                    // Each component of a set gets its own row; its count reads per-set count ×
                    // sets, so 2 per set and 3 sets shows "2×3". The last row's divider is hidden.
                    // GroupGoodDetailList must be non-null for set products.
                    List<GroupGoodDetailList> groupGoodDetails = pl.GroupGoodDetailList;
                    for (int j = 0; j < groupGoodDetails.size(); j++) {
                        View item_shang_pin_tao = View.inflate(this, R.layout.item_shang_pin_tao_item, null);
                        RelayoutViewTool.relayoutViewWithScale(item_shang_pin_tao, M6go.screenWidthScale);
                        TextView goods_detail2 = (TextView) item_shang_pin_tao.findViewById(R.id.goods_detail2);
                        TextView goods_danjia3 = (TextView) item_shang_pin_tao.findViewById(R.id.goods_danjia2);
                        TextView goods_count3 = (TextView) item_shang_pin_tao.findViewById(R.id.goods_count2);
                        TextView txt_goods_name = (TextView) item_shang_pin_tao.findViewById(R.id.txt_goods_name_isp);
                        txt_goods_name.setText(groupGoodDetails.get(j).DetailGoodName);
                        goods_detail2.setText(groupGoodDetails.get(j).DetailGoodsNorm);
                        goods_danjia3.setText(groupGoodDetails.get(j).DetailPrice + "元");
                        goods_count3.setText(groupGoodDetails.get(j).GoodCount + "×"
                                + pl.ProductGoodsCount);
                        if (j == groupGoodDetails.size() - 1) {
                            item_shang_pin_tao
                                    .findViewById(R.id.item_shang_pin_tao_name_line)
                                    .setVisibility(View.GONE);
                        }
                        shang_pin_tao_all.addView(item_shang_pin_tao);
                    }
                }
                shang_pin_qing_dan.addView(view);
            }
            // Queued with post so that the height is read on a later turn of the UI thread rather
            // than now, when the new rows have not yet been measured.
            shang_pin_qing_dan.post(new Runnable() {
                @Override
                public void run() {

                    int height=shang_pin_qing_dan.getHeight();
                    RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)shang_pin_qing_dan_up_layout.getLayoutParams();
                    params.height=height;
                }
            });
        }
    }

    /**
     * Reads the CheckShoppingCart from the intent, which must be present, shows or hides the
     * ID-card row, loads the cart rows into data and draws a first product list before any check
     * reply. Names and prices come from csc.productList.get(i) and counts from data.get(i), so
     * both lists must be in the same order, and productList must be at least as long as data.
     */
    private void setData() {
        csc = (CheckShoppingCart) this.getIntent().getSerializableExtra("csc");
        Log.i(TAG, "=========>>>" + csc.toString());

        isNeedIdCard = csc.isNeedIdCard;
        if (isNeedIdCard == NEED) {
            llIdCard.setVisibility(View.VISIBLE);
        } else if (isNeedIdCard == NOT_NEED) {
            llIdCard.setVisibility(View.GONE);
        }

        // Appends to data; onCreate is the only caller, so the list starts empty.
        Query q = Db.getQuery(ShoppingCart.class);
        ObjectSet<ShoppingCart> list = q.execute();
        Iterator<ShoppingCart> iter = list.iterator();
        while (iter.hasNext()) {
            ShoppingCart sc = iter.next();
            data.add(sc);
        }

        shang_pin_qing_dan.removeAllViews();
        // data is never null, since the field is initialised; an empty cart hides the list and
        // skips the drawing.
        if (data == null || data.size() == 0) {
            shang_pin_qing_dan.setVisibility(View.GONE);
            return;
        } else {
            // 商品清单
            shang_pin_qing_dan.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                View view = View.inflate(this, R.layout.item_shangpinqingdan, null);

                RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);

                RelativeLayout item_shang_pin_type1 = (RelativeLayout) view.findViewById(R.id.item_shang_pin_type1);
                RelativeLayout item_shang_pin_type2 = (RelativeLayout) view.findViewById(R.id.item_shang_pin_type2);

                ShoppingCart sc = data.get(i);

                int IsGroup = sc.IsGroup;

                if (IsGroup == 0) {
                    item_shang_pin_type1.setVisibility(View.VISIBLE);
                    item_shang_pin_type2.setVisibility(View.GONE);

                    //IsGroup:0(普通商品)或1(套装商品)

                    TextView goods_name = (TextView) view.findViewById(R.id.goods_name);
                    TextView goods_detail = (TextView) view.findViewById(R.id.goods_detail);
                    TextView goods_danjia = (TextView) view.findViewById(R.id.goods_danjia);
                    TextView goods_count = (TextView) view.findViewById(R.id.goods_count);

                    // Pairs the cart row with the product at the same index; the count comes from
                    // the cart row, not from csc.
                    goods_name.setText(csc.productList.get(i).GoodsName);
                    goods_detail.setText(csc.productList.get(i).GoodsNorm);
                    goods_danjia.setText(csc.productList.get(i).Price + "元");
                    goods_count.setText("" + sc.GoodsCount);

                } else if (IsGroup == 1) {
                    item_shang_pin_type1.setVisibility(View.GONE);
                    item_shang_pin_type2.setVisibility(View.VISIBLE);

                    LinearLayout shang_pin_tao_all = (LinearLayout) view.findViewById(R.id.shang_pin_tao_all);
                    TextView goods_name2 = (TextView) view.findViewById(R.id.goods_name2);
                    TextView goods_danjia2 = (TextView) view.findViewById(R.id.goods_danjia2);
                    TextView goods_count2 = (TextView) view.findViewById(R.id.goods_count2);

                    goods_name2.setText(csc.productList.get(i).GoodsName);
                    goods_danjia2.setText(csc.productList.get(i).Price + "元");
                    goods_count2.setText("" + sc.GoodsCount);

                    shang_pin_tao_all.removeAllViews();
                    List<GroupGoodDetailList> groupGoodDetails = csc.productList.get(i).GroupGoodDetailList;
                    for (int j = 0; j < groupGoodDetails.size(); j++) {
                        View item_shang_pin_tao = View.inflate(this, R.layout.item_shang_pin_tao_item, null);

                        RelayoutViewTool.relayoutViewWithScale(item_shang_pin_tao, M6go.screenWidthScale);

                        TextView goods_detail2 = (TextView) item_shang_pin_tao.findViewById(R.id.goods_detail2);
                        TextView goods_danjia3 = (TextView) item_shang_pin_tao.findViewById(R.id.goods_danjia2);
                        TextView goods_count3 = (TextView) item_shang_pin_tao.findViewById(R.id.goods_count2);
                        TextView txt_goods_name = (TextView) item_shang_pin_tao.findViewById(R.id.txt_goods_name_isp);
                        txt_goods_name.setText(groupGoodDetails.get(j).DetailGoodName);
                        goods_detail2.setText(groupGoodDetails.get(j).DetailGoodsNorm);
                        goods_danjia3.setText(groupGoodDetails.get(j).DetailPrice + "元");
                        // Shows per-set count × number of sets in the cart, for example "1×2".
                        goods_count3.setText(groupGoodDetails.get(j).GoodCount + "×" + sc.GoodsCount);
                        if (j == groupGoodDetails.size() - 1) {
                            item_shang_pin_tao.findViewById(R.id.item_shang_pin_tao_name_line).setVisibility(View.GONE);
                        }
                        shang_pin_tao_all.addView(item_shang_pin_tao);
                    }
                }
                shang_pin_qing_dan.addView(view);
            }
            // Same deferred height copy as in bindProcductData.
            shang_pin_qing_dan.post(new Runnable() {
                @Override
                public void run() {

                    int height = shang_pin_qing_dan.getHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shang_pin_qing_dan_up_layout.getLayoutParams();
                    params.height = height;
                }
            });
        }
    }

    /**
     * Posts auth and userId to the address-list endpoint. On code "200" with an array in "msg", it
     * replaces addrs and calls initAddrData, which starts the first order check. Errors, other
     * codes and a non-array msg are dropped silently, so oc stays null until an address is picked
     * and onResume reruns the check.
     */
    private void getAddrs()
    {
        JsonObject jo = new JsonObject();
        jo.addProperty("auth", auth);
        jo.addProperty("userId", userId);
        String sign = jo.toString() + interfacetoken;
        if (!NetWorkUtil.networkCanUse(M6go.context))
        {
            String msg = "请检查网络设置！";
            UiHelper.showSystemDialog(OrderCommitActivity.this, msg);
            return;
        }
        startProgressBar("加载数据...", new Thread(), true);
        Ion.with(OrderCommitActivity.this, "https://api.shop.example/AndroidApi/user/addr_list.do")
                .addHeader("mobileSN", M6go.deviceId).addHeader("version", M6go.appVersionName)
                .addHeader("User-Agent", M6go.userAgent).addHeader("setupChannel ", "m6go_anzhuo")
                .addHeader("sign", MD5Util.getMD5String(sign)).setJsonObjectBody(jo).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>()
                {
                    public void onCompleted(final Exception e, JsonObject result)
                    {
                        System.out.println("addrlist.result:" + result);
                        closeProgressBar();
                        // No toast is shown on failure here, unlike the two order requests.
                        if (result != null)
                        {
                            String code = result.get("code").getAsString();
                            if (code.equals("200"))
                            {
                                JsonElement je_msg = result.get("msg");
                                if (je_msg.isJsonArray())
                                {
                                    Gson gson = new Gson();
                                    java.lang.reflect.Type type = new TypeToken<List<Addr>>()
                                    {
                                    }.getType();
                                    addrs = gson.fromJson(je_msg, type);
                                    System.out.println("addrs.size===>" + addrs.size());
                                    initAddrData();
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Chooses the starting address: a single address without the default flag is used as is;
     * otherwise the first with IsDefault 1, or failing that the first in the list. [A(0), B(1),
     * C(0)] picks B, and [A(0), B(0)] picks A. An empty list leaves addr null and sends no check.
     */
    private void initAddrData()
    {
        if (addrs.size() > 0)
        {
            // A single address that is flagged default goes to the loop instead, which picks it on
            // its first pass.
            if (addrs.size() == 1 && addrs.get(0).IsDefault == 0) {
                addr = addrs.get(0);
                // Only this branch makes the tips list visible here.
                lvTips.setVisibility(View.VISIBLE);
                order_commit_person_info.setVisibility(View.VISIBLE);
                order_commit_person_name.setText(addr.TrueName);
                order_commit_person_phone.setText(addr.HandPhone);
                String address = addr.ProvinceName + addr.CityName + addr.ZoneName + addr.DetailAddress;
                order_commit_person_addr.setText(address);
                refresh_order();
            } else {
                boolean hasDefault = false;
                for (int i = 0; i < addrs.size(); i++) {
                    // addr is assigned on every pass, so when no default turns up it holds the
                    // last address until the fallback below replaces it.
                    addr = addrs.get(i);
                    if (addr.IsDefault == 1) {
                        order_commit_person_info.setVisibility(View.VISIBLE);
                        order_commit_person_name.setText(addr.TrueName);
                        order_commit_person_phone.setText(addr.HandPhone);
                        String address =
                                addr.ProvinceName + addr.CityName + addr.ZoneName + addr.DetailAddress;
                        order_commit_person_addr.setText(address);
                        refresh_order();
                        return;
                    }
                }
                // Reached only when no address had IsDefault 1, since the loop returns on the
                // first one it finds.
                if (!hasDefault) {
                    addr = addrs.get(0);
                    order_commit_person_info.setVisibility(View.VISIBLE);
                    order_commit_person_name.setText(addr.TrueName);
                    order_commit_person_phone.setText(addr.HandPhone);
                    String address =
                            addr.ProvinceName + addr.CityName + addr.ZoneName + addr.DetailAddress;
                    order_commit_person_addr.setText(address);
                    refresh_order();
                }
                // Set after refresh_order has already built its body, so it first reaches the
                // server with the next check.
                if (addr != null)
                {
                    lastAddressID=addr.AddressId;
                }else{
                    lastAddressID=0;
                }
            }
        }
    }

    /**
     * CheckShoppingCart read from the intent extra "csc" in setData.
     */
    private CheckShoppingCart csc;

    /**
     * 显示限时抢-换购商品
     *
     * @param pl
     * @param nameText
     */
    public void setTimeLimitedData(ProductList pl, TextView nameText) {
        // For service types 3 and 4, appends two spaces and a one-character marker to the name;
        // when the product is buyable, the name is made black and addRedTag colours the marker.
        // Other types show the bare name, black only when buyable, so rows that cannot be bought
        // keep the colour the layout gave them.
        if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_TIME_LIMITED || pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_EXCHANGE) {
            if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_TIME_LIMITED) nameText.setText(pl.GoodsName + "  抢");
            if (pl.serviceGoodsSourceType == GOODS_SERVICE_TYPE_EXCHANGE) nameText.setText(pl.GoodsName + "  换");
            if (pl.ProductCanBuyType == BUY_TYPE_OK) {
                nameText.setTextColor(getResources().getColor(R.color.black));
                addRedTag(nameText);
            }
        } else {
            nameText.setText(pl.GoodsName);
            if (pl.ProductCanBuyType == BUY_TYPE_OK) {
                nameText.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Colours red everything from the last space to the end. For "Tea  X" (length 6) the last
     * space is at index 4, so the span covers indices 4 to 6. Every caller has just appended two
     * spaces and a marker, so lastIndexOf never returns -1 here.
     */
    private void addRedTag(TextView nameText) {
        String str = nameText.getText().toString();
        int laststr = str.lastIndexOf(" ");
        int laststr2 = str.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, laststr, laststr2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameText.setText(builder);
    }

    @Override
    protected void onDestroy() {
        // Empties the selection held by ExchangeGoodsAdapter, reached through a static getter, so
        // the next order screen starts with no exchange goods selected; the clear runs before
        // super.onDestroy.
        SparseArray<ExchangeGood> arr=ExchangeGoodsAdapter.getSelectedGoods();
        if (arr!=null){
            arr.clear();
        }
        super.onDestroy();
    }
}
