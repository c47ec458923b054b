/*
 * Handles keys on the splash screen's download dialog: the back key cancels any running download,
 * closes the dialog and finishes the activity, so a forced update cannot be skipped.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 下载框：返回键停止下载并退出应用（强制更新）
 */
class SplashDownloadKeyListener implements DialogInterface.OnKeyListener {
    private final SplashActivity activity;

    SplashDownloadKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Only key-up acts, but both down and up return true, so one press exits once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (activity.downloadTask != null) {
                activity.downloadTask.cancel();
            }
            activity.downloadDialog.dismiss();
            activity.finish();
        }
        return true;
    }
}
