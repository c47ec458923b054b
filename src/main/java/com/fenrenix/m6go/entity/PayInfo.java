package com.fenrenix.m6go.entity;

//支付信息

public class PayInfo
{
    /**
     * Not Serializable. isGlobal reads false until set.
     */
    public String	orderString;	// 签名后的订单内容
    public String	orderId;		// 订单号
    public String	sign;			// 正文签名

    public boolean	isGlobal;		// 是否是全球购订单

}
