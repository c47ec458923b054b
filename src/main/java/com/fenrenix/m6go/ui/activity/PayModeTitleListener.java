/*
 * Closes the pay-mode screen; row taps only changed in-memory flags, so the stored mode stays as
 * it was.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 标题栏返回：不保存
 */
class PayModeTitleListener implements View.OnClickListener {
    private final PayModeActivity activity;

    PayModeTitleListener(PayModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
