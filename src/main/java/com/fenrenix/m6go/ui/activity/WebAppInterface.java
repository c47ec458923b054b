/*
 * Exposes one method, showToast, for JavaScript in the login page's WebView to call.
 */
package com.fenrenix.m6go.ui.activity;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * 支付宝登录页面调用的App接口（js对象名Android）：显示页面传来的提示
 */
class WebAppInterface {
	private final AlipayLoginActivity activity;

	WebAppInterface(AlipayLoginActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void showToast(final String toast) {
		// JavaScript-interface calls do not arrive on the UI thread, so the toast is posted to it.
		activity.runOnUiThread(() -> Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show());
	}
}
