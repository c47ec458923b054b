/*
 * Opens GoodsDetailsActivity for an alternate product in ShoppingCartNewActivity. The goods id
 * comes from CartDao.getInvalidProducts, and pageSource is set to "App_Cart".
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;

import com.fenrenix.m6go.db.CartDao;

/**
 * 点击备选商品打开商品详情（行的 id 是它在本地备选表中的序号）
 */
class InvalidProductClickListener implements View.OnClickListener {
    private final ShoppingCartNewActivity activity;

    InvalidProductClickListener(ShoppingCartNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(activity, GoodsDetailsActivity.class);
            // The clicked view's id is used as the list index. An out-of-range id or any other
            // error in the lookup is caught and printed, so the tap does nothing.
            intent.putExtra("goodsId", CartDao.getInvalidProducts(activity).get(v.getId()).invalidGoodsId);
            intent.putExtra("pageSource", "App_Cart");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
