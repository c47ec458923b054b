/*
 * Handles one page of goods show-off articles for GoodsMaiActivity. Loading state is cleared
 * first. A code "1200" response with msg.data is then parsed into Articles, added to the articles
 * list and pushed to the adapter. firstPage decides whether the old list is cleared first, and
 * canLoadMore is set from the page size.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.entity.Articles;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 商品晒单（社区接口，msg.data 为 Articles）：第一页替换、之后追加；不足一页时不再加载更多
 */
class GoodsMaiArticleCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsMaiActivity activity;

    GoodsMaiArticleCallback(GoodsMaiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        finishLoading();
        // On errors msg may not be an object, for example a plain string. It becomes null here so
        // the check below catches it.
        JsonObject msg = responseJson.get("msg").isJsonObject() ? responseJson.getAsJsonObject("msg") : null;
        if (!"1200".equals(responseJson.get("code").getAsString()) || msg == null || !msg.has("data")) {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
            return;
        }
        Articles page = new Gson().fromJson(msg.get("data"), Articles.class);
        // A null articleInfos is treated as an empty page, which then also sets canLoadMore to
        // false.
        activity.pendingArticles = page.articleInfos == null ? new ArrayList<Article>() : new ArrayList<Article>(page.articleInfos);
        // firstPage is cleared after the first successful page, so every later page appends.
        if (activity.firstPage) {
            activity.articles.clear();
            activity.firstPage = false;
        }
        activity.articles.addAll(activity.pendingArticles);
        activity.adapter.setData(activity.articles);
        // For example, with pageSize 10 a page of 10 allows another request, while a page of 7
        // stops paging.
        activity.canLoadMore = activity.pendingArticles.size() >= activity.pageSize;
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        finishLoading();
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }

    private void finishLoading() {
        activity.loading = false;
        activity.closeProgressDialog();
        activity.refreshLayout.setRefreshing(false);
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
