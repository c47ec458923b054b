/*
 * Top catalog level; catalog2s holds Catalog2 children, which in turn hold Catalog3 leaves.
 */
package com.fenrenix.m6go.entity;

import java.util.List;

/**
 * 目录
 */
public class Catalog {

	public String catalogName; // 目录标题
	public int catalogId; // 目录ID
	public String catalogImg;
	public List<Catalog2> catalog2s; // 二级目录
}
