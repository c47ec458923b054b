/*
 * One product in a flash sale. Prices, discount and progress are kept as strings as received, and
 * display switches, limits and sale state as ints, with constants to compare those ints against.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 限时购的商品
 */
public class FlashSaleGoods implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Has the value 1, the same as HAS_NOT_BEGIN, so a comparison against either also matches the
	 * other.
	 */
	public static final int LIMIT_BUY = 1;
	/**
	 * HAS_NOT_BEGIN and HAS_BEGIN match the SaleStateType codes 1 (not yet on sale) and 2 (on
	 * sale).
	 */
	public static final int HAS_NOT_BEGIN = 1;
	public static final int HAS_BEGIN = 2;

	/**
	 * 商品id
	 */
	public int GoodsId;

	/**
	 * 商品类型 1：组合商品，0：非组合商品
	 */
	public int IsGroup;

	/**
	 * 商品SKU规格id
	 */
	public int GoodsStockDetailId;

	/**
	 * 商品默认图片URL
	 */
	public String DefaultPhotoUrl;

	/**
	 * 商品名称
	 */
	public String GoodsName;

	/**
	 * 商品原价
	 */
	public String MarketPrice;

	/**
	 * 特价
	 */
	public String LastMinutePrice;

	/**
	 * 折数
	 */
	public String ZheKouNum;

	/**
	 * 是否显示总量 1-不显示，2-显示
	 */
	public int IsShowTotalNumber;

	/**
	 * 总量
	 */
	public int TotalNumber;

	/**
	 * 是否显示限购 1-不显示，2-显示
	 */
	public int IsShowLimitBuySingle;

	/**
	 * 单人限购数量
	 */
	public int LimitBuySingle;

	/**
	 * 抢购进度
	 */
	public String ScareBuyed;

	/**
	 * 商品状态 1:未到开售日 2:已开售
	 */
	public int SaleStateType;
	
	/**
	 * 活动ID
	 */
	public int SaleId;

	@Override
	public String toString() {
		// Lists every instance field in declaration order; the static constants are not included.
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
