/*
 * Finishes the online-service activity when the back control is tapped, returning to whatever
 * screen opened it.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 在线客服：返回
 */
class OnlineServiceBackListener implements View.OnClickListener {
	private final OnlineServiceActivity activity;

	OnlineServiceBackListener(OnlineServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
