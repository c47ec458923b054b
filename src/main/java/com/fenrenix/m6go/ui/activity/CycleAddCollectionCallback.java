/*
 * Handles the add-to-favorites reply on the cycle goods details screen. Both outcomes close the
 * progress dialog.
 */
package com.fenrenix.m6go.ui.activity;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.squareup.okhttp.Request;

/**
 * 周期购添加收藏：成功后收藏图标变红
 */
class CycleAddCollectionCallback implements OkHttpExecutor.HttpCallback {
    private final CycleGoodsDetailsActivity activity;

    CycleAddCollectionCallback(CycleGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject responseJson) {
        activity.closeProgressDialog();
        if ("200".equals(responseJson.get("code").getAsString())) {
            // Only a "200" reply changes local state: the favorite flag becomes 1 and the count
            // rises by one, e.g. 12 to 13, so the details data matches the red icon without a
            // reload.
            activity.detail.collectionModule.isCollection = 1;
            activity.detail.collectionModule.collectionCount++;
            activity.collectionIcon.setBackgroundResource(R.drawable.icon_favorite_red);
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
}
