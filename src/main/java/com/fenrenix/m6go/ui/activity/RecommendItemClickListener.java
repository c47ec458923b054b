/*
 * Starts a fresh goods detail screen for a tapped recommendation, passing its goodsId and its
 * skuid as goodsStockDetailId.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.GoodsDetailsRecommend;

/**
 * 点击推荐商品：打开该商品的详情
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    private final GoodsDetailsActivity activity;

    RecommendItemClickListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.recommendList, the list RecommendCallback refills in place, so
        // rows and entries stay aligned.
        GoodsDetailsRecommend recommend = activity.recommendList.get(position);
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", recommend.goodsId);
        intent.putExtra("goodsStockDetailId", recommend.skuid);
        activity.startActivity(intent);
    }
}
