/*
 * Replays a click on the tag child whose index equals the pager's current item, so tagGroup
 * children must line up with pages.
 */
package com.fenrenix.m6go.ui.activity;

/**
 * 布局完成后再点一次当前标签，按量好的宽度摆下划线
 */
class PageSetupRunnable implements Runnable {
    private final SaleFragmentActivity activity;

    PageSetupRunnable(SaleFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tagGroup.getChildAt(activity.viewPager.getCurrentItem()).performClick();
    }
}
