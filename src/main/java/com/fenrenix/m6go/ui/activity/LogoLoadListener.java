/*
 * Image-loader listener for M6BrandActivity that replaces a finished brand logo with a round
 * version of the bitmap.
 */
package com.fenrenix.m6go.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.library.library_m6go.util.ImageUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 品牌 logo 下载完成后显示为圆形
 */
class LogoLoadListener extends SimpleImageLoadingListener {
    private final M6BrandActivity activity;

    LogoLoadListener(M6BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The image is drawn only when the finished URI still equals the activity's current
        // logoUrl, so a late download of an older logo cannot overwrite it. A null bitmap is
        // skipped.
        if (loadedImage != null && imageUri.equals(activity.logoUrl)) {
            ((ImageView) view).setImageBitmap(ImageUtil.toRoundBitmap(loadedImage));
        }
    }
}
