/*
 * While downloading, the button only dismisses the progress dialog and the download keeps running;
 * otherwise it calls startDownload with the path stored at construction.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 下载框右侧按钮：暂停时“开始下载”（续传），下载中“后台下载”（关闭进度框，继续下载）
 */
class ResumeDownloadListener implements View.OnClickListener {
	private final M6HomeActivity	activity;
	private final String			downloadPath;

	ResumeDownloadListener(M6HomeActivity activity, String downloadPath) {
		this.activity = activity;
		this.downloadPath = downloadPath;
	}

	@Override
	public void onClick(View v) {
		if (activity.downloading) {
			activity.progressDialog.dismiss();
		} else {
			activity.startDownload(downloadPath);
		}
	}
}
