/*
 * A ViewPager whose touch and intercept handlers catch IllegalArgumentException from the base
 * class, print the stack trace, and report the event as not handled.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 兼容java.lang.IllegalArgumentException: Invalid pointerIndex
 *
 */
public class ViewPager4PointerIndexOut extends ViewPager {
    public ViewPager4PointerIndexOut(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager4PointerIndexOut(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {//java.lang.IllegalArgumentException: pointerIndex out of range
        boolean isTouch = false;
        try {
            // If super throws, isTouch stays false, so the pager does not consume this event.
            isTouch = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return isTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {//java.lang.IllegalArgumentException: Invalid pointerIndex
        boolean isIntercept = false;
        try {
            // If super throws, false is returned, so the pager does not intercept and the event
            // goes on to its children.
            isIntercept = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return isIntercept;
    }

}
