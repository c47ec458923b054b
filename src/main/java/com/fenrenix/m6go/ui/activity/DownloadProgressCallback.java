/*
 * Drives the update download's UI from the xUtils download callbacks. onStart sets the downloading
 * flag and the labels, and onLoading updates the speed, percent, notification and size. Success,
 * cancel and failure each clear the flag and send -1 to the notification, and success also
 * installs the downloaded file. lastTime and lastSize carry the previous speed sample from one
 * onLoading call to the next.
 */
package com.fenrenix.m6go.ui.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenrenix.m6go.service.UpdateDownloadIntentService;
import com.fenrenix.m6go.ui.util.CacheFileUtil;

import java.io.File;

/**
 * 安装包下载：更新进度、大小和速度，完成后安装
 */
class DownloadProgressCallback extends RequestCallBack<File> {
	private final M6HomeActivity	activity;
	private long					lastTime;
	private long					lastSize;

	DownloadProgressCallback(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.downloading = true;
		activity.progressTitle.setText("正在下载新版本...");
		activity.actionButton.setText("后台下载");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		long now = System.currentTimeMillis();
		// The first call only records a baseline; later calls update the speed once at least 1000
		// ms have passed since the last sample.
		if (lastTime == 0) {
			lastTime = now;
			lastSize = current;
		} else if (now - lastTime >= 1000) {
			// Speed is bytes per second: 512000 more bytes after 2000 ms gives 512000 * 1000 /
			// 2000 = 256000 per second.
			activity.statusText.setText(CacheFileUtil.formatSize((current - lastSize) * 1000 / (now - lastTime)) + "/S");
			lastTime = now;
			lastSize = current;
		}
		// Percent and size are skipped when total is 0 or less, which avoids dividing by zero;
		// 3000 of 12000 bytes shows 25.
		if (total > 0) {
			activity.progressBar.setProgress((int) (current * 100 / total));
			UpdateDownloadIntentService.showNotification(activity, (int) (current * 100 / total));
			activity.sizeText.setText(CacheFileUtil.formatSize(current) + "/" + CacheFileUtil.formatSize(total));
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		activity.downloading = false;
		UpdateDownloadIntentService.showNotification(activity, -1);
		activity.progressBar.setProgress(100);
		activity.progressDialog.dismiss();
		InstallClickListener.install(activity, responseInfo.result);
	}

	@Override
	public void onCancelled() {
		activity.downloading = false;
		UpdateDownloadIntentService.showNotification(activity, -1);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.downloading = false;
		UpdateDownloadIntentService.showNotification(activity, -1);
		activity.statusText.setText("0B/S");
		activity.actionButton.setText("开始下载");
		Toast.makeText(activity, "下载失败：" + msg, Toast.LENGTH_SHORT).show();
	}
}
