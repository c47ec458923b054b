/*
 * Handles the publish response. Success needs code "1200" and alert status 2420; it stores
 * publishSuccess as true in preferences and then closes the page. Any other answer shows the
 * alert's tips and leaves the page open. A network failure also leaves the page open, with a fixed
 * message. The progress dialog is dismissed in every case.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 发布成功：记下 publishSuccess（社区页回来时提示并刷新），关闭发布页
 */
class PublishCallback implements OkHttpExecutor.HttpCallback {
    private final PublishArticalActivity activity;

    PublishCallback(PublishArticalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.dismissProgressDialog();
        JsonObject alert = result.getAsJsonObject("msg").getAsJsonObject("alert");
        if ("1200".equals(result.get("code").getAsString()) && 2420 == alert.get("status").getAsInt()) {
            PreferencesUtil.putPreferences("publishSuccess", true);
            activity.finish();
        } else {
            ToastUtil.show(activity, alert.get("tips").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.dismissProgressDialog();
        ToastUtil.show(activity, "发布失败，请检查网络设置！");
    }
}
