/*
 * Sends the title-bar back tap to the activity's toPersonalCenter.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回：去个人中心
 */
class PaySucceededTitleListener implements View.OnClickListener {
    private final PaySucceededActivity activity;

    PaySucceededTitleListener(PaySucceededActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toPersonalCenter();
    }
}
