/*
 * Serves the sale tab pages straight from the activity's fragments list, read on each call.
 * FragmentPagerAdapter calls getItem only for positions that have no fragment yet.
 */
package com.fenrenix.m6go.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 每个特卖标签一页，页面来自 SaleFragmentActivity.fragments
 */
class SaleFragmentPagerAdapter extends FragmentPagerAdapter {
    private final SaleFragmentActivity activity;

    SaleFragmentPagerAdapter(SaleFragmentActivity activity, FragmentManager fm) {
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
