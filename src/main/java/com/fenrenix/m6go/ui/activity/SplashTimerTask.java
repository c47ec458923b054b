/*
 * Timeout for the version check: it fires on the timer thread and runs showGuide on the UI thread.
 * The check's callback cancels it if its reply comes first.
 */
package com.fenrenix.m6go.ui.activity;

import java.util.TimerTask;

/**
 * 版本检查超时：不再等待结果，继续启动流程。版本检查的回调先到时会取消本任务。
 */
class SplashTimerTask extends TimerTask {
    private final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::showGuide);
    }
}
