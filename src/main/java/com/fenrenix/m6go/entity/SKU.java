/*
 * Mutable holder for one SKU; fields start at 0, -1 or null.
 */
package com.fenrenix.m6go.entity;

public class SKU {

	public int price = 0;

	public String GoodsNorm = null;

	public int CanBuyType = -1;

	public String SelectPropertyId = null;

	public int skuId = 0;
}
