/*
 * Fades in the title bar background as the goods page scrolls.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.ui.widget.pullup.PullUpScrollView;

/**
 * 详情页滚动时标题栏背景渐显：滚过轮播图高度（720 宽屏下 720px）时完全不透明
 */
class PullUpScrollListener implements PullUpScrollView.OnScrollListener {
    private final GoodsDetailsActivity activity;

    PullUpScrollListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollY) {
        float range = 720 * M6go.screenWidthScale;
        // Alpha grows linearly up to 255: at scale 1, scrollY 360 gives 360*255/720 = 127. A
        // negative scroll counts as 0, and any scroll past the range stays at 255.
        int alpha = (int) Math.min(255, Math.max(0, scrollY) * 255 / range);
        activity.titleBarBackground.getBackground().setAlpha(alpha);
    }
}
