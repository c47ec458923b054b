/*
 * Holds the home-page recommendation payload: a list of feature modules and one flash-sale module.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeIndexRecommended implements Serializable  {

	//模块信息
 
	    //特色特卖模块信息集合   
	public ArrayList<HomeCharacteristicsMarket> CharacteristicsMarket;
		    //限时抢购模块信息集合
	public HomeFlashSales FlashSales ;
	
	
	/**
	 * Prints both parts through their own toString methods, which in turn print their nested
	 * lists.
	 */
	@Override
	public String toString() {
		return "HomeIndexRecommended [CharacteristicsMarket="
				+ CharacteristicsMarket + ", FlashSales=" + FlashSales + "]";
	}

}
