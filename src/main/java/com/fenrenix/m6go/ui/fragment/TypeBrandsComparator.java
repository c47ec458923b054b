/*
 * Orders brands by brandName, ignoring case; the BrandFragment passed to the constructor is not
 * stored.
 */
package com.fenrenix.m6go.ui.fragment;

import com.fenrenix.m6go.entity.TypeBrands;

import java.util.Comparator;

/**
 * 品牌按名称排序（只决定 sortOrder 相同的品牌之间的先后）
 */
class TypeBrandsComparator implements Comparator<TypeBrands> {
	TypeBrandsComparator(BrandFragment fragment) {
	}

	@Override
	public int compare(TypeBrands lhs, TypeBrands rhs) {
		return lhs.brandName.compareToIgnoreCase(rhs.brandName);
	}
}
