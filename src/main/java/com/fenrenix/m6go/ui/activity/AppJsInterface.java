/*
 * Bridge object exposed to page JavaScript in Html5Activity. WebView calls @JavascriptInterface
 * methods on a background thread, so openTarget and login move to the UI thread with runOnUiThread
 * before they touch the activity. share builds its Intent and starts ShareActivity from the
 * calling thread.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fenrenix.m6go.ui.util.ActivityRouter;

/**
 * 网页调用的App接口（js对象名MaiLeGouApp），在主线程执行
 */
class AppJsInterface {
    private final Html5Activity activity;

    AppJsInterface(Html5Activity activity) {
        this.activity = activity;
    }

    /** 按dataType/dataValue打开App页面 */
    @JavascriptInterface
    public void openTarget(final int dataType, final String dataValue) {
        // The same dataValue fills both value arguments of the router.
        activity.runOnUiThread(() -> ActivityRouter.openTarget(activity, dataType, dataValue, dataValue, 2, 2, "Html5Activity"));
    }

    /** 网页要求登录：记下由网页发起，登录后重新加载带认证参数的页面 */
    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(() -> {
            // The flag is set before LoginActivity starts, so on return the activity can tell that
            // the web page asked for the login.
            activity.markHtml5LoginFlag();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra(LoginActivity.FROM, "Html5Activity");
            activity.startActivity(intent);
        });
    }

    /** 分享网页，结果由MaiLeGouShareReslutJs回传页面 */
    @JavascriptInterface
    public void share(String title, String content, String link, String imageUrl) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("openType", "fromHtml5");
        // A null or empty title falls back to the activity's defaultTitle, and content fills all
        // three share texts.
        intent.putExtra("qqHtml5Title", TextUtils.isEmpty(title) ? activity.defaultTitle : title);
        intent.putExtra("mWiXinShareFont", content);
        intent.putExtra("mPengYouQuanShareFont", content);
        intent.putExtra("mWeiBoShareFont", content);
        intent.putExtra("mShareLink", link);
        intent.putExtra("mShareImgUrl", imageUrl);
        activity.startActivity(intent);
    }
}
