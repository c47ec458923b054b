/*
 * Static dp-to-pixel helpers; two of them forward to DensityUtils.
 */
package com.fenrenix.m6go.ui.util;

import android.content.Context;

/**
 * 同 DensityUtils。
 */
public class DensityUtil {

    /**
     * Adds 0.5 before the cast to round to the nearest pixel, e.g. 3 dp at density 1.5 is 4.5,
     * plus 0.5 gives 5.
     */
    public static int dpToPx(Context context, float dp) { return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f); }

    public static int dipToPx(Context context, int dp) { return DensityUtils.dpToPx(context, dp); }

    public static int dip2px(Context context, int dp) { return DensityUtils.dpToPx(context, dp); }
}
