/*
 * Requests the next goods page of GoodsListNewActivity when scrolling stops with the last row, the
 * footer, in view.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 商品表格停在底部（页脚可见）时加载下一页
 */
class GoodsScrollListener implements AbsListView.OnScrollListener {
	private final GoodsListNewActivity activity;

	GoodsScrollListener(GoodsListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All conditions must hold together: the list is idle, the last visible position reaches
		// the final row, more pages exist, no load is running and some goods are already shown.
		// For example, with a count of 21 the last visible position must be 20.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
				&& activity.hasMore && !activity.loadingMore && !activity.searchGoods.isEmpty()) {
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.footerText.setText("正在加载...");
			activity.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
