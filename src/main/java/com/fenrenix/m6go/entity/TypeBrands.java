/*
 * Serializable brand entry with id, name, first letter and sort order.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class TypeBrands implements Serializable {

	/**
	 * Fixed version ID for serialized forms.
	 */
	private static final long serialVersionUID = 1L;

	/** 品牌id */
	public int brandId;
	/** 品牌名称 */
	public String brandName;
	
	public String firstLetter;
	
	public int sortOrder;
}
