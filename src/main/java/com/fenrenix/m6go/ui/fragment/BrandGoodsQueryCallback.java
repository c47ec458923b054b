/*
 * Handles one page of brand goods for M6BrandGoodsFragment. The init flag, fixed at construction,
 * decides whether the page replaces goodsList or is appended. After a success, start is set to the
 * number of goods held and load-more is enabled only while pages come back full. Responses that
 * arrive after the fragment has left its activity are ignored.
 */
package com.fenrenix.m6go.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.SearchGoodsEntity;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 品牌商品：msg 为 SearchGoodsEntity。init 时替换列表，否则追加；下一页从已有数量开始，不足一页时不再加载更多
 */
class BrandGoodsQueryCallback implements OkHttpExecutor.HttpCallback {
	private final M6BrandGoodsFragment fragment;
	private final boolean init;

	BrandGoodsQueryCallback(M6BrandGoodsFragment fragment, boolean init) {
		this.fragment = fragment;
		this.init = init;
	}

	@Override
	public void onSuccess(JsonObject responseJson) {
		// getActivity() is null once the fragment is detached, so the callback returns before
		// touching any view.
		if (fragment.getActivity() == null) {
			return;
		}
		// The load-more footer is released before the code check, so it also stops on an error
		// response.
		fragment.recyclerView.loadMoreComplete();
		if (!"200".equals(responseJson.get("code").getAsString()) || !responseJson.get("msg").isJsonObject()) {
			// A string msg is shown as is. Any other msg shape falls back to a fixed message.
			ToastUtil.show(fragment.context, responseJson.get("msg").isJsonPrimitive() ? responseJson.get("msg").getAsString() : "加载失败");
			return;
		}
		SearchGoodsEntity entity = new Gson().fromJson(responseJson.get("msg"), SearchGoodsEntity.class);
		if (init) {
			fragment.goodsList.clear();
		}
		fragment.goodsList.addAll(entity.searchGoodsList);
		// The next request starts after the goods already held. For example, two pages of 10 set
		// start to 20.
		fragment.start = fragment.goodsList.size();
		fragment.brandAdapter.notifyDataSetChanged();
		// A page shorter than pageSize turns load-more off. For example, 6 results with pageSize
		// 10 ends paging.
		fragment.recyclerView.setHasLoadMore(entity.searchGoodsList.size() >= fragment.pageSize);
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		if (fragment.getActivity() != null) {
			fragment.recyclerView.loadMoreComplete();
			ToastUtil.show(fragment.context, "网络不给力，请稍后重试");
		}
	}
}
