/*
 * Loads the pay details for the order-success screen. The progress bar closes on both outcomes. A
 * "200" code stores the parsed OrderPayDetail on the activity before showPayDetail renders it; any
 * other code shows msg.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.OrderPayDetail;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 订单支付详情(OrderPayDetail)：金额、余额、倒计时和支付方式
 */
class OrderDetailCallback2 implements OkHttpExecutor.HttpCallback {
    private final OrderSucceededActivity activity;

    OrderDetailCallback2(OrderSucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.closeProgressBar();
        if ("200".equals(result.get("code").getAsString())) {
            // Stored, not only shown, because the pay-method click listener later reads
            // payDetailList from this field.
            activity.orderPayDetail = new Gson().fromJson(result.get("msg"), OrderPayDetail.class);
            activity.showPayDetail(activity.orderPayDetail);
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressBar();
        ToastUtil.show(activity, "加载失败，请稍后重试");
    }
}
