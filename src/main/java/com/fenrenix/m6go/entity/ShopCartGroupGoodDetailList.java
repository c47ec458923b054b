/*
 * One item inside a cart bundle, as listed in ShopCartGoodsList.groupGoodsDetailList.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 购物车 普通商品实体类  套餐里面的商品列表**
 *
 */
public class ShopCartGroupGoodDetailList implements Serializable {
    public String defaultPhotoUrl;            //图片地址
    public String detailGoodName;                     //商品名称
    public String detailGoodsNorm;
    public int detailGoodsId;                         //商品编号
    public int detailCount;                           //商品数量
    public int detailGoodsSkuId;                      //商品ID
    /**
     * The price is a float here, while ShopCartGoodsList keeps price as a double.
     */
    public float detailPrice;                         // 商品价格


}
