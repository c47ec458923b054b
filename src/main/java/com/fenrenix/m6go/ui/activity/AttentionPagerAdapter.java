/*
 * Serves the pages of the attention ViewPager straight from the activity's fragments list, so page
 * count and order follow that list; position indexes the list directly.
 */
package com.fenrenix.m6go.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 我的关注三页：用户、标签、品牌
 */
class AttentionPagerAdapter extends FragmentPagerAdapter {
    private final AttentionActivity activity;

    AttentionPagerAdapter(AttentionActivity activity, FragmentManager fm) {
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
