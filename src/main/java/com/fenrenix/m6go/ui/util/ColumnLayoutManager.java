package com.fenrenix.m6go.ui.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

/**
 * A fixed block of columns: rows wrap at the given column count and the block does not scroll on
 * its own, so it shows at full height inside a scrolling page.
 */
public class ColumnLayoutManager extends GridLayoutManager {

    public ColumnLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    /** Measured with no bound (a list's header), every row is laid out, not only those in the room hinted. */
    @Override
    public int getHeight() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
