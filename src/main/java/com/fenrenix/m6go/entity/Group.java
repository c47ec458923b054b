/*
 * Holds a goods item bought together with its add-on goods, whose entries sit in
 * GroupGoodDetailList.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;
import java.util.List;

public class Group {

    public int GoodsId ;     //购买商品的Id
    public int GoodsStockDetailId ; //购买的商品的SKu
    public float Price ;            //销售价
    public float MarketPrice;      //市场价
    public String GoodsName;       //商品名称
    public int IsGroup ;            //判断商品是否有套内购买情况   ->1表示有,0表示没有
    public int IsBuyNowGoods ;      //判断商品是否只能单品购买   ->1表示只能单品购买,0可以换购


    /**
     * Starts as an empty list, so a new Group can be iterated or added to without a null check.
     */
    public List<GroupGoodDetail> GroupGoodDetailList = new ArrayList<GroupGoodDetail>();


}
