/*
 * The publish page's add-picture camera option: it closes the dialog and opens the camera with
 * action to_camera through startActivity. No request code is used, so no result comes back through
 * onActivityResult.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenrenix.m6go.ui.camera.CameraActivity;

/**
 * 加图弹窗：拍照，拼图后回到发布页
 */
class TakePhotoListener2 implements View.OnClickListener {
    private final PublishArticalActivity activity;
    private final Dialog dialog;

    TakePhotoListener2(PublishArticalActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("camera_page_action", "to_camera");
        activity.startActivity(intent);
    }
}
