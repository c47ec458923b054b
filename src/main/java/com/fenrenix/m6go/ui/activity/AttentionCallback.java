/*
 * Applies the reply to following or unfollowing the article's author by toggling
 * article.attentionStatus and the button text. Both outcomes clear attentionRequesting so another
 * tap can be sent.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 关注作者：0 变 1（data 为 "1" 时互相关注为 2），1、2 变回 0
 */
class AttentionCallback implements OkHttpExecutor.HttpCallback {
    private final M6ArticleActivity activity;

    AttentionCallback(M6ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.attentionRequesting = false;
        JsonObject msg = result.getAsJsonObject("msg");
        JsonObject alert = msg.getAsJsonObject("alert");
        if (!"1200".equals(result.get("code").getAsString()) || 2420 != alert.get("status").getAsInt()) {
            ToastUtil.show(activity, alert.get("tips").getAsString());
            return;
        }
        Article article = activity.article;
        // The follow is mutual only when data is a primitive equal to "1"; missing data or data
        // that is an object counts as a plain follow.
        boolean mutual = msg.has("data") && msg.get("data").isJsonPrimitive() && "1".equals(msg.get("data").getAsString());
        // For example, status 0 with data "1" becomes 2 and shows 相互关注, while status 1 or 2
        // becomes 0 and shows 关注.
        article.attentionStatus = article.attentionStatus == 0 ? (mutual ? 2 : 1) : 0;
        activity.attentionButton.setText(article.attentionStatus == 0 ? "关注" : article.attentionStatus == 1 ? "已关注" : "相互关注");
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.attentionRequesting = false;
        ToastUtil.show(activity, "请求服务器失败");
    }
}
