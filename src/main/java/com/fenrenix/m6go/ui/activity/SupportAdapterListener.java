/*
 * Passes the article adapter's login request to the liked-articles page, which opens login when a
 * user who is not logged in taps like.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.ui.adapter.ArticleListAdapter;

/**
 * 赞过的文章列表中未登录点赞：去登录，回来后重新加载
 */
class SupportAdapterListener implements ArticleListAdapter.LoginCallback {
    private final SupportActivity activity;

    SupportAdapterListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toLogin() {
        activity.goToLogin();
    }
}
