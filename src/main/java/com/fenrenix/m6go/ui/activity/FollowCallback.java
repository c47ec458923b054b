/*
 * Handles the follow reply. It always toasts the server's alert tips. On success it relabels the
 * follow button 已关注, disables it and reloads the fans list through onRefresh.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 关注 TA：成功后按钮变为已关注，重新加载粉丝列表
 */
class FollowCallback implements OkHttpExecutor.HttpCallback {
    private final FansActivity activity;

    FollowCallback(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        JsonObject alert = result.getAsJsonObject("msg").getAsJsonObject("alert");
        ToastUtil.show(activity, alert.get("tips").getAsString());
        // Success needs both code 1200 and alert status 2420; otherwise the button stays enabled
        // for another try.
        if ("1200".equals(result.get("code").getAsString()) && 2420 == alert.get("status").getAsInt()) {
            activity.followButton.setText("已关注");
            activity.followButton.setEnabled(false);
            activity.onRefresh();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(activity, "请求服务器失败");
    }
}
