/*
 * Applies one page of sales to SaleFragment. A refresh reply replaces the cached list and a
 * load-more reply appends to it, told apart by loadingMore, which every path clears. The full
 * cache is copied into sales and given to the adapter along with the tag image URL. hasMore then
 * sets the footer spinner, the footer text and the next-tab row.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Sale;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 一个标签的特卖：msg 有 saleSumNumber、saleImgTagUrl 和本页 sales。刷新时重来、加载更多时追加，
 * start 移到已取的条数；取完后页脚显示结束，不是最后一个标签时露出“下一个标签”
 */
class SaleResponseCallback implements OkHttpExecutor.HttpCallback {
    private final SaleFragment fragment;

    SaleResponseCallback(SaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonObject result) {
        fragment.refreshLayout.setRefreshing(false);
        // On an error code the shown list is kept, and loadingMore is cleared so another stop at
        // the bottom can retry.
        if (!"200".equals(result.get("code").getAsString())) {
            fragment.loadingMore = false;
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), result.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        JsonObject msg = result.getAsJsonObject("msg");
        ArrayList<Sale> page = new Gson().fromJson(msg.get("sales"), new TypeToken<ArrayList<Sale>>() {}.getType());
        // Checked before loadingMore is reset, so only a refresh reply empties the cache.
        if (!fragment.loadingMore) {
            fragment.cachedSales.clear();
        }
        fragment.loadingMore = false;
        fragment.cachedSales.addAll(page);
        // start becomes the number fetched so far, e.g. 10 cached plus a page of 10 gives 20.
        fragment.start = fragment.cachedSales.size();
        // More pages are expected only if this page was non-empty and start is still below
        // saleSumNumber, e.g. 20 of 25.
        fragment.hasMore = !page.isEmpty() && fragment.start < msg.get("saleSumNumber").getAsInt();
        fragment.sales.clear();
        fragment.sales.addAll(fragment.cachedSales);
        fragment.adapter.setSales(fragment.sales, msg.get("saleImgTagUrl").getAsString());
        fragment.footerProgress.setVisibility(fragment.hasMore ? View.VISIBLE : View.GONE);
        fragment.footerText.setText(fragment.hasMore ? "正在加载..." : "没有更多了");
        // The next-tab row is shown only after the last page of a tab that is not the final one.
        fragment.loadMoreLayout.setVisibility(fragment.hasMore || fragment.isLast ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadingMore = false;
    }
}
