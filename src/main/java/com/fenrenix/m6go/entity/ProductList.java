/*
 * Serializable entry in an activity's product list, with stock, purchase limits and bundle
 * contents. Flag pairs such as isShowTotalNumber with totalNumber, and isShowLimitBuySingle with
 * limitBuySingle, decide whether their numbers are meant to be shown.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ProductList :活动列表实体类
 *
 */
public class ProductList implements Serializable {

    public int GoodsId;
    public int IsGroup;
    public int GoodsStockDetailId;
    public String DefaultPhotoUrl;
    public String GoodsName;
    /**
     * Price is a float here, unlike the String price in Product.
     */
    public float Price;

    public int ProductCanBuyType;   //0可购买 1 限购  2 库存不足
    public int serviceGoodsSourceType;  //0码6数据；1专属货源
    public int ProductGoodsCount;//商品库存
    public String GoodsNorm;
    public int IsBookingGood; //1，是预约 0，不是预约
    /** 套餐组里面的商品 */
    public List<GroupGoodDetailList> GroupGoodDetailList;
    /**
     * Each show flag gates the number after it. For example, isShowLimitBuySingle = 1 with
     * limitBuySingle = 3 means a "from 3 pieces" minimum is to be shown, while 0 hides it whatever
     * the number.
     */
    public int isShowTotalNumber; //是否显示总数字 0 否 1 是
    public int totalNumber; //总数字
    public int isShowLimitBuySingle; //是否显示多少件起购 0 否 1 是
    public int limitBuySingle;  //几件起购
    public int IfShowStockTips;
    public String StockTipsp;

    /**
     * Starts the bundle list empty so a newly built instance can be iterated without a null check,
     * though a later assignment can still replace it. Inside this class, the name
     * GroupGoodDetailList means the field in expressions and the type in type positions such as
     * this generic argument.
     */
    public ProductList() {
        GroupGoodDetailList = new ArrayList<GroupGoodDetailList>();
    }

    @Override
    public String toString() {
        // Prints every declared field, with the bundle list printed through its elements'
        // toString.
        return "ProductList [GoodsId=" + GoodsId + ", IsGroup=" + IsGroup
                + ", GoodsStockDetailId=" + GoodsStockDetailId
                + ", DefaultPhotoUrl=" + DefaultPhotoUrl + ", GoodsName="
                + GoodsName + ", Price=" + Price + ", ProductCanBuyType="
                + ProductCanBuyType + ", serviceGoodsSourceType="
                + serviceGoodsSourceType + ", ProductGoodsCount="
                + ProductGoodsCount + ", GoodsNorm=" + GoodsNorm
                + ", IsBookingGood=" + IsBookingGood
                + ", GroupGoodDetailList=" + GroupGoodDetailList
                + ", isShowTotalNumber=" + isShowTotalNumber + ", totalNumber="
                + totalNumber + ", isShowLimitBuySingle="
                + isShowLimitBuySingle + ", limitBuySingle=" + limitBuySingle
                + ", IfShowStockTips=" + IfShowStockTips + ", StockTipsp="
                + StockTipsp + "]";
    }
}
