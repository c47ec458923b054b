/*
 * Ties the camera to the preview surface's lifetime: it posts OPEN_CAMERA messages to the
 * activity's handler and releases the camera when the surface is destroyed.
 */
package com.fenrenix.m6go.ui.camera;

import android.view.SurfaceHolder;

/**
 * 预览面建好后打开摄像头，销毁时释放
 */
class SurfaceCallbackImpl implements SurfaceHolder.Callback {
    private final CameraActivity activity;

    SurfaceCallbackImpl(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.handler.obtainMessage(CameraHandler.OPEN_CAMERA, holder).sendToTarget();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Re-sends the open message only when no camera is open and none is queued, so a size
        // change does not reopen a working camera.
        if (activity.camera == null && !activity.handler.hasMessages(CameraHandler.OPEN_CAMERA)) {
            activity.handler.obtainMessage(CameraHandler.OPEN_CAMERA, holder).sendToTarget();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Drops any still-queued open message so it cannot run against a destroyed surface.
        activity.handler.removeMessages(CameraHandler.OPEN_CAMERA);
        activity.previewing = false;
        activity.releaseCamera();
    }
}
