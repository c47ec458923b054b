/*
 * Handles the SKU options reply for the goods detail screen. It always closes the progress dialog
 * first. On a "200" code, with goods details already loaded, it parses GoodsDetailsNorm into the
 * activity and opens the SKU popup.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.GoodsDetailsNorm;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 规格选择：msg 为 GoodsDetailsNorm，弹出规格选择框
 */
class SkuSelectCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;

    SkuSelectCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        // goodsDetails must be loaded too. Without it, even a "200" reply falls to the toast
        // branch, whose text comes from GoodsCallbacks.message.
        if ("200".equals(responseJson.get("code").getAsString()) && activity.goodsDetails != null) {
            activity.goodsDetailsNorm = new Gson().fromJson(responseJson.get("msg"), GoodsDetailsNorm.class);
            activity.showSkuPopup(activity.goodsDetailsNorm);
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
