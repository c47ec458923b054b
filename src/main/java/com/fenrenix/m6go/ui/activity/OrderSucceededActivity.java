/*
 * Shows the payment screen for one order. onCreate reads the stored login values and the order id,
 * builds the views, and then loadPayDetail requests the pay details. showPayDetail fills in the
 * amounts, starts a countdown to the expiry time and preselects a payment way. The submit button
 * calls payByWay, which, depending on payWay, opens an H5 page, asks the server for Alipay data,
 * or asks for WeChat pay data that fillWxPayReq and sendWxRequest turn into a request. Results
 * arrive through onActivityResult for Alipay and through EventBus PayEvents for WeChat, and lead
 * to the success screen or the order details screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderPayDetail;
import com.fenrenix.m6go.entity.PayDetail;
import com.fenrenix.m6go.entity.PayInfo;
import com.fenrenix.m6go.entity.WXPayInfo;
import com.fenrenix.m6go.pay.util.RsaUtil;
import com.fenrenix.m6go.ui.adapter.PayDetailAdapter;
import com.fenrenix.m6go.ui.util.DateUtil;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.event.PayEvent;
import com.fenrenix.m6go.ui.widget.ListViewForScrollView;
import com.fenrenix.m6go.wxapi.WxInstallChecker;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import de.greenrobot.event.EventBus;

/**
 * 订单确定界面
 */
public class OrderSucceededActivity extends BaseActivity {

    Handler handler = new OrderHandler(this);

    /** 支付方式：1支付宝，2网页，3国际支付宝，4余额，5微信 */
    int payWay = PayDetail.PAY_BALANCE;

    /** 面板内容区域 */
    private LinearLayout contentLayout;

    /** 标签1 */
    TextView tvLabel1;

    /** 标签2 */
    TextView tvLabel2;

    /** 标签3 */
    TextView tvLabel3;

    /** 付款按钮 */
    private TextView tvSubmit;

    /** 账户余额 */
    private TextView tvAccountBalance;

    /** 余额支付框 */
    ToggleButton balanceToggle;

    /** 订单编号 */
    private TextView tvOrderId;

    /** 订单可用余额 */
    private TextView tvBalanceHint;

    /** 付款方式金额 */
    TextView tvPayAmount;

    /** 订单总金额 */
    private TextView tvOrderSum;

    /** 付款方式列表 */
    ListViewForScrollView payDetailList;

    private RelativeLayout bottomLayout;

    /**
     * Details of the last loaded order. payByAlipay, payByWechat and signContent dereference it,
     * so they need a completed load first.
     */
    OrderPayDetail orderPayDetail;

    /** 用户状态 */
    private String userId, auth, interfaceToken;

    PayInfo payInfo;

    /**
     * Pay data that fillWxPayReq copies into payReq; it must be set before that call.
     */
    WXPayInfo wxPayInfo;

    PayDetailAdapter payDetailAdapter;

    /** 倒计时器 */
    private OrderCountDownTimer2 countDownTimer;

    String orderId;

    /** 从哪里过来的 */
    private int fromType;

    /** 是否使用余额 */
    boolean useBalance = false;

    StringBuffer wxPayBuffer;

    /**
     * Rebuilt on every payByWechat call, so fillWxPayReq and sendWxRequest act on the request from
     * the most recent attempt.
     */
    PayReq payReq;

    /**
     * Created when the activity instance is constructed, with this activity as context and no app
     * id. payByWechat and sendWxRequest register the app id before they use it.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Url for the current choice. showPayDetail sets it from the chosen list entry or from
     * orderPayAmountUrl, and payByH5 appends its query string to it.
     */
    String payUrl;

