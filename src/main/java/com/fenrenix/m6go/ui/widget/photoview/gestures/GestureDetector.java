package com.fenrenix.m6go.ui.widget.photoview.gestures;

import android.view.MotionEvent;

/**
 * Represents class responsible to capture and handle touches. Passes data to
 * listener.
 */
public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public void setOnGestureListener(OnGestureListener listener);

    public boolean isScaling();

}
