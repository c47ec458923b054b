/*
 * Hosts a payment web page. onCreate reads the url from the intent and the login values from
 * preferences. initWebView then enables JavaScript, exposes a JsBridge2 object to the page under
 * the name MaiLeGouApp, installs the chrome and page clients and loads the url. The back key does
 * not step through web history; it opens HomeGroupActivity with the personal page action and
 * closes this screen.
 */
package com.fenrenix.m6go.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.LogUtil;

/**
 * (H5支付的网页)
 */
@SuppressLint("SetJavaScriptEnabled")
public class PayHtml5Activity extends BaseActivity {

    /** 网页控件 */
    WebView webView;

    /** 网页加载进度条 */
    ProgressBar progressBar;

    /** 支付的url */
    private String payUrl;

    String userId, auth;

    /** 订单ID */
    private String orderId;

    /** 从哪个页面过来 */
    private int fromType;

    /** 用户状态 */
    private String interfaceToken;

    /** 登录标记 */
    boolean loginFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html5);

        // 初始化控件
        webView = (WebView) findViewById(R.id.html5_webview);
        progressBar = (ProgressBar) findViewById(R.id.html5_progress_bar);
        interfaceToken = PreferencesUtil.getPreferences("interfacetoken", "");

        // The PAY_URL extra is loaded as it is by initWebView; fromType defaults to 2 when absent.
        payUrl = getIntent().getStringExtra("PAY_URL");
        orderId = getIntent().getStringExtra("ORDER_SUCCESSED_ORDER_ID");
        fromType = getIntent().getIntExtra("ORDER_SUCCESSED_FROM", 2);
        userId = PreferencesUtil.getPreferences("userid", "");
        auth = PreferencesUtil.getPreferences("auth", "");

        initToolbar();
        initViews();
        bindListeners();
        // Called last, after the url is read, because it loads payUrl immediately.
        initWebView();
    }

    private void initWebView() {
        WebSettings ws = webView.getSettings();
        // JavaScript must be on for the page to call the bridge object registered below.
        ws.setJavaScriptEnabled(true);
        // 启用内置缩放装置
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setAppCacheEnabled(false);

        JsBridge2 jsBridge = new JsBridge2(this);
        webView.addJavascriptInterface(jsBridge, "MaiLeGouApp");
        webView.setWebChromeClient(new H5ChromeClient(this));
        webView.setWebViewClient(new H5WebViewClient(this));
        LogUtil.info("html url========>", payUrl);

        webView.loadUrl(payUrl);
    }

    @Override
    public void initToolbar() {
        setLeftButton("", new PayHtml5TitleListener(this));
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only key-down back events are intercepted. Returning true consumes the key, so the
        // default back handling does not also run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // 回到个人界面
                    Intent intent = new Intent(this, HomeGroupActivity.class);
                    intent.putExtra("PAGE_ACTION", "action_to_personal");
                    startActivity(intent);
                    finish();
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /** 设置登录状态 */
    final void setLoginFlag() {
        loginFlag = true;
        M6go m6go = getM6go();
        // getM6go may return null, in which case only the local loginFlag is set.
        if (m6go != null) {
            m6go.setHtml5LoginFlag("Html5Activity");
            LogUtil.debug("Html5Activity->setHtml5LoginFlag->Html5Activity");
        }
    }

}
