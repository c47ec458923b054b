/*
 * Handles the reply to deleting the user's own article. It always toasts the server's alert tips.
 * On success it stores the article id under deleteAid in preferences and closes the article
 * screen.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 删除自己的文章：记下 deleteAid 供列表页移除，关闭文章页
 */
class DeleteArticleCallback implements OkHttpExecutor.HttpCallback {
    private final M6ArticleActivity activity;

    DeleteArticleCallback(M6ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        JsonObject alert = result.getAsJsonObject("msg").getAsJsonObject("alert");
        ToastUtil.show(activity, alert.get("tips").getAsString());
        // Success needs both the 1200 code and alert status 2420; any other combination leaves the
        // article screen open.
        if ("1200".equals(result.get("code").getAsString()) && 2420 == alert.get("status").getAsInt()) {
            PreferencesUtil.putPreferences("deleteAid", activity.article.aId);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(activity, "请求服务器失败");
    }
}
