/*
 * Holds a promotion's title, label and label link, plus the extra goods attached to it, each with
 * id, sku, count, photo and price kept as strings.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 红包
 */
public class GoodsDetailsPromotion implements Serializable {
    public String promotionTitle;
    public String promotionLable;
    public String promotionLableUrl;
    public int isClickUrl;//点击跳转状态  1:跳转,0:不跳转
    public ArrayList<AppendGoods> appendGoodsList;

    public class AppendGoods implements Serializable {
        public String goodsId;
        public String skuId;
        public String goodsCount;

        public String goodsPhoto;
        public String price;
    }
}
