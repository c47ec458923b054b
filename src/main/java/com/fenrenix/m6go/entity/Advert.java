package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 首页轮播广告
 */
public class Advert implements Serializable {
	public int AdvertisingFigureID;	//广告ID，商品列表按此查询
	public int DataType;			//数据类型，同 HomeRecommendedImgList.DataType
	public String DataValue;		//对应DataType的值
	public String ImgesUrl;			//广告图片
}
