/*
 * Renders the cart page from the server's cart check. The loading and refresh indicators stop
 * first on every path. A 200 reply is then parsed into a ShopCartSallers and stored as cartData
 * before the refresh and show methods are called.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.ShopCartSallers;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.squareup.okhttp.Request;

/**
 * 购物车校验结果(ShopCartSallers)：显示商家商品、备选商品、活动商品和合计
 */
class CheckCartCallback implements OkHttpExecutor.HttpCallback {
    private final ShoppingCartNewActivity activity;

    CheckCartCallback(ShoppingCartNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.dismissLoadingDialog();
        activity.refreshLayout.setRefreshing(false);
        if (!"200".equals(result.get("code").getAsString())) {
            ToastUtil.show(activity, result.get("msg").getAsString());
            return;
        }
        activity.cartData = new Gson().fromJson(result.get("msg"), ShopCartSallers.class);
        // The page counts as empty only with no merchant goods and no invalid goods. The bottom
        // bar depends on merchant goods alone, so a cart holding only invalid goods shows the list
        // without the bottom bar.
        boolean empty = activity.cartData.merchantModule.isEmpty() && activity.cartData.invalidProductList.isEmpty();
        activity.emptyCartLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.cartLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.bottomCartLayout.setVisibility(activity.cartData.merchantModule.isEmpty() ? View.GONE : View.VISIBLE);
        activity.refreshCartView();
        activity.showInvalidProducts();
        activity.showActivityGoods();
        activity.totalText.setText("合计：");
        // totalPrice is formatted with the activity's priceFormat and shown after the ¥ sign.
        activity.totalPriceText.setText("¥" + activity.priceFormat.format(activity.cartData.totalPrice));
        int count = activity.countSelectedGoods(activity.cartData.merchantModule);
        // A count of 0 leaves the label blank instead of showing (0); 3 selected items show (3).
        activity.selectedCountText.setText(count == 0 ? "" : "(" + count + ")");
        // When ifShowAlert equals 1, showAlertText is shown in a system dialog after the page has
        // been filled.
        if (activity.cartData.ifShowAlert == 1) {
            UiHelper.showSystemDialog(activity, activity.cartData.showAlertText);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.dismissLoadingDialog();
        activity.refreshLayout.setRefreshing(false);
        ToastUtil.show(activity, "网络不给力，请稍后重试");
    }
}
