/*
 * One cart item that can no longer be bought, with its catalog and the reason text to show.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 购物车 无效商品 实体
 *
 */
public class ShopCartInvalidProductList implements Serializable {
    public String invalidGoodsPhotoUrl;           //图片地址
    public String invalidGoodsName;                     //商品名称
    public int invalidGoodsId;                         //商品编号
    public int invalidGoodsCount;                     //商品数量
    public int invalidGoodsSkuId;                    //商品ID
    public int catalogId;
    public String catalogName;
    public String invalidReason;
}
