/*
 * Product shown in an article header: its id, plus its name, price and photo as strings.
 */
package com.fenrenix.m6go.entity;

/**
 * 文章详情头部的商品信息
 */
public class GoodsBestMatch {

    public int bestMatchsMallGoodsId;
    public String bestMatchsGoodsName;
    public String bestMatchsMallPrice;
    public String bestMatchsGoodsPhoto;
}
