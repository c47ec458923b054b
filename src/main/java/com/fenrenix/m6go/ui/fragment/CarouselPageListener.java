/*
 * Handles a tap on a home carousel image. It logs an analytics event labelled with the image
 * index, then hands the image's dataType, dataValue and id to the fragment's dispatchAction.
 */
package com.fenrenix.m6go.ui.fragment;

import com.fenrenix.m6go.entity.Main.AdvertisingFigures;
import com.fenrenix.m6go.ui.widget.CarouselListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页轮播图点击：按图片的dataType跳转
 */
class CarouselPageListener implements CarouselListener {
    private final RecommendTabFragment fragment;

    CarouselPageListener(RecommendTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index) {
        // index must be a valid position in advertisingFigures, or get throws.
        AdvertisingFigures advert = fragment.advertisingFigures.get(index);
        MobclickAgent.onEvent(fragment.homeActivity, "shouye_lunbotu_dianji", String.valueOf(index));
        fragment.dispatchAction(advert.dataType, advert.dataValue, advert.id, 2);
    }
}
