/*
 * Generic item click callback: T is the item type, passed along with the view and position.
 */
package com.fenrenix.m6go.ui.listener;

import android.view.View;

/** 列表条目点击，带条目数据和位置 */
public interface OnItemDataClickListener<T> {
    void onItemDataClick(View view, T data, int position);
}
