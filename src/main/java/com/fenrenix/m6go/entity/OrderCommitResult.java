/*
 * Result of submitting an order: sum, code, balance, order id, pay mode, error text and whether
 * each listed product can be bought.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

//订单提交结果实体

public class OrderCommitResult implements Serializable

{
    public static final int	PAY_MODE_OCD	= 20;
    public float			sum;
    public String			code;
    public float			balance;
    public String			orderId;
    public int				payMode;
    public String			ErrorText;
    public List<AbnormalProduct>	AbnormalProductList;


    /**
     * Package-private. CanBuyType is 1 for buyable and 0 for not, and GoodsStockDetailId is a
     * String here.
     */
    class AbnormalProduct implements Serializable
    {
        public int		GoodsId;		// 商品ID
        public int		CanBuyType;		// 是否可以购买，1:可以，0：不可以
        public String	GoodsStockDetailId;
    }
}
