/*
 * Handles the reply to creating a tag from the tag search screen and hands the new HotTag back
 * through returnTag.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.HotTag;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 新建标签成功后把它带回发布页
 */
class AddTagCallback implements OkHttpExecutor.HttpCallback {
    private final ArticleSearchLabelActivity activity;
    private final String query;

    AddTagCallback(ArticleSearchLabelActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onSuccess(JsonObject result) {
        JsonObject msg = result.getAsJsonObject("msg");
        JsonObject alert = msg.getAsJsonObject("alert");
        // Success needs both code 1200 and alert status 2420; anything else shows the server tips
        // and returns no tag.
        if (!"1200".equals(result.get("code").getAsString()) || 2420 != alert.get("status").getAsInt()) {
            ToastUtil.show(activity, alert.get("tips").getAsString());
            return;
        }
        JsonObject data = msg.getAsJsonObject("data");
        // tagId is required, but tagName falls back to the typed query when the data leaves it
        // out, e.g. the query "hiking" with no tagName gives HotTag(id, "hiking").
        activity.returnTag(new HotTag(data.get("tagId").getAsInt(), data.has("tagName") ? data.get("tagName").getAsString() : query));
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(activity, "请求服务器失败");
    }
}
