/*
 * Runnable that hides the activity's focus view by setting it to GONE.
 */
package com.fenrenix.m6go.ui.camera;

import android.view.View;

/**
 * 对焦框动画结束后隐藏
 */
class HideFocusRunnable implements Runnable {
    private final CameraActivity activity;

    HideFocusRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.focusView.setVisibility(View.GONE);
    }
}
