/*
 * Handles one page of a tag search. If the search box no longer matches the query this reply was
 * for, the reply is dropped and the current text is searched instead. Otherwise the page is
 * appended to the results, and the paging flag and footer are updated. An add-tag row offering the
 * query shows only when no result is the same tag as the query.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.HotTag;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 标签搜索一页：结果里没有同名标签时显示“添加标签”一行；输入已变时按新输入重搜
 */
class TagSearchCallback implements OkHttpExecutor.HttpCallback {
    private final ArticleSearchLabelActivity activity;
    private final String query;

    TagSearchCallback(ArticleSearchLabelActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // Cleared on every outcome, before any new search starts.
        activity.searching = false;
        String current = activity.searchEdit.getText().toString();
        // A stale reply is discarded even when valid, and an empty box starts no new search.
        if (!query.equals(current)) {
            if (current.length() > 0) {
                activity.searchTags(current);
            }
            return;
        }
        JsonObject msg = result.getAsJsonObject("msg");
        if (!"1200".equals(result.get("code").getAsString()) || !msg.has("data")) {
            ToastUtil.show(activity, msg.getAsJsonObject("alert").get("tips").getAsString());
            return;
        }
        // Gson returns null when data has no tagList; that adds nothing and ends paging.
        activity.tagList = activity.gson.fromJson(msg.getAsJsonObject("data").get("tagList"), new TypeToken<ArrayList<HotTag>>() {
        }.getType());
        if (activity.tagList != null) {
            activity.searchResults.addAll(activity.tagList);
        }
        // With pageSize 20, a page of 20 keeps the footer visible and a page of 5 hides it.
        activity.hasMoreSearch = activity.tagList != null && activity.tagList.size() >= activity.pageSize;
        activity.loadingFooter.setVisibility(activity.hasMoreSearch ? View.VISIBLE : View.GONE);
        activity.labelAdapter.setData(activity.searchResults);
        boolean exists = false;
        for (HotTag tag : activity.searchResults) {
            // Accumulated with OR over all results collected so far, so one matching tag anywhere
            // hides the add row.
            exists |= !activity.isNotSameTag(tag, query);
        }
        activity.addTagText.setText(query);
        activity.addTagLayout.setVisibility(exists ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.searching = false;
        activity.loadingFooter.setVisibility(View.GONE);
        ToastUtil.show(activity, "请检查手机网络！");
    }
}
