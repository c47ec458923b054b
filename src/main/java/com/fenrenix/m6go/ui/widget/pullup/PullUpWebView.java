package com.fenrenix.m6go.ui.widget.pullup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The goods detail page inside a PullUpScrollView: it scrolls its own content while it can, and
 * hands a drag back to the scroll view once its content is at the top or the bottom.
 */
public class PullUpWebView extends WebView {
    private float lastY;

    public PullUpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A finger moving down scrolls the content towards its top (direction -1).
            int direction = event.getY() > lastY ? -1 : 1;
            getParent().requestDisallowInterceptTouchEvent(canScrollVertically(direction));
            lastY = event.getY();
        }
        return super.onTouchEvent(event);
    }
}
