package com.fenrenix.m6go.ui.widget;

/**
 * Implemented by a PullToRefreshListView's refresh listener that also loads further pages.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
