/*
 * Serializable record of one sale item pairing original and sale prices; IsGroup is a String here,
 * unlike ProductEntity's int.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 活动产品列表
 *
 */
public class SaleProductList implements Serializable {
	public int GoodsId;
	public int GoodsStockDetailId;
	public String IsGroup;
	public String GoodsName;
	public float MarketPrice;//原价
	public float Price;//销售价
	public String DefaultPhotoUrl;
	public String ZheKou;//折扣
}
