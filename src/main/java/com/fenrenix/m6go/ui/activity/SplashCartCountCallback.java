/*
 * Reply handler for the logged-in cart count. A "200" code sets the app-wide badge count from msg
 * read as an int and triggers the splash activity's badge refresh; any other code changes nothing.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 登录用户的购物车数量（msg为商品件数），保存为购物车角标数并通知首页刷新角标
 */
class SplashCartCountCallback implements OkHttpExecutor.HttpCallback {
    private final SplashActivity activity;

    SplashCartCountCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if (result.get("code").getAsString().equals("200")) {
            M6go.getInstance().setShopGoodsCount(result.get("msg").getAsInt());
            activity.sendShopCartRefresh();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // A failure is only logged and leaves the previous badge count.
        LogUtil.debug("SplashActivity", "购物车数量获取失败:" + t);
    }
}
