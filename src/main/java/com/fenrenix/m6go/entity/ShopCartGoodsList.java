package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车 普通商品实体类 每一款商品**
 *
 */
public class ShopCartGoodsList implements Serializable {
    public String defaultPhotoUrl;         //图片地址
    public int isSelected;                    //选中状态
    public int goodsId;                      //商品编号
    public String goodsName;                  //商品名称
    /**
     * A double, while ShopCartGroupGoodDetailList keeps its price as a float.
     */
    public double price;                       //商品价格
    public String goodsNorm;                  //商品类型
    public int goodsCount;                     //商品数量
    public int goodsSkuId;                   //商品ID
    public int isGroup;                      //0:单品 ;1:套餐
    public int totalNumber;                  //商品总数量
    public int limitBuySingle;                  //每份商品数量
    public String goodsTypeLable;     //商品标签
    public String goodsActivityLable;     //商品参与活动标签
    /**
     * 下单地址
     */
    public String pageSourceMark;
    /**
     * 入仓时间
     */
    public String operationTime;
    public int serviceGoodsSourceType; //0码6数据；1专属货源
    public int salesId;
    /**
     * Starts empty. It holds the items of a bundle, which isGroup marks with 1.
     */
    public ArrayList<ShopCartGroupGoodDetailList> groupGoodsDetailList = new ArrayList<>();//套餐的商品
    public String goodsImgLable; //商品图标

}
