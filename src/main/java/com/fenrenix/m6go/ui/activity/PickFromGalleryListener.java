/*
 * Dismisses the avatar dialog, then opens the system picker for images with request code 21.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 头像：从相册选取（请求码21，选中后裁剪）
 */
class PickFromGalleryListener implements View.OnClickListener {
    private final ChangePersonInfoActivity activity;
    private final Dialog dialog;

    PickFromGalleryListener(ChangePersonInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 21);
    }
}
