/*
 * Opens goods details for a tapped mobile-exclusive item, converting the list position to an index
 * into the activity's goodsList and passing the goods, stock-detail and sale ids.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.MobileEnjoyGoods;

/**
 * 打开商品详情；位置 0 是刷新头，1 是头图，商品从 2 开始
 */
class MobileEnjoyItemClickListener implements AdapterView.OnItemClickListener {
    private final MobileEnjoyActivity activity;

    MobileEnjoyItemClickListener(MobileEnjoyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The two leading rows are skipped: position 2 maps to goods index 0. Positions below 2 or
        // past the last goods do nothing.
        int index = position - 2;
        if (index < 0 || index >= activity.goodsList.size()) {
            return;
        }
        MobileEnjoyGoods goods = activity.goodsList.get(index);
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", goods.GoodsId);
        intent.putExtra("goodsStockDetailId", goods.GoodsStockDetailId);
        intent.putExtra("salesId", goods.SaleId);
        intent.putExtra("pageSource", "App_MobileEnjoy");
        activity.startActivity(intent);
    }
}
