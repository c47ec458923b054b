/*
 * Calls onPageSelected with the current item itself, because the pager reports no selection for
 * the page it starts on.
 */
package com.fenrenix.m6go.ui.activity;

/**
 * 布局完成后按当前页设置页签样式
 */
class PagerInitRunnable implements Runnable {
    private final HotGoodsActivity activity;

    PagerInitRunnable(HotGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onPageSelected(activity.viewPager.getCurrentItem());
    }
}
