/*
 * Shows the screen after an order is paid: on creation it reads the stored credentials and the
 * order id from the launching intent, builds a header and a footer around a grid, and sends two
 * server requests, one for the payment result and one for the first page of recommended goods.
 * Each recommended-goods JSON reply handled in handleRecommendGoods is appended to one growing
 * list that is shared with the grid adapter, and the paging offset moves forward. Taps on the
 * header's ad image, my-order and back-to-home views go through onClick. Both navigation actions
 * open HomeGroupActivity with a page action and finish this screen, and Back acts like my-order.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderPayOk;
import com.fenrenix.m6go.entity.OrderRecommendGoods;
import com.fenrenix.m6go.ui.adapter.PaySucceededListAdapter;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/***
 * 功能：订单支付成功页面
 */
public class PaySucceededActivity extends BaseActivity {

    protected static final String TAG = PaySucceededActivity.class
            .getSimpleName();
    SimpleDraweeView logoImage, adImage;
    private LinearLayout recommendLayout;
    private View footerView;
    private TextView footerText;
    GridViewWithHeaderAndFooter gridView;
    /**
     * Stays true until a page comes back with fewer than 20 items or the first page is empty.
     */
    boolean hasMore = true;
    private TextView personalTextView;
    private TextView homeTextView;
    OrderPayOk orderPayInfo = null;
    private OrderRecommendGoods recommendGoods = null;
    /**
     * Holds every page loaded so far, in arrival order, and is handed to the adapter after each
     * reply.
     */
    private List<OrderRecommendGoods.OrderRecommend> recommendItems = new ArrayList<>();
    private PaySucceededListAdapter listAdapter = null;
    private String token;
    private String userId;
    private String auth;
    String orderId = null;
    int pageSize = 20;
    /**
     * Offset of the next page to request, sent as "start" next to pageSize sent as "rows".
     */
    int start = 0;

    public PaySucceededActivity() {
        personalTextView = null;
        homeTextView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pay_succeeded);

        // Credentials and the order id must be read before the two requests below, because both
        // request bodies include them.
        token = PreferencesUtil.getPreferences("interfacetoken", "");
        userId = PreferencesUtil.getPreferences("userid", "");
        auth = PreferencesUtil.getPreferences("auth", "");

        orderId = getIntent().getStringExtra("orderId");

        initTitleBar();
        // initViews must run before initListeners, because the listeners attach to views that
        // initViews finds.
        initViews();
        initListeners();
        requestPayOkInfo();

