/*
 * Closes the customer-service chat page when the title bar's back button is tapped.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 客服会话页标题栏：返回
 */
class Live800TitleBackListener implements View.OnClickListener {
    private final Live800Activity activity;

    Live800TitleBackListener(Live800Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
