/*
 * Handles the goods detail response. The progress dialog is always closed first. On code "200" it
 * parses msg into GoodsDetails, cancels any running countdown, shows rootLayout and calls
 * refreshGoodsDetails. Other codes and network failures only show a toast, so the page is left as
 * it was.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.GoodsDetails;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 商品详情：msg 为 GoodsDetails，显示页面并刷新各模块
 */
class GoodsDetailCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;

    GoodsDetailCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        // This runs before the code check, so the dialog also goes away for error codes.
        activity.closeProgressDialog();
        if ("200".equals(responseJson.get("code").getAsString())) {
            activity.goodsDetails = new Gson().fromJson(responseJson.get("msg"), GoodsDetails.class);
            // 重新加载时换成新的倒计时
            if (activity.countdownTimer != null) {
                activity.countdownTimer.cancel();
            }
            activity.rootLayout.setVisibility(View.VISIBLE);
            activity.refreshGoodsDetails();
        } else {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressDialog();
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }
}
