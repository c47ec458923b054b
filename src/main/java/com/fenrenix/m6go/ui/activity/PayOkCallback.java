/*
 * Fills the pay-success screen when its info request returns, and the progress bar closes on both
 * outcomes. A "200" code parses msg into OrderPayOk, keeps it on the activity, and sets the
 * success and ad images from their URLs. Other codes show msg as a toast, and a network failure
 * only closes the progress bar.
 */
package com.fenrenix.m6go.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.OrderPayOk;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 支付成功信息(OrderPayOk)：成功图和广告图
 */
class PayOkCallback implements OkHttpExecutor.HttpCallback {
    private final PaySucceededActivity activity;

    PayOkCallback(PaySucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.closeProgressBar();
        if ("200".equals(result.get("code").getAsString())) {
            activity.orderPayInfo = new Gson().fromJson(result.get("msg"), OrderPayOk.class);
            // An empty success URL leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(activity.orderPayInfo.payOkImageUrl)) {
                activity.logoImage.setImageURI(Uri.parse(activity.orderPayInfo.payOkImageUrl));
            }
            // An empty ad URL hides the ad view completely; a present one makes it visible again
            // before loading.
            if (TextUtils.isEmpty(activity.orderPayInfo.orderAdvertiseImgUrl)) {
                activity.adImage.setVisibility(View.GONE);
            } else {
                activity.adImage.setVisibility(View.VISIBLE);
                activity.adImage.setImageURI(Uri.parse(activity.orderPayInfo.orderAdvertiseImgUrl));
            }
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressBar();
    }
}
