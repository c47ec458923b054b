/*
 * Handles one page of favourites. A 200 code with an array msg is parsed and handed to the adapter
 * together with isRefreshing. The load-more state, the empty page and the empty button are then
 * updated. Every reply ends by completing both refresh and load-more and clearing the two flags.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.FavouriteGoods;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的收藏：msg 为 FavouriteGoods 数组。刷新时替换、加载更多时追加；满 10 条才可继续加载；没有收藏时显示空页面
 */
class FavouritesListCallback implements OkHttpExecutor.HttpCallback {
    private final MyFavouritesActivity activity;

    FavouritesListCallback(MyFavouritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        if ("200".equals(responseJson.get("code").getAsString()) && responseJson.get("msg").isJsonArray()) {
            ArrayList<FavouriteGoods> page = new ArrayList<FavouriteGoods>(Arrays.asList(new Gson().fromJson(responseJson.get("msg"), FavouriteGoods[].class)));
            // isRefreshing is read here, before finishLoading clears it, so this call must stay
            // ahead of finishLoading.
            activity.favouritesAdapter.addGoods(page, activity.isRefreshing);
            // Only a full page of 10 allows another load: 10 items keep load-more on, and 6 turn
            // it off.
            activity.favouritesList.setCanLoadMore(page.size() >= 10);
            // The empty check reads activity.favouriteGoods after the adapter call, not the page
            // just parsed.
            activity.emptyLayout.setVisibility(activity.favouriteGoods.isEmpty() ? View.VISIBLE : View.GONE);
            activity.emptyButton.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
        }
        finishLoading();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        finishLoading();
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }

    private void finishLoading() {
        activity.favouritesList.onRefreshComplete();
        activity.favouritesList.onLoadMoreComplete();
        activity.isRefreshing = false;
        activity.isLoadingMore = false;
    }
}
