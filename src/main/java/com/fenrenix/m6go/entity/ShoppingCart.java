/*
 * One cart line to submit or store: goods and sku ids, source type, bundle flag, count, sale id
 * and selection. It also holds the page source for statistics, the minimum purchase count and the
 * add time.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 购物车
 */
public class ShoppingCart implements Serializable {
    public int GoodsId;
    public int GoodsStockDetailId;
    public int GoodsSourceType; // 商品来源类型  提交订单时使用
    public int IsGroup; //是否是套餐
    public int GoodsCount; //商品数量
    public int saleId; //活动Id
    /**
     * Defaults to 1, so a new instance counts as selected until set otherwise.
     */
    public int isSelected = 1;//是否选择
    public String pageResource; //添加到购物车时当前页面的统计信息(<=200,判空),用于添加到购物车成功后统计
    public int limitBuySingle;//几件起购
    public String addTime;
    @Override
    public String toString() {
        // Leaves out limitBuySingle.
        return "ShoppingCart{" +
                "GoodsId=" + GoodsId +
                ", GoodsStockDetailId=" + GoodsStockDetailId +
                ", GoodsSourceType=" + GoodsSourceType +
                ", IsGroup=" + IsGroup +
                ", GoodsCount=" + GoodsCount +
                ", saleId=" + saleId +
                ", isSelected=" + isSelected +
                ", pageResource='" + pageResource + '\'' +
                ", addTime='" + addTime + '\'' +
                '}';
    }
}
