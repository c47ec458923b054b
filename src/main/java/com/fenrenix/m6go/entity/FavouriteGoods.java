package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏商品实体类
 */
public class FavouriteGoods implements Serializable {

    /**
     * Fixed at 1, so older serialized instances stay readable after compatible changes. Elements
     * of promotions must stay Serializable for the list to serialize with this object.
     */
    private static final long serialVersionUID = 1L;

    /**
     * defaultPhotoUrl : 商品默认图片地址 discount : 折扣 goodCmtCount : 商品评价数量 goodsId : 商品id
     * goodsName : 商品名称 goodsNote : 商品评论人的自定义：家居生活家
     * goodsStockDetailId : 规格id isFailure : 是否失效:1-失效,0-未失效 isGroup : 1是组合商品,0是单品
     * monthSaleCount : 月销售量 price : 实时价格
     */

    /**
     * 商品价格
     */
    public float Price;

    /**
     * 商品折扣图
     */
    public String discount;

    /**
     * 商品默认图片
     */
    public String DefaultPhotoUrl;

    /**
     * 商品分类名称 也是分类类型
     */
    public String GoodsNote[];

    /**
     * 是否失效：1-失效,0-未失效
     */
    public int IsFailure;

    /**
     * 商品id
     */
    public int GoodsId;

    /**
     * 商品规格id
     */
    public int GoodsStockDetailId;

    /**
     * 商品类型：1-组合商品,0-单品
     */
    public int IsGroup;

    /**
     * 商品评论数 好评数
     */
    public int GoodCmtCount;

    /**
     * 月销售量
     */
    public int MonthSaleCount;

    /**
     * 商品名称
     */
    public String GoodsName;

    /**
     * 分类名称
     */
    public String className;

    /**
     * 分类ID
     */
    public int classId;

    /**
     * 商品状态：1-在架,2-下架
     */
    public int status;

    /**
     * 促销活动信息
     */
    public ArrayList<FavouriteGoodsManjian> promotions;

}
