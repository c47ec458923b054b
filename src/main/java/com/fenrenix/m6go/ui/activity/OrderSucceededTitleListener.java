/*
 * Sends the title-bar back tap to toOrderDetails, the same exit the countdown timeout and failed
 * payments use.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回：去订单详情
 */
class OrderSucceededTitleListener implements View.OnClickListener {
    private final OrderSucceededActivity activity;

    OrderSucceededTitleListener(OrderSucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toOrderDetails();
    }
}
