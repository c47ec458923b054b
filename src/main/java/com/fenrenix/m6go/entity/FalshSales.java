/*
 * Describes one flash-sale time slot: id, title, image, time range, and start, end and current
 * time kept as unparsed strings, plus whether it is the selected slot and its state code.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class FalshSales  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	//结束日期
	public String SaleEndDateStr;
	//开始日期
	public String SaleBeginDateStr;
	//当前时间
	public String NowDateStr;
	
	//抢购时间段ID
	public int SaleID;
	//抢购时间段标题（14:00场）
	public String SaleTitle;
	//抢购时间图片
	public String SaleHeadImageUrl;
	//是否是选定的抢购时间段（1 是，0 否）
	public int IsCurrentSelectSale;
	//抢购时间段（14：00 至 16：00）
	public String SaleTimeRange;
	
	//抢购时间段状态（1表示未开始， 2表示开始，3表示结束）
	public int SaleStateType;
	
	/**
	 * Includes all nine fields but starts with SaleID, so the order differs from the declarations.
	 */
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
