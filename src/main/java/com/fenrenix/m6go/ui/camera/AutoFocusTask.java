/*
 * Runnable that requests one autofocus pass on the activity's camera, only while a camera exists
 * and preview is running. It logs any exception instead of letting it propagate.
 */
package com.fenrenix.m6go.ui.camera;

import com.fenrenix.m6go.ui.util.LogUtil;

/**
 * 后台线程里让摄像头对焦一次
 */
class AutoFocusTask implements Runnable {
    private final CameraActivity activity;

    AutoFocusTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.camera != null && activity.previewing) {
                activity.camera.autoFocus(null);
            }
        } catch (Exception e) {
            LogUtil.logError("CameraActivity ------ autoFocus() " + e.getMessage());
        }
    }
}
