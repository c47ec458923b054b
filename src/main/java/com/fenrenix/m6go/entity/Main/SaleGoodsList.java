/*
 * Serializable goods entry with goods and SKU ids, name, default photo URL, and price, market
 * price and discount kept as strings.
 */
package com.fenrenix.m6go.entity.Main;

import java.io.Serializable;

public class SaleGoodsList     implements Serializable {

    public String defaultPhotoUrl;
    public String marketPrice;
    public String goodsZhekou;
    public int goodsId;
    public String price;
    public String goodsName;
    public int goodsSkuId;
}
