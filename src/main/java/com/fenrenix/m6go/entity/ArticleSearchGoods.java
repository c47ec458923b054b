/*
 * Holds a serializable goods entry with brand data and four label positions stored as doubles.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 文章中的商品
 */
public class ArticleSearchGoods implements Serializable {

	/**
	 * 商品id
	 */
	public int goodsId;

	/**
	 * 商品图片路径
	 */
	public String goodsPhoto;

	/**
	 * 商品名
	 */
	public String goodsName;

	/**
	 * 商品价格
	 */
	public String price;

	/**
	 * 商品skuId
	 */
	public String goodsSkuId;

	/**
	 * 商品SourceType
	 */
	public int goodsSourceType;
	
	
	public int brandId; 
	
	public String brandName; 
	
	public int isGroup;
	public double brandX;
	public double brandY;
	public double goodsNameX;
	public double goodsNameY;

	/**
	 * This is the only constructor, so every instance starts from these six values. goodsSkuId
	 * stays null, and goodsSourceType, isGroup and the four positions stay 0 until assigned.
	 */
	public ArticleSearchGoods(int goodsId, String goodsName, String goodsPhoto, String price, int brandId, String brandName) {
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsPhoto = goodsPhoto;
		this.price = price;
		this.brandId = brandId;
		this.brandName = brandName;
	}
}
