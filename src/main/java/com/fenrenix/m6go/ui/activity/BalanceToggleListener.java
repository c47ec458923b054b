/*
 * Copies the balance switch's checked state into useBalance and only then calls loadPayDetail, so
 * the flag is already updated when the pay details reload.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 切换是否使用余额，重新计算需支付金额
 */
class BalanceToggleListener implements View.OnClickListener {
    private final OrderSucceededActivity activity;

    BalanceToggleListener(OrderSucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.useBalance = activity.balanceToggle.isChecked();
        activity.loadPayDetail();
    }
}
