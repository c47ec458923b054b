/*
 * Pairs the list of flash-sale events with the list of their products.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 限时购的数据
 */
public class FlashData implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<FlashSales> FlashsBuyingSaleGoodsList;// 限时购活动List

    public ArrayList<FlashSaleGoods> SaleGoodsList;// 限时购商品List


    @Override
    public String toString() {
        // ArrayList.toString calls each element's toString, so the output nests the FlashSales and
        // FlashSaleGoods dumps; a null list prints as null.
        return "FlashData [FlashsBuyingSaleGoodsList="
                + FlashsBuyingSaleGoodsList + ", SaleGoodsList="
                + SaleGoodsList + "]";
    }

}
