/*
 * Opens goods detail for a tapped flash-sale row. It passes the goods and stock-detail ids plus a
 * sale id and source type chosen by the sale state.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.FlashSaleGoods;

/**
 * 打开商品详情；位置 0 是刷新头，1 是场次头，商品从 2 开始。
 * 本场已开始且没抢光时按抢购商品（goodsSourceType 1）打开
 */
class FlashShopItemClickListener implements AdapterView.OnItemClickListener {
	private final FlashShopActivity activity;

	FlashShopItemClickListener(FlashShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Two header rows come first, so position 2 is goods 0; header taps and positions past the
		// list are ignored.
		int index = position - 2;
		if (index < 0 || index >= activity.goodsList.size()) {
			return;
		}
		FlashSaleGoods goods = activity.goodsList.get(index);
		Intent intent = new Intent(activity, GoodsDetailsActivity.class);
		// Flash-sale terms apply only when isSaleEnding is set and ScareBuyed, parsed as an
		// integer, is below 100. At 100 or more the goods open with sale id 0 and source type 0.
		if (activity.isSaleEnding && Integer.parseInt(goods.ScareBuyed) < 100) {
			intent.putExtra("salesId", goods.SaleId);
			intent.putExtra("goodsSourceType", 1);
		} else {
			intent.putExtra("salesId", 0);
			intent.putExtra("goodsSourceType", 0);
		}
		intent.putExtra("goodsId", goods.GoodsId);
		intent.putExtra("goodsStockDetailId", goods.GoodsStockDetailId);
		activity.startActivity(intent);
	}
}
