/*
 * Loads hot tags for ArticleSearchLabelActivity and dismisses the progress dialog on every
 * outcome. On code "1200" with msg.data it reads data.tagList into tagList and copies it into
 * hotTags. It shows them in labelAdapter only while the search box is empty; network failures show
 * a toast.
 */
package com.fenrenix.m6go.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.HotTag;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 选标签页的热门标签；搜索框为空时显示它们
 */
class HotTagCallback2 implements OkHttpExecutor.HttpCallback {
    private final ArticleSearchLabelActivity activity;

    HotTagCallback2(ArticleSearchLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.dismissProgressDialog();
        JsonObject msg = result.getAsJsonObject("msg");
        if (!"1200".equals(result.get("code").getAsString()) || !msg.has("data")) {
            ToastUtil.show(activity, msg.getAsJsonObject("alert").get("tips").getAsString());
            return;
        }
        activity.tagList = activity.gson.fromJson(msg.getAsJsonObject("data").get("tagList"), new TypeToken<ArrayList<HotTag>>() {
        }.getType());
        // hotTags is cleared even when tagList is null, so a response without tags empties it.
        activity.hotTags.clear();
        if (activity.tagList != null) {
            activity.hotTags.addAll(activity.tagList);
        }
        // When the search box has text, the adapter is left untouched, although hotTags is still
        // updated.
        if (TextUtils.isEmpty(activity.searchEdit.getText())) {
            activity.labelAdapter.setData(activity.hotTags);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.dismissProgressDialog();
        ToastUtil.show(activity, "请检查手机网络！");
    }
}
