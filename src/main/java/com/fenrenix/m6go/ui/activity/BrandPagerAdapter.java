/*
 * Serves the brand page tabs from the activity's fragments list and titles each tab from tabTitles
 * at the same index. tabTitles therefore needs at least as many entries as fragments.
 */
package com.fenrenix.m6go.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 品牌页的“商品”“麦圈”两页
 */
class BrandPagerAdapter extends FragmentPagerAdapter {
    private final M6BrandActivity activity;

    BrandPagerAdapter(M6BrandActivity activity, FragmentManager fm) {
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

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position];
    }
}
