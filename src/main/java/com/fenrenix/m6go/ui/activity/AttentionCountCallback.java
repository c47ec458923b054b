/*
 * Fills the three tab counters of the attention page from one server reply. On code 1200 with
 * msg.data present, the data is parsed into a MyAttentionCount stored on the activity, and its
 * user, tag and brand counts go to the three text views. Any other reply shows alert.tips from msg
 * as a toast.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.MyAttentionCount;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 关注的用户、标签、品牌数量，显示在三个标签页上
 */
class AttentionCountCallback implements OkHttpExecutor.HttpCallback {
    private final AttentionActivity activity;

    AttentionCountCallback(AttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        JsonObject msg = result.getAsJsonObject("msg");
        if (!"1200".equals(result.get("code").getAsString()) || !msg.has("data")) {
            ToastUtil.show(activity, msg.getAsJsonObject("alert").get("tips").getAsString());
            return;
        }
        activity.attentionCount = new Gson().fromJson(msg.get("data"), MyAttentionCount.class);
        // The "" + prefix turns each int count into a String, so setText shows the number as text
        // instead of reading the int as a resource id.
        activity.userCountText.setText("" + activity.attentionCount.userCount);
        activity.tagCountText.setText("" + activity.attentionCount.tagCount);
        activity.brandCountText.setText("" + activity.attentionCount.brandCount);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(activity, "请检查手机网络！");
    }
}
