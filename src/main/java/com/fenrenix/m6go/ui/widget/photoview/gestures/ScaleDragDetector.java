/*
 * Feeds each event to a ScaleGestureDetector, then tracks the centre of the fingers still down. A
 * move becomes onDrag once its distance from the start reaches the touch slop, except while a
 * pinch runs. Velocity is recorded from down to up, and a fast enough release becomes onFling with
 * the velocity negated. The listener must be set before touches arrive, because the callbacks call
 * it without a check.
 */
package com.fenrenix.m6go.ui.widget.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touches into drag, fling and pinch-scale events for an OnGestureListener.
 */
public class ScaleDragDetector implements GestureDetector {
    private final ScaleGestureDetector scaleDetector;
    /**
     * Both thresholds come from ViewConfiguration, so they are in px for the device.
     */
    private final float touchSlop;
    private final float minimumVelocity;
    private OnGestureListener listener;
    private VelocityTracker velocityTracker;
    private float lastX, lastY;
    /**
     * Set once movement passes the slop and held until the next down.
     */
    private boolean dragging;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        // With several fingers down the drag follows their centre; a finger going up is left out.
        int up = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != up) {
                x += ev.getX(i);
                y += ev.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (!dragging) {
                    // E.g. with a slop of 8 px, moves of 3, 3 and 3 px reach 9 px from the start,
                    // so dragging begins and the first onDrag carries all 9.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                // No drag during a pinch, so the focus shift of scaling does not also pan.
                if (dragging && !isScaling()) {
                    listener.onDrag(dx, dy);
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // 1000 gives velocity in px per second, the unit of the minimum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                        // The velocity is negated for PhotoView's scroller, whose offset grows as
                        // the photo moves the other way.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // The tracker is recycled on both up and cancel, so each gesture gets its own.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Until the finger passes the touch slop, moves are measured from where it went down.
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || dragging) {
            // Any event other than a move, such as a finger going down or up, resets the reference
            // to the new centre, so the jump of the centre is not reported as a drag. E.g. fingers
            // at 100 and 300 centre on 200, and lifting the second moves the reference to 100 with
            // no drag.
            lastX = x;
            lastY = y;
        }
        return true;
    }
}
