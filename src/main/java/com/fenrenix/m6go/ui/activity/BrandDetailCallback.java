/*
 * Fills the brand page header from the brand detail reply. Valid data is parsed into a
 * BrandDetail, copied into the activity's brand fields, and refreshHeader then redraws the header.
 * An invalid reply becomes a toast whose text comes from GoodsCallbacks.message.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.BrandDetail;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 品牌详情（社区接口，msg.data 为 BrandDetail）：刷新品牌头部，第一次加载后建立“商品/麦圈”两页
 */
class BrandDetailCallback implements OkHttpExecutor.HttpCallback {
    private final M6BrandActivity activity;

    BrandDetailCallback(M6BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        JsonObject msg = responseJson.get("msg").isJsonObject() ? responseJson.getAsJsonObject("msg") : null;
        // Any one of these stops the update: code other than 1200, msg not an object, or data
        // missing or not an object.
        if (!"1200".equals(responseJson.get("code").getAsString()) || msg == null || !msg.has("data") || !msg.get("data").isJsonObject()) {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
            return;
        }
        BrandDetail detail = new Gson().fromJson(msg.get("data"), BrandDetail.class);
        activity.brandName = detail.brandName;
        // brandArea fills the slogan field, and attentionType sets attentionStatus, the 0/1 value
        // that AttentionChangeCallback toggles.
        activity.brandSlogan = detail.brandArea;
        activity.logoUrl = detail.brandPhoto;
        activity.brandInfo = detail.brandDescription;
        activity.attentionStatus = detail.attentionType;
        activity.refreshHeader();
        // setupViews runs only while fragments is empty, so a later reload refreshes the header
        // without building the pages a second time.
        if (activity.fragments.isEmpty()) {
            activity.setupViews();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }
}
