/*
 * Sets M6CommunityActivity's unread-message badge from the server's count. A count of 0 or any
 * unexpected response hides the badge; failures are only logged.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 未读消息数：大于 0 时显示角标
 */
class MessagePromptCallback implements OkHttpExecutor.HttpCallback {
    private final M6CommunityActivity activity;

    MessagePromptCallback(M6CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // msg is read before the code is checked.
        JsonObject msg = result.getAsJsonObject("msg");
        int count = 0;
        // The count is taken only when the code is "1200" and msg.data is an object. Every other
        // case falls back to 0, which hides the badge.
        if ("1200".equals(result.get("code").getAsString()) && msg.has("data") && msg.get("data").isJsonObject()) {
            count = msg.getAsJsonObject("data").get("messageCount").getAsInt();
        }
        // Counts over 99 show "99+", so 150 displays as 99+ while 42 displays as 42.
        activity.messageBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        activity.messageBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        LogUtil.error("消息提醒加载失败:" + t);
    }
}
