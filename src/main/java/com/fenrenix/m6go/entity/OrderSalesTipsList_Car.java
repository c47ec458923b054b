/*
 * One cart discount tip: title, color type, message, reduced amount as text and tag, with
 * TIP_TYPE_RED and TIP_TYPE_BALCK giving the values for TipType.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

//购物车---单据提示信息

public class OrderSalesTipsList_Car implements Serializable
{
    /** 红色 */
    public final static int		TIP_TYPE_RED					= 1;
    /** 黑色 */
    public final static int		TIP_TYPE_BALCK					= 2;
    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible class changes, as
     * long as this value stays 1.
     */
    private static final long	serialVersionUID				= 1L;

    public String				TipTitle;							// 优惠类型
    public int					TipType;								// 优惠类型颜色1红色2黑色
    public String				TipMessage;							// 优惠信息
    public String				TipValue;							// 优惠减免金额
    public String				TipTag;								// 优惠标识


    @Override
    public String toString()
    {
        return "OrderSalesTipsList_Car [TipTitle=" + TipTitle + ", TipType=" + TipType + ", TipMessage=" + TipMessage + ", TipValue=" + TipValue + ", TipTag=" + TipTag + "]";
    }
}
