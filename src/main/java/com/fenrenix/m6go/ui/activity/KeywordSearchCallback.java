/*
 * Handles the response to a keyword, category or brand search for GoodsListNewActivity, writing
 * straight into the activity's fields. The loading state is cleared before anything else, on both
 * success and failure. A non-200 code shows the server message. Otherwise msg becomes a
 * SearchGoodsEntity that fills either the recommendation area or the goods list.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.SearchGoodsBrands;
import com.fenrenix.m6go.entity.SearchGoodsEntity;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 关键字搜索和分类、品牌查询（两者同形）：msg 为 SearchGoodsEntity（另有命中商品的品牌 brandList）。
 * 有结果时显示商品页，没有时（isData 0）显示“猜你喜欢”；新查询的第一页换掉品牌行，品牌列表本身不显示品牌行
 */
class KeywordSearchCallback implements OkHttpExecutor.HttpCallback {
	private final GoodsListNewActivity activity;

	KeywordSearchCallback(GoodsListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject result) {
		// loadingMore is read before finish() resets it, otherwise every response would look like
		// the first page of a new query.
		boolean nextPage = activity.loadingMore;
		finish();
		// On a non-200 code the existing brands and goods stay as they are, and only the server's
		// msg text is shown.
		if (!"200".equals(result.get("code").getAsString())) {
			activity.refreshing = false;
			ToastUtil.show(activity, result.get("msg").getAsString());
			return;
		}
		Gson gson = new Gson();
		JsonObject msg = result.getAsJsonObject("msg");
		SearchGoodsEntity entity = gson.fromJson(msg, SearchGoodsEntity.class);
		// Only the first page clears the brand row and reloads it from brandList. Pages opened
		// from BrandFragment never get brands, even when the server sends them.
		if (!nextPage) {
			activity.brandList.clear();
			if (msg.has("brandList") && !"BrandFragment".equals(activity.fromPage)) {
				ArrayList<SearchGoodsBrands> brands = gson.fromJson(msg.get("brandList"), new TypeToken<ArrayList<SearchGoodsBrands>>() {}.getType());
				activity.brandList.addAll(brands);
			}
			// Each new query resets the footer to its loading state.
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.footerText.setText("正在加载...");
		}
		// isData 0 means no matching goods, so the recommendList is shown in the guess layout
		// instead of search results.
		if (entity.isData == 0) {
			activity.guessLayout.setVisibility(View.VISIBLE);
			activity.onGuessLoaded(entity.recommendList);
		} else {
			activity.guessLayout.setVisibility(View.GONE);
			activity.onGoodsLoaded(entity.searchGoodsList);
		}
		activity.refreshing = false;
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		finish();
		activity.refreshing = false;
		ToastUtil.show(activity, "网络不给力，请稍后重试");
	}

	private void finish() {
		activity.dismissProgressDialog();
		activity.refreshLayout.setRefreshing(false);
		activity.loadingMore = false;
	}
}
