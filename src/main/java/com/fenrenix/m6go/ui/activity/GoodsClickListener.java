/*
 * Opens the goods detail screen for one order line. It passes the line's goods id, its skuid as
 * the stock-detail id, and its goods source type.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;

import com.fenrenix.m6go.entity.OrderNewCommit;

/**
 * 点击订单中的商品打开商品详情
 */
class GoodsClickListener implements View.OnClickListener {
    private final OrderShowActivity activity;
    private final OrderNewCommit.AllSelectedGoodsEntity.GoodsListEntity goods;

    GoodsClickListener(OrderShowActivity activity, OrderNewCommit.AllSelectedGoodsEntity.GoodsListEntity goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", goods.getGoodsId());
        intent.putExtra("goodsStockDetailId", goods.getSkuid());
        intent.putExtra("goodsSourceType", goods.getGoodsSourceType());
        activity.startActivity(intent);
    }
}
