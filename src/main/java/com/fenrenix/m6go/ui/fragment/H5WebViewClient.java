/*
 * Drives the channel page's WebView. Until the first onPageFinished sets loaded, every navigation
 * stays in this WebView. After that, each link opens Html5Activity with the URL as "HTML5_URL".
 * Finishing or failing a load stops the refresh and progress indicators.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrenix.m6go.ui.activity.Html5Activity;

/**
 * 频道网页：首次加载完成后，页面内的链接在新的网页界面打开
 */
class H5WebViewClient extends WebViewClient {
	private final H5TabFragment fragment;

	H5WebViewClient(H5TabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Before the first finish, redirects and links of the initial page load inside the tab.
		if (!fragment.loaded) {
			return false;
		}
		Intent intent = new Intent(fragment.homeActivity, Html5Activity.class);
		intent.putExtra("HTML5_URL", url);
		fragment.homeActivity.startActivity(intent);
		// true stops this WebView from loading the URL itself.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// loaded is never reset here, so every later link opens the separate screen.
		fragment.loaded = true;
		fragment.swipeRefreshLayout.setRefreshing(false);
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// An error stops the indicators but leaves loaded unchanged.
		fragment.swipeRefreshLayout.setRefreshing(false);
		fragment.progressBar.setVisibility(View.GONE);
	}
}
