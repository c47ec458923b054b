/*
 * Handles the server reply after a logged-in user adds goods to the cart from the detail page.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 登录用户加购同步到服务器购物车：成功时以服务器的商品总数（goodsTotalNumber）为购物车角标数，失败时提示原因
 */
class CartAddCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;

    CartAddCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        if ("200".equals(responseJson.get("code").getAsString())) {
            // The badge is updated only when msg is an object that has goodsTotalNumber; a 200
            // reply without it leaves the count as it was. The server total replaces the local
            // count instead of being added to it.
            if (responseJson.get("msg").isJsonObject() && responseJson.getAsJsonObject("msg").has("goodsTotalNumber")) {
                M6go.getInstance().setCartCount(responseJson.getAsJsonObject("msg").get("goodsTotalNumber").getAsInt());
            }
        } else {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // A network failure is only logged; nothing is shown to the user and the badge is not
        // changed.
        LogUtil.d("GoodsDetailsActivity", "购物车同步失败:" + t);
    }
}
