/*
 * One sale goods entry: ids for the goods, stock detail and sale, an IsGroup int, a photo and a
 * name, and prices kept as strings. toString lists all ten fields in declaration order and prints
 * nulls as "null".
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class MobileEnjoyGoods implements Serializable {

    public int GoodsId;
    public int IsGroup;
    public int GoodsStockDetailId;
    public String DefaultPhotoUrl;
    public String GoodsName;
    public String MarketPrice;
    public String Price;
    public String ZheKou;
    public String SaveMoney;
    public int SaleId;

    @Override
    public String toString() {
        return "MobileEnjoyGoods [GoodsId=" + GoodsId + ", IsGroup=" + IsGroup + ", GoodsStockDetailId=" + GoodsStockDetailId + ", DefaultPhotoUrl=" + DefaultPhotoUrl + ", GoodsName=" + GoodsName + ", MarketPrice=" + MarketPrice + ", Price=" + Price + ", ZheKou=" + ZheKou + ", SaveMoney=" + SaveMoney + ", SaleId=" + SaleId + "]";
    }

}
