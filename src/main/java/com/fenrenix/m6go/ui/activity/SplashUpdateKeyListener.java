/*
 * The back key on the forced-update dialog closes it and finishes the splash activity, so the app
 * cannot go on without updating.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 强制更新框：返回键退出应用
 */
class SplashUpdateKeyListener implements DialogInterface.OnKeyListener {
    private final SplashActivity activity;
    private final Dialog dialog;

    SplashUpdateKeyListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Only key-up exits, but true is returned for both events, so the dialog's own back
        // handling never runs.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
        }
        return true;
    }
}
