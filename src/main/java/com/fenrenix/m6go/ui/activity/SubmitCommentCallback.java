/*
 * Result of posting from the comments list. The submitting flag is cleared on every outcome so the
 * user can post again, and the server's tips are always toasted. Only code 1200 with alert status
 * 2420 counts as posted: that clears the input, restores the hint, hides the keyboard and reloads
 * page 0.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 评论列表页发表评论：成功后清空输入框，重取第一页
 */
class SubmitCommentCallback implements OkHttpExecutor.HttpCallback {
    private final M6CommentsActivity activity;

    SubmitCommentCallback(M6CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.submitting = false;
        JsonObject alert = result.getAsJsonObject("msg").getAsJsonObject("alert");
        ToastUtil.show(activity, alert.get("tips").getAsString());
        // Both values must match; a 1200 reply with another status only shows its tips.
        if ("1200".equals(result.get("code").getAsString()) && 2420 == alert.get("status").getAsInt()) {
            activity.commentInput.setText("");
            activity.commentInput.setHint("写评论");
            activity.hideKeyboardForEditText(activity.commentInput);
            activity.loadComments(0, activity.initialized);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.submitting = false;
        ToastUtil.show(activity, "请求服务器失败");
    }
}