    /**
     * Returns the signature string from RsaUtil.sign for content, choosing the key by
     * orderPayDetail.isGlobal.
     */
    public String signContent(String signType, String content) {
        String str = "";

            if (orderPayDetail.isGlobal) {
                str = RsaUtil.sign(
                        content,
                        "YOUR_GLOBAL_RSA_PRIVATE_KEY");
            } else {
                str = RsaUtil.sign(
                        content,
                        "YOUR_RSA_PRIVATE_KEY");
            }

        return str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        // Registered here and unregistered in onDestroy, so PayEvents reach onEventMainThread only
        // while this screen exists.
        EventBus.getDefault().register(this);

        trackPageView();

        // Missing preferences come back as empty strings and are still sent in requests and urls.
        interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");
        userId = PreferencesUtil.getPreferences("userid", "");
        auth = PreferencesUtil.getPreferences("auth", "");

        // 获取订单详情的ID
        orderId = getIntent().getStringExtra("ORDER_SUCCESSED_ORDER_ID");

        // Defaults to 2 when the extra is absent; payByH5 sends it as source.
        fromType = getIntent().getIntExtra("ORDER_SUCCESSED_FROM", 2);

        initToolbar();
        // Views must be looked up before bindListeners attaches listeners to them and before
        // loaded details are written into them.
        initViews();
        bindListeners();

        // The load starts last, once every view field is set.
        loadPayDetail();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops further ticks after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //友盟统计
    public void trackPageView() {
        // Sends the SelectPayment event to the analytics agent each time this screen is created.
        com.umeng.analytics.MobclickAgent.onEvent(this, "SelectPayment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_success_submit:
                payByWay();
                break;
            default:
                break;
        }

    }

    /** 异步加载数据 */
    final void loadPayDetail() {

        JsonObject paramObj = new JsonObject();

        paramObj.addProperty("auth", auth);
        paramObj.addProperty("userId", userId);
        paramObj.addProperty("orderId", orderId);
        // The current useBalance value goes to the server as isUserAmount.
        paramObj.addProperty("isUserAmount", useBalance);

        String signature = paramObj.toString() + interfaceToken;

        // When offline, only a toast appears and no loading dialog is shown, so nothing waits for
        // a callback.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(OrderSucceededActivity.this, "请检查网络设置！");
        } else {
            showLoading("加载数据...", new Thread(), true);

            // OrderDetailCallback2 gets this activity and handles the response asynchronously.
            OkHttpExecutor.query("/orderV2/OrderPayDetail_232.do", true, paramObj, new OrderDetailCallback2(this));
        }
    }

    /**
     * 填充数据的时候会用到
     *
     * @param paramPayDetail
     */
    void showPayDetail(OrderPayDetail paramPayDetail) {

        LogUtil.debug("orderPayDetail-countDown->" + paramPayDetail.countDown);

        // 距离截止时间的毫秒数
        long time = DateUtil.toMillis(paramPayDetail.expireTime, "yyyy-MM-dd HH:mm:ss") - DateUtil.toMillis(paramPayDetail.nowDateTime, "yyyy-MM-dd HH:mm:ss");

        // 开始倒计时，每次间隔约一秒
        if(countDownTimer != null) {
            // Any earlier timer is cancelled first, so a reload never leaves two countdowns
            // running.
            countDownTimer.cancel();
        }
        // Counts down the gap between expireTime and nowDateTime, both parsed as yyyy-MM-dd
        // HH:mm:ss, ticking every 1001 ms. For example, an expireTime 30 minutes after nowDateTime
        // gives 1800000 ms.
        countDownTimer = new OrderCountDownTimer2( this, time, 1001);
        countDownTimer.start();

        if (paramPayDetail != null) {
            tvBalanceHint.setText("本单可用：¥" + DialogUtil.formatPrice(paramPayDetail.orderHasAmount));
            tvOrderId.setText(String.valueOf(paramPayDetail.orderId));

            // 字符串开始下标
            int startIndex = "还需支付：".length();
            SpannableString payAmount = new SpannableString("还需支付：¥" + DialogUtil.formatPrice(paramPayDetail.orderPayAmount));
            // startIndex is 5, the length of 还需支付：, so the red span starts at ¥ and covers the
            // formatted amount to the end of the text.
            payAmount.setSpan(new ForegroundColorSpan(Color.RED), startIndex, payAmount.length(), 17);
            tvPayAmount.setText(payAmount);
            tvOrderSum.setText("订单金额：¥" + DialogUtil.formatPrice(paramPayDetail.orderSum));
            tvAccountBalance.setText("账户余额：¥" + DialogUtil.formatPrice(paramPayDetail.accountAmount));

            // 假如本单的可用余额是0，那么就禁止切换按钮
            if (0 == paramPayDetail.orderHasAmount) {
                // When nothing is available from the balance for this order, the toggle is forced
                // off and locked.
                balanceToggle.setEnabled(false);
                balanceToggle.setChecked(false);
            }

            // 填充付款方法列表
            if (paramPayDetail.payDetailList != null) {
                // A new adapter is set on each load; if the list is null, the previous adapter
                // stays.
                payDetailAdapter = new PayDetailAdapter(this, paramPayDetail.payDetailList);
                payDetailList.setAdapter(payDetailAdapter);
            }

            // 假如支付的金额为零的话，只显示余额支付
            if (0 == paramPayDetail.orderPayAmount) {
                // Nothing is left to pay, so the amount and the method list are hidden. Submitting
                // then goes through payByH5 with orderPayAmountUrl, because PAY_BALANCE maps there
                // in payByWay.
                tvPayAmount.setVisibility(View.GONE);
                payDetailList.setVisibility(View.GONE);
                // Runs after the zero-available check above, so when both amounts are zero the
                // toggle ends enabled and shows the server's isUserAmount.
                balanceToggle.setEnabled(true);
                balanceToggle.setChecked(paramPayDetail.isUserAmount);

                payUrl = paramPayDetail.orderPayAmountUrl;

                payWay = PayDetail.PAY_BALANCE;

            } else {

                tvPayAmount.setVisibility(View.VISIBLE);
                payDetailList.setVisibility(View.VISIBLE);

                // Shows the server's isUserAmount value for this load.
                balanceToggle.setChecked(paramPayDetail.isUserAmount);

                // 第一个选中
                for (int i = 0; paramPayDetail.payDetailList != null && i < paramPayDetail.payDetailList.size(); i++) {
                    // Only the first entry becomes selected and supplies payWay and payUrl. With a
                    // null or empty list, both keep their previous values.
                    if (i == 0) {
                        paramPayDetail.payDetailList.get(i).isSelected = true;
                        payWay = paramPayDetail.payDetailList.get(i).payDetailValue;
                        payUrl = paramPayDetail.payDetailList.get(i).payDetailUrl;
                    } else {
                        paramPayDetail.payDetailList.get(i).isSelected = false;
                    }
                }
            }

            // A fresh listener is attached on every load; the setChecked calls above do not
            // trigger click listeners.
            balanceToggle.setOnClickListener(new BalanceToggleListener(this));
        }
    }

