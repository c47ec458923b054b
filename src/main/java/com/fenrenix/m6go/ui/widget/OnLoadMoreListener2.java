package com.fenrenix.m6go.ui.widget;

/**
 * Refresh listener of PullToRefreshListView.
 */
public interface OnLoadMoreListener2 {
    void onRefresh();
}
