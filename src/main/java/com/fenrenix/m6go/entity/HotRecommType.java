/*
 * Holds a recommendation module's id and display name.
 */
package com.fenrenix.m6go.entity;

public class HotRecommType {


	public int activityId;				//模块Id
	public String activityIdName;      //模块名称

	public HotRecommType() {
	}

}
