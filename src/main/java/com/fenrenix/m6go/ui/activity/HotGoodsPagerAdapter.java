/*
 * Pager adapter that serves HotGoodsActivity.fragments by position. fragments is read on every
 * call, so the page count follows the current size of that list.
 */
package com.fenrenix.m6go.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 每个分类一页，页面来自 HotGoodsActivity.fragments
 */
class HotGoodsPagerAdapter extends FragmentPagerAdapter {
    private final HotGoodsActivity activity;

    HotGoodsPagerAdapter(HotGoodsActivity activity, FragmentManager fm) {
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
