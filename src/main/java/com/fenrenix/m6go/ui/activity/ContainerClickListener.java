/*
 * Tap handler for Html5Activity's failure overlay. It hides the tapped view and then reloads the
 * page in that activity's webView.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 加载失败提示层：点击后隐藏并重新加载
 */
class ContainerClickListener implements View.OnClickListener {
    private final Html5Activity activity;

    ContainerClickListener(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        activity.webView.reload();
    }
}
