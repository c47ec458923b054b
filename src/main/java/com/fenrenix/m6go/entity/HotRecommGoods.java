package com.fenrenix.m6go.entity;

public class HotRecommGoods {

	public static final int SALE_TAG_NORMAL = 0;//正常下单商品
	public static final int SALE_TAG_NEW = 1;//最新商品
	public static final int SALE_TAG_PRESELL = 2;//预售商品

	public static final int SOLD_OUT = 2;//已售罄

	//商品Id:
	public int goodsId;
	//销售标签: 1最新 2预售 0无
	public int saleTags;


	public String activityGoodsName;
	public String activityGoodsImgUrl;

	//商品购买状态 (2已售罄)
	/**
	 * {
	 2:是否已售罄
	 }
	 */
	public int canBuyType;

	//对应 goodsProperty字段
	public final static int  PROPERTY_ZHIYOU   = 1; //至优
	public final static int  PROPERTY_NORMAL   = 0; //普通

	/**
	 商品购买属性(0 为普通商品，1为自由商品) 至优商品 只显示一期的分期价格

	 {
	 PROPERTY_ZHIYOU:自由商品
	 }
	 */
	public int goodsProperty;

	//业务销售价
	public String price;
	//原价
	public String marketPrice;
	//折扣率:
	public String zheKouNum;

	/**
	 * 判断 商品是否只能单品购买 0 商品可以组合购买 1 商品只能单品购买
	 */
	public boolean isSignalSku;

	//至优商品 显示商品自由价
	public String signalPrice;
	//图片
	public String photoUrl;
	//商品名称
	public String goodsName;
	public String skuCountStr;   //7期MacBook AirMMGG2CH/A

	//月供 百元 价格
	public String marketPriceNew;


	//当前商品 已经销售多少份
	public int goodsSaledCount;


}
