/*
 * Keeps every navigation inside the payment WebView, whatever the URL scheme, by loading the URL
 * itself and returning true.
 */
package com.fenrenix.m6go.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付网页内的跳转都在本页打开
 */
class H5WebViewClient extends WebViewClient {
    private final PayHtml5Activity activity;

    H5WebViewClient(PayHtml5Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        return true;
    }
}
