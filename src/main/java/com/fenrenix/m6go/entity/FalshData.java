/*
 * Serializable holder for one flash-sale response: the list of sale time slots and the goods of
 * the selected slot, both null until assigned.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FalshData implements Serializable {

	private static final long serialVersionUID = 1L; 

	/**
	 * 抢购商品集合
	 */
	public ArrayList<FalshSales> FlashsBuyingSaleGoodsList;
	/**
	 * 选定的抢购时间段 的商品列表
	 */
	public ArrayList<FalshSaleGoods> SaleGoodsList;

	@Override
	public String toString() {
		return "FalshData [FlashsBuyingSaleGoodsList="
				+ FlashsBuyingSaleGoodsList + ", SaleGoodsList="
				+ SaleGoodsList + "]";
	}
	
	
}
