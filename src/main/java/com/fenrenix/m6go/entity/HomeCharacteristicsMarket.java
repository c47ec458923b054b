/*
 * Holds one home-page feature module: its title, its type and the recommended images shown in it.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeCharacteristicsMarket  implements Serializable{

	public final static int OVER_BALANCE=1;	  		//超级收支平衡
	public final static int SPECIAL_MARKET=2;	  	//新鲜特卖
	
	public String CharacteristicsMarketTitle;		//模块标题
	/**
	 * The type is a String while OVER_BALANCE (1) and SPECIAL_MARKET (2) are ints, so comparing
	 * them needs a parse, e.g. "2" to 2.
	 */
	public String CharacteristicsMarketType;		//模块类型ID 1
													//推荐位图片集合    
	public ArrayList<HomeRecommendedImgList> RecommendedImgList ;
	  
	@Override
	public String toString() {
		return "HomeCharacteristicsMarket [CharacteristicsMarketTitle="
				+ CharacteristicsMarketTitle
				+ ", CharacteristicsMarketType="
				+ CharacteristicsMarketType
				+ ", RecommendedImgList=" + RecommendedImgList + "]";
	}
	 

}
