/*
 * One trade-in item the user picked, with a float price and originalPrice next to its count, sku
 * id and display fields.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class SelectedExchangGoods implements Serializable {
    public int goodsCount;
    public int goodsId;
    public String goodsName;
    public String goodsNorm;
    public int goodsStockDetailId;
    public int isGroup;
    public float price;
    public float originalPrice;
	public String defaultPhotoUrl;
}
