/*
 * Holds one order as the client sees it: id, state, pay way, money amounts, address, product and
 * group lists, tip lists, invoice and share data, all as public fields, next to integer code
 * constants. Most money appears twice, as a float for arithmetic and as a _Text string for
 * display. Total itself is a String while SubTotal is a float. The two constructors fill only some
 * fields, and every other field keeps the Java default of 0, false or null until code assigns it
 * directly.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable
{
    /**
     * 不需要
     */
    public static final int			NOT_NEED					= 0;
    /**
     * 需要
     */
    public static final int			NEED						= 1;
    /**
     * 麦乐购商家
     */
    public static final int			MERCHANT_MAILEGOU			= 0;
    /**
     * 第三方商家
     */
    public static final int			MERCHANT_THIRD_PARTY		= 1;
    /**
     * 没有兑换货物
     */
    public static final int			IS_HAS_EXCHANGE_NOT			= 0;
    /**
     * 有兑换货物
     */
    public static final int			IS_HAS_EXCHANGE				= 1;
    /**
     * State codes appear in name order, not value order. By value they run ORDER_CANCELED (-10),
     * ORDER_REFUSE_TO_ACCEPT (-4), ORDER_FAILED (-1), ORDER_NEW (0), ORDER_DEAL and ORDER_OPERATE
     * (both 15), ORDER_PAY_END (20), ORDER_BEIHUO (21), ORDER_PEIHUO (22), ORDER_PART_SHIPPED
     * (23), ORDER_OUT_WAREHOUSE (26), ORDER_SHIPPED (30) and ORDER_END (40). A State of 15
     * therefore equals both 15-valued constants.
     */
    public static final int			ORDER_BEIHUO				= 21;
    public static final int			ORDER_CANCELED				= -10;
    public static final int			ORDER_DEAL					= 15;
    public static final int			ORDER_END					= 40;
    public static final int			ORDER_FAILED				= -1;
    public static final int			ORDER_NEW					= 0;
    public static final int			ORDER_OPERATE				= 15;
    public static final int			ORDER_OUT_WAREHOUSE			= 26;
    public static final int			ORDER_PART_SHIPPED			= 23;
    public static final int			ORDER_PAY_END				= 20;
    public static final int			ORDER_PEIHUO				= 22;
    public static final int			ORDER_REFUSE_TO_ACCEPT		= -4;
    public static final int			ORDER_SHIPPED				= 30;
    public static final int			POST_TIP_SHOW				= 1;
    public static final int			POST_TIP_SHOW_NOT			= 0;


    /**
     * Float money values such as 0.1 are stored only approximately; the matching _Text strings
     * carry the display form.
     */
    public float					SubTotal;				// 小计(最终单价)
    public String					OrderId;					// 订单编号
    public int						State;					// 订单状态
    public String					StateName;				// 状态名称
    public String					Total;					// 总金额
    public int						PayWay;					// 支付方式
    public String					OrderType;				// 订单类型
    public String					orderRemark;
    public String					PayWayName;				// 支付方式名称
    public String					CreateTime;				// 创建时间
    public float					DeliveryAmount;			// 运费金额
    public float					HdfkSXFAmount;			// 货到付款手续费
    public String					postage_Text;			// 邮费
    public float					userDiscountAmount;		// 积分加钱抵用金额
    public String					userDiscountAmount_Text;	// 积分加钱抵用金额文本
    public float					cutValue;				// 现金券抵扣金额
    public String					cutValue_Text;			// 现金券抵扣金额文本
    public float					returnCashValue;		// 返现额
    public String					returnCashValue_Text;	// 返现额文本
    /**
     * Addr and Product share their names with their types, and inside this class a bare Addr or
     * Product in an expression means the field, not the type.
     */
    public Addr						Addr;					// 收货地址
    public List<Product>			Product;				// 商品列表
    public List<Group_test>			groups;					// 团购
    public float					OrderCouponCutValue;	// 优惠券抵扣的金额
    public String					OrderCouponCutValue_Text;	// 优惠券抵扣的金额文本
    public float					DiscountAmount;			// 补贴和折扣优惠总额
    public String					DiscountAmount_Text;	// 补贴和折扣优惠总额文本
    public int						ParentOrderId;
    public int						IsLastMinute; 			// 是否最后一件
    public int						isNeedIdCard; 			// 是否需要身份证1需要 0不需要
    public String					idCard;					// 身份证号码
    public ArrayList<OrderSalesTipsList>	OrderSalesTipsList;	// 单据提示信息
    public String					invoiceTitle;
    public String					invoiceContent;
    public String					invoiceType;
    public boolean					isShowCommentButton;
    public boolean					isShowRedPaper;
    public int						countDown;				//倒计时倒数
    /**
     * The element type is an inner, non-static class of OrderCommit, so each element is created
     * through an enclosing OrderCommit instance and carries that instance with it when serialized.
     */
    public ArrayList<OrderCommit.OrderCommitCycleGoods> CycleGoodsList;
    public int                       isMerchant;
    public boolean					isShare;				// 是否有分享
    public String					shareRedPaperImg;		// 分享红包图片
    public String					shareRedPaperUrl;		// 分享红包链接
    public String					shareRedPaperTitle;		// 分享红包标题
    public String					shareRedPaperDescription;// 分享红包描述
    public String 					activityId;
    public String                    postTip;               //运费提示
    public String                    MerchantName;               //第三方商家名称
    public int                    IfshowPostTip;
    public int                    isNotNeedToPayOrder;     //是否不需要付款到订单   1：不需要   0：需要

    public Order()
    {

    }


    /**
     * Sets only the eight id, state and payment fields; amounts, address and lists stay 0 or null.
     */
    public Order(String orderId, int state, String stateName, String total,
                 int payWay,  String  orderType,
                 String payWayName, String createTime )
    {
        super();
        OrderId = orderId;
        State = state;
        StateName = stateName;
        Total = total;
        PayWay = payWay;
        OrderType = orderType;
        PayWayName = payWayName;
        CreateTime = createTime;
    }


    /**
     * deliveryAmount and hdfkSXFAmount arrive as int and widen to float, so a fee of 12.5 cannot
     * be passed in. returnCashValue, OrderCouponCutValue and DiscountAmount are not set here.
     */
    public Order(String orderId, int state, String stateName, String total,
                 int payWay,  String  orderType,
                 String payWayName, String createTime,
                 int deliveryAmount, int  hdfkSXFAmount,
                 String postage_Text, float userDiscountAmount,
                 String  userDiscountAmount_Text,
                 float cutValue,
                 String cutValue_Text,
                 com.fenrenix.m6go.entity.Addr addr,
                 List<com.fenrenix.m6go.entity.Product> product,
                 List<Group_test> groups)
    {
        super();
        OrderId = orderId;
        State = state;
        StateName = stateName;
        Total = total;
        PayWay = payWay;
        OrderType = orderType;
        PayWayName = payWayName;
        CreateTime = createTime;
        DeliveryAmount = deliveryAmount;
        HdfkSXFAmount = hdfkSXFAmount;
        this.postage_Text = postage_Text;
        this.userDiscountAmount = userDiscountAmount;
        this.userDiscountAmount_Text = userDiscountAmount_Text;
        this.cutValue = cutValue;
        this.cutValue_Text = cutValue_Text;
        Addr = addr;
        // The field keeps the caller's list reference, so later changes to that list show up in
        // this Order.
        Product = product;
        this.groups = groups;
    }


    /**
     * Prints fields in declaration order but skips the invoice, comment-button, red-paper,
     * countDown, CycleGoodsList, share and activityId fields; a null list prints as null.
     */
    @Override
    public String toString()
    {
        return "Order [SubTotal=" + SubTotal + ", OrderId=" + OrderId + ", State=" + State + ", StateName=" + StateName + ", Total=" + Total + ", PayWay=" + PayWay + ", OrderType=" + OrderType +
        ", orderRemark=" + orderRemark + ", PayWayName=" + PayWayName + ", CreateTime=" + CreateTime + ", DeliveryAmount=" + DeliveryAmount +
        ", HdfkSXFAmount=" + HdfkSXFAmount + ", postage_Text=" + postage_Text + ", userDiscountAmount=" +
        userDiscountAmount + ", userDiscountAmount_Text=" + userDiscountAmount_Text + ", cutValue=" + cutValue +
        ", cutValue_Text=" + cutValue_Text + ", returnCashValue=" + returnCashValue + ", returnCashValue_Text=" +
        returnCashValue_Text + ", Addr=" + Addr + ", Product=" + Product + ", groups=" + groups +
        ", OrderCouponCutValue=" + OrderCouponCutValue + ", OrderCouponCutValue_Text=" +
        OrderCouponCutValue_Text + ", DiscountAmount=" + DiscountAmount + ", DiscountAmount_Text=" +
        DiscountAmount_Text + ", ParentOrderId=" + ParentOrderId + ", IsLastMinute=" + IsLastMinute +
        ", isNeedIdCard=" + isNeedIdCard + ", idCard=" + idCard + ", OrderSalesTipsList=" + OrderSalesTipsList + ", isMerchant=" +
                isMerchant + ", postTip=" + postTip +
                ", MerchantName=" + MerchantName + ", IfshowPostTip=" + IfshowPostTip + ", isNotNeedToPayOrder=" + isNotNeedToPayOrder + "]";
    }
}
