/*
 * Holds one top tag's name, sort value, data value and data type, all set together by the single
 * constructor.
 */
package com.fenrenix.m6go.entity;

import java.io.Serializable;

/** 顶部显示标签 */
public class TopTag implements Serializable {

	public String tagName;
	
	public int sort;	
	
	public String dataValue;
	
	public int dataType;
	
	public TopTag(String name, int sort, String dataValue, int dataType) {
		// Calls Object's constructor, which has no further effect.
		super();
		this.tagName = name;
		this.sort = sort;
		this.dataValue = dataValue;
		this.dataType = dataType;
	}


	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null shows as 'null'.
		return "TopTag{" + "tagName='" + tagName + '\'' + ", dataType="
				+ dataType + ", dataValue='" + dataValue + '\'' + ", sort="
				+ sort + '}';
	}
}
