/*
 * Returns the tapped purchased goods to the fragment's activity through returnGoods.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中已买里的商品带回拼图页（页脚行不算）
 */
class GoodsShoppingItemClickListener implements AdapterView.OnItemClickListener {
    private final GoodsShoppingFragment fragment;

    GoodsShoppingItemClickListener(GoodsShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only real goods rows count. With 5 goods, position 5 is the footer and is ignored.
        if (position < fragment.goodsList.size()) {
            fragment.activity.returnGoods(fragment.goodsList.get(position));
        }
    }
}
