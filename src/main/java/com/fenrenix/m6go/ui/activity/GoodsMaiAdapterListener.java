/*
 * Passes the article adapter's login request on to GoodsMaiActivity, which starts the login flow
 * through openLogin.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.ui.adapter.ArticleListAdapter;

/**
 * 晒单列表中未登录点赞：去登录，回来后刷新列表
 */
class GoodsMaiAdapterListener implements ArticleListAdapter.LoginCallback {
    private final GoodsMaiActivity activity;

    GoodsMaiAdapterListener(GoodsMaiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toLogin() {
        activity.openLogin();
    }
}
