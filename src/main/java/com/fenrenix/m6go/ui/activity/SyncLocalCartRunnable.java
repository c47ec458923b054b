/*
 * Runs in the background when the server cart is empty: it marks every local cart row selected,
 * reads the local cart, and posts it to the activity handler as message 202.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.ShoppingCart;

import java.util.ArrayList;

/**
 * 服务器购物车为空时，以本地购物车（选中状态恢复为全选）重新校验
 */
class SyncLocalCartRunnable implements Runnable {
    private final ShoppingCartNewActivity activity;

    SyncLocalCartRunnable(ShoppingCartNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<ShoppingCart> list;
        try {
            CartDao.updateAllSelected(activity, true);
            list = CartDao.getShopCartList(activity);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<ShoppingCart>();
        }
        activity.handler.obtainMessage(202, list).sendToTarget();
    }
}
