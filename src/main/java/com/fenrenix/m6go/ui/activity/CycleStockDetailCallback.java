/*
 * Handles the server's check of a cycle purchase before checkout. On a 200 code with an object
 * msg, it takes the server's per-cycle price, refreshes the total, builds a one-product cart from
 * the activity's loaded detail and opens checkout. Any other reply, and any network failure, only
 * shows a toast. The progress dialog is closed first on every path.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.CheckShoppingCart;
import com.fenrenix.m6go.entity.CycleGoods;
import com.fenrenix.m6go.entity.ProductList;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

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
        // A code other than 200, or a msg that is not an object, shows the text picked by
        // GoodsCallbacks.message and returns before any price is changed.
        if (!"200".equals(responseJson.get("code").getAsString()) || !responseJson.get("msg").isJsonObject()) {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
            return;
        }
        CycleGoods cycleGoods = new Gson().fromJson(responseJson.get("msg"), CycleGoods.class);
        // The server price replaces the price taken from the plan list, so the refreshed total and
        // the checkout line agree.
        activity.cycleUnitPrice = cycleGoods.cycleUnitPrice;
        activity.refreshTotal();

        ProductList product = new ProductList();
        product.GoodsId = activity.detail.goodsId;
        product.GoodsStockDetailId = activity.detail.goodsStockDetailId;
        product.IsGroup = activity.detail.isGroup;
        product.GoodsName = activity.detail.mainGoodInfoModule.goodsName;
        product.Price = cycleGoods.cycleUnitPrice;
        // The quantity is items per cycle times the number of cycles: 2 per cycle over 6 cycles
        // orders 12.
        product.ProductGoodsCount = activity.buyCount * activity.cycleType;
        CheckShoppingCart csc = new CheckShoppingCart();
        csc.productList.add(product);
        BuyActionCallback.openCheckout(activity, csc);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressDialog();
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }
}
