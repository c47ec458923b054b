/*
 * First option of the publish dialog: it closes the dialog, then opens CameraActivity with
 * camera_page_action set to to_camera.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenrenix.m6go.ui.camera.CameraActivity;

/**
 * 发布弹窗：拍照
 */
class FirstOptionListener implements View.OnClickListener {
    private final M6CommunityActivity activity;
    private final Dialog dialog;

    FirstOptionListener(M6CommunityActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is no longer showing when the user comes back.
        dialog.dismiss();
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("camera_page_action", "to_camera");
        activity.startActivity(intent);
    }
}
