/*
 * Click handler for the confirm button of a dialog on the home screen; a tap only dismisses the
 * dialog it was given.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 退出确认框“继续下载”：关闭确认框，下载继续
 */
class ConfirmClickListener implements View.OnClickListener {
	private final M6HomeActivity	activity;
	private final Dialog			dialog;

	ConfirmClickListener(M6HomeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
