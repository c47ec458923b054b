/*
 * The avatar dialog's take-photo option: it closes the dialog and opens the camera with action
 * to_person_update_activity under request code 20. The result comes back to the person-info
 * activity's onActivityResult.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenrenix.m6go.ui.camera.CameraActivity;

/**
 * 头像：拍照（请求码20，返回filePath）
 */
class TakePhotoListener implements View.OnClickListener {
    private final ChangePersonInfoActivity activity;
    private final Dialog dialog;

    TakePhotoListener(ChangePersonInfoActivity activity, Dialog dialog) {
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
