package com.fenrenix.m6go.entity;

import java.io.Serializable;

/** 搜索天天秀关键词搜索的二级商品列表实体类 **/
public class KeywordSearchGoods implements Serializable {

    /**
     * price is kept as text and is never parsed or reformatted here.
     */
    public int goodsId;//商品id
    public String goodsName;// 商品名称
    public String photoUrl;// 商品图
    public String price;// 商品价格
    public String brandName;// 品牌名称
    public int brandId;// 品牌id
}
