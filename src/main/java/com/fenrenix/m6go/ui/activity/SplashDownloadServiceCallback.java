/*
 * Receives cancel and pause taps from the download notification on the service's thread and
 * replays them on the UI thread. Cancel stops the task, closes the dialog and exits. Pause reuses
 * the download button's click logic.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.service.UpdateDownloadIntentService;

/**
 * 下载通知的取消/暂停操作（在服务线程调用，转到主线程执行）
 */
class SplashDownloadServiceCallback implements UpdateDownloadIntentService.NotificationActionListener {
    private final SplashActivity activity;

    SplashDownloadServiceCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
        activity.runOnUiThread(() -> {
            if (activity.downloadTask != null) {
                activity.downloadTask.cancel();
            }
            activity.downloadDialog.dismiss();
            activity.finish();
        });
    }

    @Override
    public void onPauseClick() {
        // Uses the static downloadUrl, so pausing behaves exactly like tapping actionButton.
        activity.runOnUiThread(() -> new SplashDownloadClickListener(activity, SplashActivity.downloadUrl)
                .onClick(activity.actionButton));
    }
}
