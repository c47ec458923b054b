/*
 * Lower-camel-case counterpart of SearchGoods for search hits, with the same constant values for
 * goodsProperty, saleTags and canBuyType.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 搜索商品实体类
 *
 */
public class SearchGoodsNew implements Serializable {

    public int goodsId;
    public int goodsStockDetailId;
    public String defaultPhotoUrl;
    public String goodsName;
    public int goodCmtCount;
    /**
     * Prices are strings, so parse them before doing arithmetic.
     */
    public String price;
    public String marketPrice;
    public String marketPriceNew;
    public String signalPrice;
    public boolean isSignalSku;
    /**
     * goodsNote is a single String here, while SearchGoods keeps an array.
     */
    public String goodsNote;
    public int isGroup;
    public String zheKouNum;

	/**
	 * 商用属性(专属货源、普通商品)
	 */
	public int goodsProperty;
    public static final int PROPERTY_NORMAL = 0; // 普通商品
    public static final int PROPERTY_ZHIYOU = 1; // 直邮商品
	/** 销售特征 例如新品、上新 */
	public int saleTags;
    public static final int SALE_TAG_NORMAL = 0;//常规销售
    public static final int SALE_TAG_NEW = 1;//新品或者上新
    public static final int SALE_TAG_PRESELL = 2;//预售

	/**
	 * 判断商品是否可游<br />
	 * 0.可购买<br>
	 * 1.限购 2.无货
	 */
    public static final int SOLD_OUT = 2;//无货
	/**
	 * The doc comment above SOLD_OUT describes this field: 0 buyable, 1 limited, 2 out of stock.
	 */
	public int canBuyType;

	/** 商品销量 */
	public int goodsSaledCount;

	/** 活动小图标链接 */
	public String activityGoodsImgUrl;

	/** 活动小图标名称TIPS */
	public String activityGoodsName;

	/**
	 * 品牌图
	 */
	public String brandAreaPic;

	public int monthSaleCount;

	public String skuCountStr;
}
