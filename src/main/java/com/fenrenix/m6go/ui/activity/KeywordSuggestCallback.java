/*
 * Fills ArticleSearchGoodsActivity's keyword list with the suggestion strings from the server,
 * reusing the activity's Gson and adapter.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 联想词：显示在关键词列表里
 */
class KeywordSuggestCallback implements OkHttpExecutor.HttpCallback {
    private final ArticleSearchGoodsActivity activity;

    KeywordSuggestCallback(ArticleSearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // The in-flight flag is cleared on both paths so the activity can issue the next request.
        activity.keywordRequesting = false;
        if (!"200".equals(result.get("code").getAsString())) {
            return;
        }
        // msg is parsed as a list of strings into historyKeywords. A JSON null there yields null,
        // which leaves the keyword list empty rather than throwing.
        activity.historyKeywords = activity.gson.fromJson(result.get("msg"), new TypeToken<List<String>>() {
        }.getType());
        activity.keyWordList.clear();
        if (activity.historyKeywords != null) {
            activity.keyWordList.addAll(activity.historyKeywords);
        }
        // The adapter always gets the list, even when it is empty, so stale suggestions are
        // cleared.
        activity.keyWordsAdapter.setData(activity.keyWordList);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.keywordRequesting = false;
        LogUtil.error("联想词加载失败:" + t);
    }
}
