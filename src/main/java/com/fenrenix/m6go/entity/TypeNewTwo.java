/*
 * Second-level brand-zone category node whose id is a String, holding its TypeNewThree children.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;

/**
 * 这个是在分类分类品牌专区 二级分类数据
 */
public class TypeNewTwo {

	/** catalogId */
	public String catalogId;

	/** 分类名称 */
	public String catalogName;
	
	/** 分类图片 */
	public String catalogImg;
	
	/**
	 * Starts as an empty list rather than null.
	 */
	public ArrayList<TypeNewThree> catalog2s = new ArrayList<TypeNewThree>();
	
}
