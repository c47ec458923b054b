/*
 * TimerTask that runs on the Timer's background thread, so it posts showSoftInput for nameInput to
 * the UI thread, where view work must happen.
 */
package com.fenrenix.m6go.ui.activity;

import java.util.TimerTask;

/**
 * 延时弹出昵称输入框的软键盘（在主线程执行）
 */
class ShowKeyboardTask extends TimerTask {
	private final ChangeInfoName activity;

	ShowKeyboardTask(ChangeInfoName activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(() -> activity.showSoftInput(activity.nameInput));
	}
}
