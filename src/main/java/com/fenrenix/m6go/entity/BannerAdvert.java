/*
 * Holds a serializable banner group: a title, a count and a list of image-and-target entries.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerAdvert implements Serializable {
	
	/**
	 * Stored separately from bannerManList, so nothing here makes it equal that list's size.
	 */
	public int banManCount;
	public String bannerManageTitle;
	
	public ArrayList<AdvertInfo> bannerManList;//广告实体
	
	public class AdvertInfo implements Serializable {
		public String androidUrl;//广告图片
		public int dataType;//数据类型，1：商品，2：专场，3：品牌，4：活动，5：外链,6:预售商品,7:话题,8:专题,9:品牌详情
		public String dataValue;//对应type的值
	}
	
}
