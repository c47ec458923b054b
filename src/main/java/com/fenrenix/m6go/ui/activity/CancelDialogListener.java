/*
 * Only the dialog is kept. Tapping cancel closes the avatar dialog and changes nothing else.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 头像弹窗：取消
 */
class CancelDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    CancelDialogListener(M6GuideAddUserInfoActivity1 activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
