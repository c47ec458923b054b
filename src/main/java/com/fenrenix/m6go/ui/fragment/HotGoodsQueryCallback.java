/*
 * Handles one page of goods for HotGoodsFragment from msg.goodsList. Each outcome runs finish,
 * which clears both flags and ends the list's refresh and load-more states. A load-more appends
 * the page to pendingGoods and a refresh replaces it. After a success with a saved position, the
 * list jumps there once.
 */
package com.fenrenix.m6go.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.HotRecommGoods;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 一个分类的商品页：msg 的 goodsList；刷新时替换、加载更多时追加，首次加载后滚到传入的位置
 */
class HotGoodsQueryCallback implements OkHttpExecutor.HttpCallback {
	private final HotGoodsFragment fragment;

	HotGoodsQueryCallback(HotGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JsonObject result) {
		// Copied before finish() clears it; otherwise the check below would always see false and
		// replace the list.
		boolean loadingMore = fragment.loadingMore;
		finish();
		if (!"200".equals(result.get("code").getAsString())) {
			ToastUtil.show(fragment.getActivity(), result.get("msg").getAsString());
			return;
		}
		// goodsList holds only this page, while pendingGoods accumulates all pages.
		fragment.goodsList = new Gson().fromJson(result.getAsJsonObject("msg").get("goodsList"), new TypeToken<ArrayList<HotRecommGoods>>() {}.getType());
		if (!loadingMore) {
			fragment.pendingGoods.clear();
		}
		fragment.pendingGoods.addAll(fragment.goodsList);
		fragment.adapter.setGoodsList(fragment.pendingGoods);
		// Load-more stays enabled until a page comes back empty, whatever its size.
		fragment.listView.setCanLoadMore(!fragment.goodsList.isEmpty());
		// A saved position of 5 selects row 6. Resetting it to 0 makes the jump happen only once.
		if (fragment.position > 0) {
			// 行从 1 开始（0 是刷新头）
			fragment.listView.setSelection(fragment.position + 1);
			fragment.position = 0;
		}
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		finish();
	}

	private void finish() {
		fragment.loadingMore = false;
		fragment.refreshing = false;
		fragment.listView.onRefreshComplete();
		fragment.listView.onLoadMoreComplete();
	}
}
