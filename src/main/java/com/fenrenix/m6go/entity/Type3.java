/*
 * Leaf level of the category tree, holding only a name.
 */
package com.fenrenix.m6go.entity;

public class Type3 {
	
	/** 名称   */
	public String type3_name;
	
	public Type3() {}
	
	public Type3(String type3_name) {
		this.type3_name = type3_name;
	}
}
