package com.fenrenix.m6go.ui.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Reused result buffer: index 0 holds the last measured width and index 1 the height, both
     * including margins.
     */
    private int[] childSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int goodsCounts = getItemCount();//item数目
        int COUNT_OF_ROW = getSpanCount();//每行

        // Only positions where i % getSpanCount() is 0 add to the total, one item per row. For example, with
        // getItemCount() at 5 and getSpanCount() at 2, positions 0, 2 and 4 add, giving three rows. getSpanCount() must not be 0.
        for (int i = 0; i < goodsCounts; i++) {
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);

            // When getOrientation() is 0, widths are summed per row and the height comes from the first item.
            // Otherwise heights are summed and the width comes from the first item.
            if (getOrientation() == 0) {//横向
                width += (i % COUNT_OF_ROW == 0) ? (childSize[0]) : (0);

                if (i == 0) {//纵向高度
                    height = childSize[1];
                }
            } else {
                height += (i % COUNT_OF_ROW == 0) ? (childSize[1]) : (0);

                if (i == 0) {//横向宽度
                    width = childSize[0];
                }
            }
        }

        // Only EXACTLY replaces the summed size. AT_MOST and UNSPECIFIED fall through empty cases
        // and keep the sum.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }

        // If getItemCount() is 0, the loop never runs and both sizes stay 0 unless the spec is EXACTLY.
        setMeasuredDimension(width, height);
    }

    /**
     * 测量itemView
     *
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        // Any exception is printed and swallowed. measuredDimension then keeps its earlier values,
        // which are still summed.
        if(position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view goes back to the recycler once it has been measured, so it can be
                    // reused for layout.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
