/*
 * Tracks the selected page and whether a drag is in progress, so it can tell when the user drags
 * on the last page without the pager moving. A drag that goes straight from DRAGGING to idle, with
 * no SETTLING phase, while the last page is selected triggers the same exit as a click. The exit
 * either just finishes or saves the version code and opens HomeGroupActivity, depending on the
 * "FROM_PAGE_TYPE" extra.
 */
package com.fenrenix.m6go.ui.activity.guides;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.util.UiHelper;

/**
 * 离开引导页：在最后一页继续向后滑动，或点击最后一页的图片。
 * 从“更多”进入时直接关闭，否则记录版本号后进入主页面。
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final GuideActivity activity;
    /**
     * Updated only by onPageSelected, so it stays 0 until the first page change.
     */
    private int position;
    private boolean dragging;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // Settling means the pager is moving to a page, so the drag is not treated as an
            // attempt to leave.
            dragging = false;
        } else if (dragging && position == activity.adapter.getCount() - 1) { // 最后一页拖动后没有翻页
            dragging = false;
            // Both ways of leaving go through onClick, so there is a single exit path.
            onClick(activity.viewPager);
        }
    }

    @Override
    public void onClick(View v) {
        if ("PAGE_MOREACTIVITY".equals(activity.getIntent().getStringExtra("FROM_PAGE_TYPE"))) {
            activity.finish();
        } else {
            // The current version code is saved under "SP_VERSION_CODE" before the home page is
            // opened.
            PreferencesUtil.putPreferences("SP_VERSION_CODE", UiHelper.getVersionCode(activity));
            activity.startActivity(new Intent(activity, HomeGroupActivity.class));
            activity.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
            // Finishing after startActivity removes the guide from the back stack.
            activity.finish();
        }
    }
}
