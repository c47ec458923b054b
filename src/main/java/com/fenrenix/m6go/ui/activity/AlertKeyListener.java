/*
 * Makes the back key on the article alert close both the dialog and the article page.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 提示框上按返回键同点确定
 */
class AlertKeyListener implements DialogInterface.OnKeyListener {
    private final M6ArticleActivity activity;

    AlertKeyListener(M6ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acts only on key up but consumes key down as well, so one press finishes the page once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
        }
        return true;
    }
}
