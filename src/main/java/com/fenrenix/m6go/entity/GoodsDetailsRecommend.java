/*
 * Holds one recommended goods card, with ids as ints and prices, photo and discount as strings.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class GoodsDetailsRecommend implements Serializable{

    public int goodsId;
    public String goodsName;
    public int skuid;
    public String price;
    public String marketPrice;
    public String photoUrl;
    public String zheKouNum;
    public String goodsNote;

    /**
     * Builds a debug string with ints bare and strings in single quotes; e.g. goodsId 7 and a null
     * goodsName give GoodsDetailsRecommend{goodsId=7, goodsName='null', ...}.
     */
    @Override
    public String toString() {
        return "GoodsDetailsRecommend{" +
                "goodsId=" + goodsId +
                ", goodsName='" + goodsName + '\'' +
                ", skuid=" + skuid +
                ", price='" + price + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", zheKouNum='" + zheKouNum + '\'' +
                ", goodsNote='" + goodsNote + '\'' +
                '}';
    }
}
