/*
 * Counts down the current session in the hour and minute text views, each padded to two digits. On
 * finish it sets both views to 00 and reloads the session data through fragment.activity.
 */
package com.fenrenix.m6go.ui.fragment;

import android.os.CountDownTimer;

/**
 * 本场倒计时，显示时和分；到点后让 SnappingActivity 重新取场次，并在回到页面时提示开抢。
 * 一开始就是 0（场次已结束）时不再重取，免得反复刷新
 */
class SnappingCountdownTimer extends CountDownTimer {
    private final SnappingFragment fragment;
    private final boolean counting;

    SnappingCountdownTimer(SnappingFragment fragment, int millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        // A timer started at 0 or less marks a session that has already ended, so onFinish will
        // not ask for a reload.
        this.counting = millisInFuture > 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are dropped, e.g. 5,400,000 ms is 90 minutes, shown as 01 and 30.
        long minutes = millisUntilFinished / 60000;
        fragment.hourText.setText(twoDigits(minutes / 60));
        fragment.minuteText.setText(twoDigits(minutes % 60));
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    public void onFinish() {
        fragment.hourText.setText("00");
        fragment.minuteText.setText("00");
        if (counting) {
            fragment.activity.loadData(true);
        }
    }
}
