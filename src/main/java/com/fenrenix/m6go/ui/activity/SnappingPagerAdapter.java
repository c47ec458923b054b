/*
 * Pager adapter that reads pages straight from SnappingActivity.fragments, so its count and items
 * follow that list. When the list changes, the pager has to be told through notifyDataSetChanged.
 */
package com.fenrenix.m6go.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 每个场次一页，页面来自 SnappingActivity.fragments
 */
class SnappingPagerAdapter extends FragmentStatePagerAdapter {
	private final SnappingActivity activity;

	SnappingPagerAdapter(SnappingActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
