/*
 * Scroll hook for the recommended goods list that requests the next page once the last row comes
 * into view.
 */
package com.fenrenix.m6go.ui.activity;

import android.widget.AbsListView;

/**
 * 推荐商品第一页之后，滑到底部时加载下一页（请求期间 hasMore 为 false，防止重复加载）
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private final PaySucceededActivity activity;

    ScrollListener(PaySucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // start > 0 skips paging before the first page exists. Clearing hasMore first means
        // repeated scroll events fire only one request until hasMore is set true again.
        if (activity.hasMore && activity.start > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.hasMore = false;
            activity.requestRecommendGoods();
        }
    }
}
