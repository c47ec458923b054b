/*
 * One flash-sale event: an id and title, begin, end and query times as strings, a header image
 * URL, a time-range string, a selected flag (1 selected, 2 not) and a state (1 not started, 2
 * started).
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 限时购活动对象
 */
public class FlashSales implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
	 * changes, as long as this value stays the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 活动id
	 */
	public int SaleID;

	/**
	 * 活动标题
	 */
	public String SaleTitle;

	/**
	 * 活动上线时间
	 */
	public String SaleBeginDateStr;

	/**
	 * 活动下线时间
	 */
	public String SaleEndDateStr;

	/**
	 * 活动图片Url
	 */
	public String SaleHeadImageUrl;

	/**
	 * 限时购查询时间
	 */
	public String NowDateStr;

	/**
	 * 是不是当前选中 1-当前选中 2-当前不选中
	 */
	public int IsCurrentSelectSale;

	/**
	 * 活动时间段
	 */
	public String SaleTimeRange;
	
	/**
	 * 活动状态 1-未到开售日 2-已开始
	 */
	public int SaleStateType;

	@Override
	public String toString() {
		return "FalshSales [SaleID=" + SaleID + ", SaleTitle=" + SaleTitle
				+ ", SaleBeginDateStr=" + SaleBeginDateStr + ", SaleEndDateStr="
				+ SaleEndDateStr + ", SaleHeadImageUrl=" + SaleHeadImageUrl
				+ ", NowDateStr=" + NowDateStr + ", IsCurrentSelectSale="
				+ IsCurrentSelectSale + ", SaleTimeRange=" + SaleTimeRange
				+ ", SaleStateType=" + SaleStateType + "]";
	}

}
