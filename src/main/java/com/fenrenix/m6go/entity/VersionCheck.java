package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 此类有两个功能
 * 1.检查是否版本更新
 * 2.检查是否有广告页
 *
 */
public class VersionCheck implements Serializable {
	
	/**
	 * 判断是否版本更新
	 */
	public int versionState; // -1=数据错误 0=本地比服务端高 1=有可以更新的版本 2=本地和服务端相同 -2=强制更新
	public String updateTitle;
	public String updateContent;
	public String updateTip;
	/**
	 * The sense is inverted: 0 shows the button and 1 hides it, unlike the 0-no/1-yes advert flag
	 * below.
	 */
	public int isShowBotton; // 0表示显示 1表示隐藏

	public String filePath; // 文件下载路径
	
	/**
	 * 启动广告页
	 */
	public int isHaveAdvertisingImg; // 判断是否有启动广告图片 0-无 1-有
	public String advertisingImgUrl; // 广告图片路径
	public float transparency; // 透明度
	public int advertisingInterval; // 广告页停留时间
	public String backgroundColorValue; // 背景颜色
	public String fontColorValue; // 文字颜色
	public int dataType; // 广告跳转类型
	public String dataValue; // 对应dataType的值
}
