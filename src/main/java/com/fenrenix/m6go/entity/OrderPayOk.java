/*
 * Data for the page after payment: the paid order id and image and link strings.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class OrderPayOk implements Serializable
{
    /**
     * orderId is a double, so it prints as 123.0, and from 10,000,000 up in exponent form such as
     * 1.0E7.
     */
    public double	orderId;					// 付款完成的订单ID
    public String	payOkImageUrl;				// 显示图片url字符串
    public String	orderAdvertiseImgUrl;		// 广告图片的url。
    public String	orderAdvertiseUrl;			// 支付完成页跳转链接。

    @Override
    public String toString()
    {
        return "OrderPayOk{" + "orderId=" + orderId +
                ", payOkImageUrl='" + payOkImageUrl + '\'' +
                ", orderAdvertiseImgUrl='" + orderAdvertiseImgUrl + '\'' +
                ", orderAdvertiseIUrl='" + orderAdvertiseUrl + '\'' +
                '}';
    }
}
