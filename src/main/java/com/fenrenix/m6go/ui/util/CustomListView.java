package com.fenrenix.m6go.ui.util;

import android.view.View;

/**
 * Holds the click listener type of the coupon and red-packet rows.
 */
public class CustomListView {

    public interface ItemClickListener extends View.OnClickListener {
    }
}
