/*
 * Pull-down reloads the community list; pull-up uses the count of loaded items as the next start
 * offset, e.g. with 20 items loaded it requests from 20.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.ui.widget.M6RecyclerView;

/**
 * 下拉刷新整页，上拉从已加载的条数处接着取
 */
class ArticleLoadMoreListener implements M6RecyclerView.LoadingListener {
    private final M6CommunityActivity activity;

    ArticleLoadMoreListener(M6CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshData();
    }

    @Override
    public void onLoadMore() {
        activity.loadArticles(activity.articleItems.size(), true);
    }
}
