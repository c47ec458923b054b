/*
 * Handles the coupon list reply for CouponNewActivity. Both outcomes close the progress dialog
 * first, and a code other than "200" shows msg as a plain string.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.NewCoupon;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 本单可用/不可用优惠券(NewCoupon)
 */
class CouponListCallback2 implements OkHttpExecutor.HttpCallback {
    private final CouponNewActivity activity;

    CouponListCallback2(CouponNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.dismissProgressDialog();
        if ("200".equals(result.get("code").getAsString())) {
            // coupon is stored before showCoupons runs, so the activity's other code sees the same
            // data that is displayed.
            activity.coupon = new Gson().fromJson(result.get("msg"), NewCoupon.class);
            activity.showCoupons(activity.coupon);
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
