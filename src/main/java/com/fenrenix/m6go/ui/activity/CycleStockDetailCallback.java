package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.CycleGoods;
import com.fenrenix.m6go.entity.OrderMiddle;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 周期购下单前确认货品和期价：msg 为 CycleGoods。按服务器的期价刷新合计，再以所选周期和总件数进入订单确认页；库存不足等提示服务器原因
 */
class CycleStockDetailCallback implements OkHttpExecutor.HttpCallback {
    private final CycleGoodsDetailsActivity activity;

    CycleStockDetailCallback(CycleGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        if (!"200".equals(responseJson.get("code").getAsString()) || !responseJson.get("msg").isJsonObject()) {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
            return;
        }
        CycleGoods cycleGoods = new Gson().fromJson(responseJson.get("msg"), CycleGoods.class);
        activity.cycleUnitPrice = cycleGoods.cycleUnitPrice;
        activity.refreshTotal();

        OrderMiddle.SelectedGoodsEntity goods = new OrderMiddle.SelectedGoodsEntity();
        goods.skuid = activity.detail.goodsStockDetailId;
        goods.goodId = activity.detail.goodsId;
        goods.goodsCount = activity.buyCount * activity.cycleType;
        goods.isGroup = activity.detail.isGroup;
        goods.cycleCount = activity.cycleType;
        OrderMiddle orderMiddle = new OrderMiddle();
        orderMiddle.selectedGoods = new ArrayList<OrderMiddle.SelectedGoodsEntity>();
        orderMiddle.selectedGoods.add(goods);
        orderMiddle.exchangedGoods = new ArrayList<OrderMiddle.ExchangedGoodsEntity>();
        orderMiddle.isBuyNowGoods = true;
        BuyActionCallback.openCheckout(activity, orderMiddle);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressDialog();
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }
}
