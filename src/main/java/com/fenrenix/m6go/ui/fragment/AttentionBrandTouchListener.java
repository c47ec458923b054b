/*
 * Enables pull-to-refresh only when the list has no children or its first row sits fully at the
 * top.
 */
package com.fenrenix.m6go.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 刷新控件包着整个翻页器，只在本页列表停在顶部时才允许下拉刷新
 */
class AttentionBrandTouchListener implements View.OnTouchListener {
    private final AttentionBrandFragment fragment;

    AttentionBrandTouchListener(AttentionBrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ListView list = fragment.listView;
        // getChildAt(0) is reached only when the list has children, because the first test
        // short-circuits the rest.
        fragment.swipeRefreshLayout.setEnabled(list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
        return false;
    }
}
