/*
 * Opens goods details for a tapped recommended article good by passing its goodsId and 0 to
 * KeyboardUtil.openGoodsDetail; the view and position are unused.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.entity.ArticleGoods;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.KeyboardUtil;

/**
 * 点推荐商品进商品详情
 */
class RecommendGoodsItemClickListener implements OnItemDataClickListener<ArticleGoods> {
    private final M6ArticleActivity activity;

    RecommendGoodsItemClickListener(M6ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDataClick(View view, ArticleGoods data, int position) {
        KeyboardUtil.openGoodsDetail(activity, data.goodsId, 0);
    }
}
