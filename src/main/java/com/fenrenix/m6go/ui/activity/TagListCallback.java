/*
 * Loads the sale tags. A 200 reply is parsed as a list of SaleTypes and given to the category
 * adapter. The loading layout is then hidden, and the tag tabs and pages are built. A non-200
 * reply or a network failure keeps the loading layout, hides its spinner and shows the reason as
 * text.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.SaleTypes;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 特卖标签：msg 为 SaleTypes 数组；取到后填分类面板、建标签和页面，失败时在加载框里显示原因
 */
class TagListCallback implements OkHttpExecutor.HttpCallback {
    private final SaleFragmentActivity activity;

    TagListCallback(SaleFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // On a non-200 reply, msg is read as a plain error string.
        if (!"200".equals(result.get("code").getAsString())) {
            showError(result.get("msg").getAsString());
            return;
        }
        // saleTypes is set before the tabs and pages are built.
        activity.saleTypes = new Gson().fromJson(result.get("msg"), new TypeToken<ArrayList<SaleTypes>>() {}.getType());
        activity.saleTypeAdapter.setTypes(activity.saleTypes);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.buildTagTabs();
        activity.buildFragments();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        showError("网络不给力，请稍后重试");
    }

    private void showError(String text) {
        activity.loadingProgress.setVisibility(View.GONE);
        activity.loadingText.setText(text);
    }
}
