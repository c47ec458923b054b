/*
 * One merchant block in the cart: totals, shipping and promotion prompts, a link for adding more
 * goods, and a selection flag. goodsGroupingModule holds that merchant's activity groups.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 商家 实体类**
 *
 */
public class ShopCartMerchanList implements Serializable {
    public String storageName;                 //商品来源
    /**
     * merchantOrderTotal is a double, while ShopCartSallers.totalPrice is a float.
     */
    public double merchantOrderTotal;         //金额合计
    public String merchantName;               //店铺名字
    public int merchantId;                   //店铺编号
    public String deliveryTip;                 //配送补贴
    public String postageTipMessage;          //运费提示(怎么去掉件件包邮 )
    public String gatherGoodsUrl;            //凑一凑  URL
    public String merchantDecreasePrompt; //商家减免提示(商家促销文案，如:金牌商家直降50元)
    public int isSelect;                   //是否选中(1:选中;0:不);
    /**
     * Starts empty so a merchant with no groups can still be iterated.
     */
    public List<ShopCartGoodsGroupingList> goodsGroupingModule = new ArrayList<ShopCartGoodsGroupingList>();//活动界面

    @Override
    public String toString() {
        // Leaves out storageName, merchantDecreasePrompt and isSelect.
        return "ShopCartMerchanList{" +
                "merchantOrderTotal=" + merchantOrderTotal +
                ", merchantName='" + merchantName + '\'' +
                ", merchantId=" + merchantId +
                ", deliveryTip='" + deliveryTip + '\'' +
                ", postageTipMessage='" + postageTipMessage + '\'' +
                ", gatherGoodsUrl='" + gatherGoodsUrl + '\'' +
                ", goodsGroupingModule=" + goodsGroupingModule +
                '}';
    }
}
