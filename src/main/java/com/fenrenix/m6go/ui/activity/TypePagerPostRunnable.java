/*
 * Posted to run after layout: it selects page 0 and calls onPageSelected(0) directly to style the
 * tabs for that page.
 */
package com.fenrenix.m6go.ui.activity;

/**
 * 布局完成后打开分类页，并按第 0 页设置两个标签的样式
 */
class TypePagerPostRunnable implements Runnable {
    private final TypeNewActivity activity;

    TypePagerPostRunnable(TypeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(0);
        activity.onPageSelected(0);
    }
}
