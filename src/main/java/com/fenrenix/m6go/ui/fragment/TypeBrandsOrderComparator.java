/*
 * Orders brands by sortOrder using comparisons instead of a difference, which keeps the sign
 * correct for any values; the BrandFragment argument is not stored.
 */
package com.fenrenix.m6go.ui.fragment;

import com.fenrenix.m6go.entity.TypeBrands;

import java.util.Comparator;

/**
 * 品牌按 sortOrder 从小到大排序
 */
class TypeBrandsOrderComparator implements Comparator<TypeBrands> {
	TypeBrandsOrderComparator(BrandFragment fragment) {
	}

	@Override
	public int compare(TypeBrands lhs, TypeBrands rhs) {
		return lhs.sortOrder < rhs.sortOrder ? -1 : (lhs.sortOrder == rhs.sortOrder ? 0 : 1);
	}
}
