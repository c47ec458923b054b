package com.fenrenix.m6go.entity;

import java.io.Serializable;

//猜你喜欢
public class GuessGoods  implements Serializable {

    public static final int SALE_TAG_NORMAL = 0;//正常下单商品
    public static final int SALE_TAG_NEW = 1;//最新商品
    public static final int SALE_TAG_PRESELL = 2;//预售商品

    public static final int SOLD_OUT = 2;//已售罄


    /**
     * 月供商品
     */
    public static final int PROPERTY_ZHIYOU = 1;
    public static final int PROPERTY_NORMAL = 0;

    public String zheKouNum;//折扣
    public String signalPrice;//单期价格
    public String skuCountStr;//多少期
    public String marketPriceNew;//原价

    public String photoUrl;
    public String goodsName;

    //商品Id
    public int goodsId;
    //销售标签 (1最新,2预售,0正常下单)
    public int saleTags;
    public int canBuyType;

    public int goodsProperty;//购买属性(0 为普通商品，1为至优商品) 至优商品 只显示一期的分期价格

    public String marketPrice;
    public String price;

    /**
     * 判断 商品是否只能单品购买 0 商品可以组合购买 1 商品只能单品购买
     */
    public boolean isSignalSku;

    public String activityGoodsName;
    public String activityGoodsImgUrl;

    public int goodType;          //角标  1自营  2 商城
    public String goodsBrandAreaPic;     //图片url

    public int goodsSaledCount;   //已购买多少件？


}
