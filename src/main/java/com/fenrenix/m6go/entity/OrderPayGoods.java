/*
 * One goods line on the payment page: ids, name, count, price, spec text and, when IsGroup is 1,
 * the grouped products.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;
import java.util.List;

//待付款--商品信息

public class OrderPayGoods implements Serializable
{
    public int						GoodsId;				// 商品id
    public int						GoodsStockDetailId;		// 商品仓库id
    public String					GoodsName;				// 商品名称
    public int						GoodsCount;				// 商品数量
    public float					Price;					// 商品价格
    public String					GoodsNorm;				// 商品规格
    public String					GoodNorms;
    public int						IsGroup;				// 组合商品标识(0 非组合商品 1 组合商品)
    public List<GroupProductEntity>	GroupProduct;			// 组合商品


    @Override
    public String toString()
    {
        // Leaves out GoodNorms and GroupProduct, so grouped contents don't appear in this output.
        return "OrderPayGoods [GoodsId=" + GoodsId + ", GoodsStockDetailId=" + GoodsStockDetailId + ", GoodsName=" + GoodsName + ", GoodsCount=" + GoodsCount + ", Price=" + Price + ", GoodsNorm=" + GoodsNorm + ", IsGroup=" + IsGroup + "]";
    }
}
