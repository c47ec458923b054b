package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the home tabs that tells the WebViewPager around it whether its page can still
 * scroll sideways, so a wide page scrolls before the pager turns.
 */
public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** direction &lt; 0: towards the left edge of the page; otherwise towards the right. */
    public boolean canScrollHor(int direction) {
        int offset = computeHorizontalScrollOffset();
        int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) {
            return false;
        }
        return direction < 0 ? offset > 0 : offset < range - 1;
    }
}
