/*
 * Pull-down fetches the article again as a refresh; pull-up asks for recommended goods from the
 * current count, e.g. with 10 shown it starts at 10.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.ui.widget.M6RecyclerView;

/**
 * 下拉重新加载文章，上拉接着加载推荐商品
 */
class ArticleLoadingListener implements M6RecyclerView.LoadingListener {
    private final M6ArticleActivity activity;

    ArticleLoadingListener(M6ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadArticle(true);
    }

    @Override
    public void onLoadMore() {
        activity.loadRecommendGoods(activity.recommendGoods.size(), false);
    }
}
