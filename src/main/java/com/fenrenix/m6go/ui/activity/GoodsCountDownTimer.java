/*
 * Drives the flash-sale countdown on GoodsDetailsActivity. Each tick rewrites countdownLabel with
 * the time left. At the end it hides countdownContainer and calls loadGoodsDetail so the details
 * are fetched again.
 */
package com.fenrenix.m6go.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 限时抢购倒计时：每秒刷新剩余时间，结束时隐藏倒计时并重新加载详情（价格和可购状态随之变化）
 */
class GoodsCountDownTimer extends CountDownTimer {
    private final GoodsDetailsActivity activity;

    GoodsCountDownTimer(GoodsDetailsActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops partial seconds. For example, 90061500 ms gives 90061 s, which is
        // 1 day and "01:01:01", because the hours come from the remainder within the day.
        long seconds = millisUntilFinished / 1000;
        long days = seconds / 86400;
        String time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        activity.countdownLabel.setText("距结束 " + (days > 0 ? days + "天 " : "") + time);
    }

    @Override
    public void onFinish() {
        activity.countdownContainer.setVisibility(View.GONE);
        activity.loadGoodsDetail();
    }
}
