package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one view at a time; setView replaces the one shown.
 */
public class M6SimpleViewSwitcher extends FrameLayout {

    public M6SimpleViewSwitcher(Context context) {
        super(context);
    }

    public void setView(View view) {
        removeAllViews();
        addView(view);
    }
}
