/*
 * Routes the recycler view's refresh and load-more gestures to M6BrandGoodsFragment.loadGoods.
 */
package com.fenrenix.m6go.ui.fragment;

import com.fenrenix.m6go.ui.widget.M6RecyclerView;

/**
 * 品牌商品列表：刷新从第一页重新加载，上拉加载下一页
 */
class BrandGoodsLoadingListener implements M6RecyclerView.LoadingListener {
	private final M6BrandGoodsFragment fragment;

	BrandGoodsLoadingListener(M6BrandGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// start is reset to 0 before loading so a refresh begins from the first item. Load-more
		// keeps whatever start the callback last set.
		fragment.start = 0;
		fragment.loadGoods(true);
	}

	@Override
	public void onLoadMore() {
		fragment.loadGoods(false);
	}
}
