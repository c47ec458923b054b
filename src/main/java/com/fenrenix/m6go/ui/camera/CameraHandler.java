/*
 * Handles OPEN_CAMERA messages. It releases any open camera, opens the one selected by cameraId,
 * and attaches it to the SurfaceHolder carried in msg.obj. It then configures the camera and
 * schedules autofocus.
 */
package com.fenrenix.m6go.ui.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.fenrenix.m6go.ui.util.LogUtil;

/**
 * 在 msg.obj 的预览面上打开当前摄像头并开始预览
 */
class CameraHandler extends Handler {
    static final int OPEN_CAMERA = 1;
    private final CameraActivity activity;

    CameraHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != OPEN_CAMERA) {
            return;
        }
        // The camera is released first, so a repeated open message does not fail because the
        // camera is still held.
        activity.releaseCamera();
        try {
            activity.camera = Camera.open(activity.cameraId);
            activity.camera.setPreviewDisplay((SurfaceHolder) msg.obj);
            activity.initCamera();
            activity.scheduleAutoFocus();
        } catch (Exception e) {
            LogUtil.logError("CameraActivity ------ openCamera() " + e.getMessage());
            activity.showToast("打开相机失败，请检查相机权限！", Toast.LENGTH_LONG);
        }
    }
}
