/*
 * Opens ZoomPhotoActivity at the tapped carousel index with a list of photo URLs, using the large
 * photos when they line up with the carousel images.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;

import com.fenrenix.m6go.ui.widget.CarouselListener;

import java.util.ArrayList;

/**
 * 点击商品轮播图：全屏查看大图（没有大图时用轮播的小图），从点中的那张开始
 */
class CarouselPageListener implements CarouselListener {
    private final GoodsDetailsActivity activity;
    private final ArrayList<String> images;

    CarouselPageListener(GoodsDetailsActivity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onItemClick(int index) {
        ArrayList<String> photos = images;
        // The large photos are used only when every object in the chain exists and their count
        // equals the carousel's. Otherwise the small images are passed, so the index still points
        // at the same photo. For example, 5 carousel images and 5 large photos use the large list,
        // while 4 large photos fall back to the small ones.
        if (activity.goodsDetails != null && activity.goodsDetails.goodPhotosModule != null
                && activity.goodsDetails.goodPhotosModule.largePhotos != null
                && activity.goodsDetails.goodPhotosModule.largePhotos.size() == images.size()) {
            photos = activity.goodsDetails.goodPhotosModule.largePhotos;
        }
        Intent intent = new Intent(activity, ZoomPhotoActivity.class);
        intent.putExtra("image_position", index);
        intent.putStringArrayListExtra("GOOD_DETAILS_LARGE_PHOTO_URLS", photos);
        activity.startActivity(intent);
    }
}
