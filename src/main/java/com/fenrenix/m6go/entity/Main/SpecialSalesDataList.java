/*
 * Serializable goods entry with the same fields and constructor shape as BuyingGoodsList, listed
 * by SpecialSales, with prices kept as strings.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class SpecialSalesDataList implements Serializable {

    public int index;
    public String curHour;
    public int salesId;
    public int goodsId;
    public String title;
    public int goodsStockDetailId;
    public String goodsPicture;
    public String price;
    public String marketPrice;
    public int brandName;
    public int brandId;

    /**
     * Sole constructor, so callers must supply all nine values at once; brandName and brandId are
     * not set here and stay 0 until assigned directly.
     */
    public SpecialSalesDataList(int index, String curHour, int salesId, int goodsId, String title, int goodsStockDetailId, String goodsPicture, String price, String marketPrice) {
        this.index = index;
        this.curHour = curHour;
        this.salesId = salesId;
        this.goodsId = goodsId;
        this.title = title;
        this.goodsStockDetailId = goodsStockDetailId;
        this.goodsPicture = goodsPicture;
        this.price = price;
        this.marketPrice = marketPrice;
    }
}
