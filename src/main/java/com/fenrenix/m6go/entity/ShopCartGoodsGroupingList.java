package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车 ***活动界面****
 */
public class ShopCartGoodsGroupingList implements Serializable {

    public String decreaseRuleLable;        //活动标签
    public String decreaseRuleText;         //活动信息
    public String decreaseDetailUrl;        //活动URL
    public int promotionDecreasePrice;      //价格  暂无作用
    public int activityId;
    public int activityRuleId;
    public int activityType;

    //UI展示
    public String guideTitle;               //引导文案 (30件商品参加母婴日促销)
    public int guideDataType;               // -1 默认  1.进入店铺  2.商品详情 3.自定义
    /**
     * Both lists start empty, so a group with no goods or no trade-in items reads as an empty
     * list, not null.
     */
    public ArrayList<ShopCartGoodsList> goodsList = new ArrayList<>();
    public ArrayList<ShopCartActivityGoodsList> exchangeBuyGoodsList = new ArrayList<>(); //换购换项目
}
