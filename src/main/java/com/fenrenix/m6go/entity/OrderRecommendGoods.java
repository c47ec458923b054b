package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

//待收货/待评价--推荐商品

public class OrderRecommendGoods implements Serializable
{
    /**
     * 普通商品
     */
    public final static int			PROPERTY_NORMAL		= 0;
    /**
     * 至尤
     */
    public final static int			PROPERTY_ZHIYOU		= 1;
    /**
     * 正常销售
     */
    public final static int         SALE_TAG_NORMAL     = 0;
    /**
     * 新品
     */
    public final static int         SALE_TAG_NEW        = 1;
    /**
     * 预售
     */
    public final static int         SALE_TAG_PRESELL    = 2;
    /**
     * 已售完
     */
    public static final int         SOLD_OUT            = 2;

    /**
     * In the constants above, SALE_TAG_PRESELL and SOLD_OUT are both 2.
     */
    public long					orderId;		// 订单id
    public List<OrderRecommend>		goodsList;		// 商品列表


    /**
     * Static nested, so it is created without an OrderRecommendGoods instance.
     */
    public static class OrderRecommend
    {
        public String	activityGoodsImgUrl;	//特价活动只有这个字段有值
        public String	activityGoodsName;
        public int		goodsId;
        public String	goodsName;
        public String	marketPriceNew;
        public String   marketPrice;
        public String	price;
        public String	photoUrl;
        public int     	saleTags;       // 商品对应的标签
        public int		goodsProperty;	// 0 普通商品 1 至尤商品
        public int		goodType;		// 商品类型(0 普通商品 1至尤商品 2缺货商品)
        public String	goodsBrandAreaPic;
        /**
         * Reads false until set.
         */
        public boolean  isSignalSku;
        public String   signalPrice;
        public String   skuCountStr;
        public int   canBuyType; //商品是否可购买
        public int      goodsSaledCount;        // 销量
        public String   zheKouNum;    // 当前满减活动的规则 如500减10，则显示‘减dd’ 满减或折扣活动一次只能有一个 所以只有一个条数
    }
}
