/*
 * Lowers the shared buyCount, which the buy button checks, by one and never below 1.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 规格框数量减一（最少 1 件）
 */
class PopupShareClickListener implements View.OnClickListener {
    private final GoodsDetailsActivity activity;
    private final TextView countText;

    PopupShareClickListener(GoodsDetailsActivity activity, TextView countText) {
        this.activity = activity;
        this.countText = countText;
    }

    @Override
    public void onClick(View v) {
        // At 1 the tap only rewrites the text; for example, 2 goes to 1, then stays 1.
        if (activity.buyCount > 1) {
            activity.buyCount--;
        }
        countText.setText(String.valueOf(activity.buyCount));
    }
}
