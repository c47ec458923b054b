/*
 * Dismisses the avatar dialog and opens CameraActivity with request code 20. The
 * camera_page_action extra is set to to_person_update_activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenrenix.m6go.ui.camera.CameraActivity;

/**
 * 头像弹窗：拍照，拍好的图片路径回到 onActivityResult 的 20
 */
class PickCameraListener implements View.OnClickListener {
    private final M6GuideAddUserInfoActivity1 activity;
    private final Dialog dialog;

    PickCameraListener(M6GuideAddUserInfoActivity1 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("camera_page_action", "to_person_update_activity");
        activity.startActivityForResult(intent, 20);
    }
}
