/*
 * Handles the home index response for RecommendTabFragment. Both outcomes stop the refresh and
 * hide the progress logo. A code "200" response is parsed into homeData and shown, replacing any
 * empty layout with the list. A failure shows the empty layout only when no home data has ever
 * loaded.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.Main.Msg;
import com.squareup.okhttp.Request;

/**
 * 首页数据：解析为Msg并显示各模块；首次加载失败时显示重新加载界面
 */
class HomeIndexCallback implements OkHttpExecutor.HttpCallback {
    private final RecommendTabFragment fragment;

    HomeIndexCallback(RecommendTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonObject result) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.progressLogo.setVisibility(View.GONE);
        // Only "200" is parsed. Any other code toasts msg as a string and leaves the current views
        // as they are.
        if (result.get("code").getAsString().equals("200")) {
            fragment.homeData = new Gson().fromJson(result.get("msg"), Msg.class);
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.showHomeData();
        } else {
            Toast.makeText(fragment.homeActivity, result.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.progressLogo.setVisibility(View.GONE);
        // homeData is null only before the first successful load. After that, failures keep the
        // old content on screen.
        if (fragment.homeData == null) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
        }
    }
}