    /** 去订单详情界面 */
    final void toOrderDetails() {
        Intent intent = new Intent(OrderSucceededActivity.this, OrderDetailsActivity.class);
        // Uses the same extras as onBackPressed; finishing removes this screen from the back
        // stack.
        intent.putExtra("from", "OrderSucceededActivity");
        intent.putExtra("orderId", orderId);
        intent.putExtra("hdfk", false);
        startActivity(intent);
        finish();
    }

    private void payByWay() {

        LogUtil.info("pay_way====>" + payWay);

        // Webpage and balance both open payByH5, client and international Alipay both call
        // payByAlipay, WeChat calls payByWechat, and any other value does nothing.
        if (payWay == PayDetail.PAY_WEBPAGE) {
            // 网页支付
            LogUtil.info("网页支付");
            payByH5();
        } else if (payWay == PayDetail.PAY_CLIENT) {
            // 客户端支付
            LogUtil.info("客户端支付！！！");
            payByAlipay();
        } else if (payWay == PayDetail.PAY_WEBPAGE_INTERNATIONAL) {
            // 国际支付宝
            LogUtil.info("国际支付宝网页支付");
            payByAlipay();
        } else if (payWay == PayDetail.PAY_BALANCE) {
            // 余额支付
            LogUtil.info("余额支付");
            payByH5();
        } else if (payWay == PayDetail.PAY_WECHAT) {
            // 微信支付
            LogUtil.info("微信支付");
            payByWechat();
        }
    }

    @Override
    public void initToolbar() {
        setTitleText("支付订单");
        setLeftButton("", new OrderSucceededTitleListener(this));
    }

