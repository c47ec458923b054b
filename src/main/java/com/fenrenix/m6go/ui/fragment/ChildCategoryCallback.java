/*
 * Handles the child categories and brands of one top-level category for TypeFragment. The callback
 * keeps the category id it was created for and ignores any result once the fragment has moved to
 * another category or lost its activity. A code "200" object response is stored as rootJson and
 * bound, and the empty layout is shown when there are neither child categories nor brands. The
 * cache path and id are then passed to loadChildCategoriesAsync.
 */
package com.fenrenix.m6go.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 二级分类和品牌：msg 为 {rootCatalogImg, rootCatalogLink, childCatalogList, rootCatalogBrandList}，
 * 仍是当前选中的分类时显示并写入磁盘缓存
 */
class ChildCategoryCallback implements OkHttpExecutor.HttpCallback {
	private final TypeFragment fragment;
	/**
	 * The id captured when the request was made, used to recognise stale responses.
	 */
	private final int categoryId;

	ChildCategoryCallback(TypeFragment fragment, int categoryId) {
		this.fragment = fragment;
		this.categoryId = categoryId;
	}

	@Override
	public void onSuccess(JsonObject responseJson) {
		// 已切换到别的分类时丢弃这次结果
		if (fragment.getActivity() == null || categoryId != fragment.categoryId) {
			return;
		}
		// The loading layout is hidden on every path that gets past the stale check.
		fragment.loadingLayout.setVisibility(View.GONE);
		String code = responseJson.get("code").getAsString();
		if ("200".equals(code) && responseJson.get("msg").isJsonObject()) {
			fragment.rootJson = responseJson.getAsJsonObject("msg");
			fragment.bindCategoryData(fragment.rootJson);
			// Empty only when both lists are empty. One child category and no brands still hides
			// the empty layout.
			boolean empty = isEmptyArray(fragment.rootJson, "childCatalogList") && isEmptyArray(fragment.rootJson, "rootCatalogBrandList");
			fragment.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
			// The path is the external cache directory plus "/" plus the id, e.g. ".../cache/37"
			// for category 37.
			fragment.loadChildCategoriesAsync(fragment.activity.getExternalCacheDir() + "/" + categoryId, categoryId);
		} else {
			// Only a string msg is toasted; other error shapes fail silently.
			String msg = responseJson.has("msg") && responseJson.get("msg").isJsonPrimitive() ? responseJson.get("msg").getAsString() : "";
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.show(fragment.activity, msg);
			}
		}
	}

	/**
	 * Treats a missing key, a non-array value and an empty array alike. For example, absent, null,
	 * {} and [] all give true, and [1] gives false.
	 */
	private static boolean isEmptyArray(JsonObject json, String key) {
		return !json.has(key) || !json.get(key).isJsonArray() || json.getAsJsonArray(key).size() == 0;
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		// Failures use the same stale check, so an old request cannot hide the loading layout or
		// toast for the category now shown.
		if (fragment.getActivity() == null || categoryId != fragment.categoryId) {
			return;
		}
		fragment.loadingLayout.setVisibility(View.GONE);
		ToastUtil.show(fragment.activity, "请检查网络设置！");
	}
}
