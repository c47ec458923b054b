package com.fenrenix.m6go.entity;

import java.io.Serializable;

/** 秒杀广告图片 */
public class SnappingAdsImg implements Serializable {

	/** 整型ID 值*/
	public int integralQiangID;
	
	/** 
	 * 数据值类型0商品详情，1H5链接地址暂外部浏览器打开,
	 * 2专题接口提供，3整型活动编号，4活动ID，
	 * 5专题ID，6分类，7，推荐过来的商品ID
	 *    */
	public int dataType;
	
	/** 值 */
	public String dataValue;
	
	/** 广告图片URL */
	public String imgesUrl;
}
