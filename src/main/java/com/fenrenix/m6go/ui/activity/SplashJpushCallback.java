/*
 * Logs the result of uploading the push registration id; neither success nor failure changes any
 * state or the splash flow.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 上传极光推送registrationId的回调，只记录结果
 */
class SplashJpushCallback implements OkHttpExecutor.HttpCallback {
    private final SplashActivity activity;

    SplashJpushCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // Reads code directly, so a reply without a code field throws here.
        LogUtil.debug("SplashActivity", "registrationId上传:" + result.get("code").getAsString());
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        LogUtil.debug("SplashActivity", "registrationId上传失败:" + t);
    }
}
