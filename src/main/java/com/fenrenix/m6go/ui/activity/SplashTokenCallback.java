/*
 * Fetches the device interface token. On code 200 it is kept on the activity and stored in
 * preferences under interfacetoken. Other codes show a toast: fixed text for 500, otherwise the
 * server msg. A network failure is only logged, and none of these outcomes moves the splash flow
 * on.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 获取设备接口token，保存到首选项 interfacetoken（签名用）
 */
class SplashTokenCallback implements OkHttpExecutor.HttpCallback {
    private final SplashActivity activity;

    SplashTokenCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        String code = result.get("code").getAsString();
        if (code.equals("200")) {
            JsonObject msg = result.get("msg").getAsJsonObject();
            // Set on the activity first, then written to preferences under the same key.
            activity.interfaceToken = msg.get("interfacetoken").getAsString();
            PreferencesUtil.putPreferences("interfacetoken", activity.interfaceToken);
            LogUtil.debug("interfacetoken.......>received");
        } else if (code.equals("500")) {
            ToastUtil.show(activity, "服务器内部错误！");
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        LogUtil.debug("interfacetoken获取失败:" + t);
    }
}
