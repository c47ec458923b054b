/*
 * Handles one page of purchased goods for GoodsShoppingFragment. Each outcome first runs
 * finishLoading. A code "200" page goes into pendingGoods, replaces goodsList while
 * showLoadingLogo is set and is appended after that. It then updates hasMore by page size, the
 * adapter and the empty text.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.ArticleSearchGoods;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 已买商品一页：第一页替换，之后追加；不足一页时不再加载
 */
class GoodsShoppingQueryCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsShoppingFragment fragment;

    GoodsShoppingQueryCallback(GoodsShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonObject result) {
        finishLoading();
        // Any other code toasts msg as a string and keeps the list unchanged.
        if (!"200".equals(result.get("code").getAsString())) {
            ToastUtil.show(fragment.context, result.get("msg").getAsString());
            return;
        }
        fragment.pendingGoods = new Gson().fromJson(result.get("msg"), new TypeToken<ArrayList<ArticleSearchGoods>>() {
        }.getType());
        // Only the response that finds showLoadingLogo set clears goodsList; it also clears the
        // flag.
        if (fragment.showLoadingLogo) {
            fragment.goodsList.clear();
            fragment.showLoadingLogo = false;
        }
        fragment.goodsList.addAll(fragment.pendingGoods);
        // A short page ends paging. For example, 7 items with pageSize 10 sets hasMore false.
        fragment.hasMore = fragment.pendingGoods.size() >= fragment.pageSize;
        fragment.goodsAdapter.setGoods(fragment.goodsList);
        // The empty text is shown only when no goods at all are held.
        fragment.emptyText.setVisibility(fragment.goodsList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        finishLoading();
        ToastUtil.show(fragment.context, "请检查手机网络！");
    }

    /**
     * Runs on every outcome so the fragment can request again.
     */
    private void finishLoading() {
        fragment.loading = false;
        fragment.loadingLogo.setVisibility(View.GONE);
        fragment.footerLoadingLayout.setVisibility(View.GONE);
    }
}
