/*
 * One sale on the featured page, with its dates and countdown kept as preformatted strings.
 * IsSaleing and IsPhoneExclusive take the 0 or 1 values named by the static constants.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 精选页的 Sale
 *
 */
public class Sale implements Serializable {
    public String SaleImg; // 头像
    public String NowDateStr;
    public String SaleEndDateStr;
    public int SaleId;
    public String SaleTitle;
    public String Zhekou;
    public int IsSaleing;//1 = 抢购中 0=未开单
    public String SaleTips;//右上角type=1返回今日特价，type=0返回特价时间
    public String SaleBookingTag;
    public String SaleBeginDateStr; //期号起始日期
    public int IsPhoneExclusive;    //是否是手机专享活动 0：否 1：是
    public String SaleLogoImageUrl; //Logo 链接

    /**
     * SALE_PRE and SALE_ING are the two IsSaleing values: 0 before the sale opens and 1 while it
     * runs.
     */
    public static final int SALE_PRE = 0;   //预期活动
    public static final int SALE_ING = 1;   //进行中活动
    public static final int IS_PHONE_EXCLUSIVE = 1;     //手机专享

    /************************************* 华丽的分割线 *************************************/
    public int isFullReduction;  // 是否有全场满减活动，0：无 1：有
    /**
     * Pairs with IS_PHONE_EXCLUSIVE as the two IsPhoneExclusive values.
     */
    public static final int IS_NOT_PHONE_EXCLUSIVE = 0; //不是手机专享
    public String fullReductionMessage; //全场满减活动的文本信息
    public String time; //活动开始的时间倒计时

    public String videoUrl;//活动视频链接
    public String videoTimeLength;//活动视频时长
    public String videoViewCount;//活动视频播放次数
    @Override
    public String toString() {
        // Leaves out the full-reduction, countdown and video fields.
        return "Sale [SaleImg=" + SaleImg + ", NowDateStr=" + NowDateStr + ", SaleEndDateStr=" + SaleEndDateStr
                + ", SaleId=" + SaleId + ", SaleTitle=" + SaleTitle + ", Zhekou=" + Zhekou + ", IsSaleing=" + IsSaleing
                + ", SaleTips=" + SaleTips + ", SaleBookingTag=" + SaleBookingTag + ", SaleBeginDateStr="
                + SaleBeginDateStr + ", IsPhoneExclusive=" + IsPhoneExclusive + ", SaleLogoImageUrl=" + SaleLogoImageUrl
                + "]";
    }
}
