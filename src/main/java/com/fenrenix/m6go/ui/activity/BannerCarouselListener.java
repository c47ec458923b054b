/*
 * Turns a carousel tap into navigation: the index picks an item from the activity's bannerList,
 * and that item's dataType and dataValue go to jumpByDataType. The index must be valid for
 * bannerList as it is when the tap happens.
 */
package com.fenrenix.m6go.ui.activity;

import com.fenrenix.m6go.entity.ADBanner;
import com.fenrenix.m6go.ui.widget.CarouselListener;

/**
 * 点轮播图按 dataType 跳转
 */
class BannerCarouselListener implements CarouselListener {
    private final M6CommunityActivity activity;

    BannerCarouselListener(M6CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        ADBanner.ADBannerInfo info = activity.bannerList.get(index);
        activity.jumpByDataType(info.dataType, info.dataValue);
    }
}
