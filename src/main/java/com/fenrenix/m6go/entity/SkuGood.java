/*
 * Holds one product row's display name, image URI and quantity. The two static methods build fixed
 * sample data through the three-argument constructor: a two-item list and a single item, both new
 * objects on every call.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;
import java.util.List;

/** 选择测试商品 */
public class SkuGood {
	
	/** 显示商品名称 */
	public String DetailGoodName;
	
	/** 显示商品的图片URI */
	public String PhotoUrl;
	
	/** 显示商品数量 */
	public int GoodCount;
	
	
	public SkuGood() {}
	
	public SkuGood(String detailGoodName, String photoUrl, int goodCount){
		
		this.DetailGoodName = detailGoodName;
		this.PhotoUrl = photoUrl;
		this.GoodCount = goodCount;
	}

	public static List<SkuGood> getTestListData() {
		
		// A new ArrayList is built on each call, so a caller can change the returned list without
		// affecting later calls.
		List<SkuGood> data = new ArrayList<SkuGood>();
		
		data.add(new SkuGood("荷兰本土1段（0-6个月）奶粉新包装800G段位：一段(0-6个月)，规格：800g，包装：盒", "http://files.shop.example/EQWL5RITM~mpwTUigUaJIf/43" ,2));
		data.add(new SkuGood("买九赠二（单罐合226元） 英国本土恩贝儿4段（1-2岁）奶粉900g 优惠552元（代购版）", "http://files.shop.example/EQWL5RITM~mpwTUigUaJIf/43", 1));
		
		return data;
	}
	
	public static SkuGood getTestSingleData() {
		
		return new SkuGood("S26金装1段（0-6个月）奶粉900G段位：一段(0-6个月)，规格：900g，包装：罐", "http://files.shop.example/EQWL5RITM~mpwTUigUaJIf/43", 1);
	}
}
