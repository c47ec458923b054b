/*
 * Handles the hot-goods category response for HotGoodsActivity and hides loadingBar on every
 * outcome. On code "200" it reads msg.activityList into types and msg.goodsList into goods, hides
 * retryView and calls initFragments. An error code or a network failure shows retryView instead;
 * for the error code, msg is also toasted.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.HotRecommGoods;
import com.fenrenix.m6go.entity.HotRecommType;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 榜单分类：msg 的 activityList 是各页签（HotRecommType），goodsList 是当前分类的商品；
 * 取到后建页签和页面，失败时显示“重试”
 */
class GoodsListCallback implements OkHttpExecutor.HttpCallback {
    private final HotGoodsActivity activity;

    GoodsListCallback(HotGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.loadingBar.setVisibility(View.GONE);
        // On an error code, msg is read as a plain string for the toast.
        if (!"200".equals(result.get("code").getAsString())) {
            activity.retryView.setVisibility(View.VISIBLE);
            ToastUtil.show(activity, result.get("msg").getAsString());
            return;
        }
        Gson gson = new Gson();
        JsonObject msg = result.getAsJsonObject("msg");
        // The TypeToken keeps the ArrayList element type, so Gson builds HotRecommType objects
        // instead of generic maps.
        activity.types = gson.fromJson(msg.get("activityList"), new TypeToken<ArrayList<HotRecommType>>() {}.getType());
        activity.goods = gson.fromJson(msg.get("goodsList"), new TypeToken<ArrayList<HotRecommGoods>>() {}.getType());
        activity.retryView.setVisibility(View.GONE);
        // Both lists are assigned before initFragments runs, so it sees the data from this
        // response.
        activity.initFragments();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.retryView.setVisibility(View.VISIBLE);
    }
}
