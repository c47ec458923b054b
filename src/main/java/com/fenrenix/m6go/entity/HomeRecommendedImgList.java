/*
 * Holds one recommended image slot of a home feature module: where it sits, where a tap leads, the
 * image URL and its sort order. The position constants are per layout, OVER_BALANCE_* for the
 * four-slot one and SPECIAL_MARKET_* for the three-slot one, both counting from 1, and the
 * TO_GOODS_* constants name tap targets 0 to 6.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class HomeRecommendedImgList implements Serializable{

	public final static int OVER_BALANCE_LEFT = 1;
	public final static int OVER_BALANCE_RIGHT_TOP_LEFT = 2;
	public final static int OVER_BALANCE_RIGHT_TOP_RIGHT = 3;
	public final static int OVER_BALANCE_RIGHT_BOTTOM = 4;
	/**
	 * Equals the highest OVER_BALANCE_* position, 4, so it doubles as that layout's slot count.
	 */
	public final static int OVER_BALANCE_Number = 4;

	public final static int SPECIAL_MARKET_LEFT_TOP = 1;
	public final static int SPECIAL_MARKET_LEFT_BOTTOM = 2;
	public final static int SPECIAL_MARKET_RIGHT = 3;
	/**
	 * Likewise 3, the slot count of the SPECIAL_MARKET_* layout.
	 */
	public final static int SPECIAL_MARKET_Number = 3;

	public final static int TO_GOODS_NOTHING = 0;          //不跳转
	public final static int TO_GOODS_DETAILS = 1;          //商品详情
	public final static int TO_GOODS_LIST = 2;             //商品列表
	public final static int TO_GOODS_HTML = 3;             //Html页面
	public final static int TO_GOODS_LAST_MINUTE = 4;      //最后一分钟
	public final static int TO_GOODS_SALE = 5;             //特卖
    public final static int TO_GOODS_MOBILE_ENJOY = 6;      //点击跳转手机玩乐页面


	//推荐位模块ID
	public String RecommendedImgId="";	
	//推荐位模块标题
	public String RecommendedMoudleName="";		  

	  //数据类型 详情 HomeDataType 枚举
	public  int DataType;
	//数据值 DataType的值不同 取值不同   
	//商品详情 'goods_id' ||分类/品牌 'ALL'(全部) || 'cat_id' || BrandId ||指定html页面(用id区分)||礼遇卡点击下载跳转
	public String DataValue="";  
	  
	  //要显示推荐位的图Url
	public  String ImgesUrl;
	
	public  int SortNum;
	
	
	/*
	 * 按数据类型、图片Url和排序号构造
	 */
	public HomeRecommendedImgList(int dataType, String imgesUrl, int sortNum){
		// Sets only the three values passed; the id, module name and DataValue keep their ""
		// initializers, which run before this body. Being the only constructor, it leaves the
		// class with no no-argument one.
		DataType = dataType;
		ImgesUrl = imgesUrl;
		SortNum = sortNum;
	}

	@Override
	public String toString() {
		return "HomeRecommendedImgList [RecommendedImgId=" + RecommendedImgId
				+ ", RecommendedMoudleName=" + RecommendedMoudleName
				+ ", DataType=" + DataType + ", DataValue=" + DataValue
				+ ", ImgesUrl=" + ImgesUrl + ", SortNum=" + SortNum + "]";
	}
	 
	
	
}
