/*
 * Opens a web page in a WebView, either at an address passed in the intent or, when a positive
 * position flag is given, at a server path under M6go.apiRootUrl. That path carries device, user,
 * channel, position and goods/order query parameters. The back key steps through WebView history
 * before closing the activity. A file-chooser result arriving in onActivityResult with request
 * code 1 is handed to filePathCallback when one is pending.
 */
package com.fenrenix.m6go.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.LogUtil;

@SuppressLint("SetJavaScriptEnabled")
public class Live800Activity extends BaseActivity {

    private String url;
    private WebView webView;
    ProgressBar progressBar;

    String enterUrl;
    /**
     * Stays -1 when the intent has no LIVE800_POSITION_FLAG extra, which selects the passed-in
     * address in onCreate.
     */
    private int positionFlag = -1;
    private int goodsId;
    private int skuId;
    private String orderId;

    /**
     * A one-shot receiver for a picked file. It is cleared after each delivery so a later result
     * cannot reach an old request.
     */
    ValueCallback<Uri> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live800);

        // 初始化操作
        webView = (WebView) findViewById(R.id.live800_webview);
        progressBar = (ProgressBar) findViewById(R.id.live800_progress);
        positionFlag = getIntent().getIntExtra("LIVE800_POSITION_FLAG", -1);
        goodsId = getIntent().getIntExtra("LIVE800_GOODS_ID", 0);
        skuId = getIntent().getIntExtra("LIVE800_SKUID", 0);
        orderId = getIntent().getStringExtra("LIVE800_ORDER_ID");
        // Zero or negative, including the -1 default, uses the caller's LIVE800_URL as is. A
        // positive flag builds the address from the current user and goods/order data.
        if (positionFlag <= 0) {
            url = getIntent().getStringExtra("LIVE800_URL");
            enterUrl = getIntent().getStringExtra("LIVE800_ENTERURL");
        } else {
            // 拼接http请求字符串
            url = M6go.apiRootUrl + buildLive800Url();
        }
        LogUtil.trace("Live800Activity", "url======" + url);
        initTitleBar(); // 初始化标题栏
        initViews(); // 初始化控件
        initListeners(); // 初始化监听器
        initWebView();
    }

    private void initWebView() {
        //WebView的基本配置
        WebSettings webSettings = webView.getSettings();
        //WebView的：客户端事件+进度条回调
        webView.setWebChromeClient(new Live800ChromeClient(this));
        webView.setWebViewClient(new Live800WebViewClient(this));

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        // Settings and clients are applied before this load, so they affect the first page.
        webView.loadUrl(url);
    }

    @Override
    public void initTitleBar() {
        setTitleBar("", new Live800TitleBackListener(this));
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    /**
     * 相应返回键，向前追溯可能访问过的页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {  //表示按返回键 时的操作
                        webView.goBack();   //后退
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no pending callback, are ignored.
        if (requestCode == 1 && null != filePathCallback) {
            // Cancellation or a missing intent yields null, which still has to be delivered so the
            // page's chooser request completes.
            Uri result = (null == data || resultCode != RESULT_OK)
                    ? null
                    : data.getData();

            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    private String buildLive800Url() {
        // Gives, for example,
        // "/home/SetLive800Url.do?MobileSN=…&AppType=2&AppUserId=42&AppAuth=abc&AppVersion=1.0&ChannelCode=…&PositionFlag=3&OrderId=&GoodsId=7&SkuId=9".
        // As side effects it stores the preference values in loginUserId and loginAuth and
        // replaces a null orderId with "".
        return new StringBuilder()
                .append("/home/SetLive800Url.do")
                .append("?").append("MobileSN=").append(M6go.deviceId)
                .append("&").append("AppType=").append(2)
                .append("&").append("AppUserId=").append(loginUserId = PreferencesUtil.getPreferences("userid", ""))
                .append("&").append("AppAuth=").append(loginAuth = PreferencesUtil.getPreferences("auth", ""))
                .append("&").append("AppVersion=").append(M6go.appVersionName)
                .append("&").append("ChannelCode=").append(M6go.channelName)
                .append("&").append("PositionFlag=").append(positionFlag)
                .append("&").append("OrderId=").append(orderId = orderId == null ? "" : orderId)
                .append("&").append("GoodsId=").append(goodsId)
                .append("&").append("SkuId=").append(skuId).toString();
    }
}
