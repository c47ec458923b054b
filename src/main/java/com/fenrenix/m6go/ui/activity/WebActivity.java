/*
 * Shows a web page in a WebView, taking the URL and a screen kind from the launching intent. The
 * "target" extra picks a fixed title; the "url" extra is loaded once the WebView is set up, with
 * JavaScript on and a progress bar shown while each page loads. For the "webpage_pay" target, the
 * back button also calls sendBoradcastToPersonal and opens HomeGroupActivity before finishing.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.library_m6go.util.StringUtil;
import com.fenrenix.m6go.R;

/**
 * <p>
 * <p/>
 * 网页类（评价、咨询等）
 */

public class WebActivity extends BaseActivity {
    private String target = null;
    private String title = null;
    private String url = null;
    private WebView wb_comment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // The target extra is required: initHeader and the back button call equals on it.
        target = getIntent().getStringExtra("target");
        url = getIntent().getStringExtra("url");

        initHeader();
        initWidget();
        setWidgetState();
        // Runs after setWidgetState so the WebViewClient and settings are in place before the
        // first load.
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initHeader() {
        // An unmatched target leaves title null and it is passed to showTitle as is.
        if (target.equals("comment")) {
            title = "评价";
        } else if (target.equals("ensure")) {
            title = "正式正品";
        } else if (target.equals("consult")) {
            title = "购买咨询";
        } else if (target.equals("details")) {
            title = "详情";
        } else if (target.equals("activity")) {
            title = "活动";
        } else if (target.equals("html")) {
            title = "网页";
        } else if (target.equals("webpage_pay")) {
            title = "网页支付";
        } else if (target.equals("jytksm")) {
            title = "交易条款说明";
        } else if (target.equals("zpcn")) {
            title = "正品承诺";
        } else if (target.equals("gywm")) {
            title = "关于我们";
        } else if (target.equals("customs")) {
            title = "海关说明";
        }
        showTitle(title);
        showLeftBackButton("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the payment screen returns to the home group on back; every other target
                // simply finishes.
                if (target.equals("webpage_pay")) {
                    sendBoradcastToPersonal();
                    Intent intent = new Intent(WebActivity.this,
                            HomeGroupActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    public void initWidget() {
        wb_comment = (WebView) findViewById(R.id.wb_comment);

    }

    @Override
    public void setWidgetState() {
        wb_comment.getSettings().setJavaScriptEnabled(true);
        wb_comment.setHorizontalScrollBarEnabled(false);

        WebSettings settings = wb_comment.getSettings();
        // Single-column layout fits content to the screen width, matching the disabled horizontal
        // scrollbar.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 按屏幕密度设置WebView默认缩放
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Densities 120, 160 and 240 map to CLOSE, MEDIUM and FAR zoom; any other density keeps
        // the WebView default.
        if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        wb_comment.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded in this same WebView, so navigation stays inside the activity
                // instead of going to a browser.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start, including followed links, opens a progress bar that
                // onPageFinished closes.
                startProgressBar("加载数据...", new Thread(), true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgressBar();
            }

        });
    }

    // 加载传入的网址
    protected void initData() {

        System.out.println("usrurlurllll>>>>>" + url);

        // An empty or missing URL leaves the WebView blank; the URL is trimmed before loading.
        if (!StringUtil.isEmpty(url))
            wb_comment.loadUrl(url.trim());


    }

}
