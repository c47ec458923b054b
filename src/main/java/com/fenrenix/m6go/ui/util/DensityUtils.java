/*
 * Converts dp to pixels using the display density of the given context's resources.
 */
package com.fenrenix.m6go.ui.util;

import android.content.Context;

/**
 * 尺寸转换
 */

public class DensityUtils {
    /**
     * 将dp转换为与之对应的px值
     */
    public static int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which is cast to 5.
        int pxValue = (int) (dpValue * scale + 0.5f);   //加0.5为了四舍五入
        return pxValue;
    }
}
