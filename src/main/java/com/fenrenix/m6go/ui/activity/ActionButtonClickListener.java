/*
 * Holds the Html5Activity and finishes it on click, without stepping back through the page's web
 * history.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 网页标题栏关闭按钮：直接关闭网页
 */
class ActionButtonClickListener implements View.OnClickListener {
    private final Html5Activity activity;

    ActionButtonClickListener(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
