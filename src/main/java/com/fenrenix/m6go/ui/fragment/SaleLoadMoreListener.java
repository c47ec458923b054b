/*
 * Asks SaleFragment for the next page when a scroll comes to rest with the last row visible.
 */
package com.fenrenix.m6go.ui.fragment;

import android.widget.AbsListView;

/**
 * 列表停在底部时加载下一页；没有更多时由页脚的“下一个标签”接手
 */
class SaleLoadMoreListener implements AbsListView.OnScrollListener {
    private final SaleFragment fragment;

    SaleLoadMoreListener(SaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checking only at SCROLL_STATE_IDLE fires once per stop, and hasMore together with
        // loadingMore keep it from loading past the end or loading twice.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && fragment.hasMore && !fragment.loadingMore) {
            fragment.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
