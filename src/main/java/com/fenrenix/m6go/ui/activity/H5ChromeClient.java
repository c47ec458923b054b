/*
 * Reports the payment WebView's load progress and page title to PayHtml5Activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 支付网页的加载进度和标题
 */
class H5ChromeClient extends WebChromeClient {
    private final PayHtml5Activity activity;

    H5ChromeClient(PayHtml5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar is hidden at 100 and shown for any lower value, so a new navigation brings it
        // back.
        activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitleText(title);
    }
}
