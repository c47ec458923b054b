package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * isShowTotalNumber and isShowLimitBuySingle are int flags paired with totalNumber and
 * limitBuySingle. Both dates are kept as strings.
 */
public class LastMinuteGoodsList implements Serializable{
	public int goodsId;//商品id
	public String goodsName ;//商品名称
	public float lastMinutePrice;//商品价格
	public float marketPrice;//市场价格
	public String defaultPhotoUrl ;//图片地址
	public int zheKouNum ;//    多少折
    public int isShowTotalNumber ;//  是否显示总数
	public int totalNumber;//总数
	public int isShowLimitBuySingle ;//是否显示限购
	
	public int limitBuySingle ;//限购数量
	public int goodsStockDetailId;//详情ID
	public String nowDateStr ;//当前日期
	public String lastMinuteEndDateStr ;//过期日期
	public int isGroup  ;  //是否是组合
	
	
	
	
	
}
