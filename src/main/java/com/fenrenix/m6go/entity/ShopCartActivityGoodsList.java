/*
 * One activity item in the cart, such as a trade-in pick. aType tells a bundle (4) from a single
 * item (2), and aSwapPrice is the trade-in price beside the normal aPrice, both kept as strings.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 购物车 活动商品实体类  每一款商品: **
 *
 */
public class ShopCartActivityGoodsList implements Serializable {

    public int aType;                       //区别组合商品<4> 还是单品<2>
    public int activityId;
    public String aGoodsPhotoUrl;          //图片地址
    public int aIsSelected;                 //选中状态
    public int aGoodsId;                  //商品编号
    public String aGoodName;             //商品名字
    public String aPrice;                  //商品价格
    public String aSwapPrice;             //换购价格
    public String aGoodsNorm;             //型号
    public int aGoodsCount;               //商品库存
    public int aGoodsSkuId;               //商品ID
    public int isSoldOut;               //是否无货
    public String goodsTypeLable;     //商品标签
    /**
     * activityRuleId and activityType also appear on ShopCartGoodsGroupingList beside activityId.
     */
    public int activityRuleId;
    public int activityType;

    @Override
    public String toString() {
        // Leaves out activityId, isSoldOut, goodsTypeLable, activityRuleId and activityType.
        return "ShopCartActivityGoodsList{" +
                "aPrice=" + aPrice +
                ", aGoodsId=" + aGoodsId +
                ", aGoodsPhotoUrl='" + aGoodsPhotoUrl + '\'' +
                ", aGoodsNorm='" + aGoodsNorm + '\'' +
                ", aGoodsCount=" + aGoodsCount +
                ", aGoodsSkuId=" + aGoodsSkuId +
                ", aGoodName='" + aGoodName + '\'' +
                ", aSwapPrice=" + aSwapPrice +
                ", aIsSelected=" + aIsSelected +
                ", aType=" + aType +
                '}';
    }
}
