/*
 * Long-press callback that takes the pressed view and its position and returns a boolean to its
 * caller.
 */
package com.fenrenix.m6go.ui.listener;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
