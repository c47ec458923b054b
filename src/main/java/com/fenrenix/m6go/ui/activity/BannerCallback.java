/*
 * Loads the community carousel. On code 1200 with msg.data present, the data is parsed with the
 * activity's gson into activity.banner, its communityLunBos are copied into bannerList, and
 * updateBanner redraws the carousel. Other replies are ignored, and network failures are only
 * logged.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.ADBanner;
import com.fenrenix.m6go.ui.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 社区轮播图
 */
class BannerCallback implements OkHttpExecutor.HttpCallback {
    private final M6CommunityActivity activity;

    BannerCallback(M6CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        JsonObject msg = result.getAsJsonObject("msg");
        if ("1200".equals(result.get("code").getAsString()) && msg.has("data")) {
            activity.banner = activity.gson.fromJson(msg.get("data"), ADBanner.class);
            // bannerList is cleared before refilling, so a repeated load replaces the items
            // instead of appending them. A null communityLunBos leaves the list empty, and
            // updateBanner still runs.
            activity.bannerList.clear();
            if (activity.banner.communityLunBos != null) {
                activity.bannerList.addAll(activity.banner.communityLunBos);
            }
            activity.updateBanner();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        LogUtil.error("社区轮播图加载失败:" + t);
    }
}
