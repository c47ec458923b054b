/*
 * Forwards a scale request unchanged to ViewScaler.scaleView.
 */
package com.fenrenix.m6go.ui.util;

import android.view.View;

/**
 * 同 ViewScaler。
 */
public class LayoutScaler {

    public static void scale(View view, float scale) { ViewScaler.scaleView(view, scale); }
}
