/*
 * One search hit with capitalised field names and string prices. goodsProperty, saleTags and
 * canBuyType take the codes named by the static constants beside them.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 搜索商品实体类
 *
 */
public class SearchGoods implements Serializable {

    public int GoodsId;
    public int GoodsStockDetailId;
    public String DefaultPhotoUrl;
    public String GoodsName;
    public int GoodCmtCount;
    public String MarketPrice;
    public String Price;
    public String marketPriceNew;
    public String signalPrice;
    public boolean isSignalSku;
    /**
     * GoodsNote is an array here, unlike the single String in SearchGoodsNew.
     */
    public String[] GoodsNote;
    public int IsGroup;

    /**
     * 商用属性(专属货源、普通商品)
     */
    public int goodsProperty;
    public static final int PROPERTY_NORMAL = 0;//普通商品
    public static final int PROPERTY_ZHIYOU = 1;//直邮商品
    /**
     * 销售特征 例如新品、上新
     */
    public int saleTags;
    public static final int SALE_TAG_NORMAL = 0;//常规销售
    public static final int SALE_TAG_NEW = 1;//新品或者上新
    public static final int SALE_TAG_PRESELL = 2;//预售

    public int isExistVideo;

    /**
     * 判断商品是否可游
     * 1.限购
     * 0.可购买
     * 2.无货
     */
    public int canBuyType;
    /**
     * Only the sold-out code of canBuyType is named; 0 and 1 stay bare numbers.
     */
    public static final int SOLD_OUT = 2;//无货

    public int goodsSaledCount;   //商品销量

    /**
     * 活动小图标链接
     */
   public String activityGoodsImgUrl;

    /**
     * 活动小图标名称TIPS
     */
   public String activityGoodsName;

    /**
     * 品牌图
     */
    public String brandAreaPic;
    
    public String ZheKouNum;
	public int MonthSaleCount;

	public String skuCountStr;
	public String sellingPiont;   //卖点
	/**
	 * Any nonzero value means the item can't be bought, so test against 0, not against 1.
	 */
	public int IsCancelBuy;       //非0表示不可购买
}
