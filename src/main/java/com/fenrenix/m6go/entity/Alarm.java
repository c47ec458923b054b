/*
 * Serializable record for a goods reminder with source, SKU and goods ids, name, remind time and
 * counts.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

public class Alarm implements Serializable
{
	public long   sourceId;
	public long   skuId;
	public int    goodsId;
	public String goodsName;
	public long   remindTime;
	public int    totolNumber;
	public int    snappingId;
}
