/*
 * Receives the reply to the review upload started by CommentGoodsDetailActivity.submit. Both
 * outcomes close the progress dialog first.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 提交评价：成功后提示并关闭评价页，失败时提示服务器给出的原因
 */
class CommentSubmitCallback implements OkHttpExecutor.HttpCallback {
    private final CommentGoodsDetailActivity activity;

    CommentSubmitCallback(CommentGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        // Only code "200" finishes the form; otherwise the form stays open with the entered text
        // and images, so the user can send again.
        if ("200".equals(responseJson.get("code").getAsString())) {
            ToastUtil.show(activity, "评价成功");
            activity.finish();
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
