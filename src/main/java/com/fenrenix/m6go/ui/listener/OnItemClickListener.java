/*
 * Item click callback that receives the clicked view and its position in the list.
 */
package com.fenrenix.m6go.ui.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
