/*
 * Handles the cart check that comes before checkout, for two callers: the goods detail page and
 * the cart page. The constructor used decides the caller. Both paths dismiss their loading dialog,
 * then on code 200 parse the result into a CheckShoppingCart and go through openCheckout; errors
 * become toasts. Only the detail page path checks msg.needLogin, and when it is set the user is
 * sent to the login screen instead of checkout.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.dao.Db;
import com.fenrenix.m6go.entity.CheckShoppingCart;
import com.fenrenix.m6go.entity.ProductList;
import com.fenrenix.m6go.entity.ShoppingCart;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 立即购买/购物车结算：msg 为所购商品的校验结果 CheckShoppingCart。需要登录时先去登录，否则带着它进入订单确认页
 */
class BuyActionCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;
    // 购物车结算（ShoppingCartBuyAction）时用这个，activity 为空
    private ShoppingCartNewActivity cartActivity;

    BuyActionCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    BuyActionCallback(ShoppingCartNewActivity cartActivity, java.util.ArrayList<ShoppingCart> carts) {
        this.activity = null;
        this.cartActivity = cartActivity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        // A non-null cartActivity selects the cart branch, which returns before activity is
        // touched; activity is null in that case.
        if (cartActivity != null) {
            cartActivity.dismissLoadingDialog();
            if ("200".equals(responseJson.get("code").getAsString())) {
                openCheckout(cartActivity, new Gson().fromJson(responseJson.get("msg"), CheckShoppingCart.class));
            } else {
                ToastUtil.show(cartActivity, GoodsCallbacks.message(responseJson));
            }
            return;
        }
        activity.closeProgressDialog();
        // The detail page requires msg to be a JSON object before reading needLogin. The cart
        // branch parses msg directly, without that check.
        if ("200".equals(responseJson.get("code").getAsString()) && responseJson.get("msg").isJsonObject()) {
            JsonObject msg = responseJson.getAsJsonObject("msg");
            if (msg.has("needLogin") && msg.get("needLogin").getAsBoolean()) {
                activity.gotoLogin();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("from", "goodDetailsActivity");
                activity.startActivity(intent);
            } else {
                openCheckout(activity, new Gson().fromJson(msg, CheckShoppingCart.class));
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

    /** 进入订单确认页（周期购下单共用）：所购商品放入订单确认页读的本地对象库，校验结果作为 csc */
    static void openCheckout(Activity activity, CheckShoppingCart csc) {
        // Db.delAll is called on ShoppingCart before the loop, and then one ShoppingCart is built
        // from each product in csc.productList and passed to Db.save. serviceGoodsSourceType
        // becomes GoodsSourceType and ProductGoodsCount becomes GoodsCount.
        Db.delAll(ShoppingCart.class);
        for (ProductList product : csc.productList) {
            ShoppingCart cart = new ShoppingCart();
            cart.GoodsId = product.GoodsId;
            cart.GoodsStockDetailId = product.GoodsStockDetailId;
            cart.GoodsSourceType = product.serviceGoodsSourceType;
            cart.IsGroup = product.IsGroup;
            cart.GoodsCount = product.ProductGoodsCount;
            Db.save(cart);
        }
        Intent intent = new Intent(activity, OrderCommitActivity.class);
        // csc is also sent as an Intent extra, so CheckShoppingCart has to be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("csc", csc);
        activity.startActivity(intent);
    }
}
