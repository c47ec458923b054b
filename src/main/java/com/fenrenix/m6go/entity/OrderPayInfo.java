/*
 * One title with an integer value for the payment page; OrderPay holds one as payInfo.
 */
package com.fenrenix.m6go.entity;

//待付款--订单信息

public class OrderPayInfo
{
    public String	payTitle;			// 支付信息标题
    public int		payValue;			// 具体信息的值


    @Override
    public String toString()
    {
        return "OrderPayInfo [payTitle=" + payTitle + ", payValue=" + payValue + "]";
    }
}
