/*
 * Uploads the local cart after editing. A 200 reply re-checks the cart through refreshCart, and
 * another code toasts the server msg. A network failure sets the static needUploadCart flag so the
 * upload runs again on the next exit from edit mode.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 编辑后上传本地购物车：成功后重新校验购物车
 */
class UploadCartCallback implements OkHttpExecutor.HttpCallback {
    private final ShoppingCartNewActivity activity;

    UploadCartCallback(ShoppingCartNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if ("200".equals(result.get("code").getAsString())) {
            activity.refreshCart();
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // 上传失败时下次退出编辑再上传
        ShoppingCartNewActivity.needUploadCart = true;
    }
}
