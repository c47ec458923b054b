/*
 * Holds one add-on goods entry of a Group: ids, count, name, spec text, unit price as a float and
 * photo URL.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class GroupGoodDetail implements Serializable {

    public int DetailGoodsId;  //换购商品的Id

    public int DetailGoodsStockDetailId; //欢购商品的SKU

    public int GoodCount;

    public String DetailGoodName; //换购商品的名称

    public String DetailGoodsNorm; //换购商品的描述

    public float DetailPrice;   //换购商品的单价

    public String PhotoUrl;     //换购商品图片url
}
