/*
 * Holds four integer fields for one entry of CheckShoppingCar_161's AbnormalProductList.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class AbnormalProductList implements Serializable {
    public int AbnormalGoodsId;
    public int AbnormalGoodsSourceType;
    public int GoodsStockDetailId;
    public int CanBuyType;
}
