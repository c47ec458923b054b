/*
 * Aliases for ViewScaler. The three view methods scale the whole tree by the factor. The size
 * methods only round a value the caller has already multiplied, despite names such as dpToPx.
 */
package com.fenrenix.m6go.ui.util;

import android.view.View;

/**
 * 同 ViewScaler。
 */
public class ViewScaleUtil {

    public static void scaleView(View view, float scale) { ViewScaler.scaleView(view, scale); }

    public static void scale(View view, float scale) { ViewScaler.scaleView(view, scale); }

    public static void scaleViews(View view, float scale) { ViewScaler.scaleView(view, scale); }

    /**
     * The double is narrowed to float before rounding.
     */
    public static int toPx(double px) { return ViewScaler.round((float) px); }

    public static int toPixel(float px) { return ViewScaler.round(px); }

    public static int dpToPx(float px) { return ViewScaler.round(px); }

    public static int scaleSize(float px) { return ViewScaler.round(px); }
}
