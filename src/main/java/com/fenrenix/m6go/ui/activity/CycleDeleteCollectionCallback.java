/*
 * Handles the remove-from-favorites reply on the cycle goods details screen, mirroring the add
 * callback. Both outcomes close the progress dialog.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 周期购取消收藏：成功后收藏图标变灰
 */
class CycleDeleteCollectionCallback implements OkHttpExecutor.HttpCallback {
    private final CycleGoodsDetailsActivity activity;

    CycleDeleteCollectionCallback(CycleGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        if ("200".equals(responseJson.get("code").getAsString())) {
            // Only a "200" reply changes local state: the favorite flag becomes 0 and the count
            // drops by one, e.g. 13 to 12, keeping the details data in step with the gray icon.
            activity.detail.collectionModule.isCollection = 0;
            activity.detail.collectionModule.collectionCount--;
            activity.collectionIcon.setBackgroundResource(R.drawable.icon_favorite_gray);
            ToastUtil.show(activity, "已取消收藏");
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
