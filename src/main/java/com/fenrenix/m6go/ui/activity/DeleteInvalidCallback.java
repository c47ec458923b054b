/*
 * Handles the reply after removing a batch of unavailable cart items. On code 200 it lowers the
 * app-wide cart count by the number of items sent and asks the cart screen to refresh. Otherwise
 * it toasts msg.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.entity.ShopCartInvalidProductList;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 服务器购物车删除备选商品：成功后扣减购物车角标
 */
class DeleteInvalidCallback implements OkHttpExecutor.HttpCallback {
    private final ShoppingCartNewActivity activity;
    private final ArrayList<ShopCartInvalidProductList> products;

    DeleteInvalidCallback(ShoppingCartNewActivity activity, ArrayList<ShopCartInvalidProductList> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if ("200".equals(result.get("code").getAsString())) {
            M6go m6go = M6go.getInstance();
            // The count drops by the size of the list passed in, not by a figure from the server:
            // removing 3 items from a count of 10 leaves 7.
            m6go.setShopGoodsCount(m6go.getShopGoodsCount() - products.size());
            activity.sendShopCartRefresh();
        } else {
            ToastUtil.show(activity, result.get("msg").getAsString());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(activity, "网络不给力，请稍后重试");
    }
}
