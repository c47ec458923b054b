/*
 * Handles the article-detail reply for M6ArticleActivity, both on the first load and on
 * pull-to-refresh. On success it stores the Article, builds a comma-joined string of goods ids and
 * binds the views. It sets up recommendations when needsRecommendInit is set, shows the content,
 * and loads recommended goods from offset 0.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 文章详情：2420 绑定内容并加载推荐商品，2500 提示文章已删除，其余显示错误页
 */
class ArticleDetailCallback implements OkHttpExecutor.HttpCallback {
    private final M6ArticleActivity activity;
    private final boolean isRefresh;

    ArticleDetailCallback(M6ArticleActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // The refresh spinner stops before any outcome is handled, so no branch leaves it running.
        if (isRefresh) {
            activity.recyclerView.refreshComplete();
        }
        JsonObject msg = result.getAsJsonObject("msg");
        JsonObject alert = msg.getAsJsonObject("alert");
        int status = alert.get("status").getAsInt();
        // Read as (code not 1200) or (status neither 2420 nor 2500), because && binds tighter than
        // ||.
        if (!"1200".equals(result.get("code").getAsString()) || status != 2420 && status != 2500) {
            activity.showError();
            ToastUtil.show(activity, alert.get("tips").getAsString());
            return;
        }
        if (status == 2500) {
            activity.showAlert(alert.get("tips").getAsString());
            return;
        }
        activity.article = activity.gson.fromJson(msg.get("data"), Article.class);
        StringBuilder ids = new StringBuilder();
        if (activity.article.goodList != null) {
            for (Article.ArticleGoods goods : activity.article.goodList) {
                // Ids are joined with commas and no trailing comma, e.g. ids 11 and 42 give
                // "11,42"; a missing goods list gives an empty string.
                ids.append(ids.length() > 0 ? "," : "").append(goods.goodsId);
            }
        }
        activity.goodsIds = ids.toString();
        activity.bindData();
        if (activity.needsRecommendInit) {
            activity.initRecommend();
        }
        activity.showContent();
        activity.loadRecommendGoods(0, isRefresh);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        if (isRefresh) {
            activity.recyclerView.refreshComplete();
        } else {
            activity.showError();
        }
        ToastUtil.show(activity, "请检查手机网络！");
    }
}
