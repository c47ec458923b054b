/*
 * Handles the reply to adding a goods item to favourites on the goods detail screen. It closes the
 * progress dialog, then on code 200 updates the collection state and shows a toast; any other code
 * shows the server message instead. bindCollection is static so the removal callback can share it,
 * and any isCollection other than 1 is treated as a removal.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.GoodsDetails;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 添加收藏：msg 为收藏信息（isCollection、collectionCount），刷新收藏图标和数量
 */
class AddCollectionCallback implements OkHttpExecutor.HttpCallback {
    private final GoodsDetailsActivity activity;

    AddCollectionCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        if ("200".equals(responseJson.get("code").getAsString())) {
            bindCollection(activity, responseJson, 1);
            ToastUtil.show(activity, "收藏成功");
        } else {
            ToastUtil.show(activity, GoodsCallbacks.message(responseJson));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        activity.closeProgressDialog();
        ToastUtil.show(activity, GoodsCallbacks.NETWORK_ERROR);
    }

    /**
     * 收藏或取消收藏成功后（RemoveCollectionCallback 共用）：优先用服务器返回的收藏信息，没有时按操作结果更新
     */
    static void bindCollection(GoodsDetailsActivity activity, JsonObject responseJson, int isCollection) {
        // Starts from the current module, so a reply whose msg is not an object adjusts the count
        // already shown, e.g. a count of 7 becomes 8 on add or 6 on remove.
        GoodsDetails.CollectionInfo info = activity.goodsDetails.collectionModule;
        if (responseJson.get("msg").isJsonObject()) {
            info = new Gson().fromJson(responseJson.get("msg"), GoodsDetails.CollectionInfo.class);
        } else {
            info.collectionCount += isCollection == 1 ? 1 : -1;
        }
        // isCollection is set from the operation even when the server sent an object, so the
        // stored flag and the icon match the action just taken.
        info.isCollection = isCollection;
        activity.goodsDetails.collectionModule = info;
        if (isCollection == 1) {
            // goodType 2 picks the yzg icon set; any other value picks the wzg set.
            activity.collectIcon.setBackgroundResource(activity.goodType == 2 ? R.drawable.goods_details_collection_checked_yzg : R.drawable.goods_details_collection_checked_wzg);
        } else {
            activity.collectIcon.setBackgroundResource(activity.goodType == 2 ? R.drawable.goods_details_collection_uncheck_yzg : R.drawable.goods_details_collection_uncheck_wzg);
        }
        activity.collectionCountText.setText(String.valueOf(info.collectionCount));
    }
}
