/*
 * Raises the shared buyCount by one, up to buyLimitCount, and always rewrites the count text.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 规格框数量加一，不超过限购数（buyLimitCount）
 */
class PopupCartClickListener implements View.OnClickListener {
    private final GoodsDetailsActivity activity;
    private final TextView countText;

    PopupCartClickListener(GoodsDetailsActivity activity, TextView countText) {
        this.activity = activity;
        this.countText = countText;
    }

    @Override
    public void onClick(View v) {
        // Example: at count 5 with limit 5 the notice shows and the text stays 5; at count 4 it
        // becomes 5.
        if (activity.buyCount >= activity.buyLimitCount) {
            ToastUtil.show(activity, "最多只能购买" + activity.buyLimitCount + "件");
        } else {
            activity.buyCount++;
        }
        countText.setText(String.valueOf(activity.buyCount));
    }
}
