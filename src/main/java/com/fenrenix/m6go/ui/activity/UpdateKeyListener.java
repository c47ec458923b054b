/*
 * The back key on the home update prompt acts like "later": on key-up it dismisses the prompt and
 * counts a tip through LaterClickListener.countTip. Both key events are consumed.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 更新提示框：返回键等同“以后再说”
 */
class UpdateKeyListener implements DialogInterface.OnKeyListener {
	private final M6HomeActivity	activity;

	UpdateKeyListener(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			activity.updateDialog.dismiss();
			LaterClickListener.countTip();
		}
		return true;
	}
}
