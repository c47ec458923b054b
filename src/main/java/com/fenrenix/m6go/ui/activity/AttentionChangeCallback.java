/*
 * Handles the reply to a follow or unfollow request on the brand page. A success reply with alert
 * status 2420 flips the activity's shared attentionStatus field and relabels attentionButton. Any
 * other reply is shown as a toast whose text comes from GoodsCallbacks.message.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 关注/取消关注品牌（社区接口）：alert.status 为 2420 时切换关注状态，否则提示 alert.tips
 */
class AttentionChangeCallback implements OkHttpExecutor.HttpCallback {
    private final M6BrandActivity activity;

    AttentionChangeCallback(M6BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        // A msg that is not an object, or a msg without alert, is replaced by an empty object, so
        // the status test below simply fails and the toast branch runs.
        JsonObject msg = responseJson.get("msg").isJsonObject() ? responseJson.getAsJsonObject("msg") : new JsonObject();
        JsonObject alert = msg.has("alert") ? msg.getAsJsonObject("alert") : new JsonObject();
        if ("1200".equals(responseJson.get("code").getAsString()) && alert.has("status") && alert.get("status").getAsInt() == 2420) {
            // (x + 1) % 2 swaps 0 and 1: 0 becomes 1 and 1 becomes 0. A value of 0 is labelled as
            // not followed, and any other value as followed.
            activity.attentionStatus = (activity.attentionStatus + 1) % 2;
            activity.attentionButton.setText(activity.attentionStatus == 0 ? "关注" : "已关注");
        } else {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }
}
