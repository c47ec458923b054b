/*
 * Holds one goods line of a group purchase: id, count, sku, name and float price.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class GroupProductEntity implements Serializable {

    public int GoodsId;

    public int GoodsCount;

    public int GoodsStockDetailId;

    public String GoodsName;

    public float Price;
}
