/*
 * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
 * messages run on that thread. Message 202 carries the locally read cart.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.entity.ShoppingCart;

import java.util.ArrayList;

/**
 * 本地购物车读出后(202)：游客的空购物车直接显示空状态，其余交给服务器校验
 */
class CartHandler extends Handler {
    private final ShoppingCartNewActivity activity;

    CartHandler(ShoppingCartNewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 202) {
            // The cast is unchecked, so the sender must put an ArrayList<ShoppingCart> in obj.
            activity.cartList = (ArrayList<ShoppingCart>) msg.obj;
            // The empty screen is shown directly, with refreshing stopped, only when both lists
            // are empty and the userid preference is empty. A logged-in user with an empty local
            // cart still goes to checkShoppingCart.
            if (activity.cartList.isEmpty() && activity.invalidProductList.isEmpty()
                    && TextUtils.isEmpty(PreferencesUtil.getPreferences("userid", ""))) {
                activity.refreshLayout.setRefreshing(false);
                activity.emptyCartLayout.setVisibility(View.VISIBLE);
                activity.cartLayout.setVisibility(View.GONE);
                activity.bottomCartLayout.setVisibility(View.GONE);
            } else {
                activity.checkShoppingCart(activity.cartList);
            }
        }
    }
}
