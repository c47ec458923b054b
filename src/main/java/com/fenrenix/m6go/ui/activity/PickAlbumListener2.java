/*
 * Dismisses the add-image dialog and starts the gallery picker with request code 191, which tells
 * its result apart from the activity's other requests.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 加图弹窗：从相册选，结果回到 onActivityResult 的 191
 */
class PickAlbumListener2 implements View.OnClickListener {
    private final PublishArticalActivity activity;
    private final Dialog dialog;

    PickAlbumListener2(PublishArticalActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 191);
    }
}
