package com.fenrenix.m6go.ui.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 滚轮选择控件: a vertical wheel of text items, VISIBLE_ITEMS high, with the current item in the
 * middle. It follows drags and flings and settles on the nearest item; each change of the current
 * item is reported to the changing listeners.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int currentItem;
    // Visual shift of the items in px while dragging or settling; positive moves them down.
    private float offset;
    private float lastY;
    private int lastScrollerY;
    // true while the scroller runs a fling, false while it settles the items into place.
    private boolean flinging;
    private VelocityTracker velocityTracker;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(0xFFDDDDDD);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Selects index at once; animated, the items glide into place. */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (animated) {
            offset += (index - currentItem) * itemHeight();
            settle();
        } else {
            offset = 0;
        }
        changeItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeItem(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : textPaint.getTextSize() * 2;
    }

    /**
     * Moves the items by dy px. Following a finger or a fling (step true) the current item steps
     * on as they pass half an item; settling only moves them.
     */
    private void scrollItems(float dy, boolean step) {
        offset += dy;
        if (!step) {
            invalidate();
            return;
        }
        float h = itemHeight();
        int steps = Math.round(offset / h);
        int target = Math.max(0, Math.min(currentItem - steps, adapter.getItemsCount() - 1));
        offset -= (currentItem - target) * h;
        changeItem(target);
        // At either end the wheel stops half an item past the last item.
        offset = Math.max(-h / 2, Math.min(offset, h / 2));
        invalidate();
    }

    private void settle() {
        scroller.forceFinished(true);
        flinging = false;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, Math.round(-offset), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (adapter != null && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollerY, flinging);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                if (flinging) {
                    settle();
                } else {
                    offset = 0;
                }
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollItems(event.getY() - lastY, true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                flinging = true;
                scroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            float y = centerY + i * h + offset;
            // Items fade with their distance from the middle.
            float distance = Math.min(1f, Math.abs(y - centerY) / (centerY + 1));
            textPaint.setColor(index == adapter.getCurrentValueIndex() ? 0xFF3F51B5 : 0xFF333333);
            textPaint.setAlpha(Math.round(255 * (1f - 0.7f * distance)));
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y + baseline, textPaint);
        }
    }
}
