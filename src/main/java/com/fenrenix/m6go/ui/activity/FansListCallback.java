/*
 * Handles one page of the fan list. Every reply first clears the loading flag and both spinners. A
 * 1200 code with data is then parsed into activity.fans and merged into fanList, which the adapter
 * shows. firstLoad, hasMore and pageSize are paging state shared with the activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.UserHomePageModule;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 粉丝列表一页：第一页替换，之后追加；没有粉丝时显示空页
 */
class FansListCallback implements OkHttpExecutor.HttpCallback {
    private final FansActivity activity;

    FansListCallback(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        finishLoading();
        JsonObject msg = result.getAsJsonObject("msg");
        // A non-1200 code, or a msg without data, shows msg.alert.tips and keeps the current list.
        if (!"1200".equals(result.get("code").getAsString()) || !msg.has("data")) {
            ToastUtil.show(activity, msg.getAsJsonObject("alert").get("tips").getAsString());
            return;
        }
        activity.fans = activity.gson.fromJson(msg.get("data"), new TypeToken<ArrayList<UserHomePageModule>>() {
        }.getType());
        // On a fresh load the old list is cleared once before the first page is added, and later
        // pages append.
        if (activity.firstLoad) {
            activity.fanList.clear();
            activity.firstLoad = false;
        }
        activity.fanList.addAll(activity.fans);
        // A page shorter than pageSize ends paging: with pageSize 20, a 20-item page keeps hasMore
        // true and a 7-item page sets it false.
        activity.hasMore = activity.fans.size() >= activity.pageSize;
        activity.fansAdapter.setData(activity.fanList);
        activity.emptyLayout.setVisibility(activity.fanList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        finishLoading();
        ToastUtil.show(activity, "请检查手机网络！");
    }

    private void finishLoading() {
        activity.loading = false;
        activity.loadingLayout.setVisibility(View.GONE);
        activity.refreshLayout.setRefreshing(false);
    }
}
