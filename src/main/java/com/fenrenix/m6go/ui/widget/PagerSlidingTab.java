/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's page titles and draws a red
 * line under the current tab. setViewPager builds the tabs and registers a listener on the pager
 * that keeps currentPosition and currentOffset up to date, scrolls the row and passes every event
 * on to the delegate. onDraw reads those two fields to place the line between the current tab and
 * the next one.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling row of tabs, one per page title of a ViewPager's adapter, with a line under the
 * current tab that follows the pager. A tap on a tab turns to its page; the pager's page events
 * are passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTab extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFFE42F2F;
    private static final int NORMAL_COLOR = 0xFF333333;

    private final LinearLayout tabsLayout;
    private final Paint indicatorPaint = new Paint();
    /**
     * Two density-independent pixels: 6 px at a density of 3.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Written by the pager listener and read by onDraw; currentOffset runs from 0 to 1 between
     * currentPosition and the next page.
     */
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With fillViewport the tabs' weight of 1 stretches them across the width when they are
        // narrower than the screen.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; the line is drawn there.
        setWillNotDraw(false);
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(SELECTED_COLOR);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        tabsLayout.removeAllViews();
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        // The pager must already have its adapter; any earlier tabs are removed first.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Each tab wraps its text and then takes an equal share of any space left over.
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        currentPosition = pager.getCurrentItem();
        updateTabColors();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                View tab = tabsLayout.getChildAt(position);
                if (tab != null) {
                    // Keeps the current tab in view while the row is wider than the screen.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
                }
                // Redraws the line at its new offset.
                invalidate();
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Colors change only once a page is selected, not while swiping.
                updateTabColors();
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private void updateTabColors() {
        // Reads the pager's current item directly rather than currentPosition.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before any tabs exist.
        View tab = tabsLayout.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsLayout.getChildAt(currentPosition + 1);
        // Between two pages the line slides and stretches from one tab to the next.
        if (next != null && currentOffset > 0) {
            // With the tab at 0 to 200, the next one at 200 to 360 and an offset of 0.25, the line
            // runs from 50 to 240.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // The line lies along the bottom edge of the view.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
