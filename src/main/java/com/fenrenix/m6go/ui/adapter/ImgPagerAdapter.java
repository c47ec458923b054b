/*
 * Pages through a fixed list of prepared views. instantiateItem adds the view for a position to
 * the pager and returns that same view as the page key. isViewFromObject then matches that key by
 * identity, and destroyItem removes the view again.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ImgPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> views = new ArrayList<View>();

    public ImgPagerAdapter(Context context, List<View> views) {
        this.context = context;
        // The caller's list is kept as is rather than copied, so getCount follows any later change
        // to it.
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

}