    @Override
    public void initViews() {

        // 付款按钮
        tvSubmit = (TextView) findViewById(R.id.tv_order_success_submit);

        // 余额
        tvBalanceHint = (TextView) findViewById(R.id.tv_order_success_accountAmount);
        // 订单编号
        tvOrderId = ((TextView) findViewById(R.id.tv_order_success_orderId));
        // 需支付金额
        tvPayAmount = (TextView) findViewById(R.id.tv_order_success_orderPayAmount);
        // 付款方式
        payDetailList = (ListViewForScrollView) findViewById(R.id.lv_order_success_paydetail);
        // 内容面板
        contentLayout = (LinearLayout) findViewById(R.id.ll_order_orderSum);
        // 标签1
        tvLabel1 = (TextView)findViewById(R.id.tv_order_success_label);
        // 标签2
        tvLabel2 = (TextView)findViewById(R.id.tv_order_sum_text);
        // 标签3
        tvLabel3 = (TextView)findViewById(R.id.tv_account_balance_text);
        // 订单总金额
        tvOrderSum = ((TextView)findViewById(R.id.tv_order_success_orderSum));
        // 账户余额
        tvAccountBalance = ((TextView)findViewById(R.id.tv_order_success_accountTotalAmount));
        // 底部显示区域
        bottomLayout = (RelativeLayout)findViewById(R.id.rl_order_success_bottom);
        // 余额支付框
        balanceToggle = ((ToggleButton)findViewById(R.id.tb_order_success_Balance));
    }

    @Override
    public void bindListeners() {

        // Clicks reach onClick, where only the submit id triggers payByWay.
        tvSubmit.setOnClickListener(this);
        // Item clicks go to OrderPayItemClickListener, which gets this activity.
        payDetailList.setOnItemClickListener(new OrderPayItemClickListener(this));
    }

    private void payByH5() {

        // For example, with fromType 2 and orderId 42 the url becomes payUrl followed by
        // ?source=2&orderId=42&appType=2 and then the user, device and version pairs.
        String url = payUrl + "?source=" + fromType + "&orderId=" + orderId + "&appType=2&userId=" + userId + "&auth=" + auth + "&version="
                + M6go.appVersionName + "&equipmentModel=" + M6go.deviceModel + "&equipmentOsVersion=" + M6go.osVersion;
        Intent intent = new Intent(this, Html5Activity.class);
        intent.putExtra("HTML5_URL", url);
        intent.putExtra("ORDER_SUCCESSED_FROM", "OrderSucceededActivity");
        startActivity(intent);
        // This screen is finished as soon as the web page is opened.
        finish();
    }

