/*
 * Holds one flash-sale goods card with name, photo and three prices kept as strings.
 */
package com.fenrenix.m6go.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeFlashSalesGoods  implements Serializable{
	 
	public String GoodsName;		//商品名称
	public String DefaultPhotoUrl;	//商品默认图片
	public String MarketPrice;	//商品原价
	
	/**
	 * Maps the JSON key Price to this field under Gson; it equals the field name, so the key
	 * matches either way.
	 */
	@SerializedName("Price")//商品现价
	public String Price;		
	 
	public String LastMinutePrice;	//最后一分钟倒计时价格
	 
	  
}
