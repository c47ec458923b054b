/*
 * Handles the reply to binding a coupon code on the new coupon page. The progress dialog is
 * dismissed first on the success, error and network-failure paths alike.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 绑定优惠券码：成功后重新获取本单优惠券
 */
class BindCouponCallback2 implements OkHttpExecutor.HttpCallback {
    private final CouponNewActivity activity;

    BindCouponCallback2(CouponNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.dismissProgressDialog();
        // Success here is code 200, unlike the 1200 used by the community replies. For any other
        // code, msg is read as a plain string for the toast. requestCouponList runs only after a
        // successful bind.
        if ("200".equals(result.get("code").getAsString())) {
            ToastUtil.show(activity, "添加成功");
            activity.requestCouponList();
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.dismissProgressDialog();
        ToastUtil.show(activity, "网络请求异常，请重试");
    }
}
