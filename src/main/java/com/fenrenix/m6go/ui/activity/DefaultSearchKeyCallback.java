/*
 * Stores the server's default search keyword and its link on the category activity, and shows the
 * keyword as the search-box hint. A non-200 code or a non-object msg returns without changing
 * anything; a failure only logs.
 */
package com.fenrenix.m6go.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.HotSearch;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.squareup.okhttp.Request;

/**
 * 默认搜索关键字：msg 为 HotSearch，KeyWord 显示在搜索框里，Link 是点击搜索后跳转的地址
 */
class DefaultSearchKeyCallback implements OkHttpExecutor.HttpCallback {
    private final TypeNewActivity activity;

    DefaultSearchKeyCallback(TypeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        if (!"200".equals(responseJson.get("code").getAsString()) || !responseJson.get("msg").isJsonObject()) {
            return;
        }
        HotSearch keyword = new Gson().fromJson(responseJson.get("msg"), HotSearch.class);
        // Both fields are assigned even when empty or null, replacing earlier values; only the
        // visible hint is guarded by the emptiness check.
        activity.defaultKeyword = keyword.KeyWord;
        activity.searchUrl = keyword.Link;
        if (!TextUtils.isEmpty(keyword.KeyWord)) {
            activity.searchHint.setText(keyword.KeyWord);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // 取不到时搜索框保留布局里的提示文字
        LogUtils.logDebugWithTag("TypeNewActivity", "GetDefaultSearchKeyWord failed: " + t);
    }
}
