/*
 * Plain data holder for the main product block of a cycle purchase. Its public fields are filled
 * directly, and toString prints them all in a fixed order.
 */
package com.fenrenix.m6go.entity;

public class CycleDetailsInfo {

    public int goodType;
    public String goodsBrandAreaPic;
    public String goodsBrandAreaName;
    public String goodsName;
    public String keywords;
    public float price;
    public float marketPrice;
    public String tips;
    public String goodsNote;

    @Override
    public String toString() {
        // String fields are printed inside single quotes while the int and float fields are
        // printed bare, so a null string shows as 'null'.
        return "CycleDetailsInfo{" +
                "goodType=" + goodType +
                ", goodsBrandAreaPic='" + goodsBrandAreaPic + '\'' +
                ", goodsBrandAreaName='" + goodsBrandAreaName + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", keywords='" + keywords + '\'' +
                ", price=" + price +
                ", marketPrice=" + marketPrice +
                ", tips='" + tips + '\'' +
                ", goodsNote='" + goodsNote + '\'' +
                '}';
    }
}
