/*
 * Tracks the gesture in activity.touchMode: 1 after one finger goes down, 2 once a second finger
 * joins, and 0 after lifting. In mode 2, each pinch change of more than 10 pixels zooms one step
 * in or out. A lift in mode 1 while previewing focuses at the touch point.
 */
package com.fenrenix.m6go.ui.camera;

import android.view.MotionEvent;
import android.view.View;

/**
 * 预览面触摸：记下触点（点击时放对焦框），单指抬起时按触点对焦，两指捏合缩放
 */
class PreviewTouchListener implements View.OnTouchListener {
    private final CameraActivity activity;

    PreviewTouchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchMode = 1;
                activity.touchX = event.getX();
                activity.touchY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activity.touchMode = 2;
                activity.fingerDistance = activity.fingerSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activity.touchMode == 2 && event.getPointerCount() > 1) {
                    float distance = activity.fingerSpacing(event);
                    // The threshold keeps finger jitter from zooming; for example, a spacing
                    // change from 200 to 215 zooms in once and makes 215 the new baseline.
                    if (Math.abs(distance - activity.fingerDistance) > 10) {
                        activity.adjustZoom(distance > activity.fingerDistance ? 1 : -1);
                        activity.fingerDistance = distance;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activity.touchMode == 1 && activity.previewing) {
                    activity.focusOnTouch(event);
                }
                activity.touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                activity.touchMode = 0;
                break;
        }
        // Returning false leaves the event to other handlers on the view.
        return false;
    }
}
