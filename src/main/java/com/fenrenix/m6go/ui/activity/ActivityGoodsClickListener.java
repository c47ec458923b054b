/*
 * Opens GoodsDetailsActivity for one chosen exchange or gift item in the cart; the item is bound
 * when the listener is built, so each row needs its own listener.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;

import com.fenrenix.m6go.entity.ShopCartActivityGoodsList;

/**
 * 点击已选的换购/赠品打开商品详情
 */
class ActivityGoodsClickListener implements View.OnClickListener {
    private final ShoppingCartNewActivity activity;
    private final ShopCartActivityGoodsList goods;

    ActivityGoodsClickListener(ShoppingCartNewActivity activity, ShopCartActivityGoodsList goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        // Only aGoodsId is passed on; pageSource App_Cart tells the detail screen where it was
        // opened from.
        intent.putExtra("goodsId", goods.aGoodsId);
        intent.putExtra("pageSource", "App_Cart");
        activity.startActivity(intent);
    }
}
