/*
 * Backs a tabbed pager with one fragment per channel tag. FragmentFactory builds each page from
 * its position and dataValue, and the tab title is the tag's tagName. The tag list is kept by
 * reference, not copied.
 */
package com.fenrenix.m6go.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenrenix.m6go.entity.TopTag;
import com.fenrenix.m6go.ui.fragment.FragmentFactory;

import java.util.List;

/**
 * 频道的适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<TopTag> tags;

    public TabPagerAdapter(FragmentManager fm,List<TopTag> tags) {
        super(fm);
        this.tags=tags;
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getFragment(position, tags.get(position).dataValue);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).tagName;
    }
}
