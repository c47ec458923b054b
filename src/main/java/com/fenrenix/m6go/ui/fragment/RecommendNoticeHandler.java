/*
 * Drives the notice bar on RecommendTabFragment: message 1 shows the bar and schedules message 2
 * three seconds later, which hides it and clears hasNewSales.
 */
package com.fenrenix.m6go.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 提示栏：1 显示，3秒后 2 隐藏
 */
class RecommendNoticeHandler extends Handler {
    private final RecommendTabFragment fragment;

    RecommendNoticeHandler(RecommendTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.noticeLayout.setVisibility(View.VISIBLE);
            // Dropping a pending hide restarts the 3-second window, so an earlier show's timer
            // cannot cut a later one short.
            removeMessages(2);
            sendEmptyMessageDelayed(2, 3000);
        } else if (msg.what == 2) {
            fragment.noticeLayout.setVisibility(View.GONE);
            fragment.hasNewSales = false;
        }
    }
}
