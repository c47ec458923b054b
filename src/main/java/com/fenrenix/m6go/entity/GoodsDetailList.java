/*
 * Plain serializable data holder: public fields, no methods, set directly by whatever fills it.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailList implements Serializable{
	
	/**
	 * Starts empty, like productList, so a fresh instance can be iterated without a null check.
	 */
	public List<AbnormalProductList> AbnormalProductList = new ArrayList<AbnormalProductList>();
    
    public int AbnormalType;
    
    public int IsMorethanlimit;
    
    public String MorethanlimitText;
    
    public float total;
    
    public float cutValue;
    
    public float returnCashValue;
    
    public String cutValue_Text;
    
    public String returnCashValue_Text;
    
    public List<ProductList> productList=new ArrayList<ProductList>();
}
