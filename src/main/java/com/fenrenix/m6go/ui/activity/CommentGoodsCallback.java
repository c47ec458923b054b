/*
 * Handles the reply for an order's review goods list and writes the parsed result straight into
 * CommentGoodsActivity's fields and views. Both paths first close the progress dialog opened in
 * onResume.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.CommentRulesAndGoods;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 订单的待评价商品：msg 为 CommentRulesAndGoods，显示评价规则和商品
 */
class CommentGoodsCallback implements OkHttpExecutor.HttpCallback {
    private final CommentGoodsActivity activity;

    CommentGoodsCallback(CommentGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        // Success needs code "200" and an object in msg; any other reply shows the text
        // GoodsCallbacks.message extracts from it.
        if ("200".equals(responseJson.get("code").getAsString()) && responseJson.get("msg").isJsonObject()) {
            activity.commentRules = new Gson().fromJson(responseJson.get("msg"), CommentRulesAndGoods.class);
            activity.rulesTitleText.setText(activity.commentRules.rulesTitle);
            activity.rulesContentText.setText(activity.commentRules.rulesContent);
            // A null goodsList leaves the adapter's current goods unchanged, while the rules texts
            // are still replaced.
            if (activity.commentRules.goodsList != null) {
                activity.adapter.setGoods(activity.commentRules.goodsList);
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
