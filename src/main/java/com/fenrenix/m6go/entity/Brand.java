/*
 * Holds a brand title and id, set through the only constructor; the class is not Serializable.
 */
package com.fenrenix.m6go.entity;

/**
 * 品牌
 * 
 */
public class Brand {

	public Brand(String brandTitle, int brandId) {
		this.brandTitle = brandTitle;
		this.brandId = brandId;
	}

	public String brandTitle;
	public int brandId;
}
