/*
 * Closes the more-menu dialog when cancel is tapped. It keeps only the dialog it was built with
 * and touches nothing else.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 更多菜单：取消
 */
class MoreDialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    MoreDialogCancelListener(M6ArticleActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
