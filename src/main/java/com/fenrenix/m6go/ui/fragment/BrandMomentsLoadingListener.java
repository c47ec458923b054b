/*
 * Maps refresh to loadArticles(0) and load-more to loadArticles from the count already held.
 */
package com.fenrenix.m6go.ui.fragment;

import com.fenrenix.m6go.ui.widget.M6RecyclerView;

/**
 * 品牌文章列表：刷新从头加载，上拉从已有条数继续加载
 */
class BrandMomentsLoadingListener implements M6RecyclerView.LoadingListener {
	private final M6BrandMomentsFragment fragment;

	BrandMomentsLoadingListener(M6BrandMomentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadArticles(0);
	}

	@Override
	public void onLoadMore() {
		// The offset is the current article count; with 15 articles loaded, the next request
		// starts at 15.
		fragment.loadArticles(fragment.articles.size());
	}
}