    /** 支付宝付款 */
    public void payByAlipay() {

        JsonObject paramObj = new JsonObject();

        paramObj.addProperty("auth", auth);
        paramObj.addProperty("userId", userId);
        paramObj.addProperty("orderId", orderId);
        // Needs orderPayDetail from a finished load; its amounts and the isGlobal and isSplit
        // flags are sent unchanged.
        paramObj.addProperty("payAmount", orderPayDetail.orderPayAmount);
        paramObj.addProperty("isGlobal", orderPayDetail.isGlobal);
        paramObj.addProperty("isSplit", orderPayDetail.isSplit);
        paramObj.addProperty("internalAmount", orderPayDetail.internalAmount);
        paramObj.addProperty("globalAmount", orderPayDetail.globalAmount);

        String signature = paramObj.toString() + interfaceToken;

        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            ToastUtil.show(OrderSucceededActivity.this, "请检查网络设置！");
        } else {

            showLoading("麦麦正在努力与支付宝建立通信...", new Thread(), true);

            OkHttpExecutor.query("/pay/AliPay_232.do", true, paramObj, new AliPayCallback(this));
        }
    }

    /** 微信支付 */
    private void payByWechat() {

        // 创建PayReq对象
        payReq = new PayReq();

        // Registration is repeated on every attempt and again in sendWxRequest.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        wxPayBuffer = new StringBuffer();

        // The install check comes before the network check, so without WeChat no request is made
        // and no loading dialog appears.
        if (!WxInstallChecker.isInstalled(this, wxApi)) {
            Toast.makeText(this, "您没有安装微信,请选择其他支付方式", Toast.LENGTH_SHORT).show();
        } else {

            JsonObject paramObject = new JsonObject();

            paramObject.addProperty("auth", auth);
            paramObject.addProperty("userId", userId);
            paramObject.addProperty("orderId", orderId);
            paramObject.addProperty("payAmount", orderPayDetail.orderPayAmount);
            // Sends the loaded isUserAmount from orderPayDetail rather than the useBalance field.
            paramObject.addProperty("isUserAmount", orderPayDetail.isUserAmount);

            String sign = paramObject.toString() + interfaceToken;

            if (!NetWorkUtil.networkCanUse(M6go.context)) {
                ToastUtil.show(OrderSucceededActivity.this, "请检查网络设置！");
            } else {

                showLoading("麦麦正在努力与微信建立通信...", new Thread(), true);

                // 微信支付
                OkHttpExecutor.query("/pay/WeChatPay.do", true, paramObject, new WeChatPayCallback(this));

            }
        }

    }


    /** 把字符串中的单引号替换为双引号 */
    private String escapeQuotes(String content) {
        // The pattern is a single quote, which has no special regex meaning, so every single quote
        // becomes a double quote; for example a='1' gives a="1".
        return content.replaceAll("'", "\"");
    }

    /** 获取支付的类型 */
    private String getSignType() {
        // Appended as the last pair of the Alipay pay string in startAlipayPay.
        return "sign_type=\"RSA\"";
    }

    /**
     * 支付宝付款
     *
     * @param param 发送的参数
     */
    void startAlipayPay(String param) {

        String orderInfo = param;

        // Signs the unmodified order string; the key depends on orderPayDetail.isGlobal.
        String sign = signContent(getSignType(), orderInfo);

        try {
            // UTF-8 is a charset every Java platform must support, so the empty catch is not
            // reached in practice and sign keeps its encoded value.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        // The result has the form orderInfo&sign="encoded signature"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        LogUtil.info("orderINNOOfo===>" + payInfo);

        // Started as a separate thread so the payment call stays off the main thread.
        Thread payThread = new AliPayThread(this,payInfo);
        payThread.start();
    }

    /**
     * 给微信请求属性赋值
     */
    final void fillWxPayReq() {

        // 应用ID
        payReq.appId = wxPayInfo.Appid;

        // 商户号
        payReq.partnerId = wxPayInfo.Partnerid;

        // 预支付订单
        payReq.prepayId = wxPayInfo.Prepayid;

        // 扩展字段
        payReq.packageValue = wxPayInfo.Package;

        // 随机数
        payReq.nonceStr = wxPayInfo.Noncestr;

        // 时间戳
        payReq.timeStamp = wxPayInfo.Timestamp;

        // 签名
        payReq.sign = wxPayInfo.Sign;

        // Requires payReq from payByWechat and wxPayInfo to be set already. All copied fields must
        // be filled before sendWxRequest sends payReq.
        LogUtil.debug("WeChatPay->req.sign->" + payReq.sign);
    }

    /** 消息处理 */
    public void onEventMainThread(PayEvent event) {
        // EventBus calls onEventMainThread on the main thread, so starting activities here is
        // allowed.
        String eventName = event.getEventName();

        if ("WXPayDefeat".equals(eventName)) {

            // A failed WeChat payment opens the order details and finishes this screen.
            toOrderDetails();

        } else if ("WXPaySuccess".equals(eventName)) {
            // Unlike the failure path, this one does not finish, so this screen stays on the back
            // stack.
            Intent intent = new Intent(this, PaySucceededActivity.class);
            // orderId is only added when it is non-empty.
            if (!TextUtils.isEmpty(orderId)) {
                intent.putExtra("orderId", orderId);
            }
            startActivity(intent);
        }
    }

    /** 发送微信请求去支付 */
    final void sendWxRequest() {

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Sends payReq as last filled by fillWxPayReq.
        wxApi.sendReq(payReq);
    }

    /** 这里面会处理支付宝回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent gives a null status, which matches nothing below.
        String resultStatus = data == null ? null : data.getStringExtra("resultStatus");

        // Only the status string 9000 opens the success screen; any other status leaves this
        // screen as it is.
        if ("9000".equals(resultStatus)) {
            Intent intent = new Intent(this, PaySucceededActivity.class);
            if (!(TextUtils.isEmpty(orderId))) {
                intent.putExtra("orderId", orderId);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen; it opens order details with the same extras
        // as toOrderDetails and finishes.
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("from", "OrderSucceededActivity");
        intent.putExtra("orderId", orderId);
        intent.putExtra("hdfk", false);
        startActivity(intent);
        finish();
    }
}
