/*
 * Counts down the payment window, rewriting the label on each tick as hours, minutes and seconds.
 * On expiry it shows a timeout notice and moves to the order details.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.CountDownTimer;

import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 支付倒计时：显示剩余时间，到时去订单详情
 */
class OrderCountDownTimer2 extends CountDownTimer {
    private final OrderSucceededActivity activity;

    OrderCountDownTimer2(OrderSucceededActivity activity, long millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long s = millisUntilFinished / 1000;
        // Example: 3725000 ms left gives s = 3725, so hours 1, minutes 62 % 60 = 2, seconds 5,
        // shown as 01:02:05.
        activity.tvLabel1.setText(String.format("订单提交成功，请在%02d:%02d:%02d内完成支付", s / 3600, s / 60 % 60, s % 60));
    }

    @Override
    public void onFinish() {
        ToastUtil.show(activity, "订单支付已超时");
        activity.toOrderDetails();
    }
}
