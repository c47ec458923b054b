/*
 * Click handler for the cancel-publish confirmation; it only calls finish on the publish activity,
 * and no draft is kept.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 确认取消发布：关闭发布页
 */
class CancelDialogCallback implements View.OnClickListener {
    private final PublishArticalActivity activity;

    CancelDialogCallback(PublishArticalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
