/*
 * Click callback that takes the clicked view and an int position, with no item data.
 */
package com.fenrenix.m6go.ui.listener;

import android.view.View;

public interface OnViewClickListener {
    void onClick(View view, int position);
}
