/*
 * Holds a brand area id and title together with its list of Brand entries.
 */
package com.fenrenix.m6go.entity;

import java.util.List;

public class BrandMilk {

	public List<Brand> brand;
	public int brandAreaId;
	public String brandAreaTitle;
}
