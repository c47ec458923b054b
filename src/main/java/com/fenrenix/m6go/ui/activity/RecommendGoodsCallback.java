/*
 * Handles recommended-goods answers for three screens, and each constructor sets exactly one
 * activity field. The payment page gets the whole result; the cart replaces its guess-you-like
 * list; the article page appends or replaces a page of goods and ends its list's refresh or
 * load-more state.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.ArticleGoods;
import com.fenrenix.m6go.entity.GuessGoods;
import com.squareup.okhttp.Request;

import java.util.Arrays;
import java.util.List;

/**
 * 推荐商品：购物车“猜你喜欢”、文章页的推荐商品（每页6件）、支付成功页的推荐商品
 */
class RecommendGoodsCallback implements OkHttpExecutor.HttpCallback {
    private ShoppingCartNewActivity cartActivity;
    private M6ArticleActivity articleActivity;
    private PaySucceededActivity payActivity;
    private boolean isRefresh;
    /**
     * A timestamp of 0 marks a first page, which replaces the list just as a refresh does.
     */
    private int timestamp;

    RecommendGoodsCallback(ShoppingCartNewActivity activity) {
        this.cartActivity = activity;
    }

    RecommendGoodsCallback(M6ArticleActivity activity, boolean isRefresh, int timestamp) {
        this.articleActivity = activity;
        this.isRefresh = isRefresh;
        this.timestamp = timestamp;
    }

    RecommendGoodsCallback(PaySucceededActivity activity) {
        this.payActivity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // The payment screen is checked first and skips the code check, leaving that to
        // handleRecommendGoods.
        if (payActivity != null) {
            payActivity.closeProgressBar();
            payActivity.handleRecommendGoods(result);
            return;
        }
        boolean ok = "200".equals(result.get("code").getAsString());
        if (cartActivity != null) {
            if (ok) {
                cartActivity.guessGoodsList.clear();
                cartActivity.guessGoodsList.addAll(Arrays.asList(new Gson().fromJson(result.get("msg"), GuessGoods[].class)));
                cartActivity.recommAdapter.setGoods(cartActivity.guessGoodsList);
                // The section is hidden while the cart is in edit mode, even when goods exist.
                cartActivity.guessLayout.setVisibility(cartActivity.guessGoodsList.isEmpty() || cartActivity.editMode ? View.GONE : View.VISIBLE);
            }
            return;
        }
        if (ok) {
            List<ArticleGoods> goods = Arrays.asList(new Gson().fromJson(result.get("msg"), ArticleGoods[].class));
            if (articleActivity.needsRecommendInit) {
                articleActivity.initRecommend();
            }
            if (isRefresh || timestamp == 0) {
                articleActivity.recommendGoods.clear();
            }
            articleActivity.recommendGoods.addAll(goods);
            articleActivity.recommendAdapter.notifyDataSetChanged();
            finishArticleLoading();
            // Fewer than 6 goods marks the last page: 4 results turn load-more off, while 6 keep
            // it on.
            articleActivity.recyclerView.setHasLoadMore(goods.size() >= 6);
        } else {
            finishArticleLoading();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // The cart variant takes no action on failure.
        if (payActivity != null) {
            payActivity.closeProgressBar();
        } else if (articleActivity != null) {
            finishArticleLoading();
        }
    }

    /**
     * Ends whichever gesture started the request, calling refreshComplete for a refresh and
     * loadMoreComplete otherwise, so the indicator stops on success, rejection or failure.
     */
    private void finishArticleLoading() {
        if (isRefresh) {
            articleActivity.recyclerView.refreshComplete();
        } else {
            articleActivity.recyclerView.loadMoreComplete();
        }
    }
}
