/*
 * Describes one sub-order's payment: id, pay type, total, usable balance, online-payment amount,
 * state, flags and goods. The toString output lists all of these except the business type.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SonOrder implements Serializable {

	public int sonOrderPayType;
	
	public String sonOrderId;

	/** 已入账积分(含)消费+邮费 */
	public float sonOrderSum;
	
	/** 该订单可以使用 + 积分支付金额 */
	public float sonOrderCanUseBalance;

	/** 实际用于在线支付金额(0则表示只有余额支付，没有在线支付，不需要调用在线支付接口)  */
	public float sonOrderPayAmount;
	
	public int sonOrderState;
	
	public String sonOrderStateName; 
	/**
	 * 否是不需要在线支付订单（0:不是不需要在线支付 1:是不需要在线支付，代表的是一些余额支付全额的，或者是积分支付全额的，以及组合支付全额的）
	 */
	public int isNotNeedToPayOrder;
	
	/**
	 * Not initialized here, so it stays null until assigned.
	 */
	public ArrayList<OrderPayGoods> sonOrderProduct;
	
	/**
	 * 定义表示订单状态的一些常量
	 */
	public static final int ORDER_NEW = 0;
	
	/**
	 * The state codes 0, 15 and 20 are not consecutive, so compare against these constants rather
	 * than counting states.
	 */
	public static final int ORDER_PROCESSING = 15;
	
	public static final int ORDER_FINISED = 20;
	
	/**
	 * Flag values 1 and 0 for whether an exchange exists.
	 */
	public static final int IS_HAS_EXCHANGE = 1;
	
	public static final int IS_HAS_EXCHANGE_NOT = 0;
	
	/** 业务类型：1：普通订单，2：超级系订单，3:秒杀只能使用在线支付 */
	public int orderBusinessType;
	
	@Override
	public String toString() {
		// The sonOrderProduct list prints through ArrayList's toString, which calls each element's
		// own toString.
		return "SonOrder [sonOrderId=" + sonOrderId + ", sonOrderPayType="
				+ sonOrderPayType + ", sonOrderSum=" + sonOrderSum
				+ ", sonOrderCanUseBalance=" + sonOrderCanUseBalance
				+ ", sonOrderPayAmount=" + sonOrderPayAmount + ", sonOrderState="
				+ sonOrderState + ", sonOrderStateName=" + sonOrderStateName
				+ ", isNotNeedToPayOrder=" + isNotNeedToPayOrder + ", sonOrderProduct=" + sonOrderProduct + "]";
	}
}
