/*
 * Handles one page of followed brands for the fragment. Every outcome first clears the loading
 * flag, the progress views and the refresh spinner. On code 1200 with data, it parses the page
 * into items and clears the list if firstPage is set. It then appends the items, sets hasMore from
 * whether a full page arrived, and refreshes the adapter and the empty text. Otherwise it toasts
 * the server's tip.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.UserHomePageModule;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 关注的品牌一页：第一页替换列表，之后追加；不足一页时不再加载
 */
class AttentionBrandLoadCallback implements OkHttpExecutor.HttpCallback {
    private final AttentionBrandFragment fragment;

    AttentionBrandLoadCallback(AttentionBrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonObject result) {
        finishLoading();
        JsonObject msg = result.getAsJsonObject("msg");
        if (!"1200".equals(result.get("code").getAsString()) || !msg.has("data")) {
            ToastUtil.show(fragment.getActivity(), msg.getAsJsonObject("alert").get("tips").getAsString());
            return;
        }
        fragment.items = new Gson().fromJson(msg.get("data"), new TypeToken<ArrayList<UserHomePageModule>>() {
        }.getType());
        if (fragment.firstPage) {
            fragment.dataList.clear();
            // firstPage is cleared here, so the next page appends instead of replacing.
            fragment.firstPage = false;
        }
        fragment.dataList.addAll(fragment.items);
        // For example, with pageSize 10, a page of 10 items keeps hasMore true and a page of 4
        // sets it false.
        fragment.hasMore = fragment.items.size() >= fragment.pageSize;
        fragment.adapter.setData(fragment.dataList);
        // The empty text depends on the whole accumulated list, not on this page alone.
        fragment.emptyTextView.setVisibility(fragment.dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        finishLoading();
        ToastUtil.show(fragment.getActivity(), "请检查手机网络！");
    }

    private void finishLoading() {
        fragment.loading = false;
        fragment.progressLogoView.setVisibility(View.GONE);
        fragment.footerLayout.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
