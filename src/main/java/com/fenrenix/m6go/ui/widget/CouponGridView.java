package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of SKU/coupon options inside a scrolling popup: shows all its rows, like GridView4ScrollView.
 */
public class CouponGridView extends GridView4ScrollView {

    public CouponGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
