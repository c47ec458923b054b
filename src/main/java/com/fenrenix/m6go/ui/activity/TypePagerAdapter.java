/*
 * Pager adapter that serves TypeNewActivity.fragments by position. The page count follows that
 * list's size, so the list must hold its pages before the pager asks for them.
 */
package com.fenrenix.m6go.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 分类/品牌两页，页面来自 TypeNewActivity.fragments
 */
class TypePagerAdapter extends FragmentPagerAdapter {
    private final TypeNewActivity activity;

    TypePagerAdapter(TypeNewActivity activity, FragmentManager fm) {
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
