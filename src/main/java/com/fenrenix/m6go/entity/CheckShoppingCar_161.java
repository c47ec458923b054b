/*
 * Holds a serializable cart check result: totals, a merchant list, a list of abnormal goods
 * entries, and integer flags. Constants name the 0 and 1 values of AbnormalType and IfShowAlert.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CheckShoppingCar_161
 * @Description: 校验购物车
 */
public class CheckShoppingCar_161 implements Serializable {

    public int GoodsTotalCount;
    public float total;
    /**
     * Starts as an empty list, as does AbnormalProductList, so both are non-null until something
     * assigns null. The field shares its name with its element type; in expressions the name means
     * the field.
     */
    public List<MerchantList> MerchantList = new ArrayList<MerchantList>();
    public int AbnormalType; // 异常类型 1 未配置地址 0 正常
    public int IfShowAlert; // 1 显示弹窗 0 不显示
    public String showAlertText; // 弹窗文字
    public int isNeedIdCard; // 是否需要身份证 1 需要 0 不需要
    public int IsHaveBookingGood; // 是否包含预售商品 1 包含 0 不包含

    public int isCanExchangGoods; // 是否能够使用积分兑换商品 1 能 0 不能
    public List<AbnormalProductList> AbnormalProductList = new ArrayList<AbnormalProductList>();


    /**
     * Match the 1 and 0 codes noted on AbnormalType.
     */
    public static final int ABNORMAL_TYPE = 1;
    public static final int NORMAL_TYPE = 0;

    /**
     * 弹窗用
     */
    public static final int IFSHOW_ALERT = 1;
    /**
     * Pairs with IFSHOW_ALERT; together they name both codes noted on IfShowAlert.
     */
    public static final int IFSHOW_ALERT_NO = 0;


    /**
     * Prints every instance field but not in declaration order; total appears near the end, just
     * before AbnormalProductList.
     */
    @Override
    public String toString() {
        return "CheckShoppingCar_161 [GoodsTotalCount=" + GoodsTotalCount + ", MerchantList=" + MerchantList
                + ", AbnormalType=" + AbnormalType + ", IfShowAlert=" + IfShowAlert + ", showAlertText=" + showAlertText
                + ", isNeedIdCard=" + isNeedIdCard + ", IsHaveBookingGood=" + IsHaveBookingGood + ", isCanExchangGoods="
                + isCanExchangGoods + ", total=" + total + ", AbnormalProductList=" + AbnormalProductList + "]";
    }
}
