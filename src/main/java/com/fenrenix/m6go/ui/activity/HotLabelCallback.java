/*
 * Handles one page of hot labels for M6HotLabelActivity, with start and refresh fixed per request.
 * Start 0 replaces labelInfos and ends a pull refresh; a larger start appends and ends load-more.
 * Error responses toast a tip when one exists, then reuse onFailure to restore the list state. On
 * success msg.data becomes hotLabel, an empty tag list stops paging, and the list is set up or
 * notified depending on loading. Finally the empty view or the list is shown.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.HotLabel;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 热门标签分页：start 为 0 时替换，否则追加；空页结束分页
 */
class HotLabelCallback implements OkHttpExecutor.HttpCallback {
    private final M6HotLabelActivity activity;
    private final int start;
    private final boolean refresh;

    HotLabelCallback(M6HotLabelActivity activity, int start, boolean refresh) {
        this.activity = activity;
        this.start = start;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JsonObject result) {
        JsonElement msgElement = result.get("msg");
        JsonObject msg = msgElement != null && msgElement.isJsonObject() ? msgElement.getAsJsonObject() : null;
        if (!"1200".equals(result.get("code").getAsString()) || msg == null || !msg.has("data")) {
            JsonElement alert = msg != null ? msg.get("alert") : null;
            // The tip is msg.alert.tips when msg has an alert object. Otherwise it is the raw msg
            // element, which is toasted only if it is a primitive such as a string.
            JsonElement tips = alert != null && alert.isJsonObject() ? alert.getAsJsonObject().get("tips") : msgElement;
            if (tips != null && tips.isJsonPrimitive()) {
                ToastUtil.show(activity, tips.getAsString());
            }
            // Passing a null throwable skips the network toast but still restores the empty view
            // and the refresh or load-more state.
            onFailure(null, null);
            return;
        }
        activity.hotLabel = activity.gson.fromJson(msg.get("data"), HotLabel.class);
        if (start == 0) {
            if (refresh) {
                activity.recyclerView.refreshComplete();
            }
            activity.labelInfos.clear();
        } else {
            activity.recyclerView.loadMoreComplete();
        }
        // An empty or null tagList turns load-more off but keeps the labels already loaded.
        if (activity.hotLabel.tagList != null && activity.hotLabel.tagList.size() > 0) {
            activity.labelInfos.addAll(activity.hotLabel.tagList);
        } else {
            activity.recyclerView.setHasLoadMore(false);
        }
        if (!activity.loading) {
            activity.setupList();
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        if (activity.labelInfos.isEmpty()) {
            activity.showEmpty();
        } else {
            activity.showList();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // For example, a failed first load (start 0, refresh false) shows the empty view, and a
        // failed pull refresh only stops its indicator. A failed later page (start 20) only ends
        // load-more.
        if (start == 0 && !refresh) {
            activity.showEmpty();
        }
        if (refresh && start == 0) {
            activity.recyclerView.refreshComplete();
        }
        if (start > 0) {
            activity.recyclerView.loadMoreComplete();
        }
        if (t != null) {
            ToastUtil.show(activity, "请检查手机网络！");
        }
    }
}
