/*
 * Holds one shared, static list of image URLs that resetData replaces as a whole.
 */
package com.fenrenix.m6go.ui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理类.
 */
public class Images {

	public static List<String> imageUrls = new ArrayList<String>();

	/**
	 * 新的图片链接
	 *
	 */
	public void resetData(List<String> imageUrls) {
		Images.imageUrls.clear();
		Images.imageUrls.addAll(imageUrls);
	}

}
