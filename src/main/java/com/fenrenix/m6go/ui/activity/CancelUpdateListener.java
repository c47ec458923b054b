/*
 * Dismisses the activity's update dialog and then calls the static LaterClickListener.countTip to
 * record that the tip was shown.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 下载提示框“以后再说”：关闭提示并记一次提示
 */
class CancelUpdateListener implements View.OnClickListener {
	private final M6HomeActivity	activity;

	CancelUpdateListener(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		LaterClickListener.countTip();
	}
}
