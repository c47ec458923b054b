package com.fenrenix.m6go.ui.widget.pullup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the goods pages that reports its scroll position, e.g. to fade in the title bar.
 */
public class PullUpScrollView extends ScrollView {
    private OnScrollListener listener;

    public PullUpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        /** scrollY: how far the content is scrolled up, in px. */
        void onScroll(int scrollY);
    }
}
