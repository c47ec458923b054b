/*
 * Mirrors page progress into the Html5Activity progress bar, which is hidden at 100. It sets the
 * title bar from the page title, using defaultTitle when the title is null or empty.
 */
package com.fenrenix.m6go.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度；标题栏显示网页标题，没有标题时显示默认标题
 */
class Html5ChromeClient extends WebChromeClient {
    private final Html5Activity activity;

    Html5ChromeClient(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitleText(TextUtils.isEmpty(title) ? activity.defaultTitle : title);
    }
}
