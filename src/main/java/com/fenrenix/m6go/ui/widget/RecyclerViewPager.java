/*
 * Pages through an adapter wrapped in PagerWrapperAdapter, and the PagerSnapHelper attached at
 * construction does the snapping. currentPosition records the last settled page: scrollToPosition
 * sets it directly, and each return to idle compares the snapped child's adapter position with it
 * before calling the listener.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.fenrenix.m6go.ui.adapter.PagerWrapperAdapter;

/**
 * RecyclerView that pages: each item is as wide as the view less its padding (PagerWrapperAdapter),
 * a fling or drag settles with one item centred, and a settled page change is reported to the
 * OnPageChangedListener.
 */
public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangedListener pageChangedListener;
    /**
     * Starts at 0, so a first settle on page 0 is not reported.
     */
    private int currentPosition;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        // getAdapter therefore returns the wrapper, not the adapter passed in.
        super.setAdapter(new PagerWrapperAdapter(this, adapter));
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        // Set before the jump, so the jump itself is never reported as a page change.
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // findSnapView gives the child nearest the snap point, or null when there are no
            // children.
            View snapView = snapHelper.findSnapView(getLayoutManager());
            int position = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
            if (position != NO_POSITION && position != currentPosition) {
                int old = currentPosition;
                currentPosition = position;
                if (pageChangedListener != null) {
                    pageChangedListener.onPageChanged(old, position);
                }
            }
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }
}
