/*
 * Handles the goods comment response for GoodsDetailsActivity. On code "200" it parses msg into a
 * GoodsComment, stores it on the activity and passes it to bindComment. Any other code is dropped
 * without a message, and a network failure is only logged.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.GoodsComment;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 商品评论：msg 为 GoodsComment，绑定评论头部和列表
 */
class GoodsCommentsCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;

    GoodsCommentsCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        if ("200".equals(responseJson.get("code").getAsString())) {
            // A new Gson is built for each response, and the parsed object replaces any earlier
            // comment on the activity rather than being merged with it.
            activity.goodsComment = new Gson().fromJson(responseJson.get("msg"), GoodsComment.class);
            activity.bindComment(activity.goodsComment);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        LogUtil.d("GoodsDetailsActivity", "评论加载失败:" + t);
    }
}
