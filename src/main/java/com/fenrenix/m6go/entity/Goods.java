/*
 * Product record with public fields, an all-argument constructor and a static factory that builds
 * one sample product. Unlike most entities here it does not implement Serializable.
 */
package com.fenrenix.m6go.entity;

/**
 * 商品实体类
 */
public class Goods {

    public int goodsId, goodsStockDetailId, isGroup, goodCmtCount, askCount, totalSaleCount;
    public int rank;
    public String goodsNorm, smallPhotos, largePhotos, tips, quality, comment_URL, detail_URL,
            ask_URL, goodsName;
    public String[] keywords;
    public float price, marketPrice;

    public Goods() {
    }

    /**
     * Parameters come in a different order from the field declarations, so callers must match by
     * position: goodsName is sixth and rank follows marketPrice.
     */
    public Goods(int goodsId, int goodsStockDetailId, String goodsNorm, String smallPhotos,
                 String largePhotos, String goodsName, String[] keywords, float price,
                 float marketPrice, int rank, int isGroup, int goodCmtCount, int askCount,
                 int totalSaleCount, String tips, String quality, String comment_URL,
                 String detail_URL, String ask_URL) {
        super();
        this.goodsId = goodsId;
        this.goodsStockDetailId = goodsStockDetailId;
        this.goodsNorm = goodsNorm;
        this.smallPhotos = smallPhotos;
        this.largePhotos = largePhotos;
        this.goodsName = goodsName;
        // Stores the caller's array itself, so later edits to that array change this object.
        this.keywords = keywords;
        this.price = price;
        this.marketPrice = marketPrice;
        this.rank = rank;
        this.isGroup = isGroup;
        this.goodCmtCount = goodCmtCount;
        this.askCount = askCount;
        this.totalSaleCount = totalSaleCount;
        this.tips = tips;
        this.quality = quality;
        this.comment_URL = comment_URL;
        this.detail_URL = detail_URL;
        this.ask_URL = ask_URL;
    }

    public static Goods getTestData() {
        // Trace: price 3200 and marketPrice 5000 are int literals widened to float, rank is 5,
        // isGroup 0, goodCmtCount 100, askCount 200 and totalSaleCount 999, and both photo strings
        // are empty.
        Goods goods = new Goods(123, 123, "段位：1段  包装：罐",
                "",
                "",
                "荷兰牛栏Nutrilon荷兰本土2段（6-10个月）奶粉850G（代购版）",
                new String[]{"买8送1", "新品", "包邮"}, 3200, 5000, 5, 0, 100, 200, 999,
                "1 现有两种包装\n2 海外代购n个工作日发货", "", "", "", "");
        return goods;
    }

}
