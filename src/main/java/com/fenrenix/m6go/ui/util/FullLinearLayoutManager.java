/*
 * A linear RecyclerView layout manager that measures itself to fit all of its items. onMeasure
 * measures every adapter position through measureScrapChild into the shared childSize array. It
 * then sums the item widths when the orientation is horizontal, or the item heights plus a scaled
 * spacing when it is vertical, and uses item 0 for the cross-axis size.
 */
package com.fenrenix.m6go.ui.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.m6go.M6go;

public class FullLinearLayoutManager extends LinearLayoutManager {
    /**
     * The context is only stored here and is not read anywhere in this class.
     */
    private Context context;
    private int[] childSize = new int[2];
    /**
     * Only the two-argument constructor sets this field. The three-argument one leaves it 0, so
     * its vertical measure adds no spacing.
     */
    private int spacing;

    public FullLinearLayoutManager(Context context, int spacing) {
        super(context);
        this.spacing = spacing;
        setContext(context);
    }

    public FullLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int goodsCounts = getItemCount();// 获取item数目

        for (int i = 0; i < goodsCounts; i++) {
            // Items are measured with UNSPECIFIED specs, so each one reports the size it wants
            // rather than a size limited by the parent.
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);

            // When getOrientation() is 0, every item's width is summed with no spacing, and the height is taken
            // from position 0 only.
            if (getOrientation() == 0) {// 横向

                width += childSize[0];

                if (i == 0) {// 纵向高度
                    height = childSize[1];
                }
            } else {
                // The spacing goes through M6go.screenHeightScale and ViewScaler.scale and is
                // added after every item, including the last. If it scales to 10 and there are
                // three items 100 tall, the height is 330.
                height += childSize[1] + ViewScaler.scale(spacing * M6go.screenHeightScale);

                if (i == 0) {// 横向宽度
                    width = childSize[0];
                }
            }
        }

        // Only EXACTLY replaces the computed size. AT_MOST does not cap it, so the summed size can
        // exceed the parent's limit.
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
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        // If measuring throws, the exception is printed and childSize keeps the previous item's
        // values, so this position is counted with the last measured size.
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                // The stored sizes include the item's margins, so the sums above account for them.
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The view goes back to the recycler so that layout can reuse it after this
                // measure pass.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
