package com.fenrenix.m6go.entity;

import java.io.Serializable;

/**
 * 词条信息
 */
public class LastMinute implements Serializable{
	/**
	 * 显示的标题
	 */
	public String lastMinuteTitle;
	/**
	 * 显示图片
	 */
	public String lastMinuteImg;
	/**
	 * 词条id
	 */
	public int lastMinuteId;
	/**
	 * 当前时间
	 */
	public String lastMinuteNowDateStr;
	/**
	 * 过期时间
	 */
	public String lastMinuteEndDateStr;
	
}
