/*
 * Data holder for one product line with public fields read and written directly.
 * GroupGoodDetailList holds a bundle's items, and the integer flags take the values named by the
 * static constants.
 */
package com.fenrenix.m6go.entity;

import java.util.List;

/**
 * 商品实体
 *
 */
public class Product {
    public int GoodsId;
    public int GoodsStockDetailId;
    public int IsGroup;
    /**
     * This constant is paired with the IsGroup flag, but the class itself never sets or checks it.
     */
    public static final int IS_GROUP = 1;
    public String GoodsName;
    public int GoodsCount;
    /**
     * Price is a String, so it must be parsed before any arithmetic.
     */
    public String Price;
    //套餐里面的商品
    public List<GroupGoodDetail> GroupGoodDetailList;
    //1:专属货源  不等于1:不是专属货源
    public int serviceGoodsSourceType;
    public int isRmaGood;//支持退货退款(1:支持,0:不支持)
    public static final int RMA_RETURN = 1;//支持退货
    public static final int RMA_RETURN_NOT = 0;//不支持退货
    public String goodsImg;//商品图片

    public String GoodsNorms;
    public String GoodsNorm;

    @Override
    public String toString() {
        // Leaves out goodsImg, and prints the bundle list through each element's own toString.
        return "Product [GoodsId=" + GoodsId + ", GoodsStockDetailId="
                + GoodsStockDetailId + ", GoodsName=" + GoodsName
                + ", GoodsCount=" + GoodsCount + ", Price=" + Price
                + ", GoodsNorms=" + GoodsNorms + ", GoodsNorm=" + GoodsNorm
                + ", IsGroup=" + IsGroup + ", GroupGoodDetailList="
                + GroupGoodDetailList + ", serviceGoodsSourceType="
                + serviceGoodsSourceType + ", isRmaGood=" + isRmaGood + "]";
    }


}
