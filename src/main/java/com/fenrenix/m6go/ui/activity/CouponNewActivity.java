/*
 * Lets the user choose coupons for a pending order. It reads the order from the launching intent,
 * strips goods that coupons cannot apply to, posts the remaining goods to the server, and shows
 * the returned usable and unusable coupons in two lists. A coupon code can also be typed in and
 * bound to the account through a separate request. On confirm, the chosen usable coupons are
 * encoded as "sn@amount" strings and returned to the caller with result code 37. The order, coupon
 * and selectedPositions fields carry state between the request, display and confirm steps, and
 * initListeners fixes the order of removal before the list request.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.NewCoupon;
import com.fenrenix.m6go.entity.OrderNewCommit;
import com.fenrenix.m6go.entity.OrderNewCommit.AllSelectedGoodsEntity;
import com.fenrenix.m6go.entity.OrderNewCommit.AllSelectedGoodsEntity.GoodsListEntity;
import com.fenrenix.m6go.ui.adapter.NewCouponAdapter;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponNewActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller passes the OrderNewCommit to this screen.
     */
    private final String CouponList = "coupon";
    /**
     * Both credentials are read once in onCreate, default to an empty string when absent, and are
     * sent with every request.
     */
    private String auth;
    private String userId;

    private TextView titleText;
    private Button btnBack;
    private Button btnConfirm;
    private EditText couponInput;
    private Button btnBind;
    private ListView usableList;
    private ListView unusableList;

    private LinearLayout usableLayout;

    private TextView usableTitle;
    private TextView unusableTitle;
    OrderNewCommit order;

    /**
     * Confirm reads usable coupons from this object by index, so selectedPositions must refer to
     * positions in coupon.getUsableCoupon().
     */
    NewCoupon coupon;

    private UsableCouponAdapter usableAdapter;
    private NewCouponAdapter unusableAdapter;
    private String couponCode;
    
    List<Integer> selectedPositions=new ArrayList<Integer>();//可用优惠券选中的position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        auth = M6go.preferences.getString("auth", "");
        userId = M6go.preferences.getString("userid", "");
        Intent intentOrder = getIntent();
        if (null != intentOrder) {
            // Later steps dereference order without a null check, so the launching intent is
            // expected to carry this extra.
            order = (OrderNewCommit) intentOrder.getSerializableExtra(CouponList);
        }
        // initView must run before initLabels, because initLabels sets text on titleText and
        // btnConfirm, which initView looks up.
        initView();
        initLabels();
        initListeners();

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_coupon_new);
        couponInput = (EditText) findViewById(R.id.coupon_input);
        DialogUtil.initEditText(this, couponInput);

        btnBind = (Button) findViewById(R.id.bind_coupon_btn);
        btnBack = (Button) findViewById(R.id.base_top_title_back);
        titleText = (TextView) findViewById(R.id.base_top_title_center);
        btnConfirm = (Button) findViewById(R.id.base_top_title_right);

        btnBack.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void initLabels() {
        usableTitle = (TextView) findViewById(R.id.coupon_new_usable_title);
        usableList = (ListView) findViewById(R.id.coupon_new_usable);
        usableLayout = (LinearLayout) findViewById(R.id.coupon_usable_layout);
        unusableTitle = (TextView) findViewById(R.id.coupon_new_unusable_title);
        unusableList = (ListView) findViewById(R.id.coupon_new_unusable);

        titleText.setText("使用优惠券");
        btnConfirm.setText("确定");
    }

    @Override
    public void initListeners() {
        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        couponInput.setKeyListener(new CouponCodeKeyListener(this));
        // Removal has to happen before requestCouponList, because the request is built from the
        // order's goods lists as they stand after filtering.
        removeExcludedGoods();//移除不参与优惠券的商品
        requestCouponList();
    }
