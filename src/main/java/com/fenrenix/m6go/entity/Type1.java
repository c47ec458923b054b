/*
 * Top level of a three-level category tree: a first-level name and image plus its list of Type2
 * children.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;
import java.util.List;

public class Type1 {
	/** 一级分类名称   */
	public String type1_name;
	/** 图片路径   */
	public String img;
	/** 二级分类  */
	public List<Type2> type2s = new ArrayList<Type2>();

	public Type1() {
	}

	public Type1(String img, String type1_name, List<Type2> type2s) {
		this.img = img;
		this.type1_name = type1_name;
		// Replaces the initial empty list with the caller's list, which may be null.
		this.type2s = type2s;
	}
	
}
