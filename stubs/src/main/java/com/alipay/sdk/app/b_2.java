// Stand-in for an Alipay SDK internal (obfuscated, no public name): H5AuthActivity's page client.
// Shows the loading dialog while a page loads, with a time limit (e); a load error or timeout marks
// the page so that back closes it with a network-error result.
package com.alipay.sdk.app;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class b_2 extends WebViewClient {
    static final long TIMEOUT_MS = 30000;
    private final H5AuthActivity activity;

    b_2(H5AuthActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        H5AuthActivity.access$1300(activity);
        activity.handler.postDelayed(activity.timeoutRunnable, TIMEOUT_MS);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.handler.removeCallbacks(activity.timeoutRunnable);
        H5AuthActivity.access$1600(activity);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.handler.removeCallbacks(activity.timeoutRunnable);
        H5AuthActivity.access$1600(activity);
        H5AuthActivity.access$1000(activity);
    }
}
