/*
 * Back key on the download dialog: while downloading it asks for confirmation through the home
 * activity, and otherwise it closes the dialog.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 下载框：返回键在下载中时询问是否退出，否则关闭下载框
 */
class DownloadKeyListener implements DialogInterface.OnKeyListener {
	private final M6HomeActivity	activity;

	DownloadKeyListener(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Acts on key-up only. Returning true for both down and up consumes the back key.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (activity.downloading) {
				activity.showConfirmDialog();
			} else {
				activity.progressDialog.dismiss();
			}
		}
		return true;
	}
}
