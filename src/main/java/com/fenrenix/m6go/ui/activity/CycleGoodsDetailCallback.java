/*
 * Handles the cycle goods details reply. Both outcomes close the progress dialog. On code "200"
 * the parsed CycleGoodsDetail becomes the activity's detail, which the favorite callbacks later
 * update, and is displayed.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.CycleGoodsDetail;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 周期购商品详情：msg 为 CycleGoodsDetail，显示详情，标题栏显示商品名
 */
class CycleGoodsDetailCallback implements OkHttpExecutor.HttpCallback {
    private final CycleGoodsDetailsActivity activity;

    CycleGoodsDetailCallback(CycleGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        if ("200".equals(responseJson.get("code").getAsString())) {
            activity.detail = new Gson().fromJson(responseJson.get("msg"), CycleGoodsDetail.class);
            activity.showGoodsDetail();
            // The title text is set only when the main goods module is present; otherwise it keeps
            // its previous text.
            if (activity.detail.mainGoodInfoModule != null) {
                activity.goodsTitleText.setText(activity.detail.mainGoodInfoModule.goodsName);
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
