/*
 * Payment-page data: root order id with its unpaid sum, one OrderPayInfo, balance, two tips and
 * child orders. Unlike most sibling entities it is not Serializable, and toString nests payInfo's
 * own output.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;

// 待付款页实体

public class OrderPay
{
    public String				rootOrderId;				// 根订单号
    public float				rootOrderSum;				// 未付款总金额
    public OrderPayInfo			payInfo;					// 订单信息
    public float				balance;					// 支付后的账户余额
    public String				payPageOrderCancelTip;		// 供货商超时取消订单时的提示信息
    public String				payPageTip;					// 待付款页提示信息
    public ArrayList<SonOrder>	sonOrderList;				// 子订单列表信息


    @Override
    public String toString()
    {
        return "OrderPay [rootOrderId=" + rootOrderId + ", rootOrderSum=" + rootOrderSum + ", payInfo=" + payInfo + ", balance=" + balance + ", payPageOrderCancelTip=" + payPageOrderCancelTip + ", payPageTip=" + payPageTip + ", sonOrderList=" + sonOrderList + "]";
    }
}
