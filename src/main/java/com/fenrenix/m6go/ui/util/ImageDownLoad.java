package com.fenrenix.m6go.ui.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.library.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.library.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.library.library_m6go.util.ImageUtil;

public class ImageDownLoad {

	/**
	 * 下载图片
	 * 
	 * @param view
	 * @param url
	 * @param noneFace
	 *            默认图像
	 * @param maxSize
	 * @param w
	 *            剪切图像宽
	 * @param h
	 *            剪切图像高
	 * @param roundedCornerSize
	 *            圆角值(传0不进行圆角处理)
	 */
	public static void downLoadImage(ImageView view, String url, int noneFace, int maxSize, int w, int h, float roundedCornerSize) {
		downLoadImage(view, url, noneFace, maxSize, w, h, roundedCornerSize, false);
	}

	public static void downLoadImage(ImageView view, String url, int noneFace, int maxSize) {
		downLoadImage(view, url, noneFace, maxSize, 0, 0, 0, false);
	}

	public static void downLoadImage(ImageView view, String url, int noneFace, int maxSize, boolean isRound) {
		downLoadImage(view, url, noneFace, maxSize, 0, 0, 0, isRound);
	}

	/**
	 * 下载图片
	 * 
	 * @param view
	 * @param url
	 * @param noneFace
	 *            默认图像
	 * @param maxSize
	 * @param w
	 *            剪切图像宽
	 * @param h
	 *            剪切图像高
	 * @param roundedCornerSize
	 *            圆角值(传0不进行圆角处理)
	 * @param isRound
	 *            是否本地圆角处理
	 */
	public static void downLoadImage(ImageView view, String url, int noneFace, int maxSize, int w, int h, float roundedCornerSize, boolean isRound) {
		UrlImageViewHelper.setUrlDrawable(view, url, noneFace, maxSize, w, h, roundedCornerSize, isRound, new UrlImageViewCallback() {

			@Override
			public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache, int w, int h, float roundedCornerSize, boolean isRound) {

				if (w != 0 && h != 0) { // 剪切
					loadedBitmap = ImageUtil.cutImage(loadedBitmap, w, h);
				}

				if (roundedCornerSize != 0) { // 圆角
					loadedBitmap = ImageUtil.getRoundedCornerBitmap(loadedBitmap, roundedCornerSize);
				}
				if (isRound) { // 圆
					loadedBitmap = ImageUtil.toRoundBitmap(loadedBitmap);
				}

				if (loadedBitmap != null) imageView.setImageBitmap(loadedBitmap);
			}
		});
	}

}
