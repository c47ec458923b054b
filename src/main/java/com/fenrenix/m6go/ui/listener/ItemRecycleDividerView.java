package com.fenrenix.m6go.ui.listener;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size (in dp, 1 dp by default) to the right of and below every item,
 * so the list's background shows between the items as a divider.
 */
public class ItemRecycleDividerView extends RecyclerView.ItemDecoration {
    private final int size;

    public ItemRecycleDividerView(Context context) {
        this(context, 1);
    }

    public ItemRecycleDividerView(Context context, int dp) {
        size = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }
}
