/*
 * Mirrors WebView progress from 0 to 100 on the fragment's bar and hides the bar once it reaches
 * 100.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 频道网页加载进度
 */
class H5WebChromeClient extends WebChromeClient {
	private final H5TabFragment fragment;

	H5WebChromeClient(H5TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		fragment.progressBar.setProgress(newProgress);
		fragment.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
	}
}
