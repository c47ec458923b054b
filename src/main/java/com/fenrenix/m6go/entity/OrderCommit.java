/*
 * Holds checkout data for an order about to be submitted: totals, the ID-card check result,
 * coupons with their texts, pay modes, goods grouped under MaiLeGou and MerchantList entries,
 * sales tips, abnormal-goods alert data and exchange goods. Every nested type is an inner,
 * non-static class, so each instance is tied to an enclosing OrderCommit, and serializing one
 * writes that OrderCommit too. Order reuses OrderCommitCycleGoods for its cycle goods list.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderCommit implements Serializable
{
    /**
     * 弹出提示
     */
    public static final int		SHOW_ALERT		= 1;
    /**
     * Total and the later total are two separate float fields because Java names are
     * case-sensitive; toString prints only Total.
     */
    public float	Total;							// 总金额
    public String	IdCard;							// 身份证号码
    public int		IsErrorIdCard;					//是否正确身份证  1:是  2:否
    public int		IsHaveBookingGood;				//是否有预定商品
    public MaiLeGou	MaiLeGou;
    public float	couponDiscountAmount;			// 优惠劵
    public int		IfHaveCanNotUseCoupon;			//是否有不能用的优惠券
    public ArrayList<CanUseCoupon>	CanUseCouponList;	// 优惠劵列表
    public String	CouponError_text;		// 优惠劵错误Text
    public String	CouponDisplay_text;		// 优惠劵全额抵扣显示Text
    public ArrayList<PayModelList>	payModelList;				//支付方式
    public int		selectedPayModel;
    public int		isNeedClearLocalDBData;
    public ArrayList<MerchantList>	MerchantList;
    public ArrayList<OrderSalesTipsList>	OrderSalesTipsList;
    public int		AbnormalType;					// 订单状态
    public int		IfShowAlert;					// 是否弹出提示
    public String	showAlertText;					// 订单状态 异常提示
    public ArrayList<AbnormalProduct>		AbnormalProductList;			// 订单状态 (异常商品)
    public float	total;							// 总金额
    public ArrayList<ProductList>	productList;			// 商品列表
    public int		isCanExchangGoods;				// 是否有换购商品 1:是
    public String	exchanggeGoodsActivityText;
    public String	exchanggeGoodsRuleText;
    public ArrayList<ExchangeGood>			exchangGoodsList;			// 可换购商品
    public ArrayList<SelectedExchangGoods>	selectedExchangGoodsList;	// 已选换购商品


    /**
     * Has the same four fields as MerchantList, plus cycle goods and its own copy of the exchange
     * fields that also sit at the top level of OrderCommit.
     */
    public class MaiLeGou implements Serializable
    {
        public int								MerchantId;
        public String							MerchantName;
        public ArrayList<ProductList>			GoodsList;
        public String							DeliveryTip;
        public ArrayList<OrderCommitCycleGoods>	CycleGoodsList;	// 周期性送货商品列表
        public int								isCanExchangGoods;
        public String							exchanggeGoodsActivityText;
        public String							exchanggeGoodsRuleText;
        public ArrayList<ExchangeGood>			exchangGoodsList;
        public ArrayList<SelectedExchangGoods>	selectedExchangGoodsList;	// 兑换商品
    }


    public class MerchantList implements Serializable
    {
        public int						MerchantId;
        public String					MerchantName;
        public ArrayList<ProductList>	GoodsList;
        public String					DeliveryTip;
    }

    public class CanUseCoupon implements Serializable
    {
        public String	sn;
        public float	CMoney;

    }

    /**
     * The number, time and count are all Strings, so numeric use needs parsing; toString wraps
     * each in single quotes, and a null prints as 'null'.
     */
    public class OrderCommitCycleGoods implements Serializable
    {
        public String	cycleNumber;				// 周期发货商品_次数
        public String	cycleTime;					// 周期发货商品_时间
        public String	cycleGoodsCount;			// 周期发货商品_数量

        @Override
        public String toString()
        {
            return "OrderCommitCycleGoods{" +
                    "cycleNumber='" + cycleNumber + '\'' +
                    ", cycleTime='" + cycleTime + '\'' +
                    ", cycleGoodsCount='" + cycleGoodsCount + '\'' +
                    '}';
        }
    }

    /**
     * Differs from OrderCommitResult's AbnormalProduct: the id here is AbnormalGoodsId, and
     * GoodsStockDetailId is an int rather than a String.
     */
    public class AbnormalProduct implements Serializable
    {
        public int	AbnormalGoodsId;			// 订单异常商品Id
        public int	AbnormalGoodsSourceType;	// 订单异常商品来源类型
        public int	GoodsStockDetailId;			// 订单异常商品仓库详细Id
        public int	CanBuyType;					// 该商品是否可以购买
    }


    /**
     * Stops at AbnormalProductList and leaves out total, productList and the exchange-goods
     * fields. MaiLeGou prints as a class name and hash, because it does not override toString.
     */
    @Override
    public String toString()
    {
        return "OrderCommit [Total=" + Total + ", IdCard=" + IdCard + ", IsErrorIdCard=" + IsErrorIdCard + ", IsHaveBookingGood=" + IsHaveBookingGood + ", MaiLeGou=" +
                MaiLeGou + ", couponDiscountAmount=" + couponDiscountAmount + ", IfHaveCanNotUseCoupon=" + IfHaveCanNotUseCoupon + ", CanUseCouponList=" + CanUseCouponList +
                ", CouponError_text=" + CouponError_text + ", CouponDisplay_text=" +
                CouponDisplay_text + ", payModelList=" + payModelList + ", selectedPayModel=" + selectedPayModel + ", isNeedClearLocalDBData=" + isNeedClearLocalDBData +
                ", MerchantList=" + MerchantList + ", OrderSalesTipsList=" + OrderSalesTipsList + ", AbnormalType=" + AbnormalType +
                ", IfShowAlert=" + IfShowAlert + ", showAlertText=" + showAlertText +
                ", AbnormalProductList=" + AbnormalProductList + "]";
    }

}
