package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

// 我的订单实体

public class OrderItem implements Serializable
{

    /**
     * Unlike Order, this class holds its ids, activity id and amounts as strings or ints in
     * different places. Converting between the two needs parsing.
     */
    public String						orderId;			// 订单编号
    public String						stateName;			// 状态名称
    public int							goodsTotalCount;	// 总商品数量
    public String						total;				// 总金额
    public boolean						isShowCommentButton;// 显示评价按钮
    public boolean						isShowRedPaper;		// 是否显示红包
    public String						tagIconUrl;			// 红包、组合商品图标
    public boolean						isShowTagIcon;		// 是否显示图标
    public int							state;				// 订单状态
    /**
     * String here, while Order.ParentOrderId is an int.
     */
    public String						parentOrderId;		// 父订单号
    public String						orderName;			// 订单显示名称
    /**
     * Elements are OrderItem again, so orders nest. Anything walking this recursively must stop on
     * a null or empty list.
     */
    public ArrayList<OrderItem>			childOrderList;		// 子订单列表
    public String						createTime;			// 创建时间
    public ArrayList<GoodsList>			goodsList;			// 商品列表
    public boolean						isShare;			//是否有分享
    public String						shareRedPaperImg;	//分享红包图片
    public String						shareRedPaperUrl;	//分享红包链接
    public String						shareRedPaperTitle;	//分享红包标题
    public String						shareRedPaperDescription;	//分享红包描述
    /**
     * int here, while Order.activityId is a String.
     */
    public int                           activityId;
    public String 						logisticsTime;     //物流时间
    public String 						logisticsMsg;       //物流信息
    public String 						logisticsUrl;       //物流链接
    public String 						orderTips;       //订单提示
    public int 						isNotNeedToPayOrder;//订单是否不需要付款


    /**
     * Non-static inner class, so it holds a reference to its OrderItem and is serialized along
     * with it.
     */
    public class GoodsList implements Serializable
    {
        public int		goodsId;					// 商品ID
        public String	goodsName;					// 商品名称
        public int		goodsCount;					// 商品数量
        public String	goodsNorm;					// 商品规格
        public String	goodsImg;					// 商品图片
        public String	price;						// 商品售价
        public int		isGroup;					// 组合商品标识
        public int		serviceGoodsSourceType;		// 商品类型
        public int		goodsStockDetailId;			// 商品库位id
    }


}
