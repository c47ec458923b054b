package com.fenrenix.m6go.entity;

import java.io.Serializable;

/** 限时抢购title类 */
public class SnappingTitle implements Serializable {

	/** 活动时间 ID 值*/
	public int lastMinuteId;
	
	/** 开始时间 如 10:00 */
	public String startTime;
	
	/** 秒杀状态 */
	public String stateText;
}
