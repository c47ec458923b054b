/*
 * Opens GoodsDetailsActivity for a tapped row of FastGoodsListActivity. It passes the goods id,
 * the stock detail id and a goodsSourceType of 0.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.SearchGoods;

/**
 * 打开商品详情；位置 0 是刷新头，商品从 1 开始
 */
class GoodsListItemClickListener implements AdapterView.OnItemClickListener {
	private final FastGoodsListActivity activity;

	GoodsListItemClickListener(FastGoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This skips the header row, so position 1 maps to goodsList index 0. Position 0 and any
		// row at or past goodsList.size() once shifted are ignored.
		int index = position - 1;
		if (index < 0 || index >= activity.goodsList.size()) {
			return;
		}
		SearchGoods goods = activity.goodsList.get(index);
		Intent intent = new Intent(activity, GoodsDetailsActivity.class);
		intent.putExtra("goodsId", goods.GoodsId);
		intent.putExtra("goodsStockDetailId", goods.GoodsStockDetailId);
		intent.putExtra("goodsSourceType", 0);
		activity.startActivity(intent);
	}
}
