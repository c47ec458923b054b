/*
 * Handles "later" on the update prompt by dismissing the dialog and counting one more prompt. The
 * static countTip keeps the count and last-prompt time in preferences, and other code can call it
 * without an instance.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

import com.library.library_m6go.util.PreferencesUtil;

/**
 * 更新提示框“以后再说”：关闭提示并记一次提示（非重要更新最多提示三次）
 */
class LaterClickListener implements View.OnClickListener {
	private final M6HomeActivity	activity;

	LaterClickListener(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		countTip();
	}

	/** 记录本次提示的次数和时间 */
	static void countTip() {
		// The count starts from 0 when the key is missing, so the first call stores 1 and a stored
		// 2 becomes 3.
		PreferencesUtil.putPreferences("tipCount", PreferencesUtil.getPreferences("tipCount", 0) + 1);
		// The time is stored in epoch milliseconds.
		PreferencesUtil.putPreferences("tipTime", System.currentTimeMillis());
	}
}
