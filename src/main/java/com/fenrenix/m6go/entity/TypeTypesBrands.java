/*
 * Serializable brand-zone entry holding a brand's id, name and logo.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 这个是分类分类品牌专区 一级分类数据
 */
public class TypeTypesBrands implements Serializable {

	/**
	 * Explicit version ID for serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/** 品牌id */
	public int brandId;

	/** 品牌名称 */
	public String brandName;
	
	/** 品牌Logo */
	public String brandLogo;
	
	
}
