/*
 * Middle level of the category tree, pairing a name with its Type3 children.
 */
package com.fenrenix.m6go.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类 和 品牌专区 二级分类
 */
public class Type2 {
	
	/** 名称   */
	public String type2_name;
	/** 三级分类  */
	public List<Type3> type3s = new ArrayList<Type3>();
	
	public Type2() {
	}

	public Type2(String type2_name, List<Type3> type3s) {
		this.type2_name = type2_name;
		// The caller's list replaces the initial empty one, so passing null leaves type3s null.
		this.type3s = type3s;
	}

}
