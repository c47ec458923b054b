/*
 * Receives the reply to the recommend-view statistics request and only logs the code or the
 * failure; it changes nothing on the fragment.
 */
package com.fenrenix.m6go.ui.fragment;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 推荐浏览统计，只记录结果
 */
class RecommendStatsCallback implements OkHttpExecutor.HttpCallback {
    private final RecommendTabFragment fragment;

    RecommendStatsCallback(RecommendTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // Logs under the RecommendTabFragment tag so these lines group with that screen's output.
        LogUtil.debug("RecommendTabFragment", "推荐统计:" + result.get("code").getAsString());
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        LogUtil.debug("RecommendTabFragment", "推荐统计失败:" + t);
    }
}
