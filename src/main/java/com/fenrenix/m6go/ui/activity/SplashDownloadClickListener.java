/*
 * One button for the update dialog whose action depends on state. The text "立即安装" means install
 * apkFile; a non-null downloadTask means cancel that download; otherwise a new download of url
 * starts.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.service.UpdateDownloadIntentService;

/**
 * 下载框按钮：下载中暂停，暂停或失败后续传，完成后安装
 */
class SplashDownloadClickListener implements View.OnClickListener {
    private final SplashActivity activity;
    private final String url;

    SplashDownloadClickListener(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if ("立即安装".equals(activity.actionButton.getText().toString())) {
            InstallClickListener.install(activity, activity.apkFile);
        } else if (activity.downloadTask != null) {
            // Cancelling clears downloadTask and sets wasStopped, so the next click takes the
            // start branch.
            activity.downloadTask.cancel();
            activity.downloadTask = null;
            UpdateDownloadIntentService.showNotification(activity, -1);
            activity.wasStopped = true;
            activity.actionButton.setText("继续下载");
        } else {
            activity.wasStopped = false;
            activity.startDownload(url);
        }
    }
}
