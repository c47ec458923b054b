package com.fenrenix.m6go.ui.widget;

import android.view.View;

/**
 * The clickable span of the goods message text; it behaves as ClickSpan.
 */
public class ClickableSpanCompat extends ClickSpan {

    public ClickableSpanCompat(View.OnClickListener listener) {
        super(listener);
    }
}