/**
 * 移除不能使用优惠券的商品
 */
    private void removeExcludedGoods() {
        // Null or empty group and goods lists are skipped, so an order with no goods passes
        // through unchanged.
        if (null!=order.getAllSelectedGoods()&&order.getAllSelectedGoods().size()>0) {
            for (AllSelectedGoodsEntity selectedGoods : order.getAllSelectedGoods()) {
                if (null != selectedGoods.getGoodsList()&&selectedGoods.getGoodsList().size()>0) {
                    // An explicit Iterator is used so items can be deleted during the walk without
                    // a ConcurrentModificationException.
                    Iterator<GoodsListEntity> goodsIterator = selectedGoods.getGoodsList().iterator();
                    while (goodsIterator.hasNext()) {
                        GoodsListEntity goods = goodsIterator.next();
                        // A goods entry is dropped when its source type is 2 or its merchant id is
                        // above 1. For example, merchant 1 with source type 0 is kept, while
                        // merchant 3 is removed.
                        if (2 == goods.getGoodsSourceType() || goods.getMerchantId() > 1) {
                            goodsIterator.remove();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_top_title_back:
                finish();
                break;
            case R.id.base_top_title_right://确定
                // Confirm is refused until at least one usable coupon position has been selected.
                if (null == selectedPositions || selectedPositions.size() <= 0) {
                    ToastUtil.show(this, "请选择优惠券");
                } else {
                    Intent intent = new Intent();
                    List<String> sns = new ArrayList<String>();
                    // The couponType sent back holds the type of the last selected coupon in the
                    // loop, not one value per coupon.
                    int couponType=0;
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        couponType=coupon.getUsableCoupon().get(selectedPositions.get(i)).getCouponType();
                        // Type 2 coupons are encoded with a zero amount and type 1 coupons with
                        // their cMoney. For example, sn "A1" with cMoney 10 becomes "A1@10". Any
                        // other type is left out of sns.
                        if(2==couponType){
                            sns.add(coupon.getUsableCoupon().get(selectedPositions.get(i)).getSn()+"@0");                            
                        }else if (1==couponType) {
                            sns.add(coupon.getUsableCoupon().get(selectedPositions.get(i)).getSn()+"@"+coupon.getUsableCoupon().get(selectedPositions.get(i)).getcMoney());
                        }
                    }
                    intent.putExtra("sns", (Serializable) sns);
                    intent.putExtra("couponType", couponType);
                    // The caller is expected to match result code 37 to read the "sns" and
                    // "couponType" extras.
                    setResult(37, intent);
                    finish();
                }
                break;
            case R.id.bind_coupon_btn:

                // The code is trimmed first, so input made only of spaces counts as empty.
                couponCode = couponInput.getText().toString().trim();
                if (TextUtils.isEmpty(couponCode)) {
                    ToastUtil.show(this, "请输入优惠券码");
                } else {
                    hideSoftInput();
                    bindCoupon();
                }
                break;

        }
    }

    private void bindCoupon() {
        JsonObject bindCOupon = new JsonObject();
        bindCOupon.addProperty("auth", auth);
        bindCOupon.addProperty("userId", userId);
        bindCOupon.addProperty("sn", couponCode);
        // The progress dialog is shown before the request, and the result is handled by
        // BindCouponCallback2.
        showProgressDialog("正在添加优惠券....", new Thread(), true);
        OkHttpExecutor.query("/UserV2/BindCoupon_231.do ", true, bindCOupon, new BindCouponCallback2(this));
    }

    /**
     * 获取可用优惠券列表
     */
    public void requestCouponList() {

        JsonObject couponOrders = new JsonObject();
        couponOrders.addProperty("auth", auth);
        couponOrders.addProperty("userId", userId);

        JsonArray products = new JsonArray();
        // Each goods entry that survived removeExcludedGoods becomes one JSON object in the
        // "product" array. Inner lists are read without a null check here.
        for (int i = 0; i < order.getAllSelectedGoods().size(); i++) {
            for (int j = 0; j < order.getAllSelectedGoods().get(i).getGoodsList().size(); j++) {
                OrderNewCommit.AllSelectedGoodsEntity.GoodsListEntity selectedEntity = order.getAllSelectedGoods().get(i).getGoodsList().get(j);
                JsonObject tmpProduct = new JsonObject();
                tmpProduct.addProperty("GoodsCount", selectedEntity.getGoodsCount());
                tmpProduct.addProperty("GoodsId", selectedEntity.getGoodsId());
                tmpProduct.addProperty("GoodsStockDetailId", selectedEntity.getSkuid());
                tmpProduct.addProperty("IsGroup", selectedEntity.isGroup());
                tmpProduct.addProperty("Price", selectedEntity.getPrice());
                tmpProduct.addProperty("CatalogId", selectedEntity.getCatalogId());
                tmpProduct.addProperty("BrandCatalogId", selectedEntity.getBrandCatalogId());
                tmpProduct.addProperty("BrandId", selectedEntity.getBrandId());
                tmpProduct.addProperty("goodsSourceType", selectedEntity.getGoodsSourceType());
                products.add(tmpProduct);
            }
        }

        couponOrders.add("product", products);

        LogUtil.log("order.check.sign===>" + products.toString());
        // With no usable network the request is skipped and no progress dialog is shown.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
        } else {
            showProgressDialog("正在获取优惠券列表...", new Thread(), true);
            OkHttpExecutor.query("/UserV2/MyOrderCoupon_231.do", true, couponOrders, new CouponListCallback2(this));
        }

    }

    /**
     * 展示可用优惠券列表和不可用优惠券列表
     */
    void showCoupons(NewCoupon couponList) {
        // A null usable list and an empty usable list are treated the same way: the usable section
        // is hidden and its empty view is set.
        if (null != couponList.getUsableCoupon()) {
            usableTitle.setText("可用优惠券（" + couponList.getUsableCoupon().size() + "）");
            if (couponList.getUsableCoupon().size() > 0) {
                usableLayout.setVisibility(View.VISIBLE);
                // The adapter is created on the first call and refilled on later calls, so
                // repeated responses update the same ListView.
                if (null == usableAdapter) {
                    usableAdapter = new UsableCouponAdapter(this, couponList.getUsableCoupon());
                    usableList.setAdapter(usableAdapter);
                } else {
                    usableAdapter.resetData(couponList.getUsableCoupon());
                    usableAdapter.notifyDataSetChanged();
                }
                // The list height is recalculated after every data change, so the height matches
                // the current number of rows.
                DialogUtil.setListViewHeight(usableList);
            } else {
                usableLayout.setVisibility(View.GONE);
                usableList.setEmptyView(findViewById(R.id.coupon_usable_empty_payment));//没有内容时显示的View
            }
        } else {
            usableLayout.setVisibility(View.GONE);
            usableList.setEmptyView(findViewById(R.id.coupon_usable_empty_payment));//没有内容时显示的View
        }
        if (null != couponList.getNousableCoupon()) {
            // Unlike the usable section, the unusable title shows no count, and its layout is
            // never hidden.
            unusableTitle.setText("不可用优惠券");
            if (couponList.getNousableCoupon().size() > 0) {
                if (null == unusableAdapter) {
                    unusableAdapter = new NewCouponAdapter(this, couponList.getNousableCoupon());
                    unusableList.setAdapter(unusableAdapter);
                } else {
                    // NewCouponAdapter refreshes through replaceEntities, while
                    // UsableCouponAdapter uses resetData.
                    unusableAdapter.replaceEntities(couponList.getNousableCoupon());
                    unusableAdapter.notifyDataSetChanged();
                }
                DialogUtil.setListViewHeight(unusableList);
            } else {
                // The unusable ListView keeps its previous adapter here and only gains an empty
                // view for display.
                unusableList.setEmptyView(findViewById(R.id.coupon_unusable_empty_payment));//没有内容时显示的View
            }
        } else {
            unusableList.setEmptyView(findViewById(R.id.coupon_unusable_empty_payment));//没有内容时显示的View
        }

    }

}
