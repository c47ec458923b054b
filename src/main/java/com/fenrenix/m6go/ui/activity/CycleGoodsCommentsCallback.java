/*
 * Loads the comment summary for the cycle goods details screen. On code "200" it stores the parsed
 * GoodsComment in the activity's comments field, which the comment header listener reads, and
 * shows it. Other codes change nothing, and request failures are only logged.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.GoodsComment;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 周期购商品评论：msg 为 GoodsComment，显示评论摘要和列表
 */
class CycleGoodsCommentsCallback implements OkHttpExecutor.HttpCallback {
    private final CycleGoodsDetailsActivity activity;

    CycleGoodsCommentsCallback(CycleGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        if ("200".equals(responseJson.get("code").getAsString())) {
            activity.comments = new Gson().fromJson(responseJson.get("msg"), GoodsComment.class);
            activity.showCommentSummary(activity.comments);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        LogUtil.d("CycleGoodsDetailsActivity", "评论加载失败:" + t);
    }
}
