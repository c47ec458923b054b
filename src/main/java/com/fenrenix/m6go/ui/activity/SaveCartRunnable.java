/*
 * Replaces the stored cart rows with the given list. It then totals their GoodsCount into the
 * app-wide cart badge count and asks the activity to refresh the badge.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.ShoppingCart;

import java.util.ArrayList;

/**
 * 用给定的商品替换本地购物车，并更新购物车角标
 */
class SaveCartRunnable implements Runnable {
    final ShoppingCartNewActivity activity;
    private final ArrayList<ShoppingCart> carts;

    SaveCartRunnable(ShoppingCartNewActivity activity, ArrayList<ShoppingCart> carts) {
        this.activity = activity;
        this.carts = carts;
    }

    @Override
    public void run() {
        // Clearing before inserting makes the list the whole cart rather than an addition; if
        // either step throws, the badge count is left as it was.
        try {
            CartDao.clearCartGoods(activity);
            CartDao.insertCartList(activity, carts);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The badge counts items, not rows: two carts with GoodsCount 2 and 3 give 5.
        int count = 0;
        for (ShoppingCart cart : carts) {
            count += cart.GoodsCount;
        }
        M6go.getInstance().setShopGoodsCount(count);
        activity.sendShopCartRefresh();
    }
}
