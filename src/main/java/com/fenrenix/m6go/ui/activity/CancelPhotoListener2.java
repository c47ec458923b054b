/*
 * Only the dialog is kept. Cancel closes the add-picture chooser on the publish page, and no image
 * is added.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 加图弹窗：取消
 */
class CancelPhotoListener2 implements View.OnClickListener {
    private final Dialog dialog;

    CancelPhotoListener2(PublishArticalActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
