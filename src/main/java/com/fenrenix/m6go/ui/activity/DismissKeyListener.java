/*
 * Back-key handler for the exit confirmation dialog: it closes that dialog and leaves the download
 * state untouched.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 退出确认框：返回键关闭确认框，下载继续
 */
class DismissKeyListener implements DialogInterface.OnKeyListener {
	private final M6HomeActivity	activity;
	private final Dialog			dialog;

	DismissKeyListener(M6HomeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Only key-up dismisses, but both back-key down and up return true, so the event is
		// consumed either way.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			dialog.dismiss();
		}
		return true;
	}
}
