/*
 * Serializable aggregate of every section one page payload carries: image entry lists, titled
 * sections that each own their data lists, a goods list, nested banner and layer objects, and int
 * display flags. Each field is a public reference set by whoever fills the object; sections never
 * set stay null and flags never set stay 0, so readers must check each section for null.
 */
package com.fenrenix.m6go.entity.Main;

import com.fenrenix.m6go.entity.ActiveMeetingPlace;
import com.fenrenix.m6go.entity.ActiveTwoBanner;
import com.fenrenix.m6go.entity.FunctionEntry;
import com.fenrenix.m6go.entity.Marketing;

import java.io.Serializable;
import java.util.ArrayList;

public class Msg implements Serializable{

    public ArrayList<AdvertisingFigures> advertisingFigures;
    public ArrayList<PromotionalActivitys> promotionalActivitys;
    public ArrayList<Navigations> navigations;
    public ArrayList<CloudHealths> cloudHealths;
    public HeadLines headLines;
    public RecommendGoods recommendGoods;
    public NationalPavilion nationalPavilion;
    public SpecialSales specialSales;
    public ArrayList<RecommendModule> recommendModule;
    public GroupBanner groupBanner;
    public Live liveVideo;
    public String liveChannelMoreUrl;
    //商页猜你喜欢商品数据
    public ArrayList<HomeYLikeGoodss> homeYLikeGoodss;
    public FunctionEntry functionEntry;
    /**
     * Per the comments on these three flags, 0 means on or shown and 1 means off, so a Msg whose
     * flags were never set reads as all enabled.
     */
    public int isOpenTeMaiRemind; //是否打开特卖开启关闭通知配置 0 开 1：关闭
    public int isOpenRecommendRemind; //是否打开订阅推荐提醒（0 开 1：关闭）
    public int isShowHalfPriceCornerPic;//是否显示半价角图标0 显示 1：不显示
    public ActiveMeetingPlace activeMeetingPlace; //首页活动公会场
    public SudokuProceed sudokuProceed;
    public ActiveTwoBanner activeTwoBanner;
    public HomeFloatLayer homeFloatLayer;
    public HalfPrice halfPrice;
    /**
    * 活动顶部导航栏，返回null或''即无
    * ***/
    public Marketing marketingActivity;

    //小时特卖模块

    public HourBuying hourBuying;
}
