/*
 * Processes the payment result string that arrives in msg.obj, on the looper of the thread that
 * created it. PayResult parses the string. Success opens PaySucceededActivity with the order id
 * and closes this screen. Otherwise a cancelled or failed notice is shown and the user goes to the
 * order details.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenrenix.m6go.pay.result.PayResult;
import com.fenrenix.m6go.ui.util.ToastUtil;

/**
 * 支付宝支付结果（AliPayThread 发来的结果串）：成功去支付成功页，取消或失败去订单详情
 */
class OrderHandler extends Handler {
    private final OrderSucceededActivity activity;

    OrderHandler(OrderSucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        PayResult payResult = new PayResult((String) msg.obj);
        payResult.parse();
        if (payResult.isSuccess()) {
            Intent intent = new Intent(activity, PaySucceededActivity.class);
            intent.putExtra("orderId", activity.orderId);
            activity.startActivity(intent);
            activity.finish();
        } else {
            ToastUtil.show(activity, payResult.isCancelled() ? "支付取消" : "支付失败");
            activity.toOrderDetails();
        }
    }
}
