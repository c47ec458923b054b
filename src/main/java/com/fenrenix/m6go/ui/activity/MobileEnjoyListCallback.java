/*
 * Handles each page of the mobile-exclusive list for MobileEnjoyActivity. The refresh and
 * load-more flags and both list indicators are reset first on every response. Then msg is parsed
 * as MobileEnjoyData, and goods either replace the list (refresh, which also reloads the header
 * image) or are appended.
 */
package com.fenrenix.m6go.ui.activity;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.MobileEnjoyData;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

/**
 * 手机专享列表：msg 为 MobileEnjoyData，刷新时替换、加载更多时追加；一页不满时不再加载更多
 */
class MobileEnjoyListCallback implements OkHttpExecutor.HttpCallback {
    private final MobileEnjoyActivity activity;

    MobileEnjoyListCallback(MobileEnjoyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        // isRefreshing is read before finish() resets it; otherwise a refresh would be treated as
        // load-more and append to old goods.
        boolean refreshing = activity.isRefreshing;
        finish();
        // On a non-200 code the current list stays and only the server msg is shown.
        if (!"200".equals(result.get("code").getAsString())) {
            ToastUtil.show(activity, result.get("msg").getAsString());
            return;
        }
        MobileEnjoyData data = new Gson().fromJson(result.get("msg"), MobileEnjoyData.class);
        if (refreshing) {
            activity.goodsList.clear();
            // 头图在列表头里，滚出屏幕时找不到
            ImageView header = (ImageView) activity.listView.findViewById(R.id.mobile_enjoy_header_image);
            if (header != null) {
                ImageLoader.getInstance().displayImage(data.MobileEnjoySaleHeadImageUrl, header);
            }
        }
        if (data.SaleGoodsList != null) {
            activity.goodsList.addAll(data.SaleGoodsList);
        }
        // Loading more stays enabled whenever the page returned any goods. An empty or missing
        // SaleGoodsList turns it off.
        activity.listView.setCanLoadMore(data.SaleGoodsList != null && !data.SaleGoodsList.isEmpty());
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        finish();
        ToastUtil.show(activity, "网络不给力，请稍后重试");
    }

    /**
     * Both flags and both list indicators are reset on every response, success or failure.
     */
    private void finish() {
        activity.isRefreshing = false;
        activity.isLoadingMore = false;
        activity.listView.onRefreshComplete();
        activity.listView.onLoadMoreComplete();
    }
}
