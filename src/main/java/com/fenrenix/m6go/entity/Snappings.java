/*
 * Holds one brand-zone product entry; its float prices are turned into display strings by the two
 * getters.
 */
package com.fenrenix.m6go.entity;

/** 品牌专区数据entity */
public class Snappings {

	/** 商品图片URL */
	public String goodsPicture;
	
	/** 标题 */
	public String title;
	
	/** 当前时间点 */
	public String curHour;
	
	/** 价格 */
	public float price;
	
	/** 市场价格 */
	public float marketPrice;
	
	/** 商品库存明细ID */
	public int goodsStockDetailId;
	
	/** 商品id */
	public int goodsId;

	/** salesId */
	public int salesId;
	
	/** 当前index */
	public int index;
	
	/** 整数价格不显示小数部分 */
	public String getPrice() {
		// An integral value such as 59.0 casts to 59 and compares equal, giving "59"; 59.5 does
		// not, so it keeps its decimal as "59.5".
		return (int) this.price == this.price ? String.valueOf((int) this.price) : String.valueOf(this.price);
	}
	
	public String getMarketPrice() {
		// Same rule as getPrice, applied to the market price.
		return (int) this.marketPrice == this.marketPrice ? String.valueOf((int) this.marketPrice) : String.valueOf(this.marketPrice);
	}
}
