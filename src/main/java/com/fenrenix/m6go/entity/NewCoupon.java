/*
 * Coupon list response split into usable and unusable entries, each list holding its own nested
 * static type with the same coupon fields. Four int counters for usable and unusable coupons and
 * red packets sit beside the lists as plain fields. Nothing computes the counters from the lists,
 * so a counter can differ from a list's size. Every member is private behind an unchecked getter
 * and setter, and both lists stay null until a setter runs.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

//优惠券实体类，返回不可用和可用的
public class NewCoupon implements Serializable {

    /**
     * A zero here does not mean usableCoupon is empty, and a positive count does not mean it is
     * non-null, so check the list itself before iterating.
     */
    private int  usableCouponNum;
    /**
     * Red-packet counts are stored with the coupon counts, but this class holds no red-packet
     * list, only these two numbers.
     */
    private int  canUseRedPacketNum;
    private int  noUsableCouponNum;
    private int  canNotUseRedPacketNum;

    public int getUsableCouponNum() {
        return usableCouponNum;
    }

    public void setUsableCouponNum(int usableCouponNum) {
        this.usableCouponNum = usableCouponNum;
    }

    public int getCanUseRedPacketNum() {
        return canUseRedPacketNum;
    }

    public void setCanUseRedPacketNum(int canUseRedPacketNum) {
        this.canUseRedPacketNum = canUseRedPacketNum;
    }

    public int getNoUsableCouponNum() {
        return noUsableCouponNum;
    }

    public void setNoUsableCouponNum(int noUsableCouponNum) {
        this.noUsableCouponNum = noUsableCouponNum;
    }

    public int getCanNotUseRedPacketNum() {
        return canNotUseRedPacketNum;
    }

    public void setCanNotUseRedPacketNum(int canNotUseRedPacketNum) {
        this.canNotUseRedPacketNum = canNotUseRedPacketNum;
    }

    /**
     * usableCoupon : [{"sn":"","validDate":"2016-02-29,2016-03-01,","description":"满10可用","state":1,"couponPlatform":"","couponType":0,"couponDisplay":"","isSel":0}]
     * nousableCoupon : [{"sn":"","validDate":"2015-12-31,","description":"满10可用","state":1,"couponPlatform":"","couponType":0,"couponDisplay":"","isSel":0}]
     */
    private List<UsableTableEntity> usableCoupon;
    /**
     * The getters below hand back the stored list reference, so a caller that adds to or removes
     * from it changes this object. A setter given null makes the getter return null.
     */
    private List<NousableTableEntity> nousableCoupon;

    public List<UsableTableEntity> getUsableCoupon() {
        return usableCoupon;
    }

    public void setUsableCoupon(List<UsableTableEntity> usableCoupon) {
        this.usableCoupon = usableCoupon;
    }

    public List<NousableTableEntity> getNousableCoupon() {
        return nousableCoupon;
    }

    public void setNousableCoupon(List<NousableTableEntity> nousableCoupon) {
        this.nousableCoupon = nousableCoupon;
    }

    /**
     * Static nested, so entries can be created without a NewCoupon instance. No setter checks its
     * input: state, couponType and isSel take any int, and validDate is kept as one string that
     * nothing here splits or parses.
     */
    public static class UsableTableEntity implements Serializable {
        private String couponName;
        /**
         * The accessors for cMoney are getcMoney and setcMoney with a lower-case c, so the
         * JavaBeans property name is cMoney, matching the field.
         */
        private String cMoney;
        /**
         * sn :
         * validDate : 2016-02-29,2016-03-01,
         * description : 满10可用
         * state : 1
         * couponPlatform :
         * couponType : 0
         * couponDisplay :
         * isSel : 0
         */
        private String sn;
        private String validDate;
        private String description;
        private int state;
        private String couponPlatform;
        private int couponType;
        private String couponDisplay;
        private int isSel;

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getcMoney() {
            return cMoney;
        }

        public void setcMoney(String cMoney) {
            this.cMoney = cMoney;
        }

        public String getCouponPlatform() {
            return couponPlatform;
        }

        public void setCouponPlatform(String couponPlatform) {
            this.couponPlatform = couponPlatform;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * couponType and state are read back as raw ints, and nothing in this class maps a value
         * to a name.
         */
        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public void setCouponDisplay(String couponDisplay) {
            this.couponDisplay = couponDisplay;
        }

        public void setIsSel(int isSel) {
            this.isSel = isSel;
        }

        public String getSn() {
            return sn;
        }

        public String getValidDate() {
            return validDate;
        }

        public String getDescription() {
            return description;
        }

        public int getState() {
            return state;
        }

        public String getCouponDisplay() {
            return couponDisplay;
        }

        public int getIsSel() {
            return isSel;
        }

        /**
         * couponType is an int yet is printed inside single quotes like the string fields, for
         * example couponType='0'. couponName and cMoney do not appear in the output.
         */
        @Override
        public String toString() {
            return "UsableTableEntity{" +
                    "sn='" + sn + '\'' +
                    ", validDate='" + validDate + '\'' +
                    ", description='" + description + '\'' +
                    ", state=" + state +
                    ", couponPlatform='" + couponPlatform + '\'' +
                    ", couponType='" + couponType + '\'' +
                    ", couponDisplay='" + couponDisplay + '\'' +
                    ", isSel=" + isSel +
                    '}';
        }
    }

    /**
     * Same fields as UsableTableEntity plus validDateNew. The two classes share no supertype, so
     * code that walks both lists needs a path for each, and a field added to one class is not seen
     * in the other.
     */
    public static class NousableTableEntity implements Serializable {
        private String couponName;
        private String cMoney;
        /**
         * sn :
         * validDate : 2015-12-31,
         * description : 满10可用
         * state : 1
         * couponPlatform :
         * couponType : 0
         * couponDisplay :
         * isSel : 0
         */
        private String sn;
        private String validDate;
        private String description;
        private int state;
        private String couponPlatform;
        private int couponType;
        private String couponDisplay;
        private int isSel;
        /**
         * Held apart from validDate; neither setter touches the other field, so the caller keeps
         * them consistent.
         */
        private String validDateNew;//可用日期

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getValidDateNew() {
            return validDateNew;
        }

        /**
         * A plain store with no format check; passing null clears the new-format date.
         */
        public void setValidDateNew(String validDateNew) {
            this.validDateNew = validDateNew;
        }

        public String getcMoney() {
            return cMoney;
        }

        public void setcMoney(String cMoney) {
            this.cMoney = cMoney;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public void setCouponDisplay(String couponDisplay) {
            this.couponDisplay = couponDisplay;
        }

        public void setIsSel(int isSel) {
            this.isSel = isSel;
        }

        public String getSn() {
            return sn;
        }

        public String getValidDate() {
            return validDate;
        }

        public String getDescription() {
            return description;
        }

        public int getState() {
            return state;
        }

        public String getCouponPlatform() {
            return couponPlatform;
        }

        public void setCouponPlatform(String couponPlatform) {
            this.couponPlatform = couponPlatform;
        }

        public String getCouponDisplay() {
            return couponDisplay;
        }

        public int getIsSel() {
            return isSel;
        }

        /**
         * Prints the same eight fields as the usable type, again with couponType quoted.
         * validDateNew, couponName and cMoney are not included.
         */
        @Override
        public String toString() {
            return "NousableTableEntity{" +
                    "sn='" + sn + '\'' +
                    ", validDate='" + validDate + '\'' +
                    ", description='" + description + '\'' +
                    ", state=" + state +
                    ", couponPlatform='" + couponPlatform + '\'' +
                    ", couponType='" + couponType + '\'' +
                    ", couponDisplay='" + couponDisplay + '\'' +
                    ", isSel=" + isSel +
                    '}';
        }
    }
}
