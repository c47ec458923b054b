package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 抢购实体
 */
public class AlarmQiangGou implements Serializable{
    /**
     * sourceId and skuId are long, while snappingId and goodsId are int. Keep these widths when
     * copying.
     */
    public long remindTime;  //闹钟开启时间
    public long sourceId;       // 活动id
    public int snappingId; //抢购id
    public long skuId; //sku Id
    public String goodsName; //商品名称
    public int goodsId; //商品id
    public int totolNumber; //总数

}
