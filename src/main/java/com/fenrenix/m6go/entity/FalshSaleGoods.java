/*
 * Describes one flash-sale good as public fields, with prices, discount and bought count kept as
 * strings and the flags and counts as ints. The constants name state and limit codes for callers
 * to compare against.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class FalshSaleGoods implements Serializable{

	/**
	 * A fixed value lets instances serialized earlier still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 抢购时间段状态
	 */
	public static final int HAS_NOT_BEGIN = 1;
	/**
	 * The ended state, 3 in the SaleStateType comment, has no constant here.
	 */
	public static final int HAS_BEGIN = 2;

	/**
	 * 抢购商品运营限购
	 */
	public static final int LIMIT_BUY = 1;
	
	//商品ID
	public int GoodsId;
	//是否是团商品
	public int IsGroup;
	//预留字段
	public int GoodsStockDetailId;
	//商品默认图片
	public String DefaultPhotoUrl;
	//商品名称
	public String GoodsName;
	//市场价
	public String MarketPrice;
	//秒杀价
	public String LastMinutePrice;
	//折扣
	public String ZheKouNum;
	/**
	 * 是否显示商品总抢购量
	 */
	public int IsShowTotalNumber;
	/**
	 * 商品总抢购量
	 */
	public int TotalNumber;
	/**
	 * 是否显示限购数量
	 */
	public int IsShowLimitBuySingle;
	/**
	 * 限购数量，0 不显示限购文字
	 */
	public int LimitBuySingle;
	//买家已抢购商品量（不包括当前买家）
	public String ScareBuyed;
	//抢购时间段状态（1表示未开始， 2表示开始，3表示结束）
	public int SaleStateType;
	/**
	 * 抢购所属的抢购时间段
	 */
	public int SaleId;
	/**
	 * Prints all fifteen instance fields in declaration order, leaving out the static constants.
	 */
	@Override
	public String toString() {
		return "FalshSaleGoods [GoodsId=" + GoodsId + ", IsGroup=" + IsGroup
				+ ", GoodsStockDetailId=" + GoodsStockDetailId
				+ ", DefaultPhotoUrl=" + DefaultPhotoUrl + ", GoodsName="
				+ GoodsName + ", MarketPrice=" + MarketPrice
				+ ", LastMinutePrice=" + LastMinutePrice + ", ZheKouNum="
				+ ZheKouNum + ", IsShowTotalNumber=" + IsShowTotalNumber
				+ ", TotalNumber=" + TotalNumber + ", IsShowLimitBuySingle="
				+ IsShowLimitBuySingle + ", LimitBuySingle=" + LimitBuySingle
				+ ", ScareBuyed=" + ScareBuyed + ", SaleStateType="
				+ SaleStateType + ", SaleId=" + SaleId + "]";
	}
}
