/*
 * Refills the goods page's recommendation list from the response, then shows or hides the
 * recommendation area.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.GoodsDetailsRecommend;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.Collections;

/**
 * 推荐商品：msg 为 GoodsDetailsRecommend 数组，没有推荐时隐藏推荐区
 */
class RecommendCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;

    RecommendCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        // A code other than "200", or a msg that is not an array, leaves the old list untouched.
        if ("200".equals(responseJson.get("code").getAsString()) && responseJson.get("msg").isJsonArray()) {
            // 原地替换，适配器持有同一个列表
            activity.recommendList.clear();
            Collections.addAll(activity.recommendList, new Gson().fromJson(responseJson.get("msg"), GoodsDetailsRecommend[].class));
            activity.recommendAdapter.notifyDataSetChanged();
        }
        // Runs on every success call: an empty array hides both the layout and its title, while a
        // rejected code keeps the visibility the earlier list gave.
        int visibility = activity.recommendList.isEmpty() ? View.GONE : View.VISIBLE;
        activity.recommendLayout.setVisibility(visibility);
        activity.recommendTitleText.setVisibility(visibility);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // A network failure only logs; the list and its visibility stay as they were.
        LogUtil.d("GoodsDetailsActivity", "推荐商品加载失败:" + t);
    }
}
