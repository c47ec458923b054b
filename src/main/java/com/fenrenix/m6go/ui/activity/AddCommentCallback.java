/*
 * Handles the reply to posting a comment from the article page; both outcomes clear
 * commentRequesting so that another comment can be sent.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 文章页发表评论：成功后清空输入框并刷新文章
 */
class AddCommentCallback implements OkHttpExecutor.HttpCallback {
    private final M6ArticleActivity activity;

    AddCommentCallback(M6ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.commentRequesting = false;
        // The tips toast is shown for every reply, success or not, so msg.alert.tips must be
        // present or this line throws.
        JsonObject alert = result.getAsJsonObject("msg").getAsJsonObject("alert");
        ToastUtil.show(activity, alert.get("tips").getAsString());
        // Only code 1200 together with status 2420 counts as success; the input is then reset and
        // loadArticle(true) fetches the article again as a refresh.
        if ("1200".equals(result.get("code").getAsString()) && 2420 == alert.get("status").getAsInt()) {
            activity.commentInput.setText("");
            activity.commentInput.setHint("写评论");
            activity.hideKeyboardForEditText(activity.commentInput);
            activity.loadArticle(true);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.commentRequesting = false;
        ToastUtil.show(activity, "请求服务器失败");
    }
}
