/*
 * Dismisses the avatar dialog first, then opens the system picker on external image storage with
 * request code 21.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 头像弹窗：从相册选，回到 onActivityResult 的 21 去裁剪
 */
class PickAlbumListener implements View.OnClickListener {
    private final M6GuideAddUserInfoActivity1 activity;
    private final Dialog dialog;

    PickAlbumListener(M6GuideAddUserInfoActivity1 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 21);
    }
}
