package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager that does not follow swipes; its pages change only through setCurrentItem.
 */
public class ViewPagerNoScroll extends NonSwipeableViewPager {

    public ViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPagingEnabled(false);
    }
}
