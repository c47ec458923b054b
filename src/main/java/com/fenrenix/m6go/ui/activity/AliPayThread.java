/*
 * Runs the blocking Alipay PayTask off the main thread and posts its result string to the
 * activity's handler as message 1.
 */
package com.fenrenix.m6go.ui.activity;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝支付（阻塞），结果交给 OrderHandler
 */
class AliPayThread extends Thread {
    private final OrderSucceededActivity activity;
    private final String payInfo;

    AliPayThread(OrderSucceededActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(activity).pay(payInfo, true);
        activity.handler.obtainMessage(1, result).sendToTarget();
    }
}
