package com.fenrenix.m6go.entity;

import java.io.Serializable;

/** 抢购购买模块 */
public class SnappingGoods  implements Serializable{

	/** 秒杀商品分类ID */
	public int catalogId;

	/** 秒杀商品分类名称 */
	public String catalogIdName;

	/**
	 * 秒杀商品是否已抢完
	 *0，正常，
	 *1，已抢完
	 */
	public int isGoodsBuyingEnd;

	/** 商品编号 */
	public int goodsId;
	
	/** detail ID */
	public int goodsStockDetailId;

	/** 秒杀商品名称 */
	public String goodsName;
	
	/** 单限购数量 */
	public int limitBuySingle;
	
	/** 是否显示单限购0 不显示，1显示 */
	public int isShowLimitBuySingle;

	/**总购买数量 */
	public int totalNumber;
	
	/** 是否显示单总库存0 不显示，1显示 */
	public int isShowTotalNumber;
	
	/** 秒杀商品售出百分比 */
	public int salesPercentage;

	/** 秒杀商品图片 */
	public String defaultPhotoUrl;

	/** 秒杀商品原价 */
	public String marketPrice;
	
	/** 秒杀商品原价（新） */
	public String marketPriceNew;

	/** 秒杀商品价格 */
	public String price;

	/** 秒杀商品折扣 */
	public String discount;
}
