/*
 * Top of the cart response. merchantModule holds ShopCartMerchanList blocks, each with
 * ShopCartGoodsGroupingList groups that carry normal goods and trade-in choices. activityGoodsList
 * and invalidProductList sit beside them, and all three lists start empty. The price, count, alert
 * and promotion fields summarise the whole cart.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车 商家**
 *
 */
public class ShopCartSallers implements Serializable {
    public int canBuyType;                                                      //商品类型
    /**
     * When ifShowAlert is 1, showAlertText is the message meant for the dialog.
     */
    public int ifShowAlert;                                                    //是否显示弹框(0:不显示;1:显示)
    public String showAlertText;                                               //弹框显示信息
    public float totalPrice;                                                   //合计价格
    public int goodsTotalNumber;                                               //商品总数
    public String decreasePricePrompt;                                         //(满500减50 再买10件能再减50元！)
    public String firstOrderPrompt;                                           //(您满足首单立即免！)
    /**
     * The trade-in fields hold numeric codes as strings, so compare them with "0", "1" or "2"
     * rather than with ints.
     */
    public String tradeInCondition;                                           //0:不可以换购;1:可以单个换购;2:可以多个换购
    public String tradeInMinMoney;                                            //成为换购的金额
    public String getTradeInGoodsStatus;                                      //是否可以换购(0:不可以;1:可以)
    public ArrayList<ShopCartMerchanList> merchantModule = new ArrayList<ShopCartMerchanList>();        //商家实体类
    public ArrayList<ShopCartActivityGoodsList> activityGoodsList = new ArrayList<ShopCartActivityGoodsList>();    //活动商品
    public ArrayList<ShopCartInvalidProductList> invalidProductList = new ArrayList<ShopCartInvalidProductList>(); //失效商品
    @Override
    public String toString() {
        // Omits tradeInCondition, tradeInMinMoney and getTradeInGoodsStatus.
        return "ShopCartSallers{" +
                "canBuyType=" + canBuyType +
                ", ifShowAlert=" + ifShowAlert +
                ", showAlertText='" + showAlertText + '\'' +
                ", totalPrice=" + totalPrice +
                ", goodsTotalNumber=" + goodsTotalNumber +
                ", decreasePricePrompt='" + decreasePricePrompt + '\'' +
                ", firstOrderPrompt='" + firstOrderPrompt + '\'' +
                ", merchantModule=" + merchantModule +
                ", activityGoodsList=" + activityGoodsList +
                ", invalidProductList=" + invalidProductList +
                '}';
    }
}