        requestRecommendGoods();
    }

    public void requestPayOkInfo() {

        JsonObject js = new JsonObject();
        js.addProperty("auth", auth);
        js.addProperty("userId", userId);
        js.addProperty("orderId", orderId);

        String postString = js.toString() + token;

        // With no usable network this returns before the loading dialog is shown or any query is
        // sent.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(this, "请检查网络设置！");
            return;
        }

        showLoadingDialog("加载数据...", new Thread(), true);

        OkHttpExecutor.query("/OrderV2/OrderPayOk_231.do", true, js, new PayOkCallback(this));
    }

    @Override
    public void initTitleBar() {

        setTitleText("支付成功");
        setLeftButton("", new PaySucceededTitleListener(this));

    }

    @Override
    public void initViews() {

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id
                .pay_succeeded_layout_gridview);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The header is inflated with no parent and scaled by the screen width factor before it is
        // added to the grid.
        View header = layoutInflater.inflate(
                R.layout.header_pay_succeeded, null);
        ViewScaleUtil.scaleView(header, M6go.screenWidthScale);
        logoImage = (SimpleDraweeView) header.findViewById(R.id
                .header_pay_succeeded_logo);
        adImage = (SimpleDraweeView) header.findViewById(R.id
                .header_pay_succeeded_ad_image);
        personalTextView = (TextView) header.findViewById(R.id
                .header_pay_succeeded_my_order_tv);
        homeTextView = (TextView) header.findViewById(R.id
                .header_pay_succeeded_back_to_home_tv);
        recommendLayout = (LinearLayout) header.findViewById(R.id
                .a_pay_succeeded_recommend_title);

        gridView.addHeaderView(header);

        footerView =layoutInflater.inflate(R.layout.gridview_footer,null);
        footerText = (TextView) footerView.findViewById(R.id
                .text_footer);
        ViewScaleUtil.scaleView(footerView,M6go.screenWidthScale);
        // The footer stays hidden until a reply with a goods list arrives.
        footerView.setVisibility(View.GONE);

        gridView.addFooterView(footerView);


    }

    @Override
    public void initListeners() {

        adImage.setOnClickListener(this);
        personalTextView.setOnClickListener(this);
        homeTextView.setOnClickListener(this);

        listAdapter = new PaySucceededListAdapter(this);
        gridView.setAdapter(listAdapter);

        gridView.setOnScrollListener(new ScrollListener(this));

        // 透明选择器，去掉点击高亮
        gridView.setSelector(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        // Only the three header views are registered here, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.header_pay_succeeded_ad_image:
                onAdImageClick();
                break;
            case R.id.header_pay_succeeded_my_order_tv:
                toPersonalCenter();
                break;
            case R.id.header_pay_succeeded_back_to_home_tv:
                toHome();
                break;
            default:
                break;
        }

    }

    final void requestRecommendGoods() {

        // The blocking dialog is shown only for the first page, so later page loads run without
        // it.
        if (start == 0) {
            showLoadingDialog("加载数据...",
                    new Thread(), true);
        }

        JsonObject js = new JsonObject();
        js.addProperty("userId", userId);
        js.addProperty("orderId", orderId);
        js.addProperty("start",start);
        js.addProperty("rows",pageSize);

        OkHttpExecutor.query("/OrderV2/OrderRecommendGoods_231.do", true, js,
                new RecommendGoodsCallback(this));

    }

    public void handleRecommendGoods(JsonObject json) {
        // A reply whose code is anything other than "200" leaves the list, the offset and the
        // views unchanged.
        if (json.get("code").getAsString().equals("200")) {
            Gson gson = new Gson();
            JsonElement jsonElement = json.get("msg");
            LogUtil.log(",ordergid===>" + jsonElement);
            recommendGoods = gson.fromJson(jsonElement,
                    OrderRecommendGoods.class);

            // An empty first page hides the recommend title and the footer and stops paging, so
            // the screen shows only the header.
            if (start == 0 && recommendGoods != null && (recommendGoods
                    .goodsList == null || recommendGoods.goodsList.size() ==
                    0)) {
                recommendLayout.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                hasMore = false;
            } else {
                // Example: a first page of 20 items moves start to 20 and keeps hasMore true. A
                // next page of 7 items moves start to 40, sets hasMore false and shows the end
                // text in the footer.
                start += 20;

                if (recommendGoods != null && recommendGoods.goodsList != null) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);

                    LogUtil.logWithTag("orderRecommendGoods", "=====>" + recommendGoods
                            .toString());
                    if (recommendGoods.goodsList.size() < 20){
                        hasMore = false;
                        footerText.setText("探险已经结束");
                    }else{
                        hasMore = true;
                    }

                    recommendItems.addAll(recommendGoods.goodsList);

                }
                // The same cumulative list is passed each time, so the adapter always gets every
                // item loaded so far and not only the newest page.
                listAdapter.setData(recommendItems);
            }

        }
    }

    /**
     * 广告图片点击事件回调
     */
    public void onAdImageClick() {
        // Nothing happens while orderPayInfo is still null, so taps made before that data is set
        // are ignored.
        if (orderPayInfo != null) {

            // The web page opens only when the ad URL is non-empty, and it is passed to
            // Html5Activity under "HTML5_URL".
            if (orderPayInfo.orderAdvertiseUrl != null && !TextUtils
                    .isEmpty(orderPayInfo.orderAdvertiseUrl)) {

                Intent intent = new Intent(PaySucceededActivity.this,
                        Html5Activity.class);
                intent.putExtra("HTML5_URL", orderPayInfo.orderAdvertiseUrl);
                startActivity(intent);

            }

        }
    }

    /**
     * 跳转个人中心
     */
    public void toPersonalCenter() {
        Intent intent = new Intent(this, HomeGroupActivity.class);
        // The PAGE_ACTION value is the only difference between this method and toHome. Calling
        // finish removes this screen from the back stack.
        intent.putExtra("PAGE_ACTION", "action_to_personal");
        startActivity(intent);
        this.finish();
    }

    /**
     * 返回首页按钮点击事件回调
     */
    public void toHome() {
        Intent intent = new Intent(this, HomeGroupActivity.class);
        intent.putExtra("PAGE_ACTION", "action_to_home");
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {

        // Back does not return to the previous screen. It opens the personal center and closes
        // this one, like the my-order view.
        toPersonalCenter();

    }

}
