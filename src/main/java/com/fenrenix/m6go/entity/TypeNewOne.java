package com.fenrenix.m6go.entity;

/**
 * 这个是商品详情里面推荐产品
 */
public class TypeNewOne {

	/** catalogId */
	public int catalogId;

	/** 分类名称 */
	public String catalogName;
	
	/** 分类图片 */
	public String catalogImg;
	
	
}
