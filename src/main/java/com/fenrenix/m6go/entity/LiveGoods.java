/*
 * Public-field holder for one goods entry of a live activity: id, image, price and page link.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/** 天天秀推荐直播活动对应的商品实体类 **/
public class LiveGoods implements Serializable{

	public int goodsId;//商品ID
	public String photoUrl;//图片链接
	public String price;//价格
	public String liveH5Url;//列表中点击某个Item后进入到某个对应商品对应直播页面的URL链接
}
