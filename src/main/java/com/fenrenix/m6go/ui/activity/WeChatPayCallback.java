/*
 * Handles the WeChat prepay reply for the order-success page. The progress bar is closed on every
 * outcome. On code "200" the "msg" object becomes activity.wxPayInfo, from which the payment
 * request is filled and then sent; otherwise the server's message is shown.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.WXPayInfo;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 微信预支付信息(WXPayInfo)：填好支付请求后调起微信，结果由 WXPayEntryActivity 发回
 */
class WeChatPayCallback implements OkHttpExecutor.HttpCallback {
    private final OrderSucceededActivity activity;

    WeChatPayCallback(OrderSucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.closeProgressBar();
        if ("200".equals(result.get("code").getAsString())) {
            activity.wxPayInfo = new Gson().fromJson(result.get("msg"), WXPayInfo.class);
            // The request must be filled from wxPayInfo before sendWxRequest, so these two calls
            // cannot swap places.
            activity.fillWxPayReq();
            activity.sendWxRequest();
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressBar();
        ToastUtil.show(activity, "与微信建立通信失败，请稍后重试");
    }
}
