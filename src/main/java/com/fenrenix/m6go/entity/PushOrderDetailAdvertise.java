/*
 * Image links and jump target for one recommendation on the order detail page.
 */
package com.fenrenix.m6go.entity;

/**
 * 订单详情页商品推荐
 *
 */
public class PushOrderDetailAdvertise {

    public String advertiseImgUrl;   //大图url

    public String advertiseUrl;  //跳转url

    public String advertiseSImgUrl;   //小图url
}
