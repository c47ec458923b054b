/*
 * Loads one page of liked articles. finishLoading resets the loading flag, progress dialog,
 * refresh spinner and footer on every outcome. A good reply replaces the list if it is the first
 * page, otherwise appends to it. It then decides whether more pages may load and shows the empty
 * view when the list is empty.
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
 * 赞过的文章（社区接口，msg.data 为 Articles）：第一页替换、之后追加；不足一页时不再加载更多，没有文章时显示空提示
 */
class SupportArticleListCallback implements OkHttpExecutor.HttpCallback {
    private final SupportActivity activity;

    SupportArticleListCallback(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        finishLoading();
        JsonObject msg = result.getAsJsonObject("msg");
        // A code other than 1200, or a reply without data, shows the server's alert tips and
        // leaves the list untouched.
        if (!"1200".equals(result.get("code").getAsString()) || !msg.has("data")) {
            ToastUtil.show(activity, msg.getAsJsonObject("alert").get("tips").getAsString());
            return;
        }
        Articles page = new Gson().fromJson(msg.get("data"), Articles.class);
        // A null articleInfos becomes an empty page, so nothing is appended and canLoadMore turns
        // false.
        activity.cachedArticles = page.articleInfos == null ? new ArrayList<Article>() : new ArrayList<Article>(page.articleInfos);
        if (activity.isFirstPage) {
            activity.articleList.clear();
            activity.isFirstPage = false;
        }
        activity.articleList.addAll(activity.cachedArticles);
        activity.adapter.setArticles(activity.articleList);
        // A short page ends paging. With pageSize 10, a page of 7 sets canLoadMore false, while a
        // page of exactly 10 keeps it true.
        activity.canLoadMore = activity.cachedArticles.size() >= activity.pageSize;
        activity.emptyView.setVisibility(activity.articleList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        finishLoading();
        ToastUtil.show(activity, "请检查网络设置！");
    }

    private void finishLoading() {
        activity.loading = false;
        activity.dismissProgressDialog();
        activity.refreshLayout.setRefreshing(false);
        activity.footerLayout.setVisibility(View.GONE);
    }
}
