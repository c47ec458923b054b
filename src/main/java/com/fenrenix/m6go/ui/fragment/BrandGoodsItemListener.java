/*
 * Opens GoodsDetailsActivity for a tapped brand goods item, passing its GoodsId and
 * GoodsStockDetailId as the extras "goodsId" and "goodsStockDetailId".
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;

/**
 * 点击品牌商品：打开商品详情
 */
class BrandGoodsItemListener implements OnItemDataClickListener<SearchGoods> {
	private final M6BrandGoodsFragment fragment;

	BrandGoodsItemListener(M6BrandGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemDataClick(View view, SearchGoods goods, int position) {
		// The goods object comes from the click callback itself, so the position argument is not
		// needed. fragment.context is both the intent's origin and its starter.
		Intent intent = new Intent(fragment.context, GoodsDetailsActivity.class);
		intent.putExtra("goodsId", goods.GoodsId);
		intent.putExtra("goodsStockDetailId", goods.GoodsStockDetailId);
		fragment.context.startActivity(intent);
	}
}
