/*
 * Holds the methods the channel web page calls from JavaScript. Each method builds its intent or
 * target on the calling thread and leaves the navigation to homeActivity.runOnUiThread, because
 * JavaScript interface calls arrive on a background thread rather than the main thread.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.activity.ShareActivity;
import com.fenrenix.m6go.ui.util.ActivityRouter;

/**
 * 频道网页调用的App接口（js对象名MaiLeGouApp），在主线程执行
 */
class WebAppBridge {
	private final H5TabFragment fragment;

	WebAppBridge(H5TabFragment fragment) {
		this.fragment = fragment;
	}

	/** 按dataType/dataValue打开App页面 */
	@JavascriptInterface
	public void openTarget(final int dataType, final String dataValue) {
		// The same dataValue fills two arguments of ActivityRouter.openTarget, and the source is
		// given as MainActivity.
		fragment.homeActivity.runOnUiThread(() -> ActivityRouter.openTarget(fragment.homeActivity, dataType, dataValue,
				dataValue, 2, 2, "MainActivity"));
	}

	/** 打开登录页面 */
	@JavascriptInterface
	public void login() {
		final Intent intent = new Intent(fragment.homeActivity, LoginActivity.class);
		// The FROM extra tells LoginActivity that the request came from H5TabFragment.
		intent.putExtra(LoginActivity.FROM, "H5TabFragment");
		fragment.homeActivity.runOnUiThread(() -> fragment.homeActivity.startActivity(intent));
	}

	/** 分享网页，无标题时用应用名 */
	@JavascriptInterface
	public void share(String title, String content, String link, String imageUrl) {
		final Intent intent = new Intent(fragment.homeActivity, ShareActivity.class);
		intent.putExtra("openType", "fromHtml5");
		// The same content text fills the WeChat, Moments and Weibo share extras below.
		intent.putExtra("qqHtml5Title", TextUtils.isEmpty(title) ? fragment.appName : title);
		intent.putExtra("mWiXinShareFont", content);
		intent.putExtra("mPengYouQuanShareFont", content);
		intent.putExtra("mWeiBoShareFont", content);
		intent.putExtra("mShareLink", link);
		intent.putExtra("mShareImgUrl", imageUrl);
		fragment.homeActivity.runOnUiThread(() -> fragment.homeActivity.startActivity(intent));
	}

}
