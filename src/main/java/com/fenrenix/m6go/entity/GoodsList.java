/*
 * Holds one goods-list entry, filled only through its seven-argument constructor since no other is
 * declared.
 */
package com.fenrenix.m6go.entity;

public class GoodsList {

    public int isGroup;

    public int goodsId;

    public int goodsStockDetailId;

    public String img;

    // 商品名称(长度不能超过20)
    public String goodsName;

    // 商品描述(长度不能超过20)
    public String[] goodsNote;

    // 供货价(长度不能超过5并且不能为负数)
    public int price;

    /**
     * Stores each argument as given, with no check of the length or sign limits noted on the
     * fields; the goodsNote array is kept by reference, not copied.
     */
    public GoodsList(int isGroup, int goodsId,int goodsStockDetailId, String img, String goodsName, String[] goodsNote, int price) {
        this.isGroup = isGroup;
        this.goodsId = goodsId;
        this.goodsStockDetailId  = goodsStockDetailId;
        this.img = img;
        this.goodsName = goodsName;
        this.goodsNote = goodsNote;
        this.price = price;
    }

}
