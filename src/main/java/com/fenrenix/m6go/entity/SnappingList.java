/*
 * Groups one flash-sale page's goods list, brand activity header, ad image and countdown into one
 * serializable object.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 限时抢购数据列表 */
public class SnappingList implements Serializable{

	/** 抢购购买模块 */
	public ArrayList<SnappingGoods> buyGoodsModule;

	/** 品牌活动header */
	public SnappingTitle hourBuyActivitysModule;

	/**  抢购图片模块 */
	public SnappingAdsImg buyPicModule;
	
	/** 抢购倒计时模块 */
	public SnappingTimes buyCountdownModule;


	public SnappingList() {
		
		// Only the goods list starts empty rather than null, so it can be iterated or added to at
		// once; the other three modules stay null.
		this.buyGoodsModule = new ArrayList<SnappingGoods>();
	}
}
