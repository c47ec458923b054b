/*
 * The home page's "update now" button: it closes the update prompt, then opens the download
 * progress dialog for downloadPath.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 下载提示框“立即更新”：关闭提示，打开下载进度框开始下载
 */
class StartDownloadListener implements View.OnClickListener {
	private final M6HomeActivity	activity;
	private final String			downloadPath;

	StartDownloadListener(M6HomeActivity activity, String downloadPath) {
		this.activity = activity;
		this.downloadPath = downloadPath;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		activity.showDownloadDialog(downloadPath);
	}
}
