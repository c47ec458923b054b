/*
 * Builds fixed sample products for the home page entirely in memory. getData returns four entries.
 * Only the fourth is a group (IsGroup 1), and its list field holds three children, while every
 * other entry, children included, keeps list null.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的随机商品对象
 *
 */

public class ProductEntity  {

	/** 商品id*/
	public int GoodsId;
	/** 是否组合商品 0:否，1：是*/
	public int IsGroup;
	/** 商品名称*/
	public String GoodsName;
	/** 商品国内最低市场价*/
	public float MarketPrice;
	/** 商品图片地址*/
	public String DefaultPhotoUrl;
	/** 商品数量*/
	public int GoodsCount;
	/** 主页推荐商品列表*/
	public List<ProductEntity> list;
	
	/**
	 * Returns a new ArrayList on each call, so changes by one caller never reach another; entry
	 * order follows the add calls, with GoodsCount 2, 3, 12, 25.
	 */
	public static List<ProductEntity> getData()
	{
		List<ProductEntity> list=new ArrayList<ProductEntity>();
		
		// The variable map is reassigned to a new object before each entry, so no two list slots
		// share one instance.
		ProductEntity map=new ProductEntity();
		map.GoodsId=1;
		map.GoodsName="西班牙牛栏Almiron西班牙本土2段（6-12个月）奶粉800g（代购版）1";
		map.IsGroup=0;
		map.GoodsCount=2;
		map.MarketPrice=200;
		map.DefaultPhotoUrl="";
		
		list.add(map);
		
		map=new ProductEntity();
		map.GoodsId=1;
		map.GoodsName="西班牙牛栏Almiron西班牙本土2段（6-12个月）奶粉800g（代购版）2";
		map.IsGroup=0;
		map.GoodsCount=3;
		map.MarketPrice=200;
		map.DefaultPhotoUrl="";
		
		list.add(map);
		
		map=new ProductEntity();
		map.GoodsId=1;
		map.GoodsName="西班牙牛栏Almiron西班牙本土2段（6-12个月）奶粉800g（代购版）3";
		map.IsGroup=0;
		map.GoodsCount=12;
		map.MarketPrice=200;
		map.DefaultPhotoUrl="";
		
		list.add(map);
		
		map=new ProductEntity();
		map.GoodsId=1;
		map.GoodsName="西班牙牛栏Almiron西班牙本土2段（6-12个月）奶粉800g（代购版）4";
		map.IsGroup=1;
		map.GoodsCount=25;
		map.MarketPrice=200;
		map.DefaultPhotoUrl="";
		
		List<ProductEntity> list2=new ArrayList<ProductEntity>();
		ProductEntity maps=new ProductEntity();
		maps.GoodsId=1;
		maps.GoodsName="西班牙牛栏Almiron西班牙本土2段（6-12个月）奶粉800g（代购版）5";
		maps.IsGroup=0;
		maps.GoodsCount=2;
		maps.MarketPrice=200;
		maps.DefaultPhotoUrl="";
		
		list2.add(maps);
		
		
		maps=new ProductEntity();
		maps.GoodsId=1;
		maps.GoodsName="西班牙牛栏Almiron西班牙本土2段（6-12个月）奶粉800g（代购版）6";
		maps.IsGroup=0;
		maps.GoodsCount=2;
		maps.MarketPrice=200;
		maps.DefaultPhotoUrl="";
		
		list2.add(maps);
		
		maps=new ProductEntity();
		maps.GoodsId=1;
		maps.GoodsName="西班牙牛栏Almiron西班牙本土2段（6-12个月）奶粉800g（代购版）7";
		maps.IsGroup=0;
		maps.GoodsCount=2;
		maps.MarketPrice=200;
		maps.DefaultPhotoUrl="";
		
		list2.add(maps);
		
		// The group entry is added only after its children are attached, which makes it the last
		// element of the list.
		map.list=list2;
		list.add(map);
		
		
		return list;
	}
}
