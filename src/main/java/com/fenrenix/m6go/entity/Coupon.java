/*
 * Holds a serializable coupon with amount, number, description, expiry and state; it can be built
 * empty or from five values.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * @ClassName: Coupon
 * @Description: 优惠券
 */
public class Coupon implements Serializable {


	public int couponType; //优惠卷类型编号 1：抵用卷
	public int CMoney; // 优惠券金额
    public String SN; // 优惠券编号
    public String Description; // 优惠券描述
    public String ExpiryDate; // 截止日期
    public int State; // 取状态值 1:正常，2:已使用，3:已过期
    
	/**
	 * Sets five fields; couponType is left at 0, which is not among the codes noted on it.
	 */
	public Coupon(int cMoney, String sN, String description, String expiryDate,int state) {
		CMoney = cMoney;
		SN = sN;
		Description = description;
		ExpiryDate = expiryDate;
		State = state;
	}
	
	/**
	 * Leaves every field at its default, 0 or null.
	 */
	public Coupon() {}

	@Override
	public String toString() {
		return "Coupon [couponType=" + couponType + ", CMoney=" + CMoney + ", SN=" + SN + ", Description=" + Description + ", ExpiryDate=" + ExpiryDate + ", State=" + State + "]";
	}

}
