/*
 * Exits when there are no tabs. Otherwise it sets scrollOffset to half the room left beside the
 * first tab; for example, a 720-pixel scroll view and a 120-pixel tab give 300. It then clicks
 * that tab and lets the intent pick the session.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 页面建好、布局完成后：量出让标签居中的滚动偏移，选中第一个场次，再跳到从前一页传入的场次
 */
class PagerScrollRunnable implements Runnable {
	private final SnappingActivity activity;

	PagerScrollRunnable(SnappingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.tabGroup.getChildCount() == 0) {
			return;
		}
		View first = activity.tabGroup.getChildAt(0);
		activity.scrollOffset = (activity.tabScrollView.getWidth() - first.getWidth()) / 2f;
		first.performClick();
		activity.selectSnappingFromIntent();
	}
}
