/*
 * Holds a serializable goods entry, with prices and the discount kept as strings. Integer
 * constants name the codes for goodsProperty, saleTags and a sold-out state.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 文章中的商品
 */
public class ArticleGoods implements Serializable {

	public String activityGoodsName; //活动商品标语    Or   预售/闪购/其他活动商品标语
	public String activityGoodsImgUrl; //活动商品购买图标    Or   预售/闪购/其他活动商品购买图标
	/**
	 * Explicitly false, which is the same as the boolean default.
	 */
	public boolean isSignalSku = false; 

	/**
	 * 商品id
	 */
	public int goodsId;

	/**
	 * 商品图片路径
	 */
	public String photoUrl;

	/**
	 * 商品名
	 */
	public String goodsName;

	/**
	 * 商品价格
	 */
	public String price;

	/**
	 * 商品市场价
	 */
	public String marketPrice;
	/**
	 * 商品市场价
	 */
	public String marketPriceNew;

	public String zheKouNum;
	public String goodsBrandAreaPic; //品牌大赏日品牌区图片
	public int goodType;
	public int canBuyType;
	
	/**
	 * 当积分抢购活动商品类型为1时
	 * [当限购类型为2时 已被兑换]
	 */
	public String skuCountStr;
    /**
     * 商品属性，是否是志优商品
     */
    public int goodsProperty;
    
    //商品销量
    public int goodsSaledCount;

    //商品标签
    public  int saleTags;

	/**
	 * Codes for goodsProperty; any other value has no named constant here.
	 */
	public static final int PROPERTY_NORMAL = 0;// 0:普通商品
	public static final int PROPERTY_ZHIYOU = 1;// 1:志优商品
	
	/**
	 * Codes for saleTags; a value above 2 has no named constant here.
	 */
	public static final int  SALE_TAG_NORMAL = 0;// 正常
	public static final int  SALE_TAG_NEW = 1;// 新品
	public static final int  SALE_TAG_PRESELL = 2;// 预售

	/**
	 * 闪购相关
	 */
	//中途断货商品
	public static final int SOLD_OUT = 2;
	public  String signalPrice;//闪购价

	/**
	 * Prints a subset of fields: marketPriceNew, activityGoodsImgUrl, isSignalSku, skuCountStr,
	 * goodsProperty, saleTags and signalPrice are left out.
	 */
	@Override
	public String toString() {
		return "ArticleGoods{" +
				"goodsId=" + goodsId +
				", photoUrl='" + photoUrl + '\'' +
				", goodsName='" + goodsName + '\'' +
				", price='" + price + '\'' +
				", marketPrice='" + marketPrice + '\'' +
				", zheKouNum='" + zheKouNum + '\'' +
				", goodsBrandAreaPic='" + goodsBrandAreaPic + '\'' +
				", goodType=" + goodType +
				", activityGoodsName='" + activityGoodsName + '\'' +
				", canBuyType=" + canBuyType +
				", goodsSaledCount=" + goodsSaledCount +
				'}';
	}
}
