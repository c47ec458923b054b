package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading indicator shown while a block of the page waits for data.
 */
public class ProgressLogoView extends ProgressBar {

    public ProgressLogoView(Context context) {
        super(context);
    }

    public ProgressLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }
}
