/*
 * Click handler that ends the publish screen by calling finish on the activity it holds; nothing
 * is saved first.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 返回键确认取消发布：关闭发布页
 */
class BackPressCancelCallback implements View.OnClickListener {
    private final PublishArticalActivity activity;

    BackPressCancelCallback(PublishArticalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
