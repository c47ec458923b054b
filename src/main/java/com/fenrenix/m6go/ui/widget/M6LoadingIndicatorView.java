/*
 * Draws an animated loading indicator whose frame is computed from the uptime clock on each draw;
 * onDraw schedules the next frame for as long as the view is VISIBLE. setIndicatorId picks between
 * three dots that shrink and grow and a turning 270-degree arc, and setIndicatorColor sets the
 * paint both use.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * Animated loading indicator. Indicator id 0 draws three pulsing dots; any other id draws a
 * spinning arc.
 */
public class M6LoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int indicatorId;

    public M6LoadingIndicatorView(Context context) {
        super(context);
        paint.setColor(0xFFFFFFFF);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // One cycle takes 900 ms.
        float phase = (SystemClock.uptimeMillis() % 900) / 900f;
        if (indicatorId == 0) {
            // Three dots of diameter 2r fit side by side in 6r of width and in the full height.
            float r = Math.min(w / 6f, h / 2f);
            for (int i = 0; i < 3; i++) {
                // Each dot lags the one before it by a third of the cycle.
                float t = (phase + i / 3f) % 1f;
                // The scale runs from 1.0 at t = 0 down to 0.4 at t = 0.5 and back up to 1.0.
                float scale = 0.4f + 0.6f * Math.abs(1f - 2f * t);
                canvas.drawCircle(r + i * 2 * r, h / 2f, r * scale, paint);
            }
        } else {
            float stroke = Math.min(w, h) / 8f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // Insetting by the stroke width keeps the thick line inside the view.
            arcBounds.set(stroke, stroke, w - stroke, h - stroke);
            canvas.drawArc(arcBounds, phase * 360f, 270f, false, paint);
            // The dots draw with the same paint, so its style is reset to fill.
            paint.setStyle(Paint.Style.FILL);
        }
        if (getVisibility() == VISIBLE) {
            // The loop ends at the first draw made while the view is not VISIBLE.
            postInvalidateOnAnimation();
        }
    }
}
