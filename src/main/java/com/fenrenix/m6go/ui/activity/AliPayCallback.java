/*
 * Receives the Alipay payment parameters for an order, stores them on OrderSucceededActivity and
 * starts payment with their orderString. Every reply first closes the progress bar.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.PayInfo;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 支付宝支付参数(PayInfo)：签名后调起支付宝
 */
class AliPayCallback implements OkHttpExecutor.HttpCallback {
    private final OrderSucceededActivity activity;

    AliPayCallback(OrderSucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.closeProgressBar();
        if ("200".equals(result.get("code").getAsString())) {
            // Stored on the activity before startAlipayPay runs, so payInfo is already set when
            // payment starts.
            activity.payInfo = new Gson().fromJson(result.get("msg"), PayInfo.class);
            activity.startAlipayPay(activity.payInfo.orderString);
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressBar();
        ToastUtil.show(activity, "与支付宝建立通信失败，请稍后重试");
    }
}
