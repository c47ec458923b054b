/*
 * Click on a session tab whose view id equals its page index: only that tab is marked selected,
 * the strip scrolls back by the measured scrollOffset, and the pager moves to that page.
 */
package com.fenrenix.m6go.ui.activity;

import android.view.View;

/**
 * 场次标签（id 就是序号）：选中它、滚到标签条中间（偏移量由 PagerScrollRunnable 量好），再翻到对应的页
 */
class TabClickListener implements View.OnClickListener {
	private final SnappingActivity activity;

	TabClickListener(SnappingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.tabGroup.getChildCount(); i++) {
			activity.tabGroup.getChildAt(i).setSelected(i == v.getId());
		}
		// A tab at left 400 with offset 150 scrolls the strip to x 250.
		activity.tabScrollView.smoothScrollTo((int) (v.getLeft() - activity.scrollOffset), 0);
		activity.viewPager.setCurrentItem(v.getId());
	}
}
