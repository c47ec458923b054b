/*
 * Handles one page of home sale events for RecommendTabFragment. Both outcomes clear isLoadingMore
 * and stop refreshing. A code "200" msg array is wrapped in a new Sale, stored as saleData and
 * shown. trackSaleChanges then runs under the condition tested below.
 */
package com.fenrenix.m6go.ui.fragment;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Main.Sale;
import com.fenrenix.m6go.entity.Main.Sales;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 首页特卖专场分页：显示本页专场，开启特卖提醒时检查专场是否更新
 */
class HomeSalesCallback implements OkHttpExecutor.HttpCallback {
    private final RecommendTabFragment fragment;

    HomeSalesCallback(RecommendTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // Cleared first so another page can be requested whatever the outcome.
        fragment.isLoadingMore = false;
        fragment.refreshLayout.setRefreshing(false);
        if (result.get("code").getAsString().equals("200")) {
            // A fresh Sale is built each time, so saleData is replaced rather than extended.
            Sale sale = new Sale();
            sale.sales = new Gson().fromJson(result.get("msg"), new TypeToken<ArrayList<Sales>>() {}.getType());
            fragment.saleData = sale;
            fragment.showSales();
            // Runs when homeData is not loaded yet or its isOpenTeMaiRemind is 0.
            if (fragment.homeData == null || fragment.homeData.isOpenTeMaiRemind == 0) {
                fragment.trackSaleChanges();
            }
        } else {
            Toast.makeText(fragment.homeActivity, result.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        fragment.isLoadingMore = false;
        fragment.refreshLayout.setRefreshing(false);
    }
}
