/*
 * Closes FastGoodsListActivity when the title view this listener is attached to is clicked.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回
 */
class GoodsListTitleListener implements View.OnClickListener {
	private final FastGoodsListActivity activity;

	GoodsListTitleListener(FastGoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
