/*
 * Handles one page of the recommendation list: it clears the loading flag, appends the parsed
 * GuessLike page to goodsList, and hands the whole list back to the adapter.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.GuessLike;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 推荐商品一页：msg 为商品数组，追加到列表；空页后不再加载
 */
class RecommentGoodsCallback implements OkHttpExecutor.HttpCallback {
	private final RecommentGoodsListActivity activity;

	RecommentGoodsCallback(RecommentGoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject result) {
		activity.loading = false;
		if (!"200".equals(result.get("code").getAsString())) {
			// On a non-"200" code, msg is read as text for the toast.
			ToastUtil.show(activity, result.get("msg").getAsString());
			return;
		}
		ArrayList<GuessLike> page = new Gson().fromJson(result.get("msg"), new TypeToken<ArrayList<GuessLike>>() {}.getType());
		// hasMore turns false only on an empty page, so a short page still allows one more
		// request.
		activity.hasMore = !page.isEmpty();
		activity.goodsList.addAll(page);
		activity.adapter.setData(activity.goodsList);
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		activity.loading = false;
		ToastUtil.show(activity, "网络不给力，请稍后重试");
	}
}
