/*
 * Handles the promotions response on the goods page. The progress dialog closes on every outcome.
 * With code "200", msg is parsed with Gson into GoodsDetailsPromotion objects, and the popup opens
 * only if at least one came back. Other codes toast the server message, and network failures toast
 * GoodsCallbacks.NETWORK_ERROR.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.GoodsDetailsPromotion;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 促销信息：msg 为 GoodsDetailsPromotion 数组，有内容时弹出促销框
 */
class PromotionsCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;

    PromotionsCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        if ("200".equals(responseJson.get("code").getAsString())) {
            ArrayList<GoodsDetailsPromotion> promotions = new Gson().fromJson(responseJson.get("msg"),
                    new TypeToken<ArrayList<GoodsDetailsPromotion>>() {}.getType());
            // The null check covers a msg that is JSON null, which Gson returns as null; an empty
            // array opens no popup.
            if (promotions != null && promotions.size() > 0) {
                activity.showPromotionPopup(promotions);
            }
        } else {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressDialog();
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }
}
