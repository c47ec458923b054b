/*
 * Holds a serializable goods card: an id, a photo address, and prices, discount and selling point
 * all held as strings.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 宝妈购
 * 
 */
public class BabysMUmBuyGoods implements Serializable {

	public String marketPrice;
	public int goodsId;
	public String sellingPiont;
	public String zheKouNum;
	public String price;
	public String goodsName;
	public String photoUrl;


}
