/*
 * Holds a serializable brand record with an attention flag, printed in full by toString.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 品牌详情
 * */
public class BrandDetail implements Serializable {

	public int brandId;
	public String brandName;
	public String brandArea;
	public String brandPhoto;
	public String brandDescription;
	public int attentionType; // 0 未关注 1 已关注

	/**
	 * Quotes the strings but not the numbers; for example, brandId 5 and brandName X print as
	 * BrandDetail{brandId=5, brandName='X', ...}.
	 */
	@Override
	public String toString() {
		return "BrandDetail{" +
				"brandId=" + brandId +
				", brandName='" + brandName + '\'' +
				", brandArea='" + brandArea + '\'' +
				", brandPhoto='" + brandPhoto + '\'' +
				", brandDescription='" + brandDescription + '\'' +
				", attentionType=" + attentionType +
				'}';
	}
}
