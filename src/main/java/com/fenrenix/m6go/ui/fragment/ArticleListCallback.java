/*
 * Handles one page of brand articles for the fragment and ignores responses once the fragment is
 * detached. It first ends the load-more state. It then checks for a success code with a data
 * object and parses the article list into cachedArticles. Based on start, it either replaces or
 * extends the shown list, then refreshes the adapter.
 */
package com.fenrenix.m6go.ui.fragment;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Articles;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 品牌文章（社区接口，msg.data 为 Articles）：start 为 0 时替换列表，否则追加；不足 20 条时不再加载更多
 */
class ArticleListCallback implements OkHttpExecutor.HttpCallback {
	private final M6BrandMomentsFragment fragment;
	private final int start;

	ArticleListCallback(M6BrandMomentsFragment fragment, int start) {
		this.fragment = fragment;
		this.start = start;
	}

	@Override
	public void onSuccess(JsonObject responseJson) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.recyclerView.loadMoreComplete();
		// msg may not be an object, for example a plain string, so it is used only when it is a
		// JSON object.
		JsonObject msg = responseJson.get("msg").isJsonObject() ? responseJson.getAsJsonObject("msg") : null;
		if (!"1200".equals(responseJson.get("code").getAsString()) || msg == null || !msg.has("data")) {
			if (msg != null && msg.has("alert") && msg.getAsJsonObject("alert").has("tips")) {
				ToastUtil.show(fragment.context, msg.getAsJsonObject("alert").get("tips").getAsString());
			}
			return;
		}
		// cachedArticles keeps this page alone, separate from the full list in articles.
		fragment.cachedArticles = fragment.gson.fromJson(msg.get("data"), Articles.class).articleInfos;
		if (start == 0) {
			fragment.articles.clear();
		}
		if (fragment.cachedArticles != null) {
			fragment.articles.addAll(fragment.cachedArticles);
		}
		fragment.articleAdapter.notifyDataSetChanged();
		// For example, 20 items keep load-more on, while 7 items or a null list turn it off.
		fragment.recyclerView.setHasLoadMore(fragment.cachedArticles != null && fragment.cachedArticles.size() >= 20);
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		if (fragment.getActivity() != null) {
			fragment.recyclerView.loadMoreComplete();
		}
	}
}
