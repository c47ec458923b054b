/*
 * Back button in the web page's title bar: it sends a synthetic back key-down to the activity's
 * onKeyDown, so it follows the same handling as the hardware back key.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 网页标题栏返回：同返回键（先在网页内后退）
 */
class TitleBackListener2 implements View.OnClickListener {
    private final Html5Activity activity;

    TitleBackListener2(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
