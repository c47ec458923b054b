/*
 * Implementers get the clicked view and two indexes: the page first, then the position within that
 * page.
 */
package com.fenrenix.m6go.ui.listener;

import android.view.View;

/** 分页列表条目点击：页序号和页内位置 */
public interface OnItemPositionClickListener {
    void onItemClick(View view, int pageIndex, int position);
}
