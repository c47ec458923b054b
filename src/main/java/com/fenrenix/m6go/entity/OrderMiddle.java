/*
 * Carries the user's checkout choices as one serializable object: an address id, the selected
 * goods and the exchanged goods. Both goods types are static nested classes, so they can be built
 * without an OrderMiddle. Exchanged goods add a String price and activity, rule and type ids on
 * top of the selected-goods fields.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

//订单中间层对象

public class OrderMiddle implements Serializable
{
    public int								addrId;			// 地址编号
    public List<SelectedGoodsEntity>		selectedGoods;	// 选中商品对象
    public List<ExchangedGoodsEntity>		exchangedGoods;	// 兑换商品对象
    /**
     * True marks an order that comes from an immediate purchase, per its comment.
     */
    public boolean							isBuyNowGoods;	//true从立即购买来的订单

    public static class SelectedGoodsEntity implements Serializable
    {
        public int	skuid;				// 库位id
        public int	goodId;				// 商品id
        public int	goodsCount;			// 商品数量
        public int	salesId;			// 商品来源id
        public int	goodsSourceType;	// 商品来源类型
        public int	isGroup;			// 是否组合商品
        public int	cycleCount;			// 周期次数
    }


    public static class ExchangedGoodsEntity implements Serializable
    {
        public int		skuid;			// 库位id
        public int		goodId;			// 兑换商品id
        public String	price;			// 兑换商品单价
        public int		goodsCount;		// 商品数量
        public int		salesId;		// 兑换商品来源id
        public int		goodsSourceType;// 兑换商品来源类型
        public int		activityId;		// 活动ID
        public int		activityRuleId;	// 活动规则ID
        public int		isGroup;		// 是否组合商品
        public int		activityType;	// 活动类型
        public int		cycleCount;		// 周期次数
    }
}
