/*
 * Scales and fades the guide views of each page as it moves away from the centre. Both values
 * change linearly with the distance from the centre, capped at one page. The views to change are
 * found through fragmentInfo, keyed by the page root's view id.
 */
package com.fenrenix.m6go.ui.activity.guides;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导页切换动画：页面离开中间时，其引导视图逐渐放大到scaleMax、淡出到alphaMin。
 * 页面根视图id即引导页id，据此从fragmentInfo取出引导视图id。
 */
class ZoomPageTransformer implements ViewPager.PageTransformer {
    private final GuideActivity activity;
    private final float scaleMax;
    private final float alphaMin;

    ZoomPageTransformer(GuideActivity activity, float scaleMax, float alphaMin) {
        this.activity = activity;
        this.scaleMax = scaleMax;
        this.alphaMin = alphaMin;
    }

    @Override
    public void transformPage(View page, float position) {
        int[] guideIds = activity.fragmentInfo.get(page.getId());
        // Position 0 is centred and ±1 is one page away. With scaleMax 1.5, alphaMin 0.2 and
        // position -0.5, offset is 0.5, scale is 1.25 and alpha is 0.6.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f + (scaleMax - 1f) * offset;
        float alpha = 1f - (1f - alphaMin) * offset;
        for (int id : guideIds) {
            View guide = page.findViewById(id);
            guide.setScaleX(scale);
            guide.setScaleY(scale);
            guide.setAlpha(alpha);
        }
    }
}
