/*
 * Cancels the running download task, clears the downloading flag and dismisses the progress
 * dialog, and only then exits the whole app through AppManager.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.fenrenix.m6go.ui.util.AppManager;

/**
 * 退出确认框“退出”：停止下载并退出应用
 */
class CancelClickListener implements View.OnClickListener {
	private final M6HomeActivity	activity;

	CancelClickListener(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadTask.cancel();
		activity.downloading = false;
		activity.progressDialog.dismiss();
		AppManager.getInstance().exitApp();
	}
}
