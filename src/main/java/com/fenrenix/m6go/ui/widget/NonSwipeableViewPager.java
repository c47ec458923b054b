/*
 * ViewPager whose swiping can be turned off: while pagingEnabled is false, both touch handlers
 * return false, so drags neither scroll the pager nor are intercepted. When it is enabled, they
 * defer to ViewPager, and an IllegalArgumentException from it is printed and treated as an
 * unhandled event.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeableViewPager extends ViewPager {
	private boolean pagingEnabled = true;

	public NonSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(pagingEnabled){
			try{
				return super.onTouchEvent(event);
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			}

		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(pagingEnabled){
			try{
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			}

		}
		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
