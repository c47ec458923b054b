/*
 * Decides where links clicked inside the customer-service chat page go. Links starting with http
 * load in the same WebView, with the entry page sent as Referer when known. Other schemes are
 * handed to the system as ACTION_VIEW intents.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;

/**
 * 客服会话页：网页链接在本页打开（带入口页地址），电话等其他链接交给系统
 */
class Live800WebViewClient extends WebViewClient {
    private final Live800Activity activity;

    Live800WebViewClient(Live800Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix check covers both http and https.
        if (url.startsWith("http")) {
            if (TextUtils.isEmpty(activity.enterUrl)) {
                view.loadUrl(url);
            } else {
                // When enterUrl is set, it is sent as the Referer header of each in-page
                // navigation.
                view.loadUrl(url, Collections.singletonMap("Referer", activity.enterUrl));
            }
        } else {
            try {
                // Schemes such as tel: open in whatever app handles them. If none is installed,
                // the exception is printed and the page stays where it is.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returning true in every case means the WebView never loads a URL by itself; every
        // navigation goes through the branches above.
        return true;
    }
}
