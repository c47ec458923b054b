package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section at the top pinned above the rows. The adapter
 * (a PinnedHeaderCallback) names the state for the first visible row and fills the header; its
 * scroll listener calls updatePinnedHeader with the first visible position.
 */
public class PinnedHeaderListView extends ListView {
    // States: 0 no header, 1 header at the top, 2 the section ends on this row and the next one
    // pushes the header up.
    private static final int PINNED_HEADER_GONE = 0;
    private static final int PINNED_HEADER_PUSHED_UP = 2;

    private PinnedHeaderCallback callback;
    private View headerView;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // Fading edges would draw over the pinned header.
        setFadingEdgeLength(0);
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        callback = adapter instanceof PinnedHeaderCallback ? (PinnedHeaderCallback) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    public void updatePinnedHeader(int position) {
        if (headerView == null || callback == null) {
            return;
        }
        int state = callback.getPinnedHeaderState(position);
        int top = 0;
        if (state == PINNED_HEADER_PUSHED_UP) {
            // The header moves up with the bottom of the section's last row.
            View firstView = getChildAt(0);
            int height = headerView.getHeight();
            if (firstView != null && firstView.getBottom() < height) {
                top = firstView.getBottom() - height;
            }
        }
        headerVisible = state != PINNED_HEADER_GONE;
        if (headerVisible) {
            callback.configurePinnedHeader(headerView, position, 255);
            if (headerView.getTop() != top) {
                headerView.layout(0, top, headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    public interface PinnedHeaderCallback {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }
}
