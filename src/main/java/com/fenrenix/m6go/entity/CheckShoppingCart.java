/*
 * Carries the result of a cart check: the total, the cut and return-cash amounts with their
 * display text, the alert and stock-tip flags with their messages, and two item lists, all as
 * public fields.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckShoppingCart implements Serializable {

	public float total;
	public String cutValue_Text;
	public String returnCashValue_Text;
	public float cutValue;
	public float returnCashValue;
	public int AbnormalType;
	public int IfShowAlert;
	public String showAlertText;
	/** 临时必买品数量不足提示 */
	public int IfShowStockTips;
	/** 临时必买品数量不足提示 */
	public String StockTips;
	/** 是否是否有预约商品 */
	public int IsHaveBookingGood;
	/** 是否必须填写证件号码 */
	public int isNeedIdCard;
	public int isCanExchangGoods;
	/**
	 * Both lists start out empty instead of null, so readers can iterate them without a null check
	 * unless a field is reassigned.
	 */
	public List<AbnormalProductList> AbnormalProductList = new ArrayList<AbnormalProductList>();
	public List<ProductList> productList = new ArrayList<ProductList>();
	/**
	 * Leaves out IfShowStockTips, StockTips, IsHaveBookingGood and isCanExchangGoods, so logged
	 * output never shows those four fields.
	 */
	@Override
	public String toString() {
		return "CheckShoppingCart [total=" + total + ", AbnormalType=" + AbnormalType + ", IfShowAlert=" + IfShowAlert + ", showAlertText=" + showAlertText + ", AbnormalProductList=" + AbnormalProductList + ", productList=" + productList
				+ ", cutValue=" + cutValue + ", returnCashValue_Text=" + returnCashValue_Text + ", cutValue_Text=" + cutValue_Text + ", returnCashValue=" + returnCashValue + ", isNeedIdCard=" + isNeedIdCard + "]";
	}

}
