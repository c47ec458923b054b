/*
 * Holds a serializable record of one viewed goods item, with the price as a float and the discount
 * as a string.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 浏览商品
 */
public class BrowsingHistoty implements Serializable {
    public  int goodsId;
    public  String goodsName;
    public  int GoodsStockDetailId;
    public  float price;
    public  String defaultPhotoUrl;
    public  int classId;
    public  String className;
    public  String discount;
    public  int status;
    public  String browseTime;//浏览日期格式为月-日
    public  int isGroup;//是否为拼团商品
}
