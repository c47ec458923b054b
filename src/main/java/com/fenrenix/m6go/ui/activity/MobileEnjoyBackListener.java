/*
 * Closes MobileEnjoyActivity when the title bar's back button is tapped.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回
 */
class MobileEnjoyBackListener implements View.OnClickListener {
    private final MobileEnjoyActivity activity;

    MobileEnjoyBackListener(MobileEnjoyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
