/*
 * WebViewClient for Html5Activity. URLs starting with "http", which includes https, load in the
 * WebView; other schemes, such as tel:, go to the system through ACTION_VIEW. The progress bar
 * shows when a page starts and hides when it finishes or fails, and a failure also reveals
 * container_layout.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrenix.m6go.R;

/**
 * 网页链接在本页打开，电话等其他链接交给系统；加载失败时显示点击重试的提示层
 */
class Html5WebViewClient extends WebViewClient {
    private final Html5Activity activity;

    Html5WebViewClient(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            // Returning false lets the WebView load the URL itself.
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.progressBar.setVisibility(View.GONE);
        activity.findViewById(R.id.container_layout).setVisibility(View.VISIBLE);
    }
}
