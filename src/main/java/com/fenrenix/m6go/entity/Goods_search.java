package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * Serializable search result row with only the implicit constructor, so its fields are set one by
 * one.
 */
public class Goods_search implements Serializable {

	public int IsGroup;// 是否是组合
	public int GoodsId;// 商品id
	public int GoodsStockDetailId;// 详情id
	public String GoodsName;// 名称
	public float Price;// 价格
	public int GoodCmtCount;// 好评数
	public int MonthSaleCount;// 本月销售数
	public String DefaultPhotoUrl;// 图片地址
	public String[] GoodsNote;// 标记信息
}
