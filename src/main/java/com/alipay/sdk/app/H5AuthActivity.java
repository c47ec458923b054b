/*
 * Shows the page named by the "url" extra in a full-screen WebView and reports the outcome through
 * static fields when the screen closes. onCreate closes the activity at once if there are no
 * extras, if reading them throws, or if j.a rejects the url. Otherwise it builds a vertical layout
 * holding the WebView, sets up the WebView and loads the url. A back press either finishes with a
 * result stored in o.a or is ignored. finish() wakes a thread waiting on the lock a_2.a before
 * closing. Static helpers taking the activity set the finishing flag and create, start or stop
 * authTask.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alipay.sdk.h.j;

import java.lang.reflect.Method;

/**
 * 用于H5授权登录
 */
public class H5AuthActivity extends Activity
{

    /**
     * Set only once onCreate passes the url check; onDestroy nulls it again after destroying it.
     */
    private WebView webView;

    /**
     * Created lazily by access$1300 and dropped by access$1600, or when its b() throws.
     */
    com.alipay.sdk.i.a_2 authTask;

    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    Handler handler;

    boolean          authDone;

    /**
     * Set to true only by access$1000; onBackPressed reads it to decide whether a back press with
     * history closes the screen.
     */
    boolean          finishing;

    /**
     * Sets the finishing flag and always returns true.
     */
    static boolean access$1000(H5AuthActivity activity)
    {
        activity.finishing = true;
        return true;
    }

    static void access$1300(H5AuthActivity activity)
    {
        if (activity.authTask == null)
        {
            // A new instance is built only when none is held, so repeated calls reuse the same
            // one.
            activity.authTask = new com.alipay.sdk.i.a_2(activity);
        }
        try
        {
            activity.authTask.b();
        }
        catch (Exception e)
        {
            // Dropping the instance after a failure makes the next call build a fresh one.
            activity.authTask = null;
        }
    }

    static void access$1600(H5AuthActivity activity)
    {
        // c() runs only when a() reports true, but the reference is cleared in either case.
        if (activity.authTask != null && activity.authTask.a())
        {
            activity.authTask.c();
        }
        activity.authTask = null;
    }

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        String url;
        try
        {
            Bundle extras = getIntent().getExtras();
            if (extras == null)
            {
                finish();
                return;
            }

            url = extras.getString("url");
        }
        catch (Exception e)
        {
            finish();
            return;
        }

        if (!j.a(url))
        {
            finish();
            return;
        }

        // Android requires window features to be requested before any content is set, so this
        // comes before setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        handler = new Handler(this.getMainLooper());

        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                                         LinearLayout.LayoutParams.FILL_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(linearLayout, params);

        this.webView = new WebView(getApplicationContext());
        // Weight 1 together with FILL_PARENT makes the WebView take all the vertical space of the
        // layout.
        params.weight = 1;
        webView.setVisibility(View.VISIBLE);
        linearLayout.addView(webView, params);
        WebSettings webSettings = webView.getSettings();
        // Keeps the default user agent and appends the text returned by j.c.
        webSettings.setUserAgentString(webSettings.getUserAgentString()
                                       + j.c(getApplicationContext()));
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // support multi window.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        // 不保存密码
        webSettings.setSavePassword(false);
        // 允许js弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size to 8 above the WebView default.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);

        // The client and download listener are installed before loadUrl, so the first load already
        // goes through them.
        webView.setWebViewClient(new b_2(this, (byte) 0));
        webView.setDownloadListener(new d(this));
        webView.loadUrl(url);

        // setDomStorageEnabled is found by reflection; any failure is ignored and the page still
        // loads without it.
        if (Build.VERSION.SDK_INT >= 7)
        {
            try
            {
                Method m = webView.getSettings()
                                  .getClass()
                                  .getMethod("setDomStorageEnabled",
                                             new Class[] { Boolean.TYPE });
                if (m != null)
                {
                    m.invoke(webView.getSettings(), true);
                }
            }
            catch (Exception e)
            {
            }
        }

        // Looked up by reflection so that a missing method throws into the empty catch instead of
        // stopping onCreate.
        try
        {
            Method m = webView.getClass()
                              .getMethod("removeJavascriptInterface",
                                         new Class[] { String.class });
            if (m != null)
            {
                m.invoke(webView, "searchBoxJavaBridge_");
                m.invoke(webView, "accessibility");
                m.invoke(webView, "accessibilityTraversal");
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onBackPressed()
    {
        // With back history and finishing still false, the press does nothing: the page does not
        // go back and the screen stays open.
        if (this.webView.canGoBack())
        {
            if (finishing)
            {
                // The result is rebuilt from the NETWORK_ERROR entry of p, and its g and h fields
                // go into o.a.
                p status = p.a(p.NETWORK_ERROR.g);
                o.a = o.a(status.g, status.h, "");
                finish();
            }
        }
        else
        {
            // Without history, o.a is set from o.a() before closing.
            o.a = o.a();
            finish();
        }
    }

    @Override
    public void finish()
    {
        Object object = a_2.a;
        // notify() needs the monitor of the lock object, hence the synchronized block; any
        // exception is swallowed so super.finish() always runs.
        synchronized (object)
        {
            try
            {
                object.notify();
            }
            catch (Exception ex)
            {
            }
        }

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (this.webView != null)
        {
            // Child views are removed before destroy(), and a Throwable from destroy() is ignored
            // so cleanup always completes.
            this.webView.removeAllViews();
            try
            {
                this.webView.destroy();
            }
            catch (Throwable ignored)
            {
            }
            webView = null;

            this.webView = null;
        }

    }

    /**
     * Built when the activity is constructed and holds a reference to it.
     */
    Runnable timeoutRunnable = new e(this);

}
