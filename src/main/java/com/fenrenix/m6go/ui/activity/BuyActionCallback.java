package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.OrderMiddle;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 立即购买：msg 为 OrderMiddle（选中商品和默认地址）。需要登录时先去登录，否则带着它进入订单确认页
 */
class BuyActionCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;
    // 购物车结算（ShoppingCartBuyAction）时用这个，activity 为空
    private ShoppingCartNewActivity cartActivity;

    BuyActionCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    BuyActionCallback(ShoppingCartNewActivity cartActivity, java.util.ArrayList<com.fenrenix.m6go.entity.ShoppingCart> carts) {
        this.activity = null;
        this.cartActivity = cartActivity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        if (cartActivity != null) {
            cartActivity.dismissLoadingDialog();
            if ("200".equals(responseJson.get("code").getAsString())) {
                openCheckout(cartActivity, new Gson().fromJson(responseJson.get("msg"), OrderMiddle.class));
            } else {
                ToastUtil.show(cartActivity, GoodsCallbacks.message(responseJson));
            }
            return;
        }
        activity.closeProgressDialog();
        if ("200".equals(responseJson.get("code").getAsString()) && responseJson.get("msg").isJsonObject()) {
            JsonObject msg = responseJson.getAsJsonObject("msg");
            if (msg.has("needLogin") && msg.get("needLogin").getAsBoolean()) {
                activity.gotoLogin();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", "goodDetailsActivity");
                activity.startActivity(intent);
            } else {
                openCheckout(activity, new Gson().fromJson(msg, OrderMiddle.class));
            }
        } else {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        if (cartActivity != null) {
            cartActivity.dismissLoadingDialog();
            ToastUtil.show(cartActivity, GoodsCallbacks.NETWORK_ERROR);
            return;
        }
        activity.closeProgressDialog();
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }

    /** 进入订单确认页（周期购下单共用） */
    static void openCheckout(Activity activity, OrderMiddle orderMiddle) {
        Intent intent = new Intent(activity, OrderCommitActivity.class);
        intent.putExtra("orderMiddle", orderMiddle);
        activity.startActivity(intent);
    }
}
