package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * @ClassName: CouponNew
 * @Description: 新优惠券
 */
public class CouponNew implements Serializable {

    public int couponType; // 优惠券类型 1: 优惠券 4:运费券
    public int state;
    public int isSel; // 是否可支持使用
    public String couponTypeStr; // 优惠券类型
    /**
     * A string here, while Coupon.CMoney is an int.
     */
    public String cMoney; //优惠券金额
    public String sn; // 优惠券编号
    public String validDate; // 有效期
    public String description; // 优惠券描述
    public String couponName; // 优惠券名称
    public String couponTypeTitle; // 优惠券类型标题
    public String couponValue; // 优惠券面值
    public String couponDisplay; // 优惠券来源
    public String activeUrl;        // 优惠券查看更多跳转URL
    /**
     * A string holding the codes 0, 1 or 2, not an int.
     */
    public String couponPlatform; // 券来源平台，0：无平台限制；1:app 2:微信
    public boolean isShowNew; // 是否显示new
}
