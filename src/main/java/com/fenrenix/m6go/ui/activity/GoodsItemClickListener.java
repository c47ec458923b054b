/*
 * Turns a tapped keyword search result of ArticleSearchGoodsActivity into an ArticleSearchGoods
 * and hands it to returnGoods.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.ArticleSearchGoods;
import com.fenrenix.m6go.entity.KeywordSearchGoods;

/**
 * 搜索结果里选中一个商品，带回给贴商品的页面（页脚行不算）
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    private final ArticleSearchGoodsActivity activity;

    GoodsItemClickListener(ArticleSearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size belong to rows after the goods and are ignored. For
        // example, with 20 goods, position 20 does nothing.
        if (position < activity.goodsList.size()) {
            KeywordSearchGoods goods = activity.goodsList.get(position);
            activity.returnGoods(new ArticleSearchGoods(goods.goodsId, goods.goodsName, goods.photoUrl, goods.price, goods.brandId, goods.brandName));
        }
    }
}
