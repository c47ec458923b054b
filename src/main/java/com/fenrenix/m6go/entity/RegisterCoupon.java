/*
 * One coupon entry shown after registration. couponsnType is -1 for locally built data and 1 or 2
 * for the two server kinds.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class RegisterCoupon implements Serializable {

    /**
     * A fixed value keeps earlier serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -4697129528292535171L;

    public int couponsnType;   //-1 本地数据， 1 新人礼券， 2 会员影院
    public String transferValue;
    public String imgUrl;
    public String transferListTitle;
    @Override
    public String toString() {
        return "RegisterCoupon [couponsnType=" + couponsnType + ", transferValue=" + transferValue + ", imgUrl=" + imgUrl
                + ", transferListTitle=" + transferListTitle + "]";
    }
}
