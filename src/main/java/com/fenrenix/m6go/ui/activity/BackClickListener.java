/*
 * Title-bar back handler: it calls finish on the OrderShowActivity it was built with and does
 * nothing else.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回：关闭订单信息页
 */
class BackClickListener implements View.OnClickListener {
    private final OrderShowActivity activity;

    BackClickListener(OrderShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
