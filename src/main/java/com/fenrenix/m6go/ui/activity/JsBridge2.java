/*
 * Exposes the payment page's user id and auth token to JavaScript by reading PayHtml5Activity
 * fields directly, and lets the page send the user to the login screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * 支付网页调用的App接口（js对象名MaiLeGouApp）
 */
class JsBridge2 {
    private final PayHtml5Activity activity;

    JsBridge2(PayHtml5Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getUserId() {
        return activity.userId;
    }

    @JavascriptInterface
    public String getAuth() {
        return activity.auth;
    }

    /** 网页要求登录：记下登录来源后打开登录页 */
    @JavascriptInterface
    public void login() {
        // JavascriptInterface methods are called on a WebView background thread, so the activity
        // work is posted to the UI thread.
        activity.runOnUiThread(() -> {
            // The login source is recorded before LoginActivity starts, with "from" marking this
            // page.
            activity.setLoginFlag();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("from", "Html5Activity");
            activity.startActivity(intent);
        });
    }
}
