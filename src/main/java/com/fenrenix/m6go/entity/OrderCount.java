package com.fenrenix.m6go.entity;

import java.io.Serializable;

//订单 未付款，未收货，待评价数量

public class OrderCount implements Serializable
{
    /**
     * All three counts read 0 until set.
     */
    public int	noPaymentCount;		// 待付款数量
    public int	noReceiveCount;		// 待收货数量
    public int	noCommentCount;		// 待评价数量


}
