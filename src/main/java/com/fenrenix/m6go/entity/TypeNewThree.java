package com.fenrenix.m6go.entity;

/**
 * 这个是分类分类品牌专区三级分类数据
 */
public class TypeNewThree {

	/** catalogId */
	public int catalogId;

	/** 分类名称 */
	public String catalogName;
	
	/** 分类图片 */
	public String catalogImg;
	
	
	
	
}
