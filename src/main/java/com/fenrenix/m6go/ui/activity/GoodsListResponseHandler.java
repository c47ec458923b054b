/*
 * Handles one page of FastGoodsListActivity goods. It first reads isRefreshing, then finish clears
 * both loading flags and ends the list's refresh and load-more states. On code "200" the page
 * replaces or extends goodsList, load-more is set from the page, and the adapter is notified.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.SearchGoods;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 商品列表：msg 为 SearchGoods 数组，刷新时替换、加载更多时追加；空页后不再加载更多
 */
class GoodsListResponseHandler implements OkHttpExecutor.HttpCallback {
	private final FastGoodsListActivity activity;

	GoodsListResponseHandler(FastGoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject result) {
		// This is captured before finish() clears isRefreshing, because the replace-or-append
		// choice below depends on it.
		boolean refreshing = activity.isRefreshing;
		finish();
		if (!"200".equals(result.get("code").getAsString())) {
			ToastUtil.show(activity, result.get("msg").getAsString());
			return;
		}
		ArrayList<SearchGoods> page = new Gson().fromJson(result.get("msg"), new TypeToken<ArrayList<SearchGoods>>() {}.getType());
		if (refreshing) {
			activity.goodsList.clear();
		}
		activity.goodsList.addAll(page);
		// Only an empty page turns load-more off. Any non-empty page, even a short one, leaves it
		// on.
		activity.listView.setCanLoadMore(!page.isEmpty());
		activity.goodsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		finish();
		ToastUtil.show(activity, "网络不给力，请稍后重试");
	}

	/**
	 * This runs on success and on failure alike, so neither the pull-to-refresh nor the load-more
	 * indicator is left running and both flags are reset.
	 */
	private void finish() {
		activity.isRefreshing = false;
		activity.isLoadingMore = false;
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
	}
}
