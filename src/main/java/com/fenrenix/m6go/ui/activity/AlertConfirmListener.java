/*
 * Confirm handler that dismisses the dialog first and then finishes M6ArticleActivity.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.DialogInterface;

/**
 * 文章已不存在的提示：确定后关闭文章页
 */
class AlertConfirmListener implements DialogInterface.OnClickListener {
    private final M6ArticleActivity activity;

    AlertConfirmListener(M6ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's window is closed before the activity under it is finished.
        dialog.dismiss();
        activity.finish();
    }
}
