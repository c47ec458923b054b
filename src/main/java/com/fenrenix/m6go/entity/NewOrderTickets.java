/*
 * Coupon options for an order: usable and unusable counts as strings, and two lists whose elements
 * are the inner classes NoUsableCoupon and UsableCoupon, which have identical fields. The list
 * fields are named usableCoupon and nousableCoupon, but their accessors end in List. A tool
 * reading fields and a tool reading JavaBeans properties therefore see different names for the
 * same data. Nothing ties the counts to the list sizes.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新的订单选择优惠券
 */

public class NewOrderTickets implements Serializable {
    /**
     * Counts arrive and stay as strings, so any arithmetic or comparison needs parsing first. A
     * null or non-numeric value is passed on unchanged.
     */
    private String usableCouponNum;
    private String noUsableCouponNum;

    public String getUsableCouponNum() {
        return usableCouponNum;
    }

    public void setUsableCouponNum(String usableCouponNum) {
        this.usableCouponNum = usableCouponNum;
    }


    /**
     * Returns the stored usableCoupon reference, not a copy, so changes made through it are
     * changes to this object; it is null until set.
     */
    public List<UsableCoupon> getUsableCouponList() {
        return usableCoupon;
    }

    /**
     * Stores the given list reference as the usableCoupon field, so later edits the caller makes
     * to that list show up here.
     */
    public void setUsableCouponList(List<UsableCoupon> usableCouponList) {
        this.usableCoupon = usableCouponList;
    }


    public String getNoUsableCouponNum() {
        return noUsableCouponNum;
    }

    public void setNoUsableCouponNum(String noUsableCouponNum) {
        this.noUsableCouponNum = noUsableCouponNum;
    }

    /**
     * Reads nousableCoupon; the accessor spells NoUsable while the field spells nousable, a
     * difference that matters only to name-based binding.
     */
    public List<NoUsableCoupon> getNoUsableCouponList() {
        return nousableCoupon;
    }

    public void setNoUsableCouponList(List<NoUsableCoupon> noUsableCouponList) {
        this.nousableCoupon = noUsableCouponList;
    }

    /**
     * Both lists start null. Their element types are inner, not static, classes, so creating one
     * with new requires an enclosing NewOrderTickets instance, as in outer.new UsableCoupon().
     */
    private List<UsableCoupon> usableCoupon;
    private List<NoUsableCoupon> nousableCoupon;


    /**
     * 不可用优惠券的 实体
     */
    public class NoUsableCoupon implements Serializable {

        /**
         * 优惠券编号
         */
        private String sn;
        /**
         * 可用的起始时间 仅限格式 (2016-03-04,2016-03-09,)
         */
        private String validDate;
        /**
         * 优惠券的可使用范围
         */
        private String description;
        /**
         * 状态
         */
        private int state;
        /**
         * 描述
         */
        private String couponPlatform;
        /**
         * 优惠券类型
         */
        private int couponType;
        /**
         * 特殊的可用类型
         */
        private String couponDisplay;

        /**
         * 是否可选
         */
        private int isSel;

        /**
         * The accessors are getcMoney and setcMoney; the lower-case c keeps the JavaBeans property
         * name equal to the field name, cMoney.
         */
        private String cMoney;


        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getValidDate() {
            return validDate;
        }

        /**
         * validDate is stored whole; nothing here splits it into dates or checks it against the
         * documented format.
         */
        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getState() {
            return state;
        }

        /**
         * No range check: state, couponType and isSel accept any int, and nothing here maps a
         * value to a meaning.
         */
        public void setState(int state) {
            this.state = state;
        }

        public String getCouponPlatform() {
            return couponPlatform;
        }

        public void setCouponPlatform(String couponPlatform) {
            this.couponPlatform = couponPlatform;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public String getCouponDisplay() {
            return couponDisplay;
        }

        public void setCouponDisplay(String couponDisplay) {
            this.couponDisplay = couponDisplay;
        }

        public int getIsSel() {
            return isSel;
        }

        public void setIsSel(int isSel) {
            this.isSel = isSel;
        }

        public String getcMoney() {
            return cMoney;
        }

        public void setcMoney(String cMoney) {
            this.cMoney = cMoney;
        }

        /**
         * Declared after most accessors but handled like every other field, with a plain read and
         * write and no checks.
         */
        private String couponName;

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }
    }

    /**
     * 可用优惠券的 实体
     */
    public class UsableCoupon implements Serializable {

        /**
         * 优惠券编号
         */
        private String sn;
        /**
         * 可用的起始时间 仅限格式 (2016-03-04,2016-03-09,)
         */
        private String validDate;
        /**
         * 优惠券的可使用范围
         */
        private String description;
        /**
         * 状态
         */
        private int state;
        /**
         * 描述
         */
        private String couponPlatform;
        /**
         * 优惠券类型
         */
        private int couponType;
        /**
         * 特殊的可用类型
         */
        private String couponDisplay;

        /**
         * 是否可选
         */
        private int isSel;

        /**
         * UsableCoupon repeats NoUsableCoupon field for field with no shared supertype. A change
         * to one class has to be made in the other by hand to keep both lists handled alike.
         */
        private String cMoney;


        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCouponPlatform() {
            return couponPlatform;
        }

        public void setCouponPlatform(String couponPlatform) {
            this.couponPlatform = couponPlatform;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public String getCouponDisplay() {
            return couponDisplay;
        }

        public void setCouponDisplay(String couponDisplay) {
            this.couponDisplay = couponDisplay;
        }

        public int getIsSel() {
            return isSel;
        }

        public void setIsSel(int isSel) {
            this.isSel = isSel;
        }

        public String getcMoney() {
            return cMoney;
        }

        public void setcMoney(String cMoney) {
            this.cMoney = cMoney;
        }

        /**
         * Neither element class defines toString, so printing an element gives the default
         * class-name-and-hash form.
         */
        private String couponName;

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }
    }


}
