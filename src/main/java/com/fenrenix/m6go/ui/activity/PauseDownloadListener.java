/*
 * Acts only while a download is running. It cancels the task and clears the flag, so a repeated
 * tap does nothing. It then passes -1 to the notification helper and resets the speed text and the
 * button label.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.service.UpdateDownloadIntentService;

/**
 * 下载框“暂停”：停止正在进行的下载（已下载部分保留，可续传）
 */
class PauseDownloadListener implements View.OnClickListener {
	private final M6HomeActivity	activity;

	PauseDownloadListener(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.downloading) {
			activity.downloadTask.cancel();
			activity.downloading = false;
			UpdateDownloadIntentService.showNotification(activity, -1);
			activity.statusText.setText("0B/S");
			activity.actionButton.setText("开始下载");
		}
	}
}
