/*
 * Handles the remove-from-favourites answer. The progress dialog closes on every outcome. Code
 * "200" passes the result to AddCollectionCallback.bindCollection with state 0 and shows a toast,
 * while other codes or network failures show an error message.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 取消收藏：同添加收藏，收藏状态改为未收藏
 */
class RemoveCollectionCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;

    RemoveCollectionCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        if ("200".equals(responseJson.get("code").getAsString())) {
            AddCollectionCallback.bindCollection(activity, responseJson, 0);
            ToastUtil.show(activity, "已取消收藏");
        } else {
            // The text comes from GoodsCallbacks.message, which the other goods-page callbacks
            // also use.
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressDialog();
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }
}
