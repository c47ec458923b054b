package com.fenrenix.m6go.ui.widget.photoview.gestures;

/**
 * Simple listener to notify touch detection.
 * 
 */
public interface OnGestureListener {

    /**
     * Notify a drag event.
     * 
     * @param dx movement on the x axis.
     * @param dy movement on the y axis.
     */
    public void onDrag(float dx, float dy);

    /**
     * Notify a fling event.
     * 
     * @param startX
     * @param startY
     * @param velocityX
     * @param velocityY
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Notify a scale event.
     * 
     * @param scaleFactor
     * @param focusX x coord. of the focus.
     * @param focusY y coord. of the focus.
     */
    public void onScale(float scaleFactor, float focusX, float focusY);

}
