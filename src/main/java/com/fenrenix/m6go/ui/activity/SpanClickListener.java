/*
 * Click on the goods notice text that shows goodMessage in a dialog with each "|" turned into a
 * line break, so "a|b" shows as two lines; nothing happens before the details are loaded.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.ui.util.UiHelper;

/**
 * 点击商品须知文字：弹框显示完整须知
 */
class SpanClickListener implements View.OnClickListener {
    private final GoodsDetailsActivity activity;

    SpanClickListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsDetails != null) {
            UiHelper.showSystemDialog(activity, activity.goodsDetails.goodMessage.replace("|", "\n"));
        }
    }
}
