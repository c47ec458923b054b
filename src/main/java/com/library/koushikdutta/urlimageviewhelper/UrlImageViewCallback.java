/*
 * Receives the loaded bitmap together with the same size and rounding options that were passed to
 * UrlImageViewHelper.setUrlDrawable.
 */
package com.library.koushikdutta.urlimageviewhelper;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface UrlImageViewCallback {
    /** 图片加载成功后在主线程回调，由回调自己把图片设置到 imageView 上 */
    void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache, int w, int h, float roundedCornerSize, boolean isRound);
}
