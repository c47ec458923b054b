/*
 * After capture, clears the preview flag, asks the activity to save a cropped JPEG, and dismisses
 * the loading indicator. On failure it shows a toast, restarts the preview and stays on the camera
 * page. On success it stores the path in preferences. If started for a result, it returns the path
 * as that result; otherwise it opens the profile page or the merge page with the path. Either way
 * the camera page then finishes.
 */
package com.fenrenix.m6go.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.Toast;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.ui.activity.ChangePersonInfoActivity;
import com.fenrenix.m6go.ui.activity.MergePictureActivity;
import com.fenrenix.m6go.ui.util.LogUtil;

import java.io.IOException;

/**
 * 拍照完成：裁成方图保存，记为最近一张；为结果打开时带 filePath 返回，否则按 pageAction 去改头像或拼图，相机页随之关闭
 */
class PictureTakenCallback implements Camera.PictureCallback {
    private final CameraActivity activity;

    PictureTakenCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The camera stops its preview after taking a picture, so the flag is cleared before any
        // touch can try to focus.
        activity.previewing = false;
        String path = null;
        try {
            path = activity.saveCroppedJpeg(data);
        } catch (IOException e) {
            LogUtil.logError("CameraActivity-------saveCroppedJpeg()" + e.getMessage());
        }
        activity.dismissLoading();
        // A null path covers both an IOException and saveCroppedJpeg returning null.
        if (path == null) {
            Toast.makeText(activity, "拍照失败，请重试！", Toast.LENGTH_LONG).show();
            camera.startPreview();
            activity.previewing = true;
            return;
        }
        PreferencesUtil.putPreferences("filePath", path);
        if (activity.getCallingActivity() != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("filePath", path));
            activity.finish();
            return;
        }
        Intent intent = new Intent(activity, "to_person_update_activity".equals(activity.pageAction)
                ? ChangePersonInfoActivity.class : MergePictureActivity.class);
        intent.putExtra("filePath", path);
        activity.startActivity(intent);
        activity.finish();
    }
}
