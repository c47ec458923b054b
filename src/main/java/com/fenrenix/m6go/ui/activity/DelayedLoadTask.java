/*
 * Shows the page progress bar only if the WebView reports less than 100 progress at the moment
 * this runs.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 开始加载后仍未完成时显示进度条
 */
class DelayedLoadTask implements Runnable {
    private final Html5Activity activity;

    DelayedLoadTask(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.webView.getProgress() < 100) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
