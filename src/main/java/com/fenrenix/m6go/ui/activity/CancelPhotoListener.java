/*
 * Only the dialog is kept. Cancel closes the avatar photo chooser and leaves the profile as it
 * was.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 头像选择框：取消
 */
class CancelPhotoListener implements View.OnClickListener {
    private final Dialog dialog;

    CancelPhotoListener(ChangePersonInfoActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
