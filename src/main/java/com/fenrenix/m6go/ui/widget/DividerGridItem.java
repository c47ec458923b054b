/*
 * Reserves space under each list item and paints a grey bar there. The bar's thickness is 1 dp
 * rounded to whole pixels, with a minimum of 1 px.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1 dp grey line under every item of a list.
 */
public class DividerGridItem extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public DividerGridItem(Context context) {
        // Density 1.5 rounds to 2 px; a density under 0.5 still gives 1 px.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only space below is reserved, so the columns of a grid get no vertical lines.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            // The bar spans only the child's width, not the list's, so space beside the items
            // stays unpainted.
            c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
        }
    }
}
