package com.fenrenix.m6go.entity;

import java.io.Serializable;

/** 抢购时间模块 */
public class SnappingTimes implements Serializable {

	/** 距离抢购时间 单位秒 */
	public int countdown;
	
	/** 抢购状态名称 */
	public String buyingStateText;
	
	/** 秒杀标题 */
	public String buyingTitle;
}
