/*
 * Handles taps on promotion rows. Only a row with isClickUrl 1 and a non-empty promotionLableUrl
 * reacts: the popup is dismissed and Html5Activity opens with that URL under "HTML5_URL". Other
 * rows do nothing, and the popup stays open.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fenrenix.m6go.entity.GoodsDetailsPromotion;

import java.util.ArrayList;

/**
 * 点击促销条目：可跳转的（isClickUrl 为 1）打开促销页面并关闭促销框
 */
class PromotionItemClickListener implements AdapterView.OnItemClickListener {
    private final GoodsDetailsActivity activity;
    private final ArrayList<GoodsDetailsPromotion> promotions;

    PromotionItemClickListener(GoodsDetailsActivity activity, ArrayList<GoodsDetailsPromotion> promotions) {
        this.activity = activity;
        this.promotions = promotions;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list given at construction, so that list must be in the same order
        // as the rows shown.
        GoodsDetailsPromotion promotion = promotions.get(position);
        if (promotion.isClickUrl == 1 && !TextUtils.isEmpty(promotion.promotionLableUrl)) {
            activity.promotionPopup.dismiss();
            Intent intent = new Intent(activity, Html5Activity.class);
            intent.putExtra("HTML5_URL", promotion.promotionLableUrl);
            activity.startActivity(intent);
        }
    }
}
