/*
 * Web chrome callbacks for the customer-service chat page. Progress drives the activity's progress
 * bar and the page title becomes the activity title. A file input on the page opens a system image
 * chooser whose result returns under request code 1.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 客服会话页：加载进度、页面标题，页面选图时打开相册（请求码1）
 */
class Live800ChromeClient extends WebChromeClient {
    private final Live800Activity activity;

    Live800ChromeClient(Live800Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar stays visible below 100 and is hidden once loading reaches 100.
        activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitleText(title);
    }

    // 网页的 <input type="file">（系统WebView按名称调用）
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // The callback is kept on the activity so the picked image's Uri from request code 1 can
        // be handed back to the page through it.
        activity.filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // acceptType and capture are ignored, so the chooser always offers images only.
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
    }
}
