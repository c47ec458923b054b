/*
 * Payment details for one order: sums, a countdown with expiry and current time, account and
 * unpaid amounts, whether the balance can pay, the pay options as PayDetail entries, and
 * global-purchase split amounts. The split amounts are doubles while the other money fields are
 * floats.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

// 订单的支付详情


public class OrderPayDetail implements Serializable

{
    public String			orderId;					// 订单号
    public float			orderSum;					// 订单总额
    /**
     * countDown is a long while expireTime and nowDateTime are strings, so any time arithmetic
     * needs parsing first.
     */
    public long				countDown;					// 倒计时
    public String			expireTime;					// 过期时间
    public String			nowDateTime;				// 当前时间
    public float			accountAmount;				// 账户金额
    public float			orderHasAmount;				// 订单未支付金额
    public boolean			isUserAmount;				// 是否可用余额支付为是true，否为false
    public float			orderPayAmount;				// 总需支付金额
    public String			orderPayAmountUrl;			// （可用于货到付款提示）
    public String			cycleOrderAlertMessagee;	// 周期订单弹出信息
    public List<PayDetail>	payDetailList;				// 支付方式
    public float			balance;					// 订单余额
    public boolean			isGlobal;					// 判断是否全球购订单
    public boolean			isSplit;					// 判断是否为有拆单
    public double			globalAmount;				// 可拆单支付，显示全球购所支付金额
    public double			internalAmount;				// 可拆单支付，显示国内所支付金额

    /**
     * Omits isGlobal, isSplit, globalAmount and internalAmount, and prints countDown last although
     * it is declared third.
     */
    @Override
    public String toString()
    {
        return "OrderPayDetail{" +
                "orderId='" + orderId + '\'' +
                ", orderSum=" + orderSum +
                ", expireTime='" + expireTime + '\'' +
                ", nowDateTime='" + nowDateTime + '\'' +
                ", accountAmount=" + accountAmount +
                ", orderHasAmount=" + orderHasAmount +
                ", isUserAmount=" + isUserAmount +
                ", orderPayAmount=" + orderPayAmount +
                ", orderPayAmountUrl='" + orderPayAmountUrl + '\'' +
                ", cycleOrderAlertMessagee='" + cycleOrderAlertMessagee + '\'' +
                ", payDetailList=" + payDetailList +
                ", balance=" + balance +
                ", countDown=" + countDown +
                '}';
    }
}
