/*
 * One brand in a category's brand list: its logo link, id and name.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

//分类品牌的实体列表
public class SearchGoodsBrands implements Serializable {
	public String brandLogo;
	public int brandId;
	public String brandName;

	@Override
	public String toString() {
		// Prints all three fields.
		return "SearchGoodsBrands [brandLogo=" + brandLogo + ", brandId=" + brandId + ", brandName=" + brandName + "]";
	}

}
