package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 换货商品相关Bean
 */
public class ExchangeGood implements Serializable {

    /**
     * Fixed at 1, so serialized instances still load after compatible field changes. Changing it
     * makes older streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    /*
     * defaultPhotoUrl : 图片地址 goodsCount : 商品个数 goodsId : 商品id goodsName : 商品名
     * goodsNorm : 规格名称 goodsStockDetailId : 商品skuid isGroup : 1是组合商品,0是单品
     * originalPrice : 原价 price : 价格
     */

    /**
     * 商品规格
     */
    public String goodsNorm;

    /**
     * 商品id
     */
    public int goodsId;

    /**
     * 商品类型：1-组合商品,0-单品
     */
    public int isGroup;

    /**
     * 商品sku规格Id
     */
    public int goodsStockDetailId;

    /**
     * 商品图片
     */
    public String defaultPhotoUrl;

    /**
     * 商品名称
     */
    public String goodsName;

    /**
     * 商品原价
     */
    public float originalPrice;

    /**
     * 商品售价
     */
    public float price;

    /**
     * 商品个数
     */
    public int goodsCount;

    /**
     * 是否选中，客户端自身加的字段
     */
    public boolean isSelected = false;

    /**
     * Prints every field, including the client-only isSelected flag.
     */
    @Override
    public String toString() {
        return "ExchangeGood [goodsNorm=" + goodsNorm + ", goodsId=" + goodsId
                + ", isGroup=" + isGroup + ", goodsStockDetailId="
                + goodsStockDetailId + ", defaultPhotoUrl=" + defaultPhotoUrl
                + ", goodsName=" + goodsName + ", originalPrice="
                + originalPrice + ", price=" + price + ", goodsCount="
                + goodsCount + ", isSelected=" + isSelected + "]";
    }

}
