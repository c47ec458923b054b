/*
 * Completes the splash auto-login request. On code 200 it stores auth, userid and a login_refresh
 * flag and refreshes the cart count; other codes show a toast. In every case, network failure
 * included, the progress dialog closes and the next page opens.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 自动登录：保存auth/userid并更新购物车数量；无论成败都进入下一页面
 */
class SplashLoginCallback implements OkHttpExecutor.HttpCallback {
    private final SplashActivity activity;

    SplashLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.dismissProgressDialog();
        String code = result.get("code").getAsString();
        // Only a 200 reply carries a msg object with auth and userId. A 500 gets a fixed toast,
        // and any other code has a text msg.
        if (code.equals("200")) {
            JsonObject msg = result.get("msg").getAsJsonObject();
            PreferencesUtil.putPreferences("auth", msg.get("auth").getAsString());
            PreferencesUtil.putPreferences("userid", msg.get("userId").getAsString());
            PreferencesUtil.putPreferences("login_refresh", true);
            activity.updateCartCount();
        } else if (code.equals("500")) {
            ToastUtil.show(activity, "服务器内部错误！");
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
        // Reached after every branch, so a failed login never leaves the user on the splash
        // screen.
        activity.openNextPage();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.dismissProgressDialog();
        activity.openNextPage();
    }
}
