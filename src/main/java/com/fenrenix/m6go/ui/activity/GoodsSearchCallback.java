/*
 * Handles one page of community goods search for ArticleSearchGoodsActivity. On code "200" it
 * appends the page to goodsList, decides from the page size whether more can load, shows or hides
 * loadingFooter and resets the adapter data. A network failure hides the footer and shows a toast.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.entity.KeywordSearchForCommunity;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 社区搜商品的一页结果：追加到 goodsList，不足一页时不再加载
 */
class GoodsSearchCallback implements OkHttpExecutor.HttpCallback {
    private final ArticleSearchGoodsActivity activity;

    GoodsSearchCallback(ArticleSearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // This is cleared first, so an error code also allows a new request.
        activity.goodsRequesting = false;
        if (!"200".equals(result.get("code").getAsString())) {
            ToastUtil.show(activity, result.get("msg").getAsString());
            return;
        }
        KeywordSearchForCommunity data = activity.gson.fromJson(result.get("msg"), KeywordSearchForCommunity.class);
        activity.keywordGoods = data.goodsList;
        if (activity.keywordGoods != null) {
            activity.goodsList.addAll(activity.keywordGoods);
        }
        // A null or short page ends paging. For example, with pageSize 20, a page of 20 keeps the
        // footer and a page of 12 hides it.
        activity.hasMoreGoods = activity.keywordGoods != null && activity.keywordGoods.size() >= activity.pageSize;
        activity.loadingFooter.setVisibility(activity.hasMoreGoods ? View.VISIBLE : View.GONE);
        activity.stickerSearchAdapter.setData(activity.goodsList);
        // This checks the whole accumulated list, so the toast appears only while no page has
        // returned any goods.
        if (activity.goodsList.isEmpty()) {
            ToastUtil.show(activity, "没有找到相关商品");
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.goodsRequesting = false;
        activity.loadingFooter.setVisibility(View.GONE);
        ToastUtil.show(activity, "请检查手机网络！");
    }
}
