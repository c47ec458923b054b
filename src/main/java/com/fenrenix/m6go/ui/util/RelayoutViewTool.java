/*
 * Forwards to ViewScaler.scaleView, which scales the whole tree under the view.
 */
package com.fenrenix.m6go.ui.util;

import android.view.View;

/**
 * 同 ViewScaler。
 */
public class RelayoutViewTool {

    public static void relayoutViewWithScale(View view, float scale) { ViewScaler.scaleView(view, scale); }
}
