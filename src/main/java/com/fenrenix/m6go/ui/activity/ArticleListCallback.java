/*
 * Applies one page of community articles to M6CommunityActivity, for the first load,
 * pull-to-refresh and load-more. Failure paths stop whichever spinner is active; this includes a
 * bad server reply, which is sent through onFailure(null, null). Only a failed first load that is
 * not a refresh shows the error page.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Articles;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 社区文章列表：start 为 0 时替换列表，否则追加；flag 为下拉刷新或加载更多
 */
class ArticleListCallback implements OkHttpExecutor.HttpCallback {
    private final M6CommunityActivity activity;
    private final int start;
    private final boolean flag;

    ArticleListCallback(M6CommunityActivity activity, int start, boolean flag) {
        this.activity = activity;
        this.start = start;
        this.flag = flag;
    }

    @Override
    public void onSuccess(JsonObject result) {
        JsonObject msg = result.getAsJsonObject("msg");
        if (!"1200".equals(result.get("code").getAsString()) || !msg.has("data")) {
            ToastUtil.show(activity, msg.getAsJsonObject("alert").get("tips").getAsString());
            // Passing a null t skips the network toast, because the server tips were just shown.
            onFailure(null, null);
            return;
        }
        Articles articles = activity.gson.fromJson(msg.get("data"), Articles.class);
        // articleRefs holds only the latest page, while articleItems builds up every page shown.
        activity.articleRefs = articles.articleInfos;
        if (start == 0) {
            if (flag) {
                activity.articleList.refreshComplete();
            }
            activity.articleItems.clear();
        } else {
            activity.articleList.loadMoreComplete();
        }
        if (activity.articleRefs != null && activity.articleRefs.size() > 0) {
            activity.articleItems.addAll(activity.articleRefs);
        } else {
            // An empty later page means the list has ended, while an empty first page just shows
            // the no-data view; in both cases load-more is turned off.
            if (start > 0) {
                ToastUtil.show(activity, "没有更多文章了！");
            }
            activity.articleList.setHasLoadMore(false);
        }
        // The list is set up only once, after the first data has arrived.
        if (!activity.initialized) {
            activity.initArticleList();
        }
        activity.articleAdapter.notifyDataSetChanged();
        activity.showContent();
        activity.noDataView.setVisibility(activity.articleItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        if (start == 0 && !flag) {
            activity.showError();
        }
        if (flag && start == 0) {
            activity.articleList.refreshComplete();
        }
        if (start > 0) {
            activity.articleList.loadMoreComplete();
        }
        if (t != null) {
            ToastUtil.show(activity, "请检查手机网络！");
        }
    }
}
