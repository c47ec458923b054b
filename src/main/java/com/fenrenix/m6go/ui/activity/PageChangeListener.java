/*
 * Each time the home pager settles on a page, reports an analytics event carrying that channel's
 * tagName. Scroll callbacks are ignored.
 */
package com.fenrenix.m6go.ui.activity;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

/**
 * 首页频道切换：统计所选频道
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final M6HomeActivity	activity;

	PageChangeListener(M6HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position indexes activity.tags, so the tag list must line up with the pager's pages.
		MobclickAgent.onEvent(activity, "shouye_pindao_dianji", activity.tags.get(position).tagName);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
