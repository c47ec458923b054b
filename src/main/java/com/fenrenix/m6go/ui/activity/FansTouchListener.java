/*
 * Enables pull-to-refresh on each touch only when the fan list has no rows or is scrolled fully to
 * its top. It returns false so the touch still reaches the list.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 只在列表停在顶部时允许下拉刷新
 */
class FansTouchListener implements View.OnTouchListener {
    private final FansActivity activity;

    FansTouchListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ListView list = activity.listView;
        // Top means the first row is visible and not shifted up; a first child at top -10 disables
        // refresh.
        activity.refreshLayout.setEnabled(list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
        return false;
    }
}
