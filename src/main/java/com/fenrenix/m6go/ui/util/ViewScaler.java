/*
 * Walks a view tree depth first and multiplies each view's layout size, margins, padding and text
 * size by one factor. The many int-returning aliases only round; they do not multiply.
 */
package com.fenrenix.m6go.ui.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 界面按 720px 宽的设计稿编写：把视图树里的宽高、边距、内边距和字号乘以屏幕宽度比例 (M6go.screenWidthScale)。
 * ViewScaleUtil、RelayoutViewTool、LayoutScaler 都转到这里。
 */
public class ViewScaler {

    /**
     * Changes are made in place on the live params and views, so scaling one tree twice compounds.
     * For example, 100 px at 1.5 becomes 150, then 225.
     */
    public static void scaleView(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // MATCH_PARENT / WRAP_CONTENT 是负数，保持不变
            if (params.width > 0) params.width = round(params.width * scale);
            if (params.height > 0) params.height = round(params.height * scale);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(round(margins.leftMargin * scale), round(margins.topMargin * scale),
                        round(margins.rightMargin * scale), round(margins.bottomMargin * scale));
            }
            // Setting the params back is what makes the parent lay the view out again with the
            // edited values.
            view.setLayoutParams(params);
        }
        view.setPadding(round(view.getPaddingLeft() * scale), round(view.getPaddingTop() * scale),
                round(view.getPaddingRight() * scale), round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize returns pixels, so the size goes back in COMPLEX_UNIT_PX. Setting it in
            // the default sp unit would apply density on top. For example, 24 px at 1.5 becomes 36
            // px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion reaches every descendant present now; children added later are not scaled.
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i), scale);
            }
        }
    }

    public static void scale(View view, float scale) { scaleView(view, scale); }

    public static void applyScale(View view, float scale) { scaleView(view, scale); }

    /** 已按比例算好的像素值取整，例如 12.6 得 13 */
    public static int round(float px) { return (int) (px + 0.5f); }

    public static int scale(float px) { return round(px); }

    public static int scaleSize(float px) { return round(px); }

    public static int scaleValue(float px) { return round(px); }

    public static int scaleDp(float px) { return round(px); }

    public static int toPixelSize(float px) { return round(px); }

    public static int toPixels(float px) { return round(px); }

    public static int toSize(float px) { return round(px); }
}
