package com.fenrenix.m6go.entity;

import java.io.Serializable;

//猜你喜欢
public class GuessLike  implements Serializable {

    public static final int SALE_TAG_NORMAL = 0;//正常下单商品
    public static final int SALE_TAG_NEW = 1;//最新商品
    public static final int SALE_TAG_PRESELL = 2;//预售商品

    public static final int SOLD_OUT = 2;//已售罄


    /**
     * 对应 goodsProperty
     * 月供商品
     */
    public static final int PROPERTY_ZHIYOU = 1;
    public static final int PROPERTY_NORMAL = 0;


    //商品Id
    public int goodsId;
    //销售标签 (1最新,2预售,0正常下单)
    public int saleTags;
    //商品购买状态 (2已售罄)
    public int canBuyType;
    //商品购买属性(0 为普通商品，1为自由商品) 至优商品 只显示一期的分期价格
    public int goodsProperty;

    //原价
    public String marketPrice;
    //业务销售价
    public String price;
    /**
     * 判断 商品是否只能单品购买 0 商品可以组合购买 1 商品只能单品购买
     */
    public boolean isSignalSku;

    public String activityGoodsName;
    public String activityGoodsImgUrl;
    //图片
    public String photoUrl;
    public String goodsName;
    public String zheKouNum;//折扣
    public String signalPrice;//单期价格
    public String skuCountStr;//多少期
    public String marketPriceNew;//月供商品 百元 价格

    //商品来源类型： 1自营商品  2 商城商品
    public int goodType;


    public String goodsBrandAreaPic;

    public int goodsSaledCount;

}
