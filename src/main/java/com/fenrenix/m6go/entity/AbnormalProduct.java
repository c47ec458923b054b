/*
 * Holds one cart item's name, ids and CanBuyType status as plain public fields.
 */
package com.fenrenix.m6go.entity;

/**
 * AbnormalProductList 商品实体类
 */
public class AbnormalProduct {
	/**
	 * name
	 */
	public String goodsName;
	public int GoodsId;
	public int GoodsStockDetailId;
	// 0：正常商品，1：缺货商品（取货日期时，商品卖完了），2：涨价商品（取货日期时，商品价格发生变化）
	public int CanBuyType;
}
