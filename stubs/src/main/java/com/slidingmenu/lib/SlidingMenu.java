// Stand-in for SlidingMenu: a layout whose first child is the menu (laid at the right edge, e.g.
// layout_gravity="right") and whose second child is the content above it. Opening slides the
// content left by the menu's width; with sliding enabled the content can be dragged.
package com.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private final int touchSlop;
    private boolean menuShowing, slidingEnabled = true, dragging;
    private int offset;
    private float downX;
    private int downOffset;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private CustomViewAbove.OnAboveViewScrollListener scrollListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) getChildAt(0).setVisibility(INVISIBLE);
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setOnAboveViewScrollListener(CustomViewAbove.OnAboveViewScrollListener listener) {
        scrollListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        settle(true);
    }

    public void showContent() {
        settle(false);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void scrollAbove(int x) {
        if (getChildCount() < 2 || x == offset) return;
        offset = x;
        getChildAt(0).setVisibility(x == 0 ? INVISIBLE : VISIBLE);
        getChildAt(1).setTranslationX(-x);
        if (scrollListener != null) scrollListener.onAboveViewScroll(x);
    }

    /**
     * Jumps straight to the end offset and fires the listener at once, whereas the library's
     * showMenu and showContent scroll there smoothly.
     */
    private void settle(boolean open) {
        scrollAbove(open ? menuWidth() : 0);
        if (open == menuShowing) return;
        menuShowing = open;
        if (open && openedListener != null) openedListener.onOpened();
        if (!open && closedListener != null) closedListener.onClosed();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downOffset = offset;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = downOffset - (int) (ev.getX() - downX);
                scrollAbove(Math.max(0, Math.min(menuWidth(), x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle(offset > menuWidth() / 2);
                return true;
        }
        return false;
    }
}
