/*
 * Receives cancel and pause taps from the download notification and runs each one on the
 * activity's UI thread, where its views can be touched.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.service.UpdateDownloadIntentService;

/**
 * 下载通知的取消/暂停操作（在服务线程调用，转到主线程执行）
 */
class DownloadCallback implements UpdateDownloadIntentService.NotificationActionListener {
	private final M6HomeActivity	activity;

	DownloadCallback(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClick() {
		activity.runOnUiThread(() -> {
			// The task is cancelled only while a download is running; the dialog is dismissed
			// either way.
			if (activity.downloading) {
				activity.downloadTask.cancel();
				activity.downloading = false;
			}
			activity.progressDialog.dismiss();
		});
	}

	@Override
	public void onPauseClick() {
		// Pause reuses the dialog's own pause handler, passing the action button as the clicked
		// view.
		activity.runOnUiThread(() -> new PauseDownloadListener(activity).onClick(activity.actionButton));
	}
}
