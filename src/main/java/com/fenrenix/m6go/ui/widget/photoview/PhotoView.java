/*
 * Draws a drawable through three matrices: baseMatrix fits it centred in the view, suppMatrix
 * holds the user's zoom and pan on top of that, and drawMatrix, their product, is what is drawn.
 * Every touch goes to both the tap detector and ScaleDragDetector, which calls back onDrag,
 * onScale and onFling. Each change passes through checkAndApply, which keeps the photo in bounds
 * and refreshes displayRect. A fling runs on a Scroller that computeScroll advances frame by
 * frame.
 */
package com.fenrenix.m6go.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Scroller;

import com.fenrenix.m6go.ui.widget.photoview.gestures.GestureDetector;
import com.fenrenix.m6go.ui.widget.photoview.gestures.OnGestureListener;
import com.fenrenix.m6go.ui.widget.photoview.gestures.ScaleDragDetector;

/**
 * ImageView for looking at a photo: it fits the photo in the view, zooms up to 3x with two
 * fingers or a double tap, pans and flings a zoomed photo, and passes a single tap to its
 * OnClickListener. A drag at the photo's edge is left to the pager around it.
 */
public class PhotoView extends ImageView implements OnGestureListener {
    /**
     * Scale is measured against the fitted size: 1 is fitted, 3 is three times that.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Reused buffer for reading suppMatrix's values.
     */
    private final float[] values = new float[9];
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private final Scroller scroller;
    /**
     * Scroller position at the last frame, used to translate by the change per frame.
     */
    private int lastFlingX, lastFlingY;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix takes effect only with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scroller = new Scroller(context);
        scaleDragDetector = new ScaleDragDetector(context);
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles zoom around the tap point. From 1x the factor is 2, giving 2x; from 2.5x
                // it is 0.4, back to 1x.
                float scale = getScale() < 2f ? 2f / getScale() : 1f / getScale();
                suppMatrix.postScale(scale, scale, e.getX(), e.getY());
                checkAndApply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable is fitted afresh and any zoom is dropped.
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** Fits the photo centred in the view and forgets any zoom. */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        // Before the first layout the width is 0, and the fit then happens in onSizeChanged.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        // E.g. a 1000x500 photo in a 500x500 view is scaled by 0.5 to 500x250 and moved down 125
        // px.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        checkAndApply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the photo on screen (centred where it is smaller than the view) and shows it. */
    private void checkAndApply() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        // The first pass finds where the photo lies, then shifts it back in bounds on each axis.
        // The second pass recomputes displayRect, which onDrag and onFling read.
        suppMatrix.postTranslate(correction(displayRect.left, displayRect.right, getWidth()),
                correction(displayRect.top, displayRect.bottom, getHeight()));
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        // Returns the shift for one axis. In a view 500 px wide, a photo at 0..300 moves 100 to
        // centre, one at 50..1050 moves -50, one at -700..300 moves 200, and one at -100..900
        // stays.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        checkAndApply();
        // After clamping, the photo is at its edge when it is no wider than the view or the drag
        // pushes against a border it already touches. Then the parent may take the touch, e.g. to
        // turn a pager page.
        boolean atEdge = displayRect.width() <= getWidth() || (dx > 0 && displayRect.left >= 0)
                || (dx < 0 && displayRect.right <= getWidth());
        getParent().requestDisallowInterceptTouchEvent(!atEdge);
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Scroller coordinates are how far the view's left and top lie inside the photo, from 0 up
        // to the overflow; e.g. a photo 1500 px wide in a 500 px view flings between 0 and 1000.
        lastFlingX = Math.round(-displayRect.left);
        lastFlingY = Math.round(-displayRect.top);
        scroller.fling(lastFlingX, lastFlingY, Math.round(velocityX), Math.round(velocityY),
                0, Math.max(0, Math.round(displayRect.width() - getWidth())),
                0, Math.max(0, Math.round(displayRect.height() - getHeight())));
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // A growing scroll offset moves the photo left or up by the same amount, and
            // checkAndApply stops it at the edges.
            suppMatrix.postTranslate(lastFlingX - scroller.getCurrX(), lastFlingY - scroller.getCurrY());
            lastFlingX = scroller.getCurrX();
            lastFlingY = scroller.getCurrY();
            checkAndApply();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Clamps the total scale to 1..3 and turns it back into a step. At 2.5x, a factor of 1.5
        // aims at 3.75, is held to 3, and posts 1.2.
        float scale = Math.max(1f, Math.min(getScale() * scaleFactor, MAX_SCALE)) / getScale();
        suppMatrix.postScale(scale, scale, focusX, focusY);
        checkAndApply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling and keeps the parent from intercepting until onDrag
            // decides.
            scroller.forceFinished(true);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        tapDetector.onTouchEvent(event);
        scaleDragDetector.onTouchEvent(event);
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }
}
