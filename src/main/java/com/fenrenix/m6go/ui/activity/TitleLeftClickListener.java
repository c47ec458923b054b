/*
 * The goods list's title-bar left button finishes the activity, returning to the previous screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回
 */
class TitleLeftClickListener implements View.OnClickListener {
	private final GoodsListNewActivity activity;

	TitleLeftClickListener(GoodsListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
