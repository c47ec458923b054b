/*
 * Opens the goods detail screen for a tapped favourite, passing its goods id and stock-detail id.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.FavouriteGoods;

/**
 * 点击收藏的商品：打开商品详情（列表第 0 行是刷新头部）
 */
class FavouritesItemClickListener implements AdapterView.OnItemClickListener {
    private final MyFavouritesActivity activity;

    FavouritesItemClickListener(MyFavouritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted to turn a list position into a data index: with one header,
        // position 3 is favourite 2. Taps on headers, or on rows beyond the data, are ignored.
        int index = position - activity.favouritesList.getHeaderViewsCount();
        if (index < 0 || index >= activity.favouriteGoods.size()) {
            return;
        }
        FavouriteGoods goods = activity.favouriteGoods.get(index);
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", goods.GoodsId);
        intent.putExtra("goodsStockDetailId", goods.GoodsStockDetailId);
        activity.startActivity(intent);
    }
}
