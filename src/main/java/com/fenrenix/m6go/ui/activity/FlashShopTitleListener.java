/*
 * Title-bar back button: finishes the flash-sale screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回
 */
class FlashShopTitleListener implements View.OnClickListener {
	private final FlashShopActivity activity;

	FlashShopTitleListener(FlashShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
