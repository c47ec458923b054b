/*
 * Serializable goods entry held in Msg's homeYLikeGoodss list, carrying prices as strings, images,
 * sales count, SKU details and int status codes. The constants at the end give names to some of
 * those codes; nothing in the class enforces them.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class HomeYLikeGoodss implements Serializable{

    //1：正常，3:新品；isNew=1
    public int goodType;

    public int goodsId;
    public String goodsName;
    public String marketPrice;
    public String price;
    public String photoUrl;
    public String goodsBrandAreaPic;

    /**
     * 营销标签
     */
    public int saleTags;
    /**
     * 卖点
     */
    public String sellingPiont;
    /**
     * 商品已销售件数
     */
    public int goodsSaledCount;
    /**
     * 商品属性 0的时候为普通，1的时候为只有L码、2的时候为已售完
     */
    public int goodsProperty;
    /**
     * 可购买Sku对象的数量
     */
    public String skuCountStr;
    /**
     * 是否单规格
     */
    public boolean isSignalSku;
    /**
     * 单规格售价
     */
    public String signalPrice;

    /**
     * 可以购买的类型（0可加入购物车；1,只能立即购买,现在变成0：正常销售 1:只能购买活动 2：填写信息购买 3 等通知到货）
     */
    public int canBuyType;
    /**
     * 商品活动图片
     */
    public String activityGoodsImgUrl;
    /**
     * 商品活动图片名字
     */
    public String activityGoodsName;

    public String marketPriceNew;

    /**
     * SOLD_OUT (2) and PROPERTY_* (0, 1) match the goodsProperty codes in its comment, so an unset
     * goodsProperty of 0 equals PROPERTY_NORMAL; SALE_TAG_* reuse 0 to 2 under separate names.
     */
    public static final int SOLD_OUT = 2;
    public static final int PROPERTY_NORMAL = 0;
    public static final int PROPERTY_ZHIYOU = 1;
    public static final int SALE_TAG_NORMAL = 0;
    public static final int SALE_TAG_NEW = 1;
    public static final int SALE_TAG_PRESELL = 2;
}
