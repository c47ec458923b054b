/*
 * Detail payload for a featured sale: its goods list, title and dates, wheel and gift texts,
 * banner, logo and full-reduction text. It also carries the video fields and an optional
 * ShareObject holding the share texts.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推广商品实体类(精选活动中使用)
 *
 */
public class SaleList implements Serializable {

    /**
     * Starts empty so callers can iterate it before any goods are set.
     */
    public List<SearchGoods> SaleGoodsList = new ArrayList<SearchGoods>();
    public String SaleTitle;
    public String SaleEndDateStr;
    public String NowDateStr;
    //是否有转盘活动
    public int iSConduct;
    public String iSConductContent;
    //赠品文本
    public String AppSendWord;
    //分享
    public ShareObject shareObject;
    //banner
    public String SaleHeadImageUrl;
    //logo
    public String SaleLogoImageUrl;
    //是否有全场满减活动
    public int isFullReduction;
    //全场满减活动名称
    public String fullReductionMessage;
    public String videoUrl;
    public String videoTimeLength;
    public String videoViewCount;

    /**
     * ShareObject is a non-static inner class, so each instance needs an enclosing SaleList
     * (created as saleList.new ShareObject()). Serializing a ShareObject also writes that outer
     * SaleList.
     */
    public class ShareObject implements Serializable {

        public String shareTitle;
        public String shareContent;
        public String shareImg;
        public String shareUrl;
    }

    @Override
    public String toString() {
        // Omits shareObject and the three video fields.
        return "SaleList{" +
                "SaleTitle='" + SaleTitle + '\'' +
                ", SaleEndDateStr='" + SaleEndDateStr + '\'' +
                ", NowDateStr='" + NowDateStr + '\'' +
                ", iSConduct=" + iSConduct +
                ", iSConductContent='" + iSConductContent + '\'' +
                ", AppSendWord='" + AppSendWord + '\'' +
                ", SaleHeadImageUrl='" + SaleHeadImageUrl + '\'' +
                ", SaleLogoImageUrl='" + SaleLogoImageUrl + '\'' +
                ", isFullReduction=" + isFullReduction +
                ", fullReductionMessage='" + fullReductionMessage + '\'' +
                ", SaleGoodsList=" + SaleGoodsList +
                '}';
    }
}
