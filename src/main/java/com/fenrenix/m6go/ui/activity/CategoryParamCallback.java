/*
 * Shows or hides the filter rows of the goods list according to the category parameters, then
 * fills the brand list.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Category_test;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 分类参数：食品可按年龄和包装筛选，玩具只按年龄，其他都不按；国别和品牌总是可选
 */
class CategoryParamCallback implements OkHttpExecutor.HttpCallback {
	private final GoodsListNewActivity activity;

	CategoryParamCallback(GoodsListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JsonObject result) {
		// A reply with any code other than 200 leaves category and the filter rows untouched.
		if (!"200".equals(result.get("code").getAsString())) {
			return;
		}
		activity.category = new Gson().fromJson(result.get("msg"), Category_test.class);
		// isFood 1 shows both age and packaging; isToy 1 alone shows only age; neither shows none.
		// For example, isFood 0 with isToy 1 gives age visible and packaging gone.
		boolean food = activity.category.isFood == 1;
		activity.ageLayout.setVisibility(food || activity.category.isToy == 1 ? View.VISIBLE : View.GONE);
		activity.packagingLayout.setVisibility(food ? View.VISIBLE : View.GONE);
		// fillBrandList runs after category has been set, on every 200 reply.
		activity.fillBrandList();
	}

	@Override
	public void onFailure(Request request, Throwable t) {
		// 没有分类参数时“筛选”只提示加载中
		LogUtil.d(GoodsListNewActivity.TAG, "CategoryParam failed: " + t);
	}
}
