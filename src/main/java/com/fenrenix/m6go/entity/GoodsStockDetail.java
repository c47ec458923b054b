/*
 * Holds the stock and price state for one selected goods and spec, with CanBuyType giving the buy
 * status code and the two date strings backing a countdown.
 */
package com.fenrenix.m6go.entity;

public class GoodsStockDetail {

	// 是否可以购买（0：正常购买；1：该商品不存在；2：已售罄；3：缺货；4：倒计时未开始或已结束）
	public int CanBuyType;

	// 购买的商品ID
	public int goodId;

	// 显示的价格
	public String price;

	// 购买的商品规格
	public int skuId;

	public String nowDateStr;

	// 下一场限时购的日期 没有则为空字符串 "" 该字段用于去计算剩余时间 避免生活习惯不一样计算的不准确
	public String endDateStr;

	public String  Keywords[];

	// 最终结算价格
	public float salesPrice;

	// 选中一个规格 参数是选中的名字 就可以是所有商品的价格
	public float lastMinutePrice;

	// 是否有弹层提示 0代表没有
	public int IfShowAlert;


	// 弹层提示文字
	public String showAlertText;
    //购买上限
	public int BuyLimitCount;
	//是否正常购买为1
	public int IfShowStockTips;
	//具体提示信息
	public String StockTips;
	public int IsBuyNowGoods;


	public int IsGroup,IsCollection;




	public String GoodsNorm = null;

	public int serviceGoodsSourceType;//1自营商品 2 商城商品



	/**
	 * Prints a subset of fields for logging; Keywords is reduced to its length, and a null array
	 * prints as 0 so nothing is dereferenced, e.g. {"a","b"} prints 2. goodId, BuyLimitCount and
	 * the stock tip fields are not printed.
	 */
	@Override
	public String toString() {
		return "GoodsStockDetail [CanBuyType=" + CanBuyType + ", price="
				+ price + ", skuId=" + skuId + ", nowDateStr ="+nowDateStr+", endDateStr =" + endDateStr
				+",salesPrice ="  +salesPrice+", lastMinutePrice =" +lastMinutePrice+", IfShowAlert ="+IfShowAlert 
				+",showAlertText =" +showAlertText+ ", Keywords的长度=" +(Keywords == null ? 0 : Keywords.length)
				+ "]";
	}


}
