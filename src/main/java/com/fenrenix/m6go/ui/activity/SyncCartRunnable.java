/*
 * Writes the checked cart back to the local database; it adds nothing to SaveCartRunnable and only
 * gives that work its own name.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.entity.ShoppingCart;

import java.util.ArrayList;

/**
 * 校验后的购物车（数量已按限购调整、含选中状态）写回本地数据库
 */
class SyncCartRunnable extends SaveCartRunnable {

    SyncCartRunnable(ShoppingCartNewActivity activity, ArrayList<ShoppingCart> carts) {
        super(activity, carts);
    }
}
