/*
 * Holds the home-page flash-sale module: which session it is, its title, begin, end and current
 * time strings, its state and its goods.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeFlashSales implements Serializable  {
	
	/**
	 * TYPE_* match FlashSaleType values 1 to 3; SaleStateType (1 not started, 2 running, 3 ended)
	 * has no constants here.
	 */
	public static final int TYPE_MORNING=1;	//早起场
	public static final int TYPE_NOON=2;	//午间场
	public static final int TYPE_NIGHT=3;	//夜晚场
	
	//限时抢购模块ID
	 
	public int FlashSaleType; //1早起场，2午间场，3夜晚场 
 		//限时抢购模块标题
	public String FlashSaleTitle;
			//场次开始 （yyyy-MM-dd HH:mm:ss）
	public String FlashSaleBeginDateStr; 
			//场次结束的时间（yyyy-MM-dd HH:mm:ss）
	public String FlashSaleEndDateStr; 
			//限时抢购模块状态(1未开始2进行中3已结束) 
	public int  SaleStateType;
			//现在时间 
	public String  NowDateStr; 
			//增会商品集合  
	public ArrayList<HomeFlashSalesGoods> FlashSalesGoods;
	
	/**
	 * Prints the goods list via ArrayList.toString, and HomeFlashSalesGoods declares no toString,
	 * so each goods shows as class name and hash code.
	 */
	@Override
	public String toString() {
		return "HomeFlashSales [FlashSaleType=" + FlashSaleType
				+ ", FlashSaleTitle=" + FlashSaleTitle
				+ ", FlashSaleBeginDateStr=" + FlashSaleBeginDateStr
				+ ", FlashSaleEndDateStr=" + FlashSaleEndDateStr
				+ ", SaleStateType=" + SaleStateType + ", NowDateStr="
				+ NowDateStr + ", FlashSalesGoods=" + FlashSalesGoods + "]";
	}
	 
	

}
