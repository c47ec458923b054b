/*
 * Reads the local cart through CartDao and posts the list to the activity's handler as message
 * 202.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.ShoppingCart;

import java.util.ArrayList;

/**
 * 刷新购物车：在后台读出本地购物车，交给 CartHandler
 */
class RefreshCartRunnable implements Runnable {
    private final ShoppingCartNewActivity activity;

    RefreshCartRunnable(ShoppingCartNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<ShoppingCart> list;
        try {
            list = CartDao.getShopCartList(activity);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<ShoppingCart>();
        }
        activity.handler.obtainMessage(202, list).sendToTarget();
    }
}
